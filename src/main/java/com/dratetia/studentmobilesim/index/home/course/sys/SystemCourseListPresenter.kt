/*
 * Loads a system course list on an RxJava IO thread and delivers it to a view on the Android main
 * thread. getAllList fetches two filter option sets plus the full course list, while
 * getAllListByFliter fetches only the course list narrowed by term, teacher and scheme. Both
 * flatten the courses into one list in which each of three lesson-type groups is preceded by a
 * header row. The view is held weakly, so results that arrive after it has been collected are
 * dropped by the null-safe calls.
 */
package com.dratetia.studentmobilesim.index.home.course.sys

import android.text.TextUtils
import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.Transmit
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.course.SysCourseBean
import com.dratetia.studentmobilesim.index.home.course.SysCourseFilterSchemeBean
import com.dratetia.studentmobilesim.index.home.course.SysCourseFilterTeacherBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class SystemCourseListPresenter(sclp: SystemCourseListContract.View) :SystemCourseListContract.Presenter {
    /**
     * Holding the view only weakly lets it be garbage-collected while a request is still running;
     * every callback below goes through the nullable view getter.
     */
    private val weakReference: WeakReference<SystemCourseListContract.View> = WeakReference(sclp)
    /**
     * The view is resolved from the weak reference on each access.
     */
    private val view: SystemCourseListContract.View?
        get() = weakReference.get()

    /**
     * Empty: loading starts only when the caller invokes one of the two fetch methods.
     */
    override fun start() {
    }

    fun getAllList(courseState:String) {
        val observable: Observable<Transmit> = Observable.create(ObservableOnSubscribe<Transmit> { event ->

            if (!AppUtils.isNetworkAvailable()) {
                // The view's onError receives this constant as its message; the return skips every
                // request and the onComplete call.
                event.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            // The two filter requests run one after another before the course request; their lists
            // reach the view only if the course request later succeeds.
            val teacherJson = HttpHelper.doSysCourseFliterLv1("enable")
            val gsonteacher = Gson()
            val teacherBean = gsonteacher.fromJson(teacherJson, SysCourseFilterTeacherBean::class.java)

            val schemeJson = HttpHelper.doSysCourseFliterLv1("end")
            val gsonscheme = Gson()
            val schemeBean = gsonscheme.fromJson(schemeJson, SysCourseFilterSchemeBean::class.java)

            // Empty strings fill the term, teacher and scheme slots that the filter variant fills;
            // 2147483647 is Int.MAX_VALUE.
            val json = HttpHelper.doSysCourseList("", "1", "2147483647", "","","",courseState)
            val gson = Gson()
            val bean = gson.fromJson(json, SysCourseBean::class.java)
            // Only the exact string "yes" counts as success; any other value sends the error code,
            // as text, to the view.
            if (TextUtils.equals(bean.success, "yes")) {
                val notice = ArrayList<SysCourseBean.Content>()
                // A placeholder Content with "group" and a localized title stands for a section
                // header. For example, 2 compulsory, 0 elective and 1 school course give 6 rows:
                // header, 2 courses, header, header, 1 course. Courses whose lessonTypeDirectCode
                // matches none of the three codes are left out.
                notice.add(SysCourseBean.Content(0.0,"","",1,1,1,true,"","group",AppUtils.getInternationalizationString(R.string.tit_compulsory,"tit_compulsory"),"",0,"",0,"","","","","","","","","","",0,0))
                notice.addAll(bean.content.filter { t -> t.lessonTypeDirectCode.equals("compulsory") })
                notice.add(SysCourseBean.Content(0.0,"","",1,1,1,true,"","group",AppUtils.getInternationalizationString(R.string.tit_elective,"tit_elective"),"",0,"",0,"","","","","","","","","","",0,0))
                notice.addAll(bean.content.filter { t -> t.lessonTypeDirectCode.equals("elective") })
                notice.add(SysCourseBean.Content(0.0,"","",1,1,1,true,"","group",AppUtils.getInternationalizationString(R.string.tit_school_course,"tit_school_course"),"",0,"",0,"","","","","","","","","","",0,0))
                notice.addAll(bean.content.filter { t -> t.lessonTypeDirectCode.equals("school") })
                // Transmit bundles the teacher options, the scheme options and the grouped course
                // list behind a 0 and an empty string.
                event.onNext(Transmit(0, "", teacherBean.content.list,schemeBean.content.list,notice))
            } else {
                event.onError(Throwable("${bean.errorCode}"))
            }
            // After onError, RxJava's create emitter ignores this call, so on failure the view
            // gets onError but not onComplete.
            event.onComplete()

        })
        observable.subscribeOn(Schedulers.io())
                //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                //请求完成后在主线程中执行
                .subscribe(object : Observer<Transmit> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(boo: Transmit) {
                        this@SystemCourseListPresenter.view?.onNext(boo)
                    }

                    override fun onError(e: Throwable) {
                        // A null message is passed on as an empty string.
                        this@SystemCourseListPresenter.view?.onError(e.message ?: "")
                    }

                    override fun onComplete() {
                        this@SystemCourseListPresenter.view?.onComplete()
                    }
                })
    }

    /**
     * Unlike getAllList, this does no network check and fetches no filter options, so it only
     * refreshes the grouped course list.
     */
    fun getAllListByFliter(teacherId:String,schemeId:String,term: String,courseState:String) {
        val observable: Observable<ArrayList<SysCourseBean.Content>> = Observable.create(ObservableOnSubscribe<ArrayList<SysCourseBean.Content>> { event ->

            val json = HttpHelper.doSysCourseList("", "1", "2147483647", term,teacherId,schemeId,courseState)

            val gson = Gson()
            val bean = gson.fromJson(json, SysCourseBean::class.java)
            // The grouping matches getAllList, so the view receives both results with the same
            // header layout.
            if (TextUtils.equals(bean.success, "yes")) {
                val notice = ArrayList<SysCourseBean.Content>()
                notice.add(SysCourseBean.Content(0.0,"","",1,1,1,true,"","group",AppUtils.getInternationalizationString(R.string.tit_compulsory,"tit_compulsory"),"",0,"",0,"","","","","","","","","","",0,0))
                notice.addAll(bean.content.filter { t -> t.lessonTypeDirectCode.equals("compulsory") })
                notice.add(SysCourseBean.Content(0.0,"","",1,1,1,true,"","group",AppUtils.getInternationalizationString(R.string.tit_elective,"tit_elective"),"",0,"",0,"","","","","","","","","","",0,0))
                notice.addAll(bean.content.filter { t -> t.lessonTypeDirectCode.equals("elective") })
                notice.add(SysCourseBean.Content(0.0,"","",1,1,1,true,"","group",AppUtils.getInternationalizationString(R.string.tit_school_course,"tit_school_course"),"",0,"",0,"","","","","","","","","","",0,0))
                notice.addAll(bean.content.filter { t -> t.lessonTypeDirectCode.equals("school") })
                event.onNext(notice)
            } else {
                event.onError(Throwable("${bean.errorCode}"))
            }
            event.onComplete()

        })
        observable.subscribeOn(Schedulers.io())
                //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                //请求完成后在主线程中执行
                .subscribe(object : Observer<ArrayList<SysCourseBean.Content>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(boo: ArrayList<SysCourseBean.Content>) {
                        // Filtered results go to the separate onFilter callbacks, which lets the
                        // view tell a filtered refresh apart from the first load.
                        this@SystemCourseListPresenter.view?.onFilterNext(boo)
                    }

                    override fun onError(e: Throwable) {
                        // As in getAllList, a null message becomes an empty string.
                        this@SystemCourseListPresenter.view?.onFilterError(e.message ?: "")
                    }

                    override fun onComplete() {
                        this@SystemCourseListPresenter.view?.onFilterComplete()
                    }
                })
    }
}
