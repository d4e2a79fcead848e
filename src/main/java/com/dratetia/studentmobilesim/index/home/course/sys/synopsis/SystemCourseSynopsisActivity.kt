/*
 * Shows one system course: a header with cover, rating, teacher and study figures above a five-tab
 * ViewPager of fragments. fastUI reads the course from the intent extra "data", builds the tabs
 * and adapter, then asks the presenter for data. onNext fills the header and only then attaches
 * the adapter. An EventBus "SystemCourseSynopsisUpdate" message triggers presenter.upDate, whose
 * result in onUpdateNext refreshes the header and tells the course list to reload. The EventBus
 * subscription lasts from onCreate to onDestroy.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.index.home.course.SysCourseBean
import com.dratetia.studentmobilesim.index.home.course.sys.SysBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils


import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SystemCourseSynopsisActivity : BaseActivity(), SystemCourseSynopsisContract.View {

    override var presenter: SystemCourseSynopsisPresenter = SystemCourseSynopsisPresenter(this)
    /**
     * Set from the intent in fastUI; its syscourseId and teachSchemeDetailId key both the first
     * load and every later refresh.
     */
    var superBean: SysCourseBean.Content? = null
    /**
     * Latest course summary, replaced by both onNext and onUpdateNext.
     */
    var sysBean: SysBean.SysCourse? = null
    private lateinit var mAdapter: FragmentPagerAdapter

    private lateinit var titles: Array<String>

    /**
     * Appended to in onNext rather than replaced.
     */
    val sysCourseMenu = arrayListOf<SysBean.CourseMenu>()   //课程列表

    /**
     * Order must match titles and the fixed indexes used later: 0 is cast to CourseListFragment, 3
     * to CourseAskFragment and 4 to CourseEvaluateFragment.
     */
    val fList = arrayListOf<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_sys_course_synopsis
    }

    override fun fastUI() {
        // The dialog is closed in onComplete or in the no-connection and generic branches of
        // onError.
        AppUtils.showProgressDialog(this, null, true)
        initActionBar("")

        // A cast to a non-null type, so a missing extra throws here instead of leaving superBean
        // null.
        superBean = intent.getSerializableExtra("data") as SysCourseBean.Content

        // Index-aligned with fList; getPageTitle reads titles[position], so a fragment added
        // without a title would index past the end.
        titles = arrayOf(
            AppUtils.getInternationalizationString(R.string.tit_course, "tit_course"),      //课程列表
            AppUtils.getInternationalizationString(R.string.tit_test_and_evaluate, "tit_test_and_evaluate"),     //测试与考评
            AppUtils.getInternationalizationString(R.string.tit_synopsis, "tit_synopsis"),   //课程简介
            AppUtils.getInternationalizationString(R.string.tit_interlocution, "tit_interlocution"),  //我的问答
            AppUtils.getInternationalizationString(R.string.tit_evaluate, "tit_evaluate")       //我的评价
        )

        fList.add(CourseListFragment())
        fList.add(CourseWorkChildFragment())
        fList.add(CourseInfoFragment())
        fList.add(CourseAskFragment())
        fList.add(CourseEvaluateFragment())


        // Returns the prebuilt instances from fList instead of creating new ones; with this
        // behaviour only the visible page is resumed.
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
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


        findViewById<ViewPager>(R.id.vp_list).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Pages 3 and 4 show the button and rebind its click to that page's fragment; every
            // other page hides it. The listener is replaced on each selection, so only the current
            // page's action runs.
            override fun onPageSelected(position: Int) {
                when (position) {
                    3 -> {
                        findViewById<FloatingActionButton>(R.id.iv_add).show()
                        findViewById<FloatingActionButton>(R.id.iv_add).setOnClickListener {
                            (fList[position] as CourseAskFragment).addAsk()
                        }
                    }
                    4 -> {
                        findViewById<FloatingActionButton>(R.id.iv_add).show()
                        findViewById<FloatingActionButton>(R.id.iv_add).setOnClickListener {
                            (fList[position] as CourseEvaluateFragment).checkEnableEvaluate()
                        }
                    }
                    else -> {
                        findViewById<FloatingActionButton>(R.id.iv_add).hide()
                    }
                }
            }

        })

        // With five pages, every fragment is kept rather than destroyed when off screen, so the
        // instances held in fList keep their views.
        findViewById<ViewPager>(R.id.vp_list).offscreenPageLimit = 5
        // The adapter is still unset here; TabLayout builds its tabs from getPageTitle once onNext
        // assigns the adapter.
        findViewById<TabLayout>(R.id.tl_box).setupWithViewPager(findViewById<ViewPager>(R.id.vp_list))

        superBean?.let {
            // Results arrive in onNext or onError, then onComplete.
            presenter.getNetData(it.syscourseId, it.teachSchemeDetailId)
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }


    /**
     * Runs on the main thread; messages of any other type are ignored. Results of the refresh
     * arrive in onUpdateNext or onUpdateError, not onNext.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            "SystemCourseSynopsisUpdate" -> {
                superBean?.let {
                    presenter.upDate(it.syscourseId, it.teachSchemeDetailId)
                }
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun onComplete() {
        AppUtils.dismissProgressDialog()
    }

    /**
     * The adapter is attached only after the header is filled, so the tab fragments are created
     * once course data exists.
     */
    override fun onNext(mMean: SysBean) {
        sysBean = mMean.sysCourse

        val sysCourse = mMean.sysCourse
        val courseMenuList = mMean.courseMenuList

        sysCourseMenu.addAll(courseMenuList)

        ImageUtils.showImgRoundRect(sysCourse.syscourseCover, findViewById<ImageView>(R.id.iv_book))

        findViewById<TextView>(R.id.tv_name).text = sysCourse.lessonTypeName
        findViewById<RatingBar>(R.id.rb_bar).rating = sysCourse.avgLevel
        findViewById<TextView>(R.id.tv_teacther_name).text = sysCourse.teacherRealname
        // Each unit string carries a "*$*" placeholder; for example, an avgLevel of 4.5 replaces
        // it to give "4.5" followed by the unit text.
        findViewById<TextView>(R.id.tv_score).text = AppUtils.getInternationalizationString(R.string.unit_score, "unit_score").replace("*\$*", sysCourse.avgLevel.toString())     //*\$*分
        findViewById<TextView>(R.id.tv_study_count).text = AppUtils.getInternationalizationString(R.string.unit_study_number, "unit_study_number").replace("*\$*", sysCourse.studyCount.toString())   //*\$*人学习
        findViewById<TextView>(R.id.tv_study_time).text = AppUtils.getInternationalizationString(R.string.unit_study_time, "unit_study_time").replace("*\$*", sysCourse.classHours.toString())     //*\$*学时
        findViewById<TextView>(R.id.tv_study_score).text = AppUtils.getInternationalizationString(R.string.unit_credit, "unit_credit").replace("*\$*", sysCourse.credit.toString())        //*\$*学分

        // Replaces the empty title set in fastUI with the course name.
        initActionBar(sysCourse.lessonTypeName)
        findViewById<ViewPager>(R.id.vp_list).adapter = mAdapter
    }

    override fun onError(e: String) {
        if (e == Constant.INTERNT_NO_CONNECT) {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
            AppUtils.dismissProgressDialog()
        } else if (e == Constant.TOKEN_INVALID) {
            val context: Context = this
            val tvView = TextView(context)
            tvView.setTextColor(ContextCompat.getColor(context, R.color.main_blake66))
            tvView.textSize = 14f
            tvView.text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")
            // The single button closes this screen and logs out; the other callbacks do nothing.
            DialogUtils().showOneDialog(context, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), tvView, object : DialogUtils.DialogClick {
                override fun onbtn2() {
                }

                override fun onbtn1() {
                    finish()
                    BaseApplication.getInstance().logout()
                }

                override fun onCancel() {
                }

            })
        } else {
            AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_context_no_data, "net_context_no_data"))
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Refreshes the rating, score, teacher and study figures, but not the cover or name. It then
     * redraws the course list fragment at index 0 and posts its new data to it.
     */
    override fun onUpdateNext(bean: SysBean.SysCourse) {
        sysBean = bean

        findViewById<RatingBar>(R.id.rb_bar).rating = bean.avgLevel
        findViewById<TextView>(R.id.tv_score).text = AppUtils.getInternationalizationString(R.string.unit_score, "unit_score").replace("*\$*", bean.avgLevel.toString())     //*\$*分
        findViewById<TextView>(R.id.tv_teacther_name).text = bean.teacherRealname
        findViewById<TextView>(R.id.tv_study_count).text = AppUtils.getInternationalizationString(R.string.unit_study_number, "unit_study_number").replace("*\$*", bean.studyCount.toString())   //*\$*人学习
        findViewById<TextView>(R.id.tv_study_time).text =AppUtils.getInternationalizationString(R.string.unit_study_time,"unit_study_time").replace("*\$*",bean.classHours)
        findViewById<TextView>(R.id.tv_study_score).text = AppUtils.getInternationalizationString(R.string.unit_credit,"unit_credit").replace("*\$*",bean.credit)

        val lessonFragment = fList[0] as CourseListFragment
        lessonFragment.mAdapter.notifyDataSetChanged()
        //主动发送消息，通知课程
        EventBus.getDefault().post(MessageEvent("systemcourselistfragmentupdate", bean))


    }

    /**
     * Only an invalid token is handled, with the same logout dialog as onError; other errors get
     * no toast.
     */
    override fun onUpdateError(e: String) {
        if (e == Constant.TOKEN_INVALID) {
            val context: Context = this
            val tvView = TextView(context)
            tvView.setTextColor(ContextCompat.getColor(context, R.color.main_blake66))
            tvView.textSize = 14f
            tvView.text = AppUtils.getInternationalizationString(R.string.lab_access_is_invalid, "lab_access_is_invalid")
            DialogUtils().showOneDialog(context, AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"), tvView, object : DialogUtils.DialogClick {
                override fun onbtn2() {
                }

                override fun onbtn1() {
                    finish()
                    BaseApplication.getInstance().logout()
                }

                override fun onCancel() {
                }

            })
        }
    }


}
