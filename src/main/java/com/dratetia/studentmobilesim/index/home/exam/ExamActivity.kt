/*
 * Shows the exam list as five swipeable tabs, each an ExamFragment for one status code. fastUI
 * builds the fragments and the adapter. upDateLanguage then fills the tab titles and refreshes the
 * adapter, so it must run after fastUI has set mAdapter. The search button opens
 * ExamSearchActivity.
 */
package com.dratetia.studentmobilesim.index.home.exam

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
import java.util.ArrayList

/**
 * Each access looks the view up again with findViewById, and nothing is cached.
 */
private val ExamActivity.btn_1: ImageButton get() = findViewById(R.id.btn_1)
private val ExamActivity.tab_box: TabLayout get() = findViewById(R.id.tab_box)
private val ExamActivity.vp_list: ViewPager get() = findViewById(R.id.vp_list)

class ExamActivity : BaseActivity() {
    // Five blank titles until upDateLanguage fills them; getPageTitle indexes this array, so its
    // size must match fList.
    private var titles: Array<String> = arrayOf("", "", "", "", "")
    private val fList: MutableList<Fragment> = ArrayList()
    private lateinit var mAdapter: FragmentPagerAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager
    }


    override fun fastUI() {
        // Paired by index with the titles, e.g. the empty code goes with the all tab and "1" with
        // the second tab.
        val statusArr = arrayOf("", "1", "00", "01", "03")
        initFragment(statusArr)
        // Only the visible page's fragment is resumed, and the others stay started.
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(i: Int): Fragment {
                return fList[i]
            }

            override fun getCount(): Int {
                return fList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }

        btn_1.setImageResource(R.mipmap.t_search)
        btn_1.setOnClickListener(this)
        btn_1.visibility = View.VISIBLE
        AppUtils.setBtnAnmi(btn_1)
        tab_box.setupWithViewPager(vp_list)
        vp_list.adapter = mAdapter
    }


    override fun upDateLanguage() {
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_exam, "tit_exam"))

        titles = arrayOf(AppUtils.getInternationalizationString(R.string.tit_tab_all, "tit_tab_all"),
                AppUtils.getInternationalizationString(R.string.tit_tab_answer_no, "tit_tab_answer_no"),
                AppUtils.getInternationalizationString(R.string.tit_tab_answering, "tit_tab_answering"),
                AppUtils.getInternationalizationString(R.string.tit_tab_complete, "tit_tab_complete"),
                AppUtils.getInternationalizationString(R.string.tit_tab_readed, "tit_tab_readed")
        )
        // Makes the tabs read getPageTitle again so the new titles show; the lateinit mAdapter
        // throws here if fastUI has not run.
        mAdapter.notifyDataSetChanged()
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_1 -> startActivityInFade(
                    Intent(this, ExamSearchActivity::class.java)
            )
        }
    }

    // Adds one fragment per code in array order, so calling it again would append duplicate pages.
    private fun initFragment(list: Array<String>) {
        for (res in list) {
            fList.add(ExamFragment.getInstance("exam", res))
        }
    }
}
