package com.dratetia.studentmobilesim.index

import androidx.fragment.app.Fragment
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.mine.MineFragment
import com.dratetia.studentmobilesim.index.news.NewsFragment
import com.dratetia.studentmobilesim.index.home.HomeFragment
import com.dratetia.studentmobilesim.index.paper.PagerFragment
import com.dratetia.studentmobilesim.index.question.QuestionInteractFragment
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.showFragmentInActivity
import com.google.android.material.tabs.TabLayout
import unnamed.ActivityMainBinding
import unnamed.BaseActivity

/**
 * The main screen: bottom tabs for home, news, papers, mine and Q&A. Each tab shows its fragment in
 * main_container once that part of the app is in the build.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    private class Tab(val key: String, val title: Int, val fragment: (() -> Fragment)?)

    private val tabs = listOf(
        Tab("tab_home", R.string.tab_home) { HomeFragment() },
        Tab("tab_news", R.string.tab_news) { NewsFragment() },
        Tab("tab_paper", R.string.tab_paper) { PagerFragment.newInstance("") },
        Tab("tab_mine", R.string.tab_mine, { MineFragment() }),
        Tab("tab_question", R.string.tab_question) { QuestionInteractFragment() },
    )

    override fun getLayoutView(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    override fun fastUI() {
        tabs.forEach { binding.tabLayout.addTab(binding.tabLayout.newTab()) }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        showTab(0)
    }

    private fun showTab(position: Int) {
        tabs[position].fragment?.let { showFragmentInActivity(this, it(), R.id.main_container) }
    }

    override fun upDateLanguage() {
        tabs.forEachIndexed { i, tab ->
            binding.tabLayout.getTabAt(i)?.text = AppUtils.getInternationalizationString(tab.title, tab.key)
        }
    }
}
