/*
 * Homework screen with five tabs, each tab a WorkFragment built from "homework" and one type code.
 * fastUI must run first: it builds the fragments and the adapter, wires the search button and
 * binds the tabs to the pager. upDateLanguage then fills the tab titles and refreshes the adapter.
 */
package com.dratetia.studentmobilesim.index.home.work

import com.google.android.material.tabs.TabLayout
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade

/**
 * These properties call findViewById on every access, which works only after the layout from
 * getLayoutId is set.
 */
private val WorkActivity.btn_1: ImageButton get() = findViewById(R.id.btn_1)
private val WorkActivity.tab_box: TabLayout get() = findViewById(R.id.tab_box)
private val WorkActivity.vp_list: ViewPager get() = findViewById(R.id.vp_list)

class WorkActivity : BaseActivity() {

    // These placeholders are replaced in upDateLanguage; entry i is the title of page i.
    private var titles = arrayOf("", "", "", "", "")
    private lateinit var mAdapter: FragmentPagerAdapter

    private val fList = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager
    }

    override fun fastUI() {
        // The order of the codes must match the titles, because the pager pairs them by index.
        initFragment(arrayOf("", "1", "00", "01", "03"))
        // With this behaviour, only the visible page's fragment reaches the resumed state.
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fList[position]
            }

            override fun getCount(): Int {
                return fList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        //搜索按钮
        btn_1.setImageResource(R.mipmap.t_search)
        btn_1.setOnClickListener(this@WorkActivity)
        btn_1.visibility = View.VISIBLE
        AppUtils.setBtnAnmi(btn_1)

        // setupWithViewPager follows the pager's adapter, so the tabs appear once the adapter is
        // assigned on the next line.
        tab_box.setupWithViewPager(vp_list)
        vp_list.adapter = mAdapter
    }

    override fun upDateLanguage() {
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_work, "tit_work"));
        titles = arrayOf(
                AppUtils.getInternationalizationString(R.string.tit_tab_all, "tit_tab_all"),
                AppUtils.getInternationalizationString(R.string.tit_tab_answer_no, "tit_tab_answer_no"),
                AppUtils.getInternationalizationString(R.string.tit_tab_answering, "tit_tab_answering"),
                AppUtils.getInternationalizationString(R.string.tit_tab_complete, "tit_tab_complete"),
                AppUtils.getInternationalizationString(R.string.tit_tab_readed, "tit_tab_readed")
        )
        // Running this before fastUI throws, because mAdapter is lateinit; it makes the tabs
        // reread getPageTitle.
        mAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.btn_1 -> {
                startActivityInFade(Intent(this, WorkSearchActivity::class.java))
            }
        }
    }

    /**
     * 用于加载不同的Fragment
     *
     * @param list
     */
    private fun initFragment(list: Array<String>) {
        for (type in list) {
            // Each code is added in order, so fList index i matches titles index i.
            fList.add(WorkFragment.getInstance("homework", type))
        }
    }
}
