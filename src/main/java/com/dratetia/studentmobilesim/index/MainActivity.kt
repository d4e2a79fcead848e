package com.dratetia.studentmobilesim.index

import androidx.fragment.app.Fragment
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.AppInfoBean
import com.dratetia.studentmobilesim.index.mine.MineFragment
import com.dratetia.studentmobilesim.index.news.NewsFragment
import com.dratetia.studentmobilesim.index.home.HomeFragment
import com.dratetia.studentmobilesim.index.paper.PagerFragment
import com.dratetia.studentmobilesim.index.question.QuestionInteractFragment
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.showFragmentInActivity
import com.google.android.material.tabs.TabLayout
import unnamed.ActivityMainBinding
import unnamed.AppContext
import unnamed.BaseActivity

/**
 * The main screen: bottom tabs for home, news, papers, mine and Q&A. Each tab shows its fragment in
 * main_container once that part of the app is in the build. On start it logs the login and checks
 * the app's version (MainPresenter); the counts of new messages, questions and answers are asked
 * each time the screen or a tab shows, and their sum is handed to the mine tab's badge.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), MainContract.View {

    override lateinit var presenter: MainPresenter

    private var msgNum = 0
    private var qusNum = 0
    private var askNum = 0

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
            override fun onTabSelected(tab: TabLayout.Tab) {
                showTab(tab.position)
                checkCounts()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        showTab(0)
        presenter = MainPresenter(this)
        presenter.start()
        presenter.checkApp(packageManager.getPackageInfo(packageName, 0))
    }

    override fun onResume() {
        super.onResume()
        checkCounts()
    }

    private fun checkCounts() {
        presenter.checkMsgCount()
        presenter.checkQuestionCount()
        presenter.checkAskCount()
    }

    override fun onAPPUpdate(content: AppInfoBean.Content) {
        AppUtils.showUpdateDialog(this, com.dratetia.studentmobilesim.data.bean.AppInfoBean(
            content.appVersion, content.appUpRemark, content.appBallPath, content.lanEntryVersion, content.updateMark))
    }

    override fun onCompleteMsgNum(msgNum: Int) {
        this.msgNum = msgNum
        postCount()
    }

    override fun onCompleteQusNum(qusNum: Int) {
        this.qusNum = qusNum
        postCount()
    }

    override fun onCompleteAskNum(askNum: Int) {
        this.askNum = askNum
        postCount()
    }

    private fun postCount() = AppContext.getInstance().postMessage(msgNum + qusNum + askNum, Constant.CHECK_NEW_UPDATE)

    private fun showTab(position: Int) {
        tabs[position].fragment?.let { showFragmentInActivity(this, it(), R.id.main_container) }
    }

    override fun upDateLanguage() {
        tabs.forEachIndexed { i, tab ->
            binding.tabLayout.getTabAt(i)?.text = AppUtils.getInternationalizationString(tab.title, tab.key)
        }
    }
}
