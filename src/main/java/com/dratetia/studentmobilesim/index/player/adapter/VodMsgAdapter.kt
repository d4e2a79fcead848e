/*
 * Shows a list of message records with two row layouts chosen per item: a record with deleted == 1
 * gets a notice row with a localized delete label and its time, and every other record gets a
 * message row with content, formatted time, user name and avatar. addData swaps in a whole new
 * list and redraws all rows.
 */
package com.dratetia.studentmobilesim.index.player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.TopMsgBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import unnamed.MsgItemBinding
import unnamed.NotifyItemBinding

class VodMsgAdapter: RecyclerView.Adapter<ViewHolder>() {

    private val data = ArrayList<TopMsgBean>()
    /**
     * View type codes; RecyclerView only needs them to differ.
     */
    private val Type_Msg = 99
    private val Type_Msg_Fun = 999
    fun addData(data: List<TopMsgBean>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // only show after another addData.
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        val bean = data[position]
        return if(bean.deleted==1){
            Type_Msg_Fun
        }else{
            Type_Msg
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data[position]
        if(holder is MsgViewHolder){
            val itemViewBinding =holder.binding
            itemViewBinding.content.text =bean.msgContent
            itemViewBinding.time.text=AppUtils.formatDateServer(bean.msgTime)
            itemViewBinding.userName.text=bean.userName
            ImageUtils.showImgUrl(bean.headImgUrl,itemViewBinding.headImg)
            // The tags link the container to its content view and the content view to its bean,
            // for code that only holds a view.
            itemViewBinding.container.tag = itemViewBinding.content
            itemViewBinding.content.tag=bean
        }else if(holder is NotifyViewHolder){
            val itemViewBinding =holder.binding
            itemViewBinding.deleteButton.text=AppUtils.getInternationalizationString(R.string.btn_delete, "btn_delete")
            itemViewBinding.timeText.text=AppUtils.formatDateServer(bean.msgTime)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if(viewType==Type_Msg){
            // Inflated without a parent, so MsgViewHolder sets MATCH_PARENT width itself.
            val itemView: View =LayoutInflater.from(parent.context).inflate(R.layout.msg_item, null,false)
            return MsgViewHolder(MsgItemBinding.bind(itemView))
        }else{
            // Also inflated without a parent; NotifyViewHolder applies the same MATCH_PARENT width
            // and WRAP_CONTENT height.
            val bind = NotifyItemBinding.inflate(LayoutInflater.from(parent.context))
            return NotifyViewHolder(bind)
        }
    }

     class MsgViewHolder(val binding: MsgItemBinding) : ViewHolder(binding.rootView) {
        init {
            val rootView = binding.rootView
            rootView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    class NotifyViewHolder(val binding: NotifyItemBinding) : ViewHolder(binding.getRoot()) {
        init {
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.getRoot().setLayoutParams(layoutParams)
        }
    }


}
