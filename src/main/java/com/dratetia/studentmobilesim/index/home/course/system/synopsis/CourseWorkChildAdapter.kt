/*
 * Shows a course's papers in one RecyclerView list, mixing PaperBean rows with TagItemBean rows
 * that act as section titles or "show more" links. setData fills dataList, and getItemViewType
 * maps each item's class to 0, 1 or 2. onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it; for a clickable row it stores the item under R.id.holder_key and sets
 * the adapter itself as the click listener. onClick reads that key back to decide which activity
 * to start, so the key must sit on the same view that carries the listener. Binding and clicking
 * share dataList, so a "show more" row finds its paper by its position in that list.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.TagItemBean
import com.dratetia.studentmobilesim.index.paper.PagerWorkPreviewActivity
import com.dratetia.studentmobilesim.index.paper.PaperWebActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import unnamed.MulItemBinding
import unnamed.PaperItemBinding

class CourseWorkChildAdapter(private val activity: SystemCourseSynopsisActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Holds PaperBean and TagItemBean items, plus anything else, which gets an empty view. The
     * fragment reads it to tell its error view whether the list is empty.
     */
    val dataList = arrayListOf<Any>()

    /**
     * Replaces the whole list and redraws everything. View types follow the item's kind, so a
     * holder is only reused for a row of the same kind.
     */
    fun setData(list: List<Any>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The fragment calls this before showing its empty or error view, so
     * mAdapter.dataList.isEmpty() is true at that point.
     */
    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }


    /**
     * onCreateViewHolder inflates rows without a parent, so they have no layout params of their
     * own; these make each row fill the list's width and wrap its height.
     */
    class ViewItemHolder(val binding: MulItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Gives paper rows the same full-width, wrap-height params as ViewItemHolder.
     */
    class ViewPartHolder(val binding: PaperItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Example: [title, paper, show more] gives the types 1, 0, 1.
     */
    override fun getItemViewType(position: Int): Int {
        // the view type is the item's kind, so onCreateViewHolder can pick the holder
        return when (dataList[position]) {
            is PaperBean -> 0
            is TagItemBean -> 1
            else -> 2
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are reused, so the tag and listener from an earlier row are cleared first.
        // Without this, a title row that reuses a former "show more" holder would still open a
        // list when tapped.
        holder.itemView.tag = null
        holder.itemView.setTag(R.id.holder_key, null)
        holder.itemView.setOnClickListener(null)
        when (holder) {
            is ViewItemHolder -> {
                // Only code 200 gets a listener. Code 100 is a left-aligned section title, and 300
                // is a centred label that does nothing. Any other code leaves the text and gravity
                // from whatever row this holder showed before.
                var itemCredit = dataList[position] as? TagItemBean
                if (itemCredit?.code != null && itemCredit?.code == 100) {
                    (holder as ViewItemHolder).binding.titleText.gravity = Gravity.CENTER_VERTICAL
                    (holder as ViewItemHolder).binding.titleText.text = itemCredit.title
                } else if (itemCredit?.code != null && itemCredit?.code == 200) {
                    (holder as ViewItemHolder).binding.titleText.gravity = Gravity.CENTER
                    (holder as ViewItemHolder).binding.titleText.text = itemCredit.title
                    //点击按钮显示更多
                    holder.itemView.setTag(R.id.holder_key, itemCredit)
                    // The listener goes on itemView with the TagItemBean as its key, and onClick
                    // treats that key as a "show more" request.
                    holder.itemView.setOnClickListener(this)
                } else if (itemCredit?.code != null && itemCredit?.code == 300) {
                    (holder as ViewItemHolder).binding.titleText.gravity = Gravity.CENTER
                    (holder as ViewItemHolder).binding.titleText.text = itemCredit.title
                }

            }

            is ViewPartHolder -> {
                // ViewPartHolder is only made for type 0, which is PaperBean, so this check only
                // guards the cast.
                var itemCredit = dataList[position] as? PaperBean
                if (itemCredit != null) {
                    (holder as ViewPartHolder).binding.root.setTag(R.id.holder_key, itemCredit)
                    ImageUtils.showImgUrl(itemCredit.teacherHeadImg, holder.binding.avatarImage)
                    holder.binding.teacherNameText.text = itemCredit.teacherName
                    // TextUtils.isEmpty is also true for null, so a missing planEndTime shows the
                    // never-expires string instead of a formatted date.
                    holder.binding.endTimeText.text = (if (TextUtils.isEmpty(itemCredit.planEndTime)) {
                        AppUtils.getInternationalizationString(R.string.tit_never_expires, "tit_never_expires")
                    } else {
                        AppUtils.formatDateServer(itemCredit.planEndTime)
                    })
                    holder.binding.planNameText.text = itemCredit.planName
                    // Cleared first because a reused holder may still show an earlier row's score.
                    holder.binding.statusText.text = ""
                    // isExpire 2 and 1 both dim actionView and remove its listener, so those
                    // papers can't be opened; only 2 can show a score.
                    when (itemCredit.isExpire) {
                        2 -> {
                            holder.binding.actionView.alpha = 0.5f
                            holder.binding.actionView.setOnClickListener(null)
                            holder.binding.statusText.text = ""
                            //先在不能查看成绩
                            if (!itemCredit.whetherShowScore) {
                                // When whetherShowScore is false, the badge is the c_d_i image
                                // with no number.
                                holder.binding.statusText.setBackgroundResource(R.mipmap.c_d_i)
                            } else {
                                var total = 0
                                // A score that fails to parse leaves total at 0. Otherwise the
                                // fraction is dropped: "87.5" shows 87, and "1234.0" shows "999+".
                                try {
                                    total = itemCredit.ansTotalScore.toDouble().toInt()
                                } catch (e: Exception) {
                                }
                                if (total > 999) {
                                    holder.binding.statusText.text = "999+"
                                } else {
                                    holder.binding.statusText.text = (total.toString())
                                }
                                holder.binding.statusText.setBackgroundResource(R.mipmap.c_d_f)
                            }

                        }
                        1 -> {
                            holder.binding.actionView.alpha = 0.5f
                            holder.binding.statusText.setBackgroundResource(R.mipmap.c_d_e)
                            holder.binding.actionView.setOnClickListener(null)
                        }
                        else -> {
                            //待答00，已答01，已答未批02，已批03, 已批待改06,未答+待重答999
                            if (itemCredit.ansStateCode == "00" || itemCredit.ansStateCode == "") {
                                // "999" is written into the bean itself, so it stays after this
                                // bind. Example: ansStateCode "", resubmitState "1" and
                                // historyCreatTime null give "999" and the c_d_h badge, and
                                // onClick later opens PaperWebActivity for this paper.
                                if (itemCredit.resubmitState == "1" && itemCredit.historyCreatTime == null) {
                                    //自定义状态，标识未答待重答
                                    itemCredit.ansStateCode = "999"
                                }
                            }
                            holder.binding.actionView.alpha = 1f
                            // Only papers that are not expired get a listener. The bean goes on
                            // actionView under holder_key, which is where onClick reads it.
                            holder.binding.actionView.setOnClickListener(this)
                            holder.binding.actionView.setTag(R.id.holder_key, itemCredit)
                            holder.binding.statusText.text = ""
                            when (itemCredit.ansStateCode) {
                                "00" -> {
                                    //待答
                                    holder.binding.statusText.setBackgroundResource(R.mipmap.c_d_c)
                                }
                                "01" -> {
                                    //已答
                                    holder.binding.statusText.setBackgroundResource(R.mipmap.c_d_b)
                                }
                                "02" -> {
                                    //已答未批
                                    holder.binding.statusText.setBackgroundResource(R.mipmap.c_d_a)
                                }
                                "03" -> {

                                    //已批
                                    //区分测评卷与考试卷
                                    if (itemCredit.examTypeCode == "test") {
                                        // This is the same parsing as in the expired branch. Only
                                        // the "test" exam type caps the score at "999+"; the types
                                        // below show the number as it is.
                                        var total = 0
                                        try {
                                            total = itemCredit.ansTotalScore.toDouble().toInt()
                                        } catch (e: Exception) {
                                        }
                                        if (total > 999) {
                                            holder.binding.statusText.text = "999+"
                                        } else {
                                            holder.binding.statusText.text = (total.toString())
                                        }
                                    } else {
                                        // "normal" shows ansAssessment and "gpa" shows
                                        // ansScoreGpa. "decimal" and any other type show
                                        // ansTotalScore without its fraction, or 0 when it can't
                                        // be parsed.
                                        when (itemCredit.ansScoreType) {
                                            "normal" -> {
                                                holder.binding.statusText.text = itemCredit.ansAssessment
                                            }

                                            "gpa" -> {
                                                holder.binding.statusText.text = itemCredit.ansScoreGpa
                                            }

                                            "decimal" -> {
                                                holder.binding.statusText.text =
                                                    (itemCredit.ansTotalScore.toDoubleOrNull()?.toInt() ?: 0).toString()
                                            }

                                            else -> {
                                                holder.binding.statusText.text =
                                                    (itemCredit.ansTotalScore.toDoubleOrNull()?.toInt() ?: 0).toString()
                                            }
                                        }
                                    }
                                    holder.binding.statusText.setBackgroundResource(R.mipmap.c_d_f)
                                }
                                "06" -> {
                                    //已批待改
                                    holder.binding.statusText.setBackgroundResource(R.mipmap.c_d_g)
                                }
                                "999" -> {
                                    //标识未答待重答
                                    holder.binding.statusText.setBackgroundResource(R.mipmap.c_d_h)
                                }
                                "" -> {
                                    // An empty code that did not become "999" gets its own c_d_d
                                    // badge.
                                    holder.binding.statusText.setBackgroundResource(R.mipmap.c_d_d)
                                }
                                else -> {

                                    // Unknown codes show no badge, which also removes an image
                                    // left by an earlier row.
                                    holder.binding.statusText.background = null
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    override fun onClick(v: View) {
        // A "show more" row (TagItemBean) stands under its section's papers and opens their list.
        val tag = v.getTag(R.id.holder_key)
        val more = tag is TagItemBean
        // For a "show more" row, the nearest paper above it stands for its section. With [title,
        // p1, p2, more], indexOf(more) is 3, subList(0, 3) ends with p2, and p2's fields fill the
        // request. A TagItemBean with no paper before it yields null, and the click does nothing.
        val paperTag = if (more) dataList.subList(0, dataList.indexOf(tag)).lastOrNull { it is PaperBean } else tag
        if (paperTag is PaperBean) {
            var courseResponse = paperTag
            if (more) {
                //点击查看更多
                val intent = Intent(activity, CoursePaperActivity::class.java)
                // CoursePaperActivity gets a three-item array holding the paper's examTypeCode,
                // teachSchemeDetailId and syscourse_id, in that order.
                intent.putExtra(
                    "param", arrayOf(
                        courseResponse.examTypeCode, courseResponse.teachSchemeDetailId, courseResponse.syscourse_id
                    )
                )
                startActivityInFade(intent, activity)
                // Returning here keeps a "more" click from also opening the single paper.
                return
            }
            // Codes "00" and "" open PagerWorkPreviewActivity. Every other code, including the
            // "999" set while binding, opens PaperWebActivity.
            val intent = if (courseResponse.ansStateCode != "00" && courseResponse.ansStateCode != "") {
                Intent(activity, PaperWebActivity::class.java)
            } else {
                Intent(activity, PagerWorkPreviewActivity::class.java)
            }
            // The bean in dataList is changed in place, taking the course id from the activity's
            // superBean, before it is passed as "data".
            courseResponse.syscourse_id = activity.superBean.syscourse_id
            intent.putExtra("data", courseResponse)
            startActivityInFade(intent, activity)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the item's kind (see getItemViewType). An item that is neither PaperBean
        // nor TagItemBean gets an empty placeholder View.
        if (viewType == 0) {
            // Inflated without a parent; ViewPartHolder's init then sets the layout params.
            val partBinding = PaperItemBinding.inflate(LayoutInflater.from(viewGroup.context))
            return ViewPartHolder(partBinding)
        } else if (viewType == 1) {
            val itemBinding = MulItemBinding.inflate(LayoutInflater.from(viewGroup.context))
            // The colours are set once when the holder is created, not on each bind, because they
            // are the same for every TagItemBean row.
            itemBinding.titleText.setTextColor(activity.getColor(R.color.text_c1c5cd))
            itemBinding.bgView.setBackgroundColor(activity.getColor(R.color.white))
            return ViewItemHolder(itemBinding)
        } else {
            // Fallback for any other item: a bare View, which onBindViewHolder leaves empty.
            return object : RecyclerView.ViewHolder(View(viewGroup.context)) {}
        }
    }

}
