/*
 * Shows a paper list in five tabs, each backed by a PagerFragment built for the same examTypeCode
 * and one status code. fastUI reads examTypeCode from the launching intent, builds the fragments,
 * hands them to an adapter and binds each tab's label from titles by position. upDateLanguage
 * fills titles and the action bar title with localized strings, then refreshes the adapter.
 */
package com.dratetia.studentmobilesim.index.home.paper

import M3.W_2

import android.content.Intent
import android.view.View

import androidx.fragment.app.o_2
import androidx.viewpager2.adapter.a_2

import com.google.android.material.tabs.e_2
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.b_2
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade

/**
 * 我的试卷
 */
class PaperActivity : b_2<W_2>() {
    /**
     * Tab labels indexed by pager position; they stay blank until upDateLanguage replaces them,
     * and must keep the same length and order as the codes given to initFragment.
     */
    private var titles = arrayOf("", "", "", "", "")
    private val fList = ArrayList<o_2>()
    private lateinit var mAdapter: a_2
    private fun initFragment(types: Array<String>) {
        for (s in types)
            fList.add(PagerFragment.newInstance(examTypeCode, s))

    }

    private var examTypeCode = ""

    override fun fastUI() {
        // A missing extra becomes an empty string, so examTypeCode is never null when passed to
        // fragments or to search.
        examTypeCode = intent.getStringExtra("examTypeCode") ?: ""
        // One fragment per code, in tab order: position 0 gets the empty code and position 4 gets
        // "03".
        initFragment(arrayOf("", "1", "00", "01", "03"))
        mAdapter = object : a_2(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int) = fList[position]

            override fun getItemCount(): Int = fList.size

        }
        binding.c.b.setImageResource(R.drawable.seach)
        binding.c.b.setOnClickListener(this)
        binding.c.b.visibility = View.VISIBLE
        binding.f.adapter = mAdapter
        e_2(binding.e, binding.f, true, true) { tab, position ->
            tab.n(titles[position])
        }.a()

    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Only the right title icon starts search, passing the same examTypeCode along.
        if (v.id == R.id.tv_title_right1) {
            startActivityInFade(Intent(this, PaperSearchActivity::class.java).apply {
                putExtra("examTypeCode", examTypeCode)
            })
        }
    }

    override fun upDateLanguage() {
        // Any value other than "exam", including an empty one, gets the work title.
        if (examTypeCode == "exam") {
            initActionBar(AppUtils.getInternationalizationString(R.string.tit_exam, "tit_exam"))
        } else {
            initActionBar(AppUtils.getInternationalizationString(R.string.tit_work, "tit_work"))
        }
        titles = arrayOf(
            AppUtils.getInternationalizationString(R.string.tit_tab_all, "tit_tab_all"),
            AppUtils.getInternationalizationString(
                R.string.tit_tab_answer_no,
                "tit_tab_answer_no"
            ),
            AppUtils.getInternationalizationString(
                R.string.tit_tab_answering,
                "tit_tab_answering"
            ),
            AppUtils.getInternationalizationString(R.string.tit_tab_complete, "tit_tab_complete"),
            AppUtils.getInternationalizationString(R.string.tit_tab_readed, "tit_tab_readed")
        )
        // mAdapter is lateinit, so this must only run after fastUI has assigned it.
        mAdapter.notifyDataSetChanged()
    }

    override fun getLayoutView() = W_2.c(layoutInflater)
}
