/*
 * Renders paper rows in a RecyclerView from dataList, which setData replaces or extends and clear
 * empties. Each bind sets the row's corner background, writes teacher, deadline, name and type,
 * and may rewrite the bean's answer state to a resubmit state. It then picks a display mode from
 * the expiry value. Invalid and expired rows are dimmed and get no bean tag, while normal rows get
 * full opacity, the bean stored as the click area's tag and an icon chosen from the answer state.
 * Score text is filled only for scored states, or for expired papers that allow showing a score.
 */
package com.dratetia.studentmobilesim.index.paper

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import unnamed.ItemPaperBinding
import unnamed.applyTitleStyle

class PaperAdapter(val onClick: View.OnClickListener) :
    RecyclerView.Adapter<PaperAdapter.ViewHolder>() {

    /**
     * Answer-state codes are compared with ansStateCode, the expiry values with isExpire, and
     * UNLIMITED_TIME with planEndTime.
     */
    companion object {
        const val ANS_STATE_CORRECTING = "01"//;答案状态：已批
        const val ANS_STATE_CORRECTED = "02"//;答案状态：半批 （已批改完成一部分）
        const val ANS_STATE_SUBMITTED = "00"//;答案状态：已交
        const val ANS_STATE_SCORED = "03"//;答案状态：已评
        const val ANS_STATE_REVIEWED = "06"//;已阅
        const val ANS_STATE_EMPTY = ""// 给空状态
        /**
         * Written into the bean by processResubmitState so that setAnswerStateIcon picks the
         * resubmit icon.
         */
        const val ANS_STATE_RESUBMIT = "999"// 虚拟状态，补给图标用

        const val EXPIRE_INVALID = 1// 无效
        const val EXPIRE_EXPIRED = 2// 过期

        // 无限制时间
        const val UNLIMITED_TIME = "无限制"
    }

    /**
     * setData and clear both change this list and notify the whole adapter.
     */
    val dataList = ArrayList<PaperBean>()

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Order matters here. The badge check reads ansStateCode before processResubmitState may
     * rewrite it, and setPaperStatus runs after that so the rewritten code selects the icon.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val paperBean = dataList[position]

        // 设置item背景
        setItemBackground(holder, position)

        // 设置基础信息
        setBasicInfo(holder, paperBean)

        // 设置复做过的已交图标显示隐藏
        holder.binding.submittedBadge.visibility =
            if (paperBean.historyCreatTime != null && paperBean.ansStateCode == ANS_STATE_SUBMITTED) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // 补做模式，且有补做答案
        processResubmitState(paperBean)

        // 判断试卷状态
        setPaperStatus(holder, paperBean)
    }



    /**
     * Makes the rows look like one card. With 3 rows, row 0 gets top, row 1 middle and row 2
     * bottom. A single row must hit the first case, which gives all, before the plain position-0
     * case.
     */
    private fun setItemBackground(holder: ViewHolder, position: Int) {
        val background = when {
            position == 0 && dataList.size == 1 -> R.drawable.paper_item_background_all

            position == 0 -> R.drawable.paper_item_background_top

            position == dataList.size - 1 -> R.drawable.paper_item_background_bottom

            else -> R.drawable.paper_item_background_middle

        }

        holder.binding.itemContainer.setBackgroundResource(background)
    }

    /**
     * Each field is written on every bind, so a recycled view keeps nothing from its previous row.
     * scoreText is reset to empty here, and only setScoreText fills it again.
     */
    private fun setBasicInfo(holder: ViewHolder, paperBean: PaperBean) {
        // 设置头像
        ImageUtils.showImgUrl(paperBean.teacherHeadImg, holder.binding.teacherHeadImage)

        // 设置发布老师名
        holder.binding.teacherName.text = paperBean.teacherName

        // 设置截止日期
        holder.binding.planEndTime.text =
            if (TextUtils.equals(
                    paperBean.planEndTime,
                    UNLIMITED_TIME
                ) || TextUtils.isEmpty(paperBean.planEndTime)
            ) {
                // A planEndTime equal to UNLIMITED_TIME, empty or null shows the never-expires
                // text; any other value is passed to formatDateServer.
                AppUtils.getInternationalizationString(R.string.tit_never_expires, "tit_never_expires")
            } else {
                AppUtils.formatDateServer(paperBean.planEndTime)
            }

        // 设置试卷名称
        holder.binding.planName.text = paperBean.planName

        // 设置头像占位图
        holder.binding.headPlaceholder.setImageResource(R.drawable.g00038_0016)

        // 设置试卷类型
        holder.binding.lessonTypeName.text = paperBean.lessonTypeName

        // 设置得分
        holder.binding.scoreText.text = ""

    }

    /**
     * Mutates the bean held in dataList. A paper in ANS_STATE_SUBMITTED or ANS_STATE_EMPTY with
     * resubmitState "1" and no historyCreatTime becomes ANS_STATE_RESUBMIT. Later binds no longer
     * match and keep the new code.
     */
    private fun processResubmitState(paperBean: PaperBean) {
        if ((paperBean.ansStateCode == ANS_STATE_SUBMITTED || paperBean.ansStateCode == ANS_STATE_EMPTY) && paperBean.resubmitState == "1" && paperBean.historyCreatTime == null) {
            paperBean.ansStateCode = ANS_STATE_RESUBMIT
        }
    }

    private fun setPaperStatus(holder: ViewHolder, paperBean: PaperBean) {
        // isExpire 1 dims the row as invalid, 2 dims it as expired, and any other value renders it
        // normally.
        when (paperBean.isExpire) {
            // 试卷失效
            EXPIRE_INVALID -> {
                setInvalidState(holder)
            }
            // 试卷过期
            EXPIRE_EXPIRED -> {
                setExpiredState(holder, paperBean)
            }
            else -> {
                setNormalState(holder, paperBean)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<PaperBean>, isRefresh: Boolean) {
        // When isRefresh is true the list is replaced; when false the data is appended, for
        // example a further page of results.
        if (isRefresh) {
            dataList.clear()
        }
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }

    /**
     * The tag is cleared because a recycled view may still carry a bean from an earlier normal
     * bind.
     */
    private fun setInvalidState(holder: ViewHolder) {
        holder.binding.itemContainer.alpha = 0.5f
        holder.binding.scoreText.setBackgroundResource(R.drawable.paper_status_invalid)
        holder.binding.clickArea.setTag(R.id.paper_tag, null)
    }

    private fun setExpiredState(holder: ViewHolder, paperBean: PaperBean) {
        holder.binding.itemContainer.alpha = 0.5f
        holder.binding.clickArea.setTag(R.id.paper_tag, null)

        // An expired paper shows its score only when whetherShowScore is set. Otherwise it gets a
        // status background with empty text.
        if (paperBean.whetherShowScore) {
            setScoreText(holder, paperBean)
            holder.binding.scoreText.setBackgroundResource(R.drawable.paper_status_scored)
        } else {
            holder.binding.scoreText.setBackgroundResource(R.drawable.paper_status_invalid_temporary)
        }
    }

    private fun setNormalState(holder: ViewHolder, paperBean: PaperBean) {
        // Opacity is restored because a recycled view may have been dimmed to 0.5 by an invalid or
        // expired row.
        holder.binding.itemContainer.alpha = 1f
        // The bean is stored under paper_tag on the click area, the view that reaches the shared
        // onClick listener.
        holder.binding.clickArea.setTag(R.id.paper_tag, paperBean)
        setAnswerStateIcon(holder, paperBean)
    }

    private fun setAnswerStateIcon(holder: ViewHolder, paperBean: PaperBean) {
        // Only ANS_STATE_SCORED also writes score text. Any code not listed removes the
        // background.
        when (paperBean.ansStateCode) {
            ANS_STATE_CORRECTING -> {
                holder.binding.scoreText.setBackgroundResource(R.drawable.paper_status_correcting)
            }

            ANS_STATE_CORRECTED -> {
                holder.binding.scoreText.setBackgroundResource(R.drawable.paper_status_corrected)
            }

            ANS_STATE_RESUBMIT -> {
                holder.binding.scoreText.setBackgroundResource(R.drawable.paper_status_resubmit)
            }

            ANS_STATE_SUBMITTED -> {
                holder.binding.scoreText.setBackgroundResource(R.drawable.paper_status_submitted)
            }

            ANS_STATE_REVIEWED -> {
                holder.binding.scoreText.setBackgroundResource(R.drawable.paper_status_reviewed)

            }

            ANS_STATE_EMPTY -> {
                holder.binding.scoreText.setBackgroundResource(R.drawable.paper_status_empty)
            }

            ANS_STATE_SCORED -> {
                setScoreText(holder, paperBean)
                holder.binding.scoreText.setBackgroundResource(R.drawable.paper_status_scored)
            }

            else -> {
                holder.binding.scoreText.background = null
            }
        }
    }

    private fun setScoreText(holder: ViewHolder, paperBean: PaperBean) {
        // A non-empty ansAssessment is shown instead of a number. Otherwise the total is truncated
        // and capped: "87.5" shows 87 and "1200" shows 999+.
        val score = if (paperBean.ansAssessment.isNotEmpty()) {
            paperBean.ansAssessment // 等第
        } else {
            val totalScore = getScoreInt(paperBean.ansTotalScore)
            if (totalScore > 999) {
                "999+"
            } else {
                totalScore.toString()
            }
        }

        holder.binding.scoreText.text = score
    }


    private fun getScoreInt(scoreStr: String): Int {
        // Any parse failure, such as empty or non-numeric text, gives 0. toInt truncates toward
        // zero, so "-2.9" gives -2.
        return try {
            scoreStr.toDouble().toInt()
        } catch (e: Exception) {
            0
        }
    }

    /* 生成布局 */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without a parent, so the root has no layout params until ViewHolder sets them.
        val binding = ItemPaperBinding.inflate(LayoutInflater.from(parent.context))
        // 设置点击监听
        binding.clickArea.setOnClickListener(onClick)
        // Runs once per created view, not on each bind.
        binding.planName.applyTitleStyle()
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: ItemPaperBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Sets full width and content height, replacing the params not set by the parentless
            // inflate.
            binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
