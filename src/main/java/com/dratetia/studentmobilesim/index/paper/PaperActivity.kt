/*
 * Shows one tabbed list of papers per answer-status filter, all for the paper kind given by the
 * launching intent's "examTypeCode". fastUI reads that code, builds five PagerFragment pages, one
 * per status code, and hands them to a FragmentStateAdapter. A TabLayoutMediator links that
 * adapter to the tab strip. upDateLanguage later sets the localized toolbar title and tab labels
 * and refreshes the adapter. The search icon opens PaperSearchActivity with the same paper kind.
 */
package com.dratetia.studentmobilesim.index.paper

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.ActivityPaperBinding
import unnamed.BaseActivity
import unnamed.MmkvStore

/**
 * 试卷列表页面
 */
class PaperActivity : BaseActivity<ActivityPaperBinding>() {
    /**
     * Placeholder tab labels, one per page in fList. The mediator reads this array by position, so
     * its length must match fList.size; upDateLanguage replaces it with localized text.
     */
    private var titles = arrayOf("", "", "", "", "") //标题
    /**
     * Filled once in fastUI, in tab order. The adapter returns these same instances by position.
     */
    private val fList = ArrayList<Fragment>()
    private lateinit var mAdapter: FragmentStateAdapter

    /**
     * Read from the intent. "exam" selects the exam title; any other value, including empty,
     * selects the work title. It is also forwarded to each page and to the search screen.
     */
    private var examTypeCode = "" // 成卷类型:  考试(exam)、作业(work)

    /**
     * Appends one page per code, each given the current examTypeCode, so examTypeCode must be read
     * before this call.
     */
    private fun initFragment(codes: Array<String>) {
        codes.forEach {
            fList.add(PagerFragment.newInstance(examTypeCode, it))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun fastUI() {
        examTypeCode = intent.getStringExtra("examTypeCode") ?: ""

        // Array order fixes tab order. The empty code is page 0, and the five entries line up with
        // the five title slots.
        initFragment(
            arrayOf(
                "", // 所有
                "1", // 未做
                "00", // 已做
                "01", // 已批
                "03" // 已评
            )
        )

        mAdapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {

            override fun getItemCount(): Int {
                return fList.size
            }

            override fun createFragment(position: Int): Fragment {
                return fList[position]
            }
        }

        binding.apply {
            toolbar.searchView.apply {
                setImageResource(R.drawable.g00048_0024)
                setOnClickListener(this@PaperActivity)
                visibility = View.VISIBLE
            }
            viewPager.adapter = mAdapter
            // Each tab is labeled from titles when the tabs are built. With the mediator's default
            // auto-refresh, a later notifyDataSetChanged rebuilds the tabs with the current
            // titles.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.setText(titles[position])
            }.attach()

            // Top and bottom padding come from stored system-bar insets and default to 0 when the
            // keys are absent.
            root.setPadding(
                0,
                MmkvStore.mmkv.getInt("SYSTEM_BARS_IN_SETS_TOP", 0),
                0,
                MmkvStore.mmkv.getInt("SYSTEM_BARS_IN_SETS_BOTTOM", 0)
            )

        }
    }

    override fun onClick(v: View) {
        // Base handling runs first; only the search icon is handled here.
        super.onClick(v)
        if (v.id == R.id.searchView) {
            val intent = Intent(this, PaperSearchActivity::class.java)
            intent.putExtra("examTypeCode", examTypeCode)
            startActivityInFade(this, intent)
        }
    }

    override fun getLayoutView(): ActivityPaperBinding {
        return ActivityPaperBinding.inflate(layoutInflater)
    }

    override fun upDateLanguage() {
        initActionBar(
            if (examTypeCode == "exam") {
                AppUtils.getInternationalizationString(R.string.tit_exam, "tit_exam")
            } else {
                AppUtils.getInternationalizationString(R.string.tit_work, "tit_work")
            }
        )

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

        // Uses mAdapter, so this must run after fastUI has assigned it. Notifying makes the
        // mediator rebuild the tabs so the new titles appear.
        mAdapter.notifyDataSetChanged()
    }

}
