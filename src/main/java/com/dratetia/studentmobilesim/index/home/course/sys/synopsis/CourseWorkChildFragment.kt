/*
 * Builds the course's homework and exam list for a synopsis screen: two server requests run off
 * the main thread, and their replies are merged into one flat list of typed rows for
 * CourseWorkChildAdapter. getWorkList does the full load with network and empty checks, and
 * reports failures to the base fragment through onDataError. upDate rebuilds the same list
 * quietly. Both loaders read superBean from the host SystemCourseSynopsisActivity, and both
 * register their subscriptions in one CompositeDisposable that onDestroy clears. EventBus messages
 * start either loader, and so does the pull-to-refresh gesture.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.WorkExamBean
import com.dratetia.studentmobilesim.index.home.course.SysCourseBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseWorkChildFragment : BaseFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.part_pullrefresh_recyclerview_nodata
    }

    /**
     * Course entry taken from the host activity in onCreate; both loaders dereference it with !!,
     * so inside Observable.create a null value ends the load as an error rather than a crash.
     */
    private var superBean: SysCourseBean.Content? = null
    private lateinit var mAdapter: CourseWorkChildAdapter
    /**
     * Holds every loader subscription so onDestroy can dispose any request still in flight.
     */
    private val disposables = CompositeDisposable()
    override fun fastUI() {
        mAdapter = CourseWorkChildAdapter(activity as SystemCourseSynopsisActivity)
        // A pull always reruns the full load, including the network check and error reporting.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener {
            getWorkList()
        }
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // Loads only while the adapter is still empty, so a view rebuilt over an adapter that
        // already holds rows keeps those rows without a new request.
        if (mAdapter.dataList.size == 0) {
            rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
            getWorkList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        superBean = (activity as SystemCourseSynopsisActivity).superBean
    }

    @SuppressLint("CheckResult")
    private fun getWorkList() {
        // Runs on the io scheduler. Its rows are told apart by the number field: 100 is a section
        // header with a localized title, 200 is a trailing entry tagged "homework" or "exam", and
        // 300 sits between the two sections.
        Observable.create<ArrayList<WorkExamBean.Content>> {
            // Without a connection the load fails at once with the no-connection message, and no
            // request is sent.
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@create
            }
            val work = HttpHelper.doWorkOrExamList("", "", 6, 1, "", "homework", "", superBean!!.teachSchemeDetailId)
            val exam = HttpHelper.doWorkOrExamList("", "", 6, 1, "", "exam", "", superBean!!.teachSchemeDetailId)
            val workBean = Gson().fromJson<WorkExamBean>(work, WorkExamBean::class.java)
            val examBean = Gson().fromJson<WorkExamBean>(exam, WorkExamBean::class.java)
            val dataList: ArrayList<WorkExamBean.Content> = ArrayList()
            if (TextUtils.equals(workBean.success, "yes")) {
                if (workBean.content.isNotEmpty()) {
                    dataList.add(WorkExamBean.Content("", "", AppUtils.getInternationalizationString(R.string.tit_work, "tit_work"), "",
                            "", "", "", 100, "", "", "", "", "", "", "", "", "", null, false, "", "", ""))
                    dataList.addAll(workBean.content)
                    // Exactly six results replace the last one with a type-200 entry. For example,
                    // 6 homework and 3 exam items give header, 5 homework, 200, 300, header, 3
                    // exam: 12 rows.
                    if (workBean.content.size == 6) {
                        dataList.removeAt(dataList.size - 1)
                        dataList.add(WorkExamBean.Content("", "", "", "", "", "", "homework", 200, "", "", "", "", "", "", "", "", "", null, false, "", "", ""))
                    }
                }
            } else {
                // The emitter is disposed after this error, so anything emitted later in this
                // block is dropped.
                it.onError(Throwable(workBean.errorCode.toString()))
            }
            if (dataList.isNotEmpty()) {
                // Added whenever the homework section produced rows, whether or not exam rows
                // follow.
                dataList.add(WorkExamBean.Content("", "", "", "", "", "", "", 300, "", "", "", "", "", "", "", "", "", null, false, "", "", ""))
            }
            if (TextUtils.equals(examBean.success, "yes")) {
                if (examBean.content.isNotEmpty()) {
                    dataList.add(WorkExamBean.Content("", "", AppUtils.getInternationalizationString(R.string.tit_test_and_evaluate, "tit_test_and_evaluate"), "",
                            "", "", "", 100, "", "", "", "", "", "", "", "", "", null, false, "", "", ""))
                    dataList.addAll(examBean.content)
                    if (examBean.content.size == 6) {
                        dataList.removeAt(dataList.size - 1)
                        dataList.add(WorkExamBean.Content("", "", "", "", "", "", "exam", 200, "", "", "", "", "", "", "", "", "", null, false, "", "", ""))
                    }
                }
            } else {
                // The isDisposed guard keeps a second onError, after a failed homework reply, from
                // reaching RxJava's global error handler.
                if (!it.isDisposed) it.onError(Throwable(examBean.errorCode.toString()))
            }
            // An empty result becomes a CONTENT_NULL error, so the empty state is handled by
            // onDataError.
            if (dataList.isNotEmpty()) {
                it.onNext(dataList)
            } else if (!it.isDisposed) {
                it.onError(Throwable(Constant.CONTENT_NULL))
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ArrayList<WorkExamBean.Content>> {
            override fun onComplete() {
            }

            @SuppressLint("CheckResult")
            override fun onError(e: Throwable) {
                // The second argument tells the base fragment whether there are no earlier rows
                // left on screen.
                onDataError(e.message, mAdapter.dataList.isEmpty())
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(boo: ArrayList<WorkExamBean.Content>) {
                // The data is set and the adapter is told about it here, on the main thread.
                mAdapter.setData(boo)
                mAdapter.notifyDataSetChanged()
                // Runs only after a successful emission; the error path calls onDataError instead.
                onDataComplete()
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun upDate() {
        // Same merge as getWorkList but silent: there is no network check, no empty-result error,
        // no onComplete, and no call to onDataComplete or onDataError.
        Observable.create<ArrayList<WorkExamBean.Content>> {
            val work = HttpHelper.doWorkOrExamList("", "", 6, 1, "", "homework", "", superBean!!.teachSchemeDetailId)
            val exam = HttpHelper.doWorkOrExamList("", "", 6, 1, "", "exam", "", superBean!!.teachSchemeDetailId)
            val workBean = Gson().fromJson<WorkExamBean>(work, WorkExamBean::class.java)
            val examBean = Gson().fromJson<WorkExamBean>(exam, WorkExamBean::class.java)
            val dataList: ArrayList<WorkExamBean.Content> = ArrayList()
            if (TextUtils.equals(workBean.success, "yes")) {
                // Null content is tolerated here, and that section is simply skipped.
                if (workBean.content != null && workBean.content.isNotEmpty()) {
                    dataList.add(WorkExamBean.Content("", "", AppUtils.getInternationalizationString(R.string.tit_work, "tit_work"), "",
                            "", "", "", 100, "", "", "", "", "", "", "", "", "", null, false, "", "", ""))
                    dataList.addAll(workBean.content)
                    if (workBean.content.size == 6) {
                        dataList.removeAt(dataList.size - 1)
                        dataList.add(WorkExamBean.Content("", "", "", "", "", "", "homework", 200, "", "", "", "", "", "", "", "", "", null, false, "", "", ""))
                    }
                }
            } else {
                it.onError(Throwable(workBean.errorCode.toString()))
            }
            if (dataList.isNotEmpty()) {
                dataList.add(WorkExamBean.Content("", "", "", "", "", "", "", 300, "", "", "", "", "", "", "", "", "", null, false, "", "", ""))
            }
            if (TextUtils.equals(examBean.success, "yes")) {
                if (examBean.content != null && examBean.content.isNotEmpty()) {
                    dataList.add(WorkExamBean.Content("", "", AppUtils.getInternationalizationString(R.string.tit_test_and_evaluate, "tit_test_and_evaluate"), "",
                            "", "", "", 100, "", "", "", "", "", "", "", "", "", null, false, "", "", ""))
                    dataList.addAll(examBean.content)
                    if (examBean.content.size == 6) {
                        dataList.removeAt(dataList.size - 1)
                        dataList.add(WorkExamBean.Content("", "", "", "", "", "", "exam", 200, "", "", "", "", "", "", "", "", "", null, false, "", "", ""))
                    }
                }
            } else {
                if (!it.isDisposed) it.onError(Throwable(examBean.errorCode.toString()))
            }
            // An empty result emits nothing, so the rows already shown stay in place.
            if (dataList.isNotEmpty()) {
                it.onNext(dataList)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ArrayList<WorkExamBean.Content>> {
            override fun onComplete() {
            }

            // Failures are swallowed, and the current list stays unchanged.
            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(it: ArrayList<WorkExamBean.Content>) {
                mAdapter.setData(it)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Delivered on a background thread, which is fine because each loader moves its work to io and
     * its results to the main thread. QUESTIONFRAGMENT_UPDATE triggers the quiet rebuild, and
     * NETCONNEND triggers the full reload.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            Constant.QUESTIONFRAGMENT_UPDATE -> {
                upDate()
            }
            Constant.NETCONNEND -> {
                getWorkList()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops late replies from calling into the adapter or the base fragment
        // after the fragment is gone.
        disposables.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
