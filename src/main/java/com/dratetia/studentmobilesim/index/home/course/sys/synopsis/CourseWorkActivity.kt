/*
 * Shows a paged list of homework or exam plans for one teaching-scheme detail, choosing which
 * through the "type" extra, in a pull-to-refresh RecyclerView. fastUI wires a refresh listener and
 * a scroll-to-bottom listener that both call getWorkList. getWorkList fetches 15 rows per page on
 * an IO thread and passes them to MAdapter on the main thread, which replaces rows for page 1 and
 * appends them for later pages. currPage and isEnd are shared by the listeners and both loaders. A
 * QUESTIONFRAGMENT_UPDATE event from EventBus runs upDate, which re-fetches every loaded row in
 * one request and replaces the list.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.custom.MessageEvent
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.WorkExamBean
import com.dratetia.studentmobilesim.index.home.exam.ExamPreviewActivity
import com.dratetia.studentmobilesim.index.home.h5answer.WorkExamWebActivity
import com.dratetia.studentmobilesim.index.home.work.WorkPreviewActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers


import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseWorkActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_pullrefresh_recyclerview_nodata
    /*记录当前页*/
    private var currPage = 1
    /**
     * Recomputed on each successful getWorkList load, so a refresh that returns a full page turns
     * scroll loading back on; once true, the scroll listener stops asking for more pages.
     */
    private var isEnd = false
    /**
     * Only "homework" selects the homework title and routing; any other value, including the empty
     * default, is handled as an exam list.
     */
    private var type = ""
    /**
     * Sent as a filter in every list request; it is empty when the extra is missing.
     */
    private var teachSchemeDetailId = ""
    private lateinit var mAdapter: MAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration in onCreate is paired with the guarded unregister in onDestroy, and Event
        // is the only subscriber method.
        EventBus.getDefault().register(this);
    }

    override fun fastUI() {
        // A missing extra becomes an empty string, so the screen then falls into the exam branch
        // everywhere type is tested.
        type = intent.getStringExtra("type") ?: ""
        teachSchemeDetailId = intent.getStringExtra("teachSchemeDetailId") ?: ""
        initActionBar(if (type == "homework") AppUtils.getInternationalizationString(R.string.tit_work, "tit_work") else AppUtils.getInternationalizationString(R.string.tit_exam_evaluate, "tit_exam"))
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.main_blue39)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = MAdapter()
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // Resetting to page 1 makes onNext replace the rows instead of appending to them.
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                currPage = 1
                getWorkList()
            }
        })
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // isRefreshing serves as the in-flight flag: a new page starts only at the bottom,
                // with no load running and isEnd false. Example: page 2 returned 15 rows, so
                // scrolling down sets currPage to 3 and loads rows 31 to 45.
                if (AppUtils.isVisBottom(findViewById<RecyclerView>(R.id.rv_list))) {
                    if (!findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing && !isEnd) {
                        // The flag is set before the increment, so further scroll callbacks during
                        // this load cannot raise currPage again.
                        findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
                        currPage++
                        getWorkList()
                    }
                }
            }
        })
        // First load, with currPage still 1.
        getWorkList()
    }

    private fun getWorkList() {
        // Setting the spinner here also blocks the scroll listener from starting a second load.
        findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = true
        Observable.create(ObservableOnSubscribe<List<WorkExamBean.Content>> {
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }

            // The page size 15 appears here, in the isEnd checks and in upDate's currPage * 15, so
            // all of them must change together. currPage is read on the IO thread when the request
            // runs.
            val json = HttpHelper.doWorkOrExamList("", "", 15, currPage, "", type, "", teachSchemeDetailId)
            val bean = Gson().fromJson(json, WorkExamBean::class.java)
            if (TextUtils.equals(bean.success, "yes")) {
                if (!bean.content.isNullOrEmpty()) {
                    // Example: 9 rows sets isEnd true; 15 rows leaves it false, even when nothing
                    // follows, and the next scroll then fetches an empty page that sets it.
                    isEnd = (bean.content.size < 15)
                    it.onNext(bean.content)
                } else {
                    // An empty page ends paging. It is emitted, so an empty page 1 clears the
                    // rows, while an empty later page adds none.
                    isEnd = true
                    it.onNext(emptyList())
                }
            } else {
                // Any success value other than "yes" becomes an error whose message is the
                // errorCode as text.
                it.onError(Throwable(bean.errorCode.toString()))
            }
            // RxJava's create emitter ignores onComplete after onError, so onDataComplete runs
            // only after a successful page.
            it.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<WorkExamBean.Content>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: List<WorkExamBean.Content>) {
                        // True only for page 1, which covers the initial load and pull-to-refresh.
                        mAdapter.setData(t, currPage == 1)
                    }

                    override fun onError(e: Throwable) {
                        // Rolls back the increment so the next bottom scroll retries the same
                        // page. Example: page 3 fails, currPage goes back to 2, and the next
                        // scroll asks for page 3 again. onDataError also receives whether the list
                        // is empty.
                        if (currPage > 1) currPage--
                        onDataError(e.message, mAdapter.isNUll())
                    }

                    override fun onComplete() {
                        onDataComplete()
                    }
                })
    }


    /*更新*/
    private fun upDate() {
        Observable.create(ObservableOnSubscribe<List<WorkExamBean.Content>> {
            if (!AppUtils.isNetworkAvailable()) {
                it.onError(Throwable(Constant.INTERNT_NO_CONNECT))
                return@ObservableOnSubscribe
            }

            // Requests page 1 with a page size of currPage * 15, so a single call covers
            // everything loaded so far. Example: after three pages it asks for 45 rows.
            val json = HttpHelper.doWorkOrExamList("", "", currPage * 15, 1, "", type, "", teachSchemeDetailId)
            val bean = Gson().fromJson(json, WorkExamBean::class.java)
            if (TextUtils.equals(bean.success, "yes")) {
                if (!bean.content.isNullOrEmpty()) {
                    // isEnd becomes true here only when fewer than 15 rows return; an empty reload
                    // leaves it unchanged.
                    isEnd = (bean.content.size < 15)
                    it.onNext(bean.content)
                } else {
                    // No rows left: the reload clears the list.
                    it.onNext(emptyList())
                }
            } else {
                it.onError(Throwable(bean.errorCode.toString()))
            }
            it.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<WorkExamBean.Content>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: List<WorkExamBean.Content>) {
                        // The reload covers all loaded pages, so it replaces the list
                        mAdapter.setData(t, true)
                    }

                    // Failures and completion are ignored, leaving the current rows and the
                    // spinner as they were; upDate never touches the spinner.
                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
    }


    /**
     * Inner so it can read type and start activities from this screen; it acts as the click
     * listener for every row.
     */
    inner class MAdapter : RecyclerView.Adapter<WorkViewHolder>(), View.OnClickListener {
        /**
         * Changed only through setData, which always redraws the whole list.
         */
        private val dataList = ArrayList<WorkExamBean.Content>()
        fun setData(list: List<WorkExamBean.Content>, isFirst: Boolean) {
            if (isFirst) {
                dataList.clear()
            }
            dataList.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * Lets getWorkList's error path report whether any rows are still shown.
         */
        fun isNUll() = dataList.isNullOrEmpty()

        override fun onClick(v: View) {
            // The Content comes from the itemId tag that onBindViewHolder puts on both the row
            // root and ll_bk.
            val content = v.getTag(R.id.itemId) as WorkExamBean.Content
            if (type == "homework") {
                // A state code of "00" or an empty one opens the preview screen; any other code
                // opens the web answer screen. This branch also passes sysCourseId, which the exam
                // branch does not.
                val intent = if (content.ansStateCode == "00" || TextUtils.isEmpty(content.ansStateCode)) {
                    Intent(this@CourseWorkActivity, WorkPreviewActivity::class.java)
                } else {
                    Intent(this@CourseWorkActivity, WorkExamWebActivity::class.java)
                }
                intent.putExtra("paperId", content.paperId)
                intent.putExtra("planId", content.planId)
                intent.putExtra("planName", content.planName)
                intent.putExtra("planStartTime", content.planStartTime)
                intent.putExtra("ansStateCode", content.ansStateCode)
                intent.putExtra("sysCourseId", content.sysCourseId)
                intent.putExtra("workOrExam", "homework")
                // Joined as "start - end" from the plan's start and end times.
                intent.putExtra("time", content.planStartTime + " - " + content.planEndTime)
                startActivityInFade(intent, this@CourseWorkActivity)

            } else {
                val intent = if (content.ansStateCode == "00" || TextUtils.isEmpty(content.ansStateCode)) {
                    Intent(this@CourseWorkActivity, ExamPreviewActivity::class.java)
                } else {
                    Intent(this@CourseWorkActivity, WorkExamWebActivity::class.java)
                }
                intent.putExtra("paperId", content.paperId)
                intent.putExtra("planId", content.planId)
                intent.putExtra("planName", content.planName)
                intent.putExtra("ansStateCode", content.ansStateCode)
                intent.putExtra("planStartTime", content.planStartTime)
                intent.putExtra("workOrExam", "exam")
                intent.putExtra("time", content.planStartTime + " - " + content.planEndTime)
                startActivityInFade(intent, this@CourseWorkActivity)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkViewHolder {
            // With no parent, the layout's root parameters are dropped. WorkViewHolder supplies
            // full-width parameters instead.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.part_exam_work_list2, null)
            // Set once per holder; the tag written at each bind decides which plan a click opens.
            view.setOnClickListener(this)
            return WorkViewHolder(view)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: WorkViewHolder, position: Int) {

            val content = dataList[position]
            ImageUtils.showImgUrl(content.teacherHeadImg, holder.itemView.findViewById<ImageView>(R.id.iv_head_pic))
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = content.teacherName
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = content.planEndTime
            holder.itemView.findViewById<TextView>(R.id.tv_context).text = content.planName
            // Cleared first because a recycled holder may still show the score of an earlier row.
            holder.itemView.findViewById<TextView>(R.id.iv_static).text = ""
            // isExpire equal to 1 dims the row, removes ll_bk's listener and shows the expired
            // badge; any other value is treated as active.
            if (content.isExpire != 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).alpha = 1f
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setOnClickListener(this)
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setTag(R.id.itemId, content)
                holder.itemView.findViewById<TextView>(R.id.iv_static).text = ""
                // The state code picks the badge background; only "03" also writes a score into
                // the badge text, and unknown codes use the c_d_d background.
                when (content.ansStateCode) {
                    "00" -> {
                        holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_c)
                    }
                    "01" -> {
                        holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_b)
                    }
                    "02" -> {
                        holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_a)
                    }
                    "03" -> {
                        // For "test" exams the score is parsed as a double and truncated; an
                        // unparsable value stays 0. Examples: "87.5" shows 87, "1200" shows
                        // "999+".
                        if (content.examTypeCode == "test") {
                            var score = 0
                            try {
                                score = content.ansTotalScore.toDouble().toInt()
                            } catch (e: Exception) {
                            }
                            if (score > 999)
                                holder.itemView.findViewById<TextView>(R.id.iv_static).text = "999+"
                            else
                                holder.itemView.findViewById<TextView>(R.id.iv_static).text = score.toString()
                        } else {
                            // Other exam types show a value chosen by ansScoreType; an unknown
                            // type leaves the text empty but still sets the badge background.
                            when (content.ansScoreType) {
                                //百分制
                                "decimal" -> {
                                    // Example: "92.6" shows "92", and a non-numeric value shows
                                    // "0".
                                    holder.itemView.findViewById<TextView>(R.id.iv_static).text = (content.ansTotalScore.toDoubleOrNull()?.toInt() ?: 0).toString()
                                }
                                //等级制
                                "normal" -> {
                                    holder.itemView.findViewById<TextView>(R.id.iv_static).text = content.ansAssessment
                                }
                                //平均绩点
                                "gpa" -> {
                                    holder.itemView.findViewById<TextView>(R.id.iv_static).text = content.ansScoreGpa
                                }
                            }
                        }

                        holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_f)
                    }
                    else -> holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_d)
                }
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).alpha = 0.5f
                holder.itemView.findViewById<TextView>(R.id.iv_static).setBackgroundResource(R.mipmap.c_d_e)
                holder.itemView.findViewById<LinearLayout>(R.id.ll_bk).setOnClickListener(null)
            }
            // Set on every row, expired or not, so the root's click listener can always find its
            // Content.
            holder.view.setTag(R.id.itemId, content)
        }
    }

    class WorkViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Needed because onCreateViewHolder inflates without a parent, which leaves the view
            // with no layout parameters of its own.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Delivered on a background thread; upDate subscribes on the IO scheduler and observes on the
     * main thread, so the adapter is still updated on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun Event(messageEvent: MessageEvent) {
        /*更新*/
        if (messageEvent.type == Constant.QUESTIONFRAGMENT_UPDATE) {
            // Only QUESTIONFRAGMENT_UPDATE triggers a reload; every other event type is ignored.
            upDate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check keeps unregister from running when the activity is no longer registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
