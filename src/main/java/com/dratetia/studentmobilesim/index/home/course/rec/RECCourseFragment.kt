/*
 * Loads the course list page by page into a two-column grid, with pull-to-refresh and loading more
 * on scroll. getNetData fetches the page held in currPage on an IO thread, parses it, and hands
 * the list to the adapter on the main thread. currPage and isEnd are shared by refresh, scrolling
 * and the result handlers. A refresh resets currPage to 1, reaching the bottom increments it, and
 * a failed load-more steps it back.
 */
package com.dratetia.studentmobilesim.index.home.course.rec

import android.content.Intent
import android.provider.Settings
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.course.CourseBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RECCourseFragment : BaseFragment(), View.OnClickListener {
    private lateinit var courseAdapter: RECCourseAdapter
    /**
     * The page that the next getNetData call requests. Page 1 means the adapter list is replaced,
     * not appended.
     */
    private var currPage = 1
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_click_retry -> {
                // Opens Wi-Fi settings only when no network is available. With a network, the
                // click does nothing here.
                if (!AppUtils.isNetworkAvailable()) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            }
        }
    }

    override fun getLayoutId(): Int =
        R.layout.part_pullrefresh_recyclerview_nodata

    override fun fastUI() {
        courseAdapter =
            RECCourseAdapter( activity!!)
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = courseAdapter
        getNetData()
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    currPage = 1
                    getNetData()
                }
            }
        )
        rootView.findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Loads the next page only at the bottom, only while no load is showing, and
                    // only while isEnd is false. Setting isRefreshing first keeps later scroll
                    // events from starting a second load.
                    if (AppUtils.isVisBottom(rootView.findViewById(R.id.rv_list)) &&
                        !rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing &&
                        !isEnd
                    ) {
                        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
                        currPage++
                        getNetData()
                    }
                }
            }
        )
        // Shows the spinner for the first load started above.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(context!!, 2)
    }

    private fun getNetData() {
        Observable.create(
            ObservableOnSubscribe<List<CourseBean.Content>>({
                if (AppUtils.isNetworkAvailable()) {
                    // Requests 15 items per page. The isEnd check in the result handler uses the
                    // same size.
                    val result = HttpHelper.doCourseList("", "", 15, currPage.toString())
                    val infoBean =
                        Gson().fromJson<CourseBean>(result, CourseBean::class.java)
                    if (infoBean.success == "yes") {
                        if (infoBean.content == null) {
                            it.onError(Throwable(Constant.CONTENT_NULL))
                        } else if (currPage == 1 && infoBean.content!!.isEmpty()) {
                            it.onError(Throwable(Constant.CONTENT_NULL))
                        } else {
                            // If the server reports a different page than the one requested, an
                            // empty list is emitted. That appends nothing and sets isEnd.
                            if (currPage == infoBean.currPage) {
                                it.onNext(infoBean.content!!)
                            } else {
                                it.onNext(ArrayList())
                            }
                        }
                    } else {
                        it.onError(Throwable(infoBean.errorCode.toString()))
                    }
                } else {
                    it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                }
            })
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A short page is taken as the last one. For example, 15 items leave isEnd false,
                // while 9 items set it to true.
                isEnd = it.size < 15;
                courseAdapter.setData(it, currPage == 1);
                onDataComplete()
            }, {
                // Clearing isEnd lets a later bottom scroll retry.
                isEnd = false
                // Steps back after a failed load-more. For example, if page 3 fails, currPage
                // returns to 2, so the next bottom scroll asks for page 3 again.
                if (currPage > 1) currPage--
                onDataError(it.message, courseAdapter.dataList.isEmpty())
            }
            )
    }
}
