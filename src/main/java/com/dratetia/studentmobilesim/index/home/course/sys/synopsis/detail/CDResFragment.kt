/*
 * Shows a pull-to-refresh list of course resources for the hosting SystemCourseDetailActivity.
 * fastUI sets up the swipe and scroll listeners and starts the first load. getNetData fetches on
 * an IO thread with ids read from the activity, parses the JSON with Gson, and gives the content
 * list to CDResAdapter on the main thread. currPage tells the adapter whether a result is the
 * first page, and isEnd blocks loads triggered by scrolling. Each subscription goes into a
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import android.content.Context
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.adapter.CDResAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CDResFragment : BaseFragment() {
    private var currPage = 1
    private val netDisposables = CompositeDisposable()
    private lateinit var scdActivity: SystemCourseDetailActivity
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a SystemCourseDetailActivity, or this cast throws when the fragment
        // attaches; getNetData reads its ids from it.
        scdActivity = activity as SystemCourseDetailActivity
    }

    override fun getLayoutId(): Int {
        return R.layout.part_pullrefresh_recyclerview_nodata
    }

    override fun onDestroy() {
        // Disposes requests still in flight so their callbacks do not reach the adapter after the
        // fragment is destroyed.
        netDisposables.clear()
        super.onDestroy()
    }

    private lateinit var mAdapter: CDResAdapter
    override fun fastUI() {
        mAdapter = CDResAdapter(activity!!)
        getNetData()
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Back on page 1, the next result is passed to the adapter with the first-page
                // flag set to true.
                currPage = 1
                getNetData()
            }
        })
        rootView.findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (AppUtils.isVisBottom(rootView.findViewById(R.id.rv_list))) {
                    // A load starts only when no spinner is showing and isEnd is false, so two
                    // requests never overlap.
                    if (!rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing && !isEnd) {
                        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
                        currPage++
                        getNetData()
                    }
                }

            }
        })
        // Shows the spinner for the first load, which was already started above.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
    }

    private fun getNetData() {
        // The HTTP call and parsing run on Schedulers.io(); results are observed on the main
        // thread, where the adapter is updated.
        Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(emitter: ObservableEmitter<Any>) {
                if (!AppUtils.isNetworkAvailable()) {
                    // The failure's message is passed on to onDataError.
                    emitter.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                    return
                }
                val result = HttpHelper.doSysCourseMenuResList(scdActivity.sysCourseId, scdActivity.sysCourseMenuId, scdActivity.teachSchemeDetailId, "course-res")
                val resultBean = Gson().fromJson(result, CDResBean::class.java)
                // Success means the success field equals "yes". An empty content list is still
                // treated as an error, so the no-data path runs; any other reply uses its
                // errorCode as the message.
                if (TextUtils.equals(resultBean.success, "yes")) {
                    if (resultBean.content.isEmpty())
                        emitter.onError(Throwable(Constant.CONTENT_NULL))
                    else
                        emitter.onNext(resultBean.content)
                } else
                    emitter.onError(Throwable(resultBean.errorCode.toString()))
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                netDisposables.add(d)
            }

            override fun onNext(t: Any) {
                onNext(t as List<CDResBean.Content>)
            }

            private fun onNext(listContent: List<CDResBean.Content>) {
                // Once any page loads, isEnd stays true, and scrolling to the bottom no longer
                // starts a request.
                isEnd = true
                mAdapter.setData(listContent, currPage == 1)
                onDataComplete()
            }

            override fun onError(e: Throwable) {
                // The second argument is true when the adapter holds no items, for example when
                // the very first load fails.
                onDataError(e.message, mAdapter.dataList.isEmpty())
            }

            override fun onComplete() {

            }
        })
    }
}
