/*
 * A course search screen that shows results in a two-column grid and loads them page by page.
 * fastUI wires the search button, pull-to-refresh and a bottom-of-list scroll listener, and each
 * of them calls getNetData. getNetData makes the HTTP call and parses the JSON on an io thread,
 * then hands the course list to the adapter on the main thread. The listeners and the request
 * share currPage and isEnd, and onDestroy disposes every request subscription.
 */
package com.dratetia.studentmobilesim.index.home.course.rec

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.course.CourseBean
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


class RECCourseSearchActivity : BaseActivity() {
    private lateinit var courseAdapter: RECCourseAdapter
    /**
     * A 1-based page number sent with each request; refresh and search reset it to 1, scrolling
     * increments it, and a failed request rolls it back.
     */
    private var currPage = 1
    private var pageSize = 15
    /**
     * Recomputed by every successful response; while it is true, scrolling to the bottom requests
     * no further pages.
     */
    private var isEnd = false
    /**
     * Collects each request's Disposable so onDestroy can cancel the requests still running.
     */
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.activity_course_search
    }

    override fun fastUI() {
        initActionBar("")
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(this, 2)
        findViewById<ImageButton>(R.id.btn_1).setImageResource(R.mipmap.t_search)
        findViewById<ImageButton>(R.id.btn_1).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_1).visibility = View.VISIBLE
        AppUtils.setBtnAnmi(findViewById<ImageButton>(R.id.btn_1))

        courseAdapter = RECCourseAdapter(this)

        // Loads page 1 at start-up with whatever text the search field holds.
        getNetData()

        findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                currPage = 1
                getNetData()
            }
        })

        // Load the next page once the list is scrolled to the bottom
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (AppUtils.isVisBottom(findViewById<RecyclerView>(R.id.rv_list))) {
                    // The refresh spinner also serves as an in-flight flag, so it is set before
                    // currPage++ to keep repeated scroll events from requesting the same page
                    // twice.
                    if (!findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing && !isEnd) {
                        findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
                        currPage++
                        getNetData()
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_list).adapter = courseAdapter
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_1 -> {
                currPage = 1
                getNetData()
            }
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    private fun getNetData() {
        Observable.create(object : ObservableOnSubscribe<Any> {
            // Runs on the io thread chosen by subscribeOn below.
            override fun subscribe(emitter: ObservableEmitter<Any>) {
                if (!AppUtils.isNetworkAvailable()) {
                    emitter.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                    return
                }
                val str = HttpHelper.doCourseList(findViewById<EditText>(R.id.et_seach).text.toString(), "", pageSize, currPage.toString())
                if (str != null) {
                    val courseBean = Gson().fromJson(str, CourseBean::class.java)
                    if (TextUtils.equals(courseBean.success, "yes")) {
                        if (courseBean.content != null) {
                            // A short page marks the end: with pageSize 15, a page of 9 items sets
                            // isEnd to true, and a full page of 15 leaves it false.
                            isEnd = courseBean.content!!.size < pageSize
                            emitter.onNext(courseBean.content!!)
                        } else {
                            // A null content list emits nothing, so the adapter keeps its current
                            // items and paging stops.
                            isEnd = true
                        }
                    } else {
                        // The server's errorCode becomes the error message passed on to
                        // onDataError.
                        emitter.onError(Throwable(courseBean.errorCode.toString()))
                    }
                } else {
                    emitter.onError(Throwable(""))
                }
                // After onError this call has no effect under RxJava's emitter rules, so
                // onDataComplete runs only on the success paths.
                emitter.onComplete()
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(s: Any) {
                    // Passes currPage == 1 to the adapter to mark a first page, which refresh and
                    // search always request.
                    courseAdapter.setData(s as List<CourseBean.Content>, currPage == 1)
                }

                override fun onError(e: Throwable) {
                    // Steps back to the page that last loaded, so the next scroll asks again for
                    // the failed page: a failure on page 3 leaves currPage at 2, and the scroll's
                    // increment asks for 3 again.
                    if (currPage > 1) currPage--
                    onDataError(e.message, courseAdapter.dataList.isEmpty());
                }

                override fun onComplete() {
                    onDataComplete()
                }

            })
    }
}
