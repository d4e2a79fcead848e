/*
 * Searches homework by keyword and answer state and shows the results as a paged list that loads
 * more as it scrolls. fastUI wires the buttons, the state filter, the clear icon and a scroll
 * listener, then loads page 1. Every trigger ends in getList, which fetches and parses a page on
 * an io thread and applies it on the main thread. The triggers and the callbacks share currPage,
 * refreshing, isEnd and lastRequestId: a filter or search change resets to page 1, reaching the
 * bottom advances one page, and a failed load rolls the page back.
 */
package com.dratetia.studentmobilesim.index.home.work

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.WorkExamBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class WorkSearchActivity : BaseActivity() {

    /**
     * Rows requested per page; a page shorter than this marks the end of the list.
     */
    private val pageSize = 15
    private var currPage = 1
    private lateinit var mAdapter: WorkAdapter
    private var ansStateCode = ""
    /**
     * True while a page load started by scrolling is in flight, so further scroll events do not
     * stack requests.
     */
    private var refreshing = false
    /**
     * Set when a page returns fewer than pageSize rows; it blocks scroll loading until a later
     * load resets it.
     */
    private var isEnd = false
    /**
     * Counts getList calls, so only the newest request's result is applied.
     */
    private var lastRequestId = 0
    override fun getLayoutId(): Int = R.layout.activity_search_w_e

    override fun fastUI() {
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (AppUtils.isVisBottom(findViewById(R.id.rv_list)) && !refreshing && !isEnd) {//滚动到底部
                    refreshing = true//防止下次正在刷新时 再触发刷新
                    // The page is advanced before loading; onError undoes this if the request
                    // fails.
                    currPage++
                    getList()
                }
            }
        })
        mAdapter = WorkAdapter(this)
        findViewById<RadioGroup>(R.id.rg_box).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each tab maps to a state code sent to the server, and rb_1 sends "" for all
                // states; any switch restarts at page 1.
                R.id.rb_1 -> ansStateCode = ""
                R.id.rb_2 -> ansStateCode = "1"
                R.id.rb_3 -> ansStateCode = "00"
                R.id.rb_4 -> ansStateCode = "01"
                R.id.rb_6 -> ansStateCode = "03"
            }
            currPage = 1
            getList()
        }
        findViewById<EditText>(R.id.et_seach).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty())
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                else
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<ImageButton>(R.id.btn_back).setImageResource(R.mipmap.t_back)
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE

        findViewById<ImageButton>(R.id.btn_1).setImageResource(R.mipmap.t_search)
        findViewById<ImageButton>(R.id.btn_1).visibility = View.VISIBLE
        AppUtils.setBtnAnmi(findViewById(R.id.btn_back), findViewById(R.id.btn_1))
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        // Pull-to-refresh is turned off, so the spinner only shows load progress.
        findViewById<SwipeRefreshLayout>(R.id.srl_list).isEnabled = false
        findViewById<RecyclerView>(R.id.rv_list).setPadding(0,40,0,0)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(baseContext,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        getList()
    }

    override fun upDateLanguage(){
        AppUtils.textViewSetValue("tit_state",findViewById(R.id.tit_state))
        AppUtils.textViewSetValue("tit_tab_all",findViewById(R.id.rb_1))
        AppUtils.textViewSetValue("tit_tab_answer_no",findViewById(R.id.rb_2))
        AppUtils.textViewSetValue("tit_tab_answering",findViewById(R.id.rb_3))
        AppUtils.textViewSetValue("tit_tab_complete",findViewById(R.id.rb_4))
        AppUtils.textViewSetValue("tit_tab_readed",findViewById(R.id.rb_6))
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_1 -> {
                currPage = 1
                getList()
            }
            R.id.iv_clear ->{
                findViewById<EditText>(R.id.et_seach).setText("")
            }
        }
    }

    private fun getList() {
        findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
        // Each call takes a new id, and the callbacks compare it with lastRequestId, so an older,
        // slower response (e.g. page 1 of the previous filter) cannot overwrite the newest one.
        val requestId = ++lastRequestId

        Observable.create(ObservableOnSubscribe<Any> { emitter ->
            val json = HttpHelper.doWorkOrExamList(findViewById<EditText>(R.id.et_seach).text.toString(), ansStateCode,
                    pageSize, currPage, "", "homework", "", "")
            val bean = Gson().fromJson(json, WorkExamBean::class.java)
            if (TextUtils.equals(bean.success, "yes")) {
                // An empty first page is reported as CONTENT_NULL so the error path can show the
                // empty state, while an empty later page just ends paging.
                if (currPage == 1 && bean.content.isEmpty())
                    emitter.onError(Throwable(Constant.CONTENT_NULL))
                else if (currPage == bean.currPage)
                    emitter.onNext(bean.content)
                else
                    emitter.onNext(ArrayList<WorkExamBean.Content>())
            } else
                emitter.onError(Throwable(if (bean.errorCode == 1) Constant.TOKEN_INVALID else "" + bean.errorCode))
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                @Suppress("UNCHECKED_CAST")
                override fun onNext(o: Any) {
                    if (requestId != lastRequestId) return
                    val list = o as List<WorkExamBean.Content>
                    refreshing = false
                    // E.g. 15 rows leave paging open, while 12 rows mark the end.
                    isEnd = list.size < pageSize
                    mAdapter.setData(list, currPage == 1)
                    onDataComplete()
                }

                override fun onError(e: Throwable) {
                    if (requestId != lastRequestId) return
                    // Rolls back the scroll increment, e.g. a failed page 3 returns currPage to 2,
                    // so the next bottom scroll asks for page 3 again.
                    if (currPage > 1) currPage--
                    refreshing = false
                    isEnd = false
                    // The second argument tells onDataError whether the list shows nothing yet.
                    onDataError(e.message, mAdapter.dataList.isEmpty())
                }

                override fun onComplete() {
                }
            })
    }
}
