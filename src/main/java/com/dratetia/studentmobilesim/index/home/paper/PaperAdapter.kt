/*
 * Binds PaperBean entries into rows showing teacher avatar and name, deadline, paper name, lesson
 * type and a status badge. setData either replaces or appends to dataList, and clear empties it;
 * each ends with a full refresh. onBindViewHolder chooses a row background by position and then
 * branches on isExpire. Expired and disabled rows are dimmed and their bean tag is cleared. Active
 * rows keep the bean as a tag and take a badge from ansStateCode. The one listener passed in is
 * attached to every row when its holder is created.
 */
package com.dratetia.studentmobilesim.index.home.paper

import M3.u1_2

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

class PaperAdapter(private val onClick: View.OnClickListener) :
    RecyclerView.g_2<PaperAdapter.ViewHolder>() {
    /**
     * This backing list is public, so any direct edit needs a matching notify call.
     */
    val dataList = ArrayList<PaperBean>()
    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataList.size
    /**
     * When needclear is true the contents are replaced; when false, data is added after the
     * existing rows.
     */
    fun setData(data: List<PaperBean>, needclear: Boolean) {
        if (needclear) dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = u1_2.c(LayoutInflater.from(parent.context))
        // Set once per holder. The row's bean reaches the listener through the tag_paper tag that
        // onBindViewHolder sets on this same view, and that tag is null for expired or disabled
        // papers.
        itemView.g.setOnClickListener(onClick)
        y4.a_2.d(itemView.h)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        val pos = position//用于设置item背景
        // The background follows position: a lone row gets b_bf_fd, the first of several gets
        // b_bf_f, the last gets b_bf_bm, and every middle row gets b_bf_brt.
        if (pos == 0) {
            if (dataList.size == 1) {
                holder.binding.f.setBackgroundResource(R.drawable.b_bf_fd)

            } else {
                holder.binding.f.setBackgroundResource(R.drawable.b_bf_f)

            }
        } else if (pos == (dataList.size - 1)) {
            holder.binding.f.setBackgroundResource(R.drawable.b_bf_bm)


        } else {
            holder.binding.f.setBackgroundResource(R.drawable.b_bf_brt)
        }

        // 教师头像
        ImageUtils.showImgUrl(bean.teacherHeadImg, holder.binding.b)
        //姓名
        holder.binding.i.text = bean.teacherName
        //设置截止时间
        holder.binding.j.text = if (TextUtils.equals(bean.planEndTime, "无限制")
            || TextUtils.isEmpty(bean.planEndTime)
        ) {
            AppUtils.getInternationalizationString(R.string.tit_never_expires, "tit_never_expires")
        } else {
            //设置时间
            AppUtils.formatDateServer(bean.planEndTime)
        }
        //显示考试/作业名称
        holder.binding.h.text = bean.planName
        //显示考试/作业图标
        holder.binding.e.setImageResource(R.drawable.icon_paper)
        //显示考试/作业类型
        holder.binding.k.text = bean.lessonTypeName

        //清空文字，用于填写状态和分数
        holder.binding.d.text = ""

        //设置暂存
        if (bean.historyCreatTime != null && (bean.ansStateCode == "00")) {
            holder.binding.c.visibility = View.VISIBLE
        } else {
            holder.binding.c.visibility = View.GONE
        }
        //设置页面的透明度和状态
        if (bean.isExpire == 1) {
            //过期
            holder.binding.f.alpha = 0.5f
            //状态
            holder.binding.d.setBackgroundResource(R.drawable.b_paper_status_expired)
            // A null tag means the listener receives no bean for this row.
            holder.binding.g.setTag(R.id.tag_paper, null)
        } else if (bean.isExpire == 2) {
            //停用
            holder.binding.f.alpha = 0.5f
            holder.binding.d.text = ""
            holder.binding.g.setTag(R.id.tag_paper, null)
            if (!bean.whetherShowScore) {
                holder.binding.d.setBackgroundResource(R.drawable.b_paper_status_disable)
            } else {
                if (bean.ansAssessment.isNotEmpty()) {
                    holder.binding.d.text = bean.ansAssessment
                } else {
                    // The score is truncated to an integer, and a value that cannot be parsed
                    // falls back to 0. For example, "87.6" shows 87 and "1500" shows 999+.
                    var scoredouble = 0
                    try {
                        scoredouble = bean.ansTotalScore.toDouble().toInt()
                    } catch (e: Exception) {

                    }
                    if (scoredouble >= 1000) {
                        holder.binding.d.text = "999+"
                    } else {
                        holder.binding.d.text = scoredouble.toString()
                    }
                }
                holder.binding.d.setBackgroundResource(R.drawable.b_score)
            }
        } else {
            //有效的考试\作业

            //判断当前是否为重做未保存状态
            if ((bean.ansStateCode ?: "00" == "00" || bean.ansStateCode ?: "" == "") &&
                bean.resubmitState == "1" && bean.historyCreatTime == null
            ) {
                bean.ansStateCode = "999"
            }

            //显示页面
            holder.binding.f.alpha = 1f
            //状态
            holder.binding.g.setTag(R.id.tag_paper, bean)
            holder.binding.d.text = ""
            //根据状态显示颜色
            when (bean.ansStateCode) {
                "00" -> {
                    holder.binding.d.setBackgroundResource(R.drawable.b_paper_status_marking)
                }
                "01" -> {
                    holder.binding.d.setBackgroundResource(R.drawable.b_paper_status_marked)
                }
                "02" -> {
                    holder.binding.d.setBackgroundResource(2131558430)
                }
                "03" -> {//已评阅
                    //已评阅，如果有评语，直接显示评语，不带边框
                    if (bean.ansAssessment?.isNotEmpty() == true) {
                        holder.binding.d.text = bean.ansAssessment
                    } else {
                        //如果没有评语，正常显示分数
                        var scoredouble = 0
                        try {
                            scoredouble = bean.ansTotalScore?.toDouble()?.toInt() ?: 0
                        } catch (e: Exception) {

                        }
                        if (scoredouble >= 1000) {
                            holder.binding.d.text = "999+"
                        } else {
                            holder.binding.d.text = scoredouble.toString()
                        }
                    }
                    holder.binding.d.setBackgroundResource(R.drawable.b_score)
                }
                "06" -> {//已打回
                    holder.binding.d.setBackgroundResource(R.drawable.b_paper_status_refused)
                }
                "999" -> {//未保存
                    holder.binding.d.setBackgroundResource(R.drawable.b_paper_status_unsaved)
                }
                "" -> {
                    holder.binding.d.setBackgroundResource(2131558433)
                }
                else -> {
                    // Unknown states drop the badge background so a recycled row shows none.
                    holder.binding.d.background = null
                }
            }
        }
    }

    class ViewHolder(val binding: u1_2) : RecyclerView.D_2(binding.root) {
        init {
            // Every row gets full width and content height, whatever params its binding arrived
            // with.
            binding.root.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
        }

    }
}
