/*
 * Shows a class chat in a RecyclerView, mixing user messages with notices about muting and
 * withdrawn messages. New messages come in through addData, and updateMsg patches an existing one
 * that it finds by idx; both redraw the whole list. getItemViewType decides whether each entry is
 * drawn as a chat row or a notice row, and onBindViewHolder fills that row in. Long-pressing one
 * of your own chat rows opens a delete popup. That popup finds its message through a chain of view
 * tags set during binding, and passes the delete click to the onClick listener given to the
 * constructor.
 */
package com.dratetia.studentmobilesim.index.tangclass.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.PopupWindowView
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.index.tangclass.MeetingMainActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils

import java.util.Date

import unnamed.ItemMsgBinding
import unnamed.ItemNotifyBinding
import unnamed.ItemPopDelBinding
import unnamed.ViewBindingHelper
import unnamed.UserSession

/**
 * onClick receives the popup's delete button, whose tag holds the MqttMsgBean to remove; the
 * adapter itself listens for long clicks on chat rows.
 */
class ClassMsgAdapter(val onClick: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnLongClickListener {
    /**
     * View type for ordinary chat rows, which are bound through MsgViewHolder.
     */
    private var Type_Msg = 0
    /**
     * View type for notice rows (mute, gMute, withdraw), which are bound through NotifyViewHolder.
     */
    private val Type_Msg_Fun = 1
    /**
     * Entries in display order; addData appends to the end, and updateMsg edits entries in place.
     */
    private val data: MutableList<MqttMsgBean> = ArrayList()

    //删除弹窗
    @SuppressLint("Range")
    private fun popDialog(context: Context, view: View, bean: MqttMsgBean) {
        val layout = LayoutInflater.from(context).inflate(R.layout.item_pop_del, null, false)!!
        val b = ItemPopDelBinding.bind(layout)
        val popupWindow: PopupWindowView = PopupWindowView(context, b.root)
        b.tvBtnDel.text = AppUtils.getInternationalizationString(
            R.string.btn_delete,
            "btn_delete"
        )
        // Hands the click to the adapter's owner first, which reads the bean from the tag set
        // below, then closes the popup.
        b.tvBtnDel.setOnClickListener { v: View ->
            onClick.onClick(v)
            popupWindow.dismiss()
        }
        b.tvBtnDel.tag = bean
        popupWindow.isOutsideTouchable = true
        popupWindow.showUpCentre(view)
    }

    //添加一条消息
    fun addData(bean: MqttMsgBean) {
        data.add(bean)
        // Redraws every row, not only the new one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        val bean = data[position]
        // A deleted entry is shown as a notice whatever its original type; overwriting the stored
        // bean's type to withdraw makes onBindViewHolder take the withdraw branch.
        if (bean.delete == "1") {
            bean.type = "withdraw"
            return Type_Msg_Fun
        } else {
            return if (bean.type == "mute" || bean.type == "gMute") {
                Type_Msg_Fun
            } else {
                Type_Msg
            }
        }
    }

    /**
     * Same count as getItemCount.
     */
    val msgCount: Int
        get() = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        if (holder is MsgViewHolder) {
            holder.binding.content.text = bean.context
            // The stamp text is parsed as milliseconds; a missing stamp shows the current time.
            holder.binding.time.text = AppUtils.formatDateServer(bean.stamp?.toLong()?:Date().time)
            holder.binding.name.text = bean.uname
            ImageUtils.showImgUrl(bean.url, holder.binding.avatar)

            // Sets up the tag chain that onLongClick follows: row layout to content view, then
            // content view to the bean.
            holder.binding.itemLayout.tag = holder.binding.content
            holder.binding.content.tag = bean
        } else if (holder is NotifyViewHolder) {
            when (bean.type) {
                "mute" -> {//单独禁言或解除禁言
                    // Second-person wording is used only when the notice targets the logged-in
                    // student.
                    if (bean.uid == UserSession.token.stuId) {
                        //你被禁言了，你被解禁了
                        if (bean.state == "1") {
                            holder.binding.content.text =
                                AppUtils.getInternationalizationString(R.string.tip_mute_you, "tip_mute_you")

                        } else {
                            holder.binding.content.text =
                                AppUtils.getInternationalizationString(R.string.tip_unmute_you, "tip_unmute_you")
                        }
                    } else {
                        if (bean.state == "1") {
                            //某某某已禁言
                            holder.binding.content.text =
                                AppUtils.getInternationalizationString(R.string.unit_mute_you, "unit_mute_you")
                                    .replace("*$*", bean.uname ?: "")
                        } else {
                            //某某某解禁
                            holder.binding.content.text =
                                AppUtils.getInternationalizationString(R.string.unit_unmute_you, "unit_unmute_you")
                                    .replace("*$*", bean.uname ?: "")
                        }
                    }
                    holder.binding.time.text = AppUtils.formatDateServer(bean.stamp ?: Date().time)
                }

                "gMute" -> {//全员禁言或解除禁言
                    if (bean.state == "1") {
                        holder.binding.content.text =
                            AppUtils.getInternationalizationString(R.string.lab_msg_fun_mute_all, "lab_msg_fun_mute_all")
                    } else {
                        holder.binding.content.text = AppUtils.getInternationalizationString(
                            R.string.lab_msg_fun_unmute_all,
                            "lab_msg_fun_unmute_all"
                        )
                    }
                    holder.binding.time.text = AppUtils.formatDateServer(bean.stamp ?: Date().time)
                }

                "withdraw" -> {//撤回/删除了消息
                    // The wording depends on who acted: the teacher, the current student or anyone
                    // else. For the teacher, tid equal to uid reads as withdrawing their own
                    // message; otherwise it names uname as the owner of the deleted message.
                    if (bean.uid == MeetingMainActivity.data.teacherId) {//老师操作系
                        if (bean.uid == bean.tid) {
                            //老师撤回了消息
                            holder.binding.content.text =
                                AppUtils.getInternationalizationString(
                                    R.string.lab_msg_fun_teacher,
                                    "lab_msg_fun_teacher"
                                )

                        } else {
                            //老师删除了xxx的消息
                            holder.binding.content.text = AppUtils.getInternationalizationString(
                                R.string.lab_msg_fun_teacher_to_p,
                                "lab_msg_fun_teacher_to_p"
                            ).replace("*$*", bean.uname ?: "")
                        }
                    } else if (bean.uid == UserSession.token.stuId) {//自己操作系
                        //你撤回了消息
                        holder.binding.content.text = AppUtils.getInternationalizationString(
                            R.string.lab_msg_fun_student,
                            "lab_msg_fun_student"
                        )

                    } else {//其他用户操作系
                        //xxx撤回了一条消息
                        holder.binding.content.text = AppUtils.getInternationalizationString(
                            R.string.lab_msg_fun_student_by,
                            "lab_msg_fun_student_by"
                        ).replace("*$*", bean.uname ?: "")
                    }
                    holder.binding.time.text = AppUtils.formatDateServer(bean.stamp ?: Date().time)
                }
                else -> {}
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == Type_Msg) {
            // Inflated without a parent; MsgViewHolder's init then gives the row full width.
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_msg, null, false)!!
            val b = ItemMsgBinding.bind(layout)
            ViewBindingHelper.applyStyle(b.name)

            // Only chat rows get the long-click listener, so notice rows never open the delete
            // popup.
            layout.setOnLongClickListener(this)
            MsgViewHolder(b)
        } else {
            val b = ItemNotifyBinding.inflate(LayoutInflater.from(parent.context))

            NotifyViewHolder(b)
        }
    }

    override fun onLongClick(v: View): Boolean {
        // v is the row layout the listener was set on; the casts depend on the tags set in
        // onBindViewHolder.
        val contentTv = v.tag as View//v是父布局，其tag是content的控件
        val bean = contentTv.tag as MqttMsgBean
        // Only the student's own messages can be deleted; a long press on anyone else's message
        // does nothing.
        if (bean.uid == UserSession.token.stuId) {
            popDialog(v.context, contentTv, bean)
        }
        // Returning true consumes the long press even when no popup was shown.
        return true
    }

    class MsgViewHolder(val binding: ItemMsgBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Layout params are set here because the row was inflated without a parent view.
         */
        init {
            binding.root.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    class NotifyViewHolder(val binding: ItemNotifyBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * 更新文字消息
     */
    fun updateMsg(bean: MqttMsgBean) {
        // Matches by idx; if nothing matches, the list is only redrawn. Just delete, uid and tid
        // are copied, so an entry whose delete becomes "1" turns into a withdraw notice the next
        // time it is bound.
        var msg: MqttMsgBean? = data.firstOrNull { it.idx == bean.idx }
        msg?.delete = bean.delete
        msg?.uid = bean.uid
        msg?.tid = bean.tid
        notifyDataSetChanged()
    }

}
