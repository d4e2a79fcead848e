/*
 * Drives a mixed RecyclerView list held in one untyped dataList, with three row kinds: live-course
 * cards from CourseLiveBean, homework or exam cards from PaperBean, and title rows from
 * TagItemBean. getItemViewType maps each element's class to a view type, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder sends the row to bindLive, bindWork or
 * bindItem. A work card runs through a fixed chain: the bean's answer state may be rewritten, the
 * card then gets an invalid, expired or normal look, and last its shared fields are filled. One
 * clickListener, given at construction, serves the title icons, the enter buttons and the normal
 * work cards. The buttons and cards carry their bean under the R.id.item_data tag.
 */
package com.dratetia.studentmobilesim.index.home

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.TagItemBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import java.util.Date
import unnamed.CourseLiveItemBinding
import unnamed.LiveStatusLabel
import unnamed.TextItemBinding
import unnamed.ViewBindingHelper
import unnamed.WorkItemBinding

class HomeAdapter(private val clickListener: View.OnClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every element must be a CourseLiveBean, a PaperBean or a TagItemBean. Any other type gets
     * ITEM_TITLE and is then cast to TagItemBean in onBindViewHolder, and that cast would throw.
     */
    val dataList = ArrayList<Any>()

    private companion object {
        const val ITEM_TITLE = 300
        const val ITEM_WORK = 100
        const val ITEM_LIVE = 200
        const val EXAM_TYPE_EXAM = "exam"
        const val EXAM_TYPE_HOMEWORK = "homework"
        const val COURSE_STAGE_NEW = "new"
        const val COURSE_STAGE_LIVING = "living"
        const val EXAM_TYPE_TEST = "test"
        const val SCORE_TYPE_NORMAL = "normal"
        const val SCORE_TYPE_GPA = "gpa"
        const val SCORE_TYPE_DECIMAL = "decimal"
    }

    // ViewHolder 类
    class LiveViewHolder(val binding: CourseLiveItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        /**
         * The binding is inflated without a parent, so its root has no layout params. They are set
         * here to fill the list's width and wrap the content height, and the other two holders do
         * the same.
         */
        init {
            binding.getRoot().setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    class WorkViewHolder(val binding: WorkItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        init {
            binding.getRoot().setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    class TextViewHolder(val binding: TextItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        init {
            binding.getRoot().setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ITEM_LIVE -> {
                val binding = CourseLiveItemBinding.inflate(LayoutInflater.from(parent.getContext()))
                return LiveViewHolder(binding)
            }

            ITEM_WORK -> {
                val binding = WorkItemBinding.inflate(LayoutInflater.from(parent.getContext()))
                return WorkViewHolder(binding)
            }

            else -> {
                val binding = TextItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    null,
                    false
                )
                // The icon listener is set once per holder because it does not depend on the bound
                // item. Card and button listeners are set on each bind instead, since they change
                // with the item's state.
                binding.iconView.setOnClickListener(clickListener)
                return TextViewHolder(binding)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type follows the element's runtime class. For example, a PaperBean gives
        // ITEM_WORK (100), and a TagItemBean falls through to ITEM_TITLE (300).
        return if (dataList.get(position) is CourseLiveBean) {
            ITEM_LIVE
        } else if (dataList.get(position) is PaperBean) {
            ITEM_WORK
        } else {
            ITEM_TITLE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class and the item class match because both come from getItemViewType for the
        // same position, which is what keeps the casts below valid.
        val item = dataList.get(position)

        // 处理直播课类型
        if (holder is LiveViewHolder) {
            bindLive(holder, item as CourseLiveBean)
        } // 处理作业类型
        else if (holder is WorkViewHolder) {
            ViewBindingHelper.applyStyle(holder.binding.titleText)
            bindWork(holder, item as PaperBean)
        } // 处理标题项
        else if (holder is TextViewHolder) {
            bindItem(holder, item as TagItemBean)
        }
    }

    // 绑定作业数据
    private fun bindWork(holder: WorkViewHolder, bean: PaperBean) {
        setWorkItemBackground(holder, bean.index)

        // 有历史提交记录且状态为 00 时显示标记
        holder.binding.newMarkView.visibility =
            if (bean.historyCreatTime != null && bean.ansStateCode == "00") View.VISIBLE else View.GONE

        // These steps must run in this order. processResubmitState may rewrite ansStateCode to
        // "999", and setWorkStatus reads that value later through setAnswerStateIcon. Swapping the
        // two calls would show the unprocessed icon instead.
        processResubmitState(bean)
        setWorkStatus(holder, bean)
        setWorkCommonInfo(holder, bean)
    }

    // 获取得分整数
    private fun getScoreInt(score: String?): Int {
        // Parses the score as a decimal and truncates it toward zero, so "87.9" gives 87 and
        // "-2.5" gives -2. A null or non-numeric score throws inside the try and yields 0.
        try {
            return java.lang.Double.parseDouble(score).toInt()
        } catch (e: Exception) {
            return 0
        }
    }

    // 处理重新提交状态
    private fun processResubmitState(bean: PaperBean) {
        // A paper that is unanswered ("00") or has no state ("") gets "999" when it is open for
        // resubmission and has no earlier submission time. The new value is written into the bean
        // itself, so it stays for later binds of the same bean.
        if ((bean.ansStateCode == "00" || bean.ansStateCode == "") &&
            bean.resubmitState == "1" && bean.historyCreatTime == null
        ) {
            bean.ansStateCode = "999"
        }
    }

    // 设置答案状态图标
    private fun setAnswerStateIcon(holder: WorkViewHolder, bean: PaperBean) {
        // This runs only from setNormalState. State "03" shows the score text through
        // setScoreDisplay, and any code not listed here removes the background.
        when (bean.ansStateCode) {
            "00" -> holder.binding.scoreView.setBackgroundResource(R.mipmap.ic_status_unprocessed)
            "01" -> holder.binding.scoreView.setBackgroundResource(R.mipmap.ic_score_processed)
            "02" -> holder.binding.scoreView.setBackgroundResource(R.mipmap.ic_status_reviewing)
            "03" -> setScoreDisplay(holder, bean)
            "06" -> holder.binding.scoreView.setBackgroundResource(R.mipmap.ic_status_abnormal)
            "999" -> holder.binding.scoreView.setBackgroundResource(R.mipmap.ic_status_unavailable)
            "" -> holder.binding.scoreView.setBackgroundResource(R.mipmap.c_d_d)
            else -> holder.binding.scoreView.setBackground(null)
        }
    }

    // 设置课程阶段状态
    private fun setCourseStageStatus(holder: LiveViewHolder, bean: CourseLiveBean) {
        // Only the new and living stage codes change the status views; any other code leaves
        // statusView and statusLabel as they are.
        if (COURSE_STAGE_NEW == bean.courseStageCode) {
            // Gives the milliseconds from now until the planned start. The value goes negative
            // once the start has passed while the stage is still new.
            val time = bean.expectStartTime - Date().time
            // For example, a start two minutes ago gives about -120000 here, so the green no-class
            // label is shown.
            if (time < 0) {
                holder.binding.statusView.setBackgroundResource(R.mipmap.bg_label_green)
                LiveStatusLabel.setStatus(
                    R.color.theme_orange,
                    holder.binding.statusLabel,
                    R.drawable.ic_course_tag_i6,
                    AppUtils.getInternationalizationString(
                        R.string.tit_no_class,
                        "tit_no_class"
                    )
                )
            } else if (time < 24 * 60 * 60 * 1000.toLong()) {
                // The bound is 24 * 60 * 60 * 1000 = 86400000 ms, one day. A start in three hours
                // (10800000 ms) lands here, and the red label shows the remaining time from
                // AppUtils.timeLongToString.
                holder.binding.statusView.setBackgroundResource(R.mipmap.bg_label_red)
                LiveStatusLabel.setStatus(
                    R.color.course_white,
                    holder.binding.statusLabel,
                    R.drawable.ic_course_tag_i2,
                    AppUtils.timeLongToString(time)
                )
            } else {
                // Courses starting a day or more away get the blue waiting label.
                holder.binding.statusView.setBackgroundResource(R.mipmap.bg_label_blue)
                LiveStatusLabel.setStatus(
                    2131034851,
                    holder.binding.statusLabel,
                    R.drawable.ic_course_tag_i3,
                    AppUtils.getInternationalizationString(R.string.tit_wait, "tit_wait")
                )
            }
        } else if (COURSE_STAGE_LIVING == bean.courseStageCode) {
            holder.binding.statusView.setBackgroundResource(R.mipmap.bg_label_green)
            LiveStatusLabel.setStatus(
                R.color.theme_orange,
                holder.binding.statusLabel,
                R.drawable.ic_course_tag_i7,
                AppUtils.getInternationalizationString(R.string.tit_liveing, "tit_liveing")
            )
        }
    }

    // 绑定直播课数据
    private fun bindLive(holder: LiveViewHolder, bean: CourseLiveBean) {
        ImageUtils.showImgUrl(
            bean.teacherHeadimgUrl,
            holder.binding.teacherAvatar
        )

        // 设置封面图片
        if (!TextUtils.isEmpty(bean.courseLiveCover)) {
            ImageUtils.showImgUrl(
                bean.courseLiveCover,
                holder.binding.coverImage
            )
        } else {
            // This default cover is used when courseLiveCover is null or empty, instead of loading
            // a URL.
            holder.binding.coverImage.setImageResource(R.mipmap.default_class_cover)
        }

        // 设置课程信息
        holder.binding.courseNameText.text = bean.courseLiveName
        holder.binding.teacherNameText.text = bean.teacherRealName
        holder.binding.lessonTypeText.text = bean.lessTypeName

        // 设置课程时间
        val timeStr = AppUtils.formatDateServer(
            bean.expectStartTime
        ) + " " + bean.expectLength
        // The localized unit_minute string holds a "*$*" placeholder. It is replaced by the
        // formatted start time, a space and expectLength, and a string without the placeholder is
        // shown unchanged.
        holder.binding.timeText.text = AppUtils.getInternationalizationString(
                R.string.unit_minute,
                "unit_minute"
            ).replace("*$*", timeStr)

        // 设置进入按钮
        holder.binding.enterButton.setTag(R.id.item_data, bean)
        // The shared listener finds out which course was tapped from the bean stored under
        // R.id.item_data on this button.
        holder.binding.enterButton.setOnClickListener(clickListener)

        setCourseStageStatus(holder, bean)
    }

    // 绑定普通项数据
    private fun bindItem(holder: TextViewHolder, bean: TagItemBean) {
        holder.binding.titleText.text = bean.title
        // A recycled holder may come from the hidden closing row.
        holder.binding.getRoot().setVisibility(View.VISIBLE)

        // Code 1 shows the title with its icon and code 2 shows it without. Any other code, for
        // example 0, hides the whole row.
        if (bean.code == 1) {
            holder.binding.iconView.visibility = View.VISIBLE
        } else if (bean.code == 2) {
            holder.binding.iconView.visibility = View.GONE
        } else {
            holder.binding.getRoot().setVisibility(View.GONE)
        }
    }

    // 设置失效状态
    private fun setExpiredState(holder: WorkViewHolder, bean: PaperBean) {
        // 设置半透明并禁用点击
        holder.binding.cardView.setAlpha(0.5f)
        // Removing the listener makes the dimmed card ignore taps, even when the recycled holder
        // had the shared listener set by an earlier normal bind.
        holder.binding.cardView.setOnClickListener(null)

        if (bean.whetherShowScore) {
            // 显示分数
            val scoreInt = getScoreInt(bean.ansTotalScore)
            // Scores are capped in the label. For example, "1234.7" truncates to 1234 and shows
            // "999+", while 998 stays "998".
            holder.binding.scoreView.setText(if (scoreInt > 999) "999+" else scoreInt.toString())
            holder.binding.scoreView.setBackgroundResource(R.mipmap.pic_corner_score_white)
        } else {
            holder.binding.scoreView.setBackgroundResource(R.mipmap.pic_corner_overdue_white)
        }
    }

    // 设置正常状态
    private fun setNormalState(holder: WorkViewHolder, bean: PaperBean) {
        // 正常状态
        holder.binding.cardView.setAlpha(1.0f)
        // Normal cards are the only work cards made clickable. The tag below lets the shared
        // listener read the bean.
        holder.binding.cardView.setOnClickListener(clickListener)
        holder.binding.cardView.setTag(R.id.item_data, bean)

        // 设置答案状态图标
        setAnswerStateIcon(holder, bean)
    }

    // 设置分数显示
    private fun setScoreDisplay(holder: WorkViewHolder, bean: PaperBean) {
        // For homework, ansScoreType picks the form of the score: a text assessment, a GPA string,
        // or the truncated total. Only non-homework scores are capped at "999+".
        if (bean.examTypeCode == EXAM_TYPE_HOMEWORK) {
            when (bean.ansScoreType) {
                SCORE_TYPE_NORMAL -> holder.binding.scoreView.setText(bean.ansAssessment)

                SCORE_TYPE_GPA -> holder.binding.scoreView.setText(bean.ansScoreGpa)

                SCORE_TYPE_DECIMAL -> holder.binding.scoreView.setText(
                    getScoreInt(bean.ansTotalScore).toString()
                )

                else -> holder.binding.scoreView.setText(
                    getScoreInt(bean.ansTotalScore).toString()
                )
            }
        } else {
            // 非作业类型，显示分数
            val scoreInt = getScoreInt(bean.ansTotalScore)
            holder.binding.scoreView.setText(if (scoreInt > 999) "999+" else scoreInt.toString())
        }

        // 设置背景
        holder.binding.scoreView.setBackgroundResource(R.mipmap.pic_corner_score_white)
    }

    // 设置作业通用信息
    private fun setWorkCommonInfo(holder: WorkViewHolder, bean: PaperBean) {
        // 教师信息
        ImageUtils.showImgUrl(
            bean.teacherHeadImg,
            holder.binding.teacherAvatar
        )
        holder.binding.teacherNameText.text = bean.teacherName

        // 设置截止时间
        holder.binding.endTimeText.text =
            if (TextUtils.isEmpty(bean.planEndTime)) AppUtils.getInternationalizationString(
                R.string.tit_never_expires,
                "tit_never_expires"
            ) else AppUtils.formatDateServer(
                bean.planEndTime
            )

        // 设置类型图标
        val typeIcon =
            if (bean.examTypeCode == EXAM_TYPE_HOMEWORK) R.drawable.pic_badge_homework else R.drawable.pic_badge_exam
        // Any examTypeCode other than homework, including exam and test, gets the exam badge.
        holder.binding.typeIcon.setImageResource(typeIcon)

        // 设置课程类型
        holder.binding.lessonTypeText.text = bean.lessonTypeName
        // planName is parsed as HTML with flag 0, the legacy mode, so markup in the name is
        // rendered rather than shown as tags.
        holder.binding.titleText.text =
            Html.fromHtml(bean.planName, 0)
    }

    // 设置作业项背景
    private fun setWorkItemBackground(holder: WorkViewHolder, index: Int) {
        // Maps the bean's index to a card background. The values -1, 0 and 1 each have their own
        // drawable, and any other value, such as 5, uses pic_bg_clock.
        val bgResource = when (index) {
            -1 -> R.drawable.pic_item_homework

            0 -> R.drawable.pic_favorite_item

            1 -> R.drawable.pic_homework_item

            else -> R.drawable.pic_bg_clock
        }

        holder.binding.cardView.setBackgroundResource(bgResource)
    }

    // 设置作业状态
    private fun setWorkStatus(holder: WorkViewHolder, bean: PaperBean) {
        // The text is cleared first so a recycled holder never keeps the previous item's score.
        // Only the expired path with a shown score and answer state "03" write new text
        // afterwards.
        holder.binding.scoreView.setText("")

        // 根据过期状态设置不同的显示
        if (bean.isExpire != null && bean.isExpire == 1) {
            // isExpire 1 makes any paper invalid. A null isExpire, or any value other than 1 and
            // 2, falls through to the normal, clickable state.
            setInvalidState(holder)
        } else if (bean.isExpire != null && bean.isExpire == 2) {
            // isExpire 2 depends on the paper type: homework becomes invalid, while other types
            // get the expired look with an optional score.
            if (bean.examTypeCode == EXAM_TYPE_HOMEWORK) {
                // 已失效状态
                setInvalidState(holder)
            } else {
                setExpiredState(holder, bean)
            }
        } else {
            // 正常状态
            setNormalState(holder, bean)
        }
    }

    // 设置无效状态
    private fun setInvalidState(holder: WorkViewHolder) {
        // Unlike the expired state, the invalid state never shows a score, whatever
        // whetherShowScore says.
        holder.binding.cardView.setAlpha(0.5f)
        holder.binding.scoreView.setBackgroundResource(R.mipmap.pic_corner_invalid_white)
        holder.binding.cardView.setOnClickListener(null)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    // 清除数据
    fun clear() {
        // notifyDataSetChanged rebinds every row, because no finer change is worked out.
        dataList.clear()
        notifyDataSetChanged()
    }

    // 设置数据
    fun setData(newData: List<Any>) {
        // Replaces the whole list. dataList is public, and any caller that edits it directly has
        // to notify the adapter itself.
        dataList.clear()
        dataList.addAll(newData)
        notifyDataSetChanged()
    }
}
