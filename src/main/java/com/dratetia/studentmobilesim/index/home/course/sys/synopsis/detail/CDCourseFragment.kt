/*
 * Shows a system course's content in a pull-to-refresh list that is hosted in
 * SystemCourseDetailActivity. The course, menu and teach scheme ids for every request are read
 * from that activity. Loads start on first display, on pull-to-refresh, on scroll to the bottom
 * and on an EventBus message. Results come back through onNext and onError, which feed the adapter
 * and the base class's completion or error handling.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.adapter.CDCourseAdapter
import com.dratetia.studentmobilesim.utils.AppUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CDCourseFragment : BaseFragment(), CDCourseContract.View {

    override var presenter = CDCoursePresenter(this)
    private lateinit var courseAdapter: CDCourseAdapter
    private lateinit var scdActivity: SystemCourseDetailActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so EventBus messages reach Event
        // for the whole life of the fragment, even while its view is torn down.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment only works inside SystemCourseDetailActivity; attaching it to any other
        // activity throws a ClassCastException here.
        scdActivity = activity as SystemCourseDetailActivity
    }

    override fun getLayoutId(): Int = R.layout.part_pullrefresh_recyclerview_nodata

    override fun fastUI() {
        // The adapter is created before the first request, so it already exists when onNext or
        // onError touches it.
        courseAdapter = CDCourseAdapter(scdActivity)
        presenter.getNetData(
            scdActivity.sysCourseId,
            scdActivity.sysCourseMenuId,
            scdActivity.teachSchemeDetailId
        )

        // Pull-to-refresh passes true as the extra argument, while the initial and scroll loads
        // leave it out.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener {
            presenter.getNetData(
                scdActivity.sysCourseId,
                scdActivity.sysCourseMenuId,
                scdActivity.teachSchemeDetailId,
                true
            )
        }

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_list)
        // Load the next page once the list is scrolled to the bottom
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val isBottom =
                    AppUtils.isVisBottom(rootView.findViewById<RecyclerView>(R.id.rv_list))
                if (isBottom) {
                    val srlList = rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list)
                    // Skips the load while a request is already showing the spinner or once isEnd
                    // is set, so repeated scroll events at the bottom do not start duplicate
                    // requests.
                    if (!srlList.isRefreshing && !isEnd) {
                        srlList.isRefreshing = true
                        presenter.getNetData(
                            scdActivity.sysCourseId,
                            scdActivity.sysCourseMenuId,
                            scdActivity.teachSchemeDetailId
                        )
                    }
                }
            }
        })

        // Shows the spinner for the initial load; this also makes the scroll listener skip loading
        // until that load finishes.
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
        rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list)
            .setColorSchemeResources(R.color.main_blue39)
        rootView.findViewById<RecyclerView>(R.id.rv_list).run {
            layoutManager = LinearLayoutManager(this@CDCourseFragment.context, RecyclerView.VERTICAL, false)
            adapter = courseAdapter
        }
    }

    /**
     * Runs on the main thread, so the adapter and presenter can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.type) {
            "CDCOURSEFRAGMENT_UPDATE" -> {
                // This message type must carry an IntArray as its data; any other type throws a
                // ClassCastException.
                val intArray = messageEvent.data as IntArray

                courseAdapter.updateBean(intArray)
            }
            "CDCOURSEFRAGMENT_UPDATE_TIME_PLAY" -> {
                presenter.upDate(
                    scdActivity.sysCourseId,
                    scdActivity.sysCourseMenuId,
                    scdActivity.teachSchemeDetailId
                )
            }
        }
    }

    override fun onNext(list: List<CDSysBean.Content>, isUpdate: Boolean) {
        // Any successful result sets isEnd, so scrolling to the bottom starts no further loads
        // after it; pull-to-refresh is not blocked by it.
        isEnd = true
        courseAdapter.setData(list, isUpdate)
        onDataComplete()
    }

    override fun onError(e: String, isUpdate: Boolean) {
        // Tells the base class whether the adapter is empty, alongside the error text.
        onDataError(e, courseAdapter.isNull())
    }
}
