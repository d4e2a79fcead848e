/*
 * Opens a system-course menu item as a tabbed pager of learning goals, videos, resources, homework
 * and tests. fastUI reads the ids from the intent and starts the learning-goal request. It then
 * builds matching title and fragment lists and links the tab bar to the pager. The request runs on
 * an io thread and its answer is handled on the main thread, and only then is the adapter
 * attached, so the lists can still be trimmed first. When no goal text comes back, the first title
 * and fragment are dropped together, leaving four tabs.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.custom.XTabLayout
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.exam.ExamFragment
import com.dratetia.studentmobilesim.index.home.work.WorkFragment
import com.dratetia.studentmobilesim.utils.AppUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/*
* 系统课程详情
* */
class SystemCourseDetailActivity : BaseActivity() {
    private var titles = ArrayList<String>()
    private val fList = ArrayList<Fragment>()
    private lateinit var mAdapter: FragmentPagerAdapter
    lateinit var sysCourseId: String
    lateinit var sysCourseMenuId: String
    lateinit var teachSchemeDetailId: String
    /**
     * Set on the main thread from a non-empty reply; it stays empty when the goal tab is dropped.
     */
    var targetString: String = ""
    private lateinit var syscourseMenuName: String
    /**
     * Held so onDestroy can cancel the request and its callbacks.
     */
    private var netDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_system_course_detail
    }

    override fun fastUI() {
        // Missing extras become empty strings, so the lateinit ids are set before getNetData reads
        // them.
        sysCourseId = intent.getStringExtra("sysCourseId") ?: ""
        sysCourseMenuId = intent.getStringExtra("sysCourseMenuId") ?: ""
        teachSchemeDetailId = intent.getStringExtra("teachSchemeDetailId") ?: ""
        syscourseMenuName = intent.getStringExtra("syscourseMenuName") ?: ""

        getNetData()

        // Titles must stay in the same order as fList, because getPageTitle and getItem share one
        // position and the goal tab is removed from index 0 of both.
        titles.add(AppUtils.getInternationalizationString(R.string.tit_learning_goals, "tit_learning_goals"))
        titles.add(AppUtils.getInternationalizationString(R.string.tit_video, "tit_video"))
        titles.add(AppUtils.getInternationalizationString(R.string.tit_resources, "tit_resources"))
        titles.add(AppUtils.getInternationalizationString(R.string.tit_work, "tit_work"))
        titles.add(AppUtils.getInternationalizationString(R.string.lab_test_work, "lab_test_work"))

        fList.add(CDTargetFragment())
        fList.add(CDCourseFragment())
        fList.add(CDResFragment())
        fList.add(
            WorkFragment.getInstance(
                "homework",
                "",
                "syscourse",

                sysCourseMenuId,
                teachSchemeDetailId
            )
        )
        fList.add(
            ExamFragment.getInstance(
                "test",
                "",
                "syscourse",
                sysCourseMenuId,
                teachSchemeDetailId
            )
        )
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fList[position]
            }

            override fun getCount(): Int {
                return fList.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        val tlBox = findViewById<XTabLayout>(R.id.tl_box)
        val vpList = findViewById<ViewPager>(R.id.vp_list)
        tlBox.setupWithViewPager(vpList)
        // Keeps every page alive once built; the size is read here, before any goal-tab removal.
        vpList.offscreenPageLimit = fList.size

        initActionBar(syscourseMenuName)
    }

    //获取学习目标介绍
    private fun getNetData() {
        Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                //学习目标
                val targetStr = HttpHelper.doSysCourseMenuResList(
                    sysCourseId,
                    sysCourseMenuId,
                    teachSchemeDetailId,
                    "course-expect"
                )

                // An exception thrown here, such as from a malformed reply, goes to onError
                // instead of crashing.
                val jsonObj = Gson().fromJson(targetStr, CDTargetBean::class.java)
                if (TextUtils.equals(jsonObj.success, "yes")) {
                    try {
                        // An empty content list throws here and becomes an empty string, which
                        // later removes the goal tab.
                        emitter.onNext(jsonObj.content[0].syscourseMenuTxt)
                    } catch (e: Exception) {
                        emitter.onNext("")
                    }

                } else {
                    emitter.onNext("")
                }

                emitter.onComplete()
            }
        }).subscribeOn(Schedulers.io())//发送(执行)事件的线程
            .observeOn(AndroidSchedulers.mainThread())//接收事件的线程
            .subscribe(object : Observer<String> {
                override fun onComplete() {
                    // Attaching the adapter only now means the pager first sees the lists after
                    // any trimming in onNext.
                    findViewById<ViewPager>(R.id.vp_list).adapter = mAdapter
                }

                override fun onSubscribe(d: Disposable) {
                    netDisposable = d
                }

                override fun onNext(t: String) {
                    // One value arrives before onComplete on every path without an exception. Text
                    // keeps the goal tab, and an empty string drops it, so five tabs become four.
                    if (t.isNotEmpty()) {
                        targetString = t
                    } else {
                        //去掉标签
                        titles.removeAt(0)
                        fList.removeAt(0)
                    }

                }

                override fun onError(e: Throwable) {
                    //请求学习目标失败
                    e.message
                    //去掉标签
                    titles.removeAt(0)
                    fList.removeAt(0)
                    // The error path gets no onComplete, so the adapter is attached here as well.
                    findViewById<ViewPager>(R.id.vp_list).adapter = mAdapter

                }

            })

    }

    override fun onDestroy() {
        super.onDestroy()
        netDisposable?.dispose()
        // Posted on every destroy, so subscribers to this message can react after the screen
        // closes.
        EventBus.getDefault().post(MessageEvent("SystemCourseSynopsisUpdate"))
    }
}
