/*
 * Lists the homework or exam papers of one teaching scheme in pages of 15, with pull-to-refresh
 * and load-more on scroll. fastUI reads the three-string param extra, titles the screen from
 * param[0] and wires the list to getList, which fetches a page from PaperRepository and either
 * replaces or appends MAdapter's rows. The scroll listener and getList share currPage and isEnd to
 * decide which page comes next. MAdapter draws each row's teacher, deadline and status badge and
 * opens a preview or web screen on tap.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.index.paper.PagerWorkPreviewActivity
import com.dratetia.studentmobilesim.index.paper.PaperWebActivity
import com.dratetia.studentmobilesim.utils.AppCompatActivityExtKt
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.ImageUtils
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.ItemLayoutBinding
import unnamed.ItemPaperBinding
import unnamed.PaperRepository

/**
 * 作业考试列表
 */
class CoursePaperActivity : BaseActivity<ItemLayoutBinding>() {
    /**
     * param[0] is the paper type, param[1] the teaching scheme whose papers are listed, and
     * param[2] is copied onto each opened paper as syscourse_id.
     */
    private lateinit var param: Array<String>
    /**
     * Highest page loaded so far; the scroll listener asks for currPage + 1, and getList advances
     * this field only after that page arrives.
     */
    private var currPage = 1
    /**
     * Set after each load; while true, reaching the bottom of the list requests nothing more.
     */
    private var isEnd = false
    private lateinit var mAdapter: MAdapter
    private lateinit var viewModel: PaperRepository

    /**
     * pageSize defaults to 15; subscribeEventBut passes a larger size with page 1 to refetch every
     * loaded row at once.
     */
    private fun getList(
        currPage: Int,
        pageSize: Int = 15
    ) {
        lifecycleScope.launch(exceptionHandler) {
            // lifecycleScope dispatches on Dispatchers.Main.immediate, so when called on the main
            // thread this flag is set before launch returns, and the scroll listener's
            // isRefreshing check then blocks a second request.
            binding.innerBinding.innerBinding.refreshLayout.isRefreshing = true
            val it =
                viewModel.loadPage(
                    currPage, pageSize,
                    examTypeCode = param[0],
                    teachSchemeDetailId = param[1],
                    ansStateCode = null,
                    planSourceType = null,
                    syscourseMenuId = null,
                    keyword = null
                )
            binding.innerBinding.footerBinding.errorLayout.visibility = View.GONE
            // Page 1 (first load, refresh or update event) replaces the rows; any later page is
            // appended.
            mAdapter.setData(it.list, currPage == 1)
            // A short page such as 9 rows ends paging; a full page of 15 leaves it on until a
            // later request comes back short.
            isEnd = (it.list.size < 15)
            // The page counter moves forward only once a later page has loaded.
            if (currPage > this@CoursePaperActivity.currPage) this@CoursePaperActivity.currPage = currPage
            binding.innerBinding.innerBinding.refreshLayout.isRefreshing = false
        }
    }

    override fun fastUI() {
        viewModel =
            ViewModelProvider(this@CoursePaperActivity).get(PaperRepository::class.java)
        // Without the extra, three empty strings keep param[0], param[1] and param[2] indexable,
        // so the title falls to the exam string.
        param = intent.getStringArrayExtra("param") ?: arrayOf("", "", "")
        initActionBar(
            if ("homework" == param[0])
                AppUtils.getInternationalizationString(R.string.tit_work, "tit_work")
            else
                AppUtils.getInternationalizationString(R.string.tit_exam, "tit_exam")
        )

        binding.innerBinding.innerBinding.refreshLayout.setColorSchemeResources(R.color.colorLoading)
        binding.innerBinding.innerBinding.recyclerView.layoutManager =
            LinearLayoutManager(this@CoursePaperActivity)
        mAdapter = MAdapter()
        binding.innerBinding.innerBinding.recyclerView.adapter = mAdapter
        binding.innerBinding.innerBinding.refreshLayout.setOnRefreshListener {
            currPage = 1
            getList(1)
        }
        binding.innerBinding.innerBinding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (AppUtils.isVisBottom(binding.innerBinding.innerBinding.recyclerView)) {
                        if (!binding.innerBinding.innerBinding.refreshLayout.isRefreshing) if (!isEnd) {
                            // currPage is not changed here, so a failed load leaves it as it was
                            // and the next scroll asks for the same page again.
                            getList(currPage + 1)
                        }
                    }
                }
            }
        )
        getList(currPage)
    }

    class PaperViewHolder(val binding: ItemPaperBinding) :
        RecyclerView.ViewHolder(
            binding.rootView
        ) {
        /**
         * Items are inflated without a parent, so the root gets explicit params: -1 is
         * MATCH_PARENT width and -2 is WRAP_CONTENT height.
         */
        init {
            binding.rootView.setLayoutParams(
                ViewGroup.LayoutParams(
                    -1, -2
                )
            )
        }
    }

    /**
     * Acts as click listener for both the row root and the action button; onBindViewHolder tags
     * each with the row's PaperBean under R.id.tag_first.
     */
    inner class MAdapter : RecyclerView.Adapter<PaperViewHolder>(),
        View.OnClickListener {
        private val dataList = ArrayList<PaperBean>()


        fun clear() {
            dataList.clear()
            notifyDataSetChanged()
        }

        fun getDataList(): ArrayList<PaperBean> {
            return dataList
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PaperViewHolder {
            val binding = ItemPaperBinding.inflate(LayoutInflater.from(viewGroup.context))
            binding.rootView.setOnClickListener(this)
            return PaperViewHolder(binding)
        }

        override fun onBindViewHolder(paperViewHolder: PaperViewHolder, position: Int) {
            val vh = paperViewHolder
            val data = dataList[position]
            ImageUtils.showImgUrl(data.teacherHeadImg, vh.binding.avatar)
            vh.binding.teacherName.text = data.teacherName
            // An empty or null planEndTime shows the never-expires text instead of a formatted
            // date.
            vh.binding.endTime.text = if (TextUtils.isEmpty(data.planEndTime)) {
                AppUtils.getInternationalizationString(R.string.tit_never_expires, "tit_never_expires")
            } else {
                AppUtils.formatDateServer(
                    data.planEndTime
                )
            }
            vh.binding.planName.text = data.planName
            // Holders are recycled, so the badge text is cleared before the branches below decide
            // whether to set a score.
            vh.binding.statusBadge.text = ""
            // Expired rows are dimmed and the button loses its listener, but the root keeps its
            // listener and tag, so tapping the row still opens the paper.
            if (data.isExpire == 1) {
                vh.binding.actionButton.alpha = 0.5f
                vh.binding.statusBadge.setBackgroundResource(R.drawable.bg_paper_expired)
                vh.binding.actionButton.setOnClickListener(null)
            } else {
                vh.binding.actionButton.alpha = 1f
                vh.binding.actionButton.setOnClickListener(this)
                vh.binding.actionButton.setTag(R.id.tag_first, data)
                vh.binding.statusBadge.text = ""

                // ansStateCode picks the badge background; a null code reaches the elvis below and
                // gets the gray background, as unknown codes do.
                data.ansStateCode?.apply {
                    when (this) {
                        "00" -> {
                            vh.binding.statusBadge.setBackgroundResource(R.drawable.bg_paper_r)
                        }

                        "01" -> {
                            vh.binding.statusBadge.setBackgroundResource(R.drawable.bg_paper_y)
                        }

                        "02" -> {
                            vh.binding.statusBadge.setBackgroundResource(R.drawable.bg_paper_b)
                        }

                        "03" -> {
                            // "test" papers show the total score as a capped integer: "87.6" shows
                            // 87, "1234.5" shows 999+, and an unparsable score shows 0.
                            if (data.examTypeCode == "test") {
                                var value = 0
                                try {
                                    value = data.ansTotalScore.toDouble().toInt()
                                } catch (e: Exception) {
                                }
                                if (value > 999) {
                                    vh.binding.statusBadge.text = "999+"
                                } else {
                                    vh.binding.statusBadge.text = value.toString()
                                }
                            } else {
                                // Other types format by ansScoreType; an unknown or null type
                                // leaves the badge text empty but still gets the green background.
                                data.ansScoreType?.apply {
                                    when (this) {
                                        "decimal" -> {
                                            // The fraction is dropped, so "92.8" shows 92; a
                                            // non-numeric score shows 0.
                                            vh.binding.statusBadge.text =
                                                data.ansTotalScore.toDoubleOrNull()?.toInt()?.toString() ?: "0"
                                        }

                                        "gpa" -> {
                                            vh.binding.statusBadge.text = data.ansScoreGpa
                                        }

                                        "normal" -> {
                                            vh.binding.statusBadge.text = data.ansAssessment
                                        }
                                    }
                                }
                            }
                            vh.binding.statusBadge.setBackgroundResource(R.drawable.bg_paper_g)
                        }

                        else -> {
                            vh.binding.statusBadge.setBackgroundResource(R.drawable.bg_paper_gray)
                        }

                    }

                }
                    ?: vh.binding.statusBadge.setBackgroundResource(R.drawable.bg_paper_gray)
            }
            vh.binding.rootView.setTag(R.id.tag_first, data)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onClick(v: View) {
            val data = v.getTag(R.id.tag_first) as PaperBean
            val toPreview =
                if ("00" == data.ansStateCode
                    || TextUtils.isEmpty(data.ansStateCode)
                ) {
                    Intent(
                        this@CoursePaperActivity,
                        PagerWorkPreviewActivity::class.java
                    )
                } else {
                    Intent(
                        this@CoursePaperActivity,
                        PaperWebActivity::class.java
                    )
                }
            // The bean is changed before it is put into the Intent, so the opened screen receives
            // param[2] as syscourse_id.
            data.syscourse_id = param[2]
            toPreview.putExtra("data", data)
            AppCompatActivityExtKt.startActivityInFade(
                toPreview,
                this@CoursePaperActivity
            )
        }

        fun setData(
            data: List<PaperBean>,
            clearAll: Boolean
        ) {
            if (clearAll) dataList.clear()

            dataList.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun showError(state: Int, msg: String?) {
        // -444 empties the rows before showErrorView, so the empty flag is always true; 100 and
        // 6005 keep the loaded rows.
        when (state) {
            -444 -> {
                mAdapter.clear()
                AppCompatActivityExtKt.showErrorView(
                    binding.innerBinding.footerBinding,
                    state,
                    mAdapter.getDataList().isEmpty()
                )
            }

            100, 6005 ->
                AppCompatActivityExtKt.showErrorView(
                    binding.innerBinding.footerBinding,
                    state,
                    mAdapter.getDataList().isEmpty()
                )

            else -> super.showError(state, msg)
        }
        // Stops the spinner for every state, which lets the scroll listener's isRefreshing check
        // pass again.
        binding.innerBinding.innerBinding.refreshLayout.isRefreshing = false
    }

    override fun subscribeEventBut(ev: MessageEvent) {
        when (ev.type) {
            Constant.QUESTIONFRAGMENT_UPDATE -> {
                // Refetches everything loaded so far as one page: after three pages, one 45-row
                // request for page 1 replaces the list, and currPage stays 3 because 1 is not
                // greater.
                getList(1, currPage * 15)
            }
        }
    }

    override fun getLayoutView(): ItemLayoutBinding {
        return ItemLayoutBinding.inflate(layoutInflater)
    }

}
