package com.dratetia.studentmobilesim.index.home.exam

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
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import org.json.JSONException

/**
 * Paged, filterable exam list with a search box; getList loads one page at a time, and the scroll
 * listener, radio filter and search button all drive it through the shared currPage, ansStateCode,
 * refreshing and isEnd fields.
 */
class ExamSearchActivity : BaseActivity() {
    override fun fastUI() {
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // refreshing and isEnd stop a second load while one is in flight or after the last
                // page; currPage is raised before getList because the request reads it when it
                // runs.
                if (AppUtils.isVisBottom(findViewById(R.id.rv_list)) && !refreshing && !isEnd) {
                    refreshing = true
                    currPage += 1
                    getList()
                }
            }
        })
        // The adapter must exist before the first getList, because onNext and onError both use
        // mAdapter when results reach the main thread.
        mAdapter = ExamAdapter(this)
        findViewById<RadioGroup>(R.id.rg_box).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, i: Int) {
                // An unknown checked id keeps the current state code, so the list still reloads
                // with the previous filter.
                ansStateCode =
                    when (i) {
                        R.id.rb_1 -> ""
                        R.id.rb_2 -> "1"
                        R.id.rb_3 -> "00"
                        R.id.rb_4 -> "01"
                        R.id.rb_6 -> "03"
                        else -> ansStateCode
                    }
                // A filter change always restarts at page 1, so onNext passes true as setData's
                // second argument for this result.
                currPage = 1
                getList()
            }
        })
        findViewById<EditText>(R.id.et_seach).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The clear icon is shown only while the box holds text.
                if (editable.isNotEmpty()) {
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
                }
            }
        })
        findViewById<ImageButton>(R.id.btn_back).setImageResource(R.mipmap.t_back)
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.btn_1).setImageResource(R.mipmap.t_search)
        findViewById<ImageButton>(R.id.btn_1).visibility = View.VISIBLE
        AppUtils.setBtnAnmi(findViewById(R.id.btn_back), findViewById(R.id.btn_1))
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        // Swipe gestures are off; the layout serves only as the loading spinner that getList turns
        // on.
        findViewById<SwipeRefreshLayout>(R.id.srl_list).isEnabled = false
        // setPadding takes pixels, so this top gap of 40 does not scale with screen density.
        findViewById<RecyclerView>(R.id.rv_list).setPadding(0, 40, 0, 0)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(
            baseContext, LinearLayoutManager.VERTICAL, false
        )
        getList()
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
    }

    //语言包切换 刷新语言时使用
    override fun upDateLanguage() {
        // Each radio button gets its label from a language key matching the filter codes chosen in
        // onCheckedChanged.
        AppUtils.textViewSetValue("tit_state", findViewById(R.id.tit_state))
        AppUtils.textViewSetValue("tit_tab_all", findViewById(R.id.rb_1))
        AppUtils.textViewSetValue("tit_tab_answer_no", findViewById(R.id.rb_2))
        AppUtils.textViewSetValue("tit_tab_answering", findViewById(R.id.rb_3))
        AppUtils.textViewSetValue("tit_tab_complete", findViewById(R.id.rb_4))
        AppUtils.textViewSetValue("tit_tab_readed", findViewById(R.id.rb_6))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_w_e
    }

    /**
     * True once a page returns fewer rows than pageSize, for example 7 rows against 15; the scroll
     * listener then stops asking for more.
     */
    private var isEnd = false
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // The search button reloads from page 1 with the current text and filter.
            R.id.btn_1 -> {
                currPage = 1
                getList()
            }
            R.id.iv_clear -> {
                // Clearing the text hides the icon through afterTextChanged but does not reload
                // the list.
                findViewById<EditText>(R.id.et_seach).setText("")
            }
            else -> {
            }
        }
    }

    private lateinit var mAdapter: ExamAdapter
    private var refreshing = false
    private var currPage = 1
    private val pageSize = 15
    private var ansStateCode = ""
    /**
     * Raised by each getList call so that only the newest request may change the list.
     */
    private var listRequestId = 0

    private fun getList() {
        // If the filter changes while page 2 is loading, that call holds id 2 while listRequestId
        // becomes 3, so its result is dropped in onNext and onError.
        val requestId = ++listRequestId
        findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
        Observable.create(object : ObservableOnSubscribe<Any> {
            @Throws(IOException::class, JSONException::class)
            override fun subscribe(it: ObservableEmitter<Any>) {
                // The search text, filter and page are read on the io thread when the request
                // runs, not when getList was called.
                val resp = HttpHelper.doWorkOrExamList(
                    findViewById<EditText>(R.id.et_seach).text.toString(),
                    ansStateCode,
                    pageSize,
                    currPage, "", "exam", "", ""
                )
                // An IOException, JSONException or parse error thrown here is delivered by
                // Observable.create to onError.
                val bean = Gson().fromJson(resp, WorkExamBean::class.java)
                if (TextUtils.equals(bean.success, "yes")) {
                    // An empty first page is reported as an error with Constant.CONTENT_NULL; an
                    // empty later page is passed on as data.
                    if (1 == currPage && bean.content.isEmpty()) {
                        it.onError(Throwable(Constant.CONTENT_NULL));
                    } else {
                        // A page number in the reply that differs from currPage yields an empty
                        // list, which onNext then treats as the end, since 0 is less than 15.
                        if (currPage == bean.currPage) {
                            it.onNext(bean.content)
                        } else {
                            it.onNext(mutableListOf<WorkExamBean.Content>());
                        }
                    }
                } else {
                    // errorCode 1 becomes Constant.TOKEN_INVALID; any other code is passed on as
                    // its number in text.
                    it.onError(Throwable(if (bean.errorCode == 1) Constant.TOKEN_INVALID else bean.errorCode.toString()));
                }
                // After onError has been called, the emitter ignores this onComplete.
                it.onComplete()
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(o: Any) {
                    if (requestId != listRequestId) return
                    // The cast is unchecked; it relies on subscribe emitting only
                    // WorkExamBean.Content lists.
                    val it = o as List<WorkExamBean.Content>
                    refreshing = false
                    isEnd = it.size < pageSize;
                    mAdapter.setData(it, 1 == currPage);
                    onDataComplete()
                }

                override fun onError(e: Throwable) {
                    if (requestId != listRequestId) return
                    refreshing = false
                    // Rolling back a failed later page, for example from 3 to 2, lets the next
                    // scroll ask for page 3 again; isEnd is cleared so that scroll is allowed.
                    if (currPage > 1) currPage -= 1
                    isEnd = false
                    onDataError(e.message, mAdapter.dataList.isEmpty())
                }

                override fun onComplete() {
                }
            });
    }

}
