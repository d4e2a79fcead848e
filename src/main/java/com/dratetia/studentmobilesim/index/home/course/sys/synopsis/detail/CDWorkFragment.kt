/*
 * Shows a pull-to-refresh list of homework items for the host SystemCourseDetailActivity and
 * reloads it from the network every time the fragment resumes. fastUI wires the swipe refresh and
 * a scroll-to-bottom listener, and both call getNetData. getNetData runs the blocking HTTP call
 * and Gson parse on an IO thread, then hands the result to CDWorkAdapter on the main thread.
 * currPage decides whether the adapter replaces or appends rows, and isEnd stops further bottom
 * loads. onAttach must run before fastUI and getNetData, because both read scdActivity.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.adapter.CDWorkAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.part_pullrefresh_recyclerview_nodata.view.*

class CDWorkFragment : BaseFragment(), View.OnClickListener {

    // Built in fastUI from scdActivity, and getNetData reads its dataList, so fastUI has to run
    // before any load.
    private lateinit var mAdapter: CDWorkAdapter

    override fun fastUI() {
        mAdapter = CDWorkAdapter(scdActivity)
        // Pulling down resets currPage to 1, so setData clears the old rows instead of appending
        // to them.
        rootView.srl_list.setOnRefreshListener {
            currPage = 1
            getNetData()
        }

        rootView.rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Loads the next page only if no load is running and isEnd is false. Setting
                // isRefreshing first stops later scroll events from starting a second request; for
                // example, on page 1 it moves to page 2, and setData then appends.
                if (AppUtils.isVisBottom(rootView.rv_list)) {
                    if (!rootView.srl_list.isRefreshing && !isEnd) {
                        rootView.srl_list.isRefreshing = true
                        currPage++
                        getNetData()
                    }
                }

            }
        })

        // The spinner is shown up front because onResume starts a load straight away.
        rootView.srl_list.isRefreshing = true
        rootView.srl_list.setColorSchemeResources(R.color.main_blue39)
        rootView.rv_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView.rv_list.adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.part_pullrefresh_recyclerview_nodata
    }

    private lateinit var scdActivity: SystemCourseDetailActivity
    // A value of 1 makes setData replace the list, and any higher value makes it append.
    private var currPage: Int = 1
    // Written from the IO thread inside the create block and from the main-thread callbacks.
    private var isEnd: Boolean = false
    // Holds the subscription of the latest request so that onPause can cancel it.
    private var mDisposable: Disposable? = null

    private fun getNetData() {
        // Removes any retry listener left on the failure image while this request runs; on
        // failure, listErrorExecute is given this fragment as the listener.
        rootView.iv_fail.setOnClickListener(null)
        Observable.create(ObservableOnSubscribe<List<CDWorkBean.Content>> {
            // With no network, the request is skipped and the error carries the no-connection
            // message.
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }
            // Blocking call that uses the course, menu and scheme-detail ids from the host
            // activity and the "course-homework" type string; this is why the block is subscribed
            // on Schedulers.io().
            val json = HttpHelper.doSysCourseMenuResList(scdActivity.sysCourseId, scdActivity.sysCourseMenuId, scdActivity.teachSchemeDetailId, "course-homework")
            val cdworkBean = Gson().fromJson(json, CDWorkBean::class.java)
            if (TextUtils.equals(cdworkBean.success, "yes")) {
                if (cdworkBean.content != null) {
                    // fewer than a full page of 15 items means there is nothing more to load
                    isEnd = (cdworkBean.content?.size ?: 0) < 15
                    it.onNext(cdworkBean.content!!)
                } else {
                    // Null content with errorCode 1 becomes a token-invalid error. Any other null
                    // content emits no items, so the current rows stay as they are.
                    if (cdworkBean.errorCode == 1) {
                        it.onError(Throwable(Constant.TOKEN_INVALID))
                    } else {
                        isEnd = true
                    }
                }
            } else {
                // Any reply other than "yes" turns the server's error text into the error message.
                it.onError(Throwable(cdworkBean?.error))
            }
            // After onError the create emitter drops this call, so the observer gets only one
            // terminal callback.
            it.onComplete()
        })
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<List<CDWorkBean.Content>> {
                    override fun onComplete() {
                        // Runs after onNext, so listCompleteExecute sees the list with this page
                        // already in it.
                        listCompleteExecute(mAdapter.dataList)
                        isEnd = true
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onNext(t: List<CDWorkBean.Content>) {
                        // Example: a first page of 15 rows, followed by a page of 7 rows with
                        // currPage 2, leaves 22 rows.
                        mAdapter.setData(t, currPage == 1)
                    }

                    override fun onError(e: Throwable) {
                        listErrorExecute(e.message, mAdapter.dataList, this@CDWorkFragment)
                        isEnd = true
                    }

                })
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is hosted by any other activity.
        this.scdActivity = activity as SystemCourseDetailActivity
    }

    override fun onPause() {
        // Disposing stops a late result from reaching a paused fragment; the next onResume starts
        // a fresh request.
        mDisposable?.dispose()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        getNetData()
    }
}
