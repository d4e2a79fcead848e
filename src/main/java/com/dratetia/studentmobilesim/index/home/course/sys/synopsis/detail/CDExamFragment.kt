/*
 * Shows a paged list of exams for the hosting SystemCourseDetailActivity's course, requested 15
 * rows at a time. Pulling to refresh and every resume reload page 1, and scrolling to the bottom
 * requests the next page. Each request runs getNetData, which fetches and parses the page on an IO
 * thread and hands the rows to the adapter on the main thread. currPage and isEnd are shared by
 * the scroll listener, the request and its observer, and scdActivity, set in onAttach, supplies
 * the ids for every request.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.adapter.CDExamAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CDExamFragment : BaseFragment(), View.OnClickListener {

	private lateinit var mAdapter: CDExamAdapter
	/**
	 * One-based page number sent with the next request; refresh and onResume set it back to 1.
	 */
	private var currPage = 1
	/**
	 * Blocks scroll loading once a page is short, empty or fails; a later successful page
	 * recomputes it.
	 */
	private var isEnd = false
	private lateinit var scdActivity: SystemCourseDetailActivity

	override fun fastUI() {
		mAdapter = CDExamAdapter(scdActivity)

		rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener {
			currPage = 1
			getNetData()
		}
		rootView.findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				if (AppUtils.isVisBottom(rootView.findViewById(R.id.rv_list))) {
					// The refreshing flag acts as the in-flight guard: setting it before the
					// request stops further scroll events from requesting the same page twice.
					if (!rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing && !isEnd) {
						rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
						currPage++
						getNetData()
					}
				}
			}
		})

				// Shows the spinner for the first load, which onResume starts.
				rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
		rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)

		rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
	}

	private fun getNetData() {
		rootView.findViewById<ImageView>(R.id.iv_fail).setOnClickListener(null)

		Observable.create(ObservableOnSubscribe<List<CDExamBean.Content>> {
			if (!AppUtils.isNetworkAvailable()) {
				it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
				return@ObservableOnSubscribe
			}
			val httpResult = HttpHelper.doSysCourseExamList(scdActivity.getTeachSchemeDetailId(), scdActivity.getSysCourseId(), currPage, 15)
			val examBean = Gson().fromJson(httpResult, CDExamBean::class.java)
			val isSuccess = TextUtils.equals(examBean.success, "yes")
			if (isSuccess) {
				if (examBean.content != null) {
					// A full page of 15 keeps paging open; a page of 7 rows marks the end.
					isEnd = examBean.content!!.size < 15
					it.onNext(examBean.content!!)
				} else {
					// No onNext is emitted here, so the rows and the spinner are left to
					// listCompleteExecute.
					isEnd = true
				}
			} else {
				if (examBean.errorCode == 1) {
					it.onError(Throwable(Constant.TOKEN_INVALID))
				} else {
					it.onError(Throwable(examBean.error))
				}
			}
			// After onError the emitter drops this call, so the observer's onComplete runs only on
			// the success paths.
			it.onComplete()
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<List<CDExamBean.Content>> {
			override fun onComplete() {
				listCompleteExecute(mAdapter.dataList)
			}

			override fun onSubscribe(d: Disposable) {
			}

			override fun onNext(t: List<CDExamBean.Content>) {
				// The second argument is true only for page 1.
				mAdapter.setData(t, currPage == 1)
				rootView.findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
			}

			override fun onError(e: Throwable) {
				listErrorExecute(e.message, mAdapter.dataList, this@CDExamFragment)
				// An error also stops scroll paging until a refresh succeeds.
				isEnd = true
			}
		})
	}

	override fun getLayoutId(): Int {
		return R.layout.part_pullrefresh_recyclerview_nodata
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The fragment must be hosted by SystemCourseDetailActivity; any other host makes this
		// cast throw.
		scdActivity = activity as SystemCourseDetailActivity
	}

	override fun onResume() {
		super.onResume()
		// Reloads from the first page on every resume, replacing the current rows.
		currPage = 1
		getNetData()
	}

}
