/*
 * Binds sent messages into the same row layout as the incoming list, but shows the recipient's
 * name and picks the type icon and avatar by recipient type. There is no edit mode, so the avatar
 * is always shown and no checkbox is set. setData replaces or appends the rows and clear empties
 * them, and each call redraws the whole list. Each row root shares the constructor's click
 * listener and carries its message under the tagObj tag.
 */
package com.dratetia.studentmobilesim.index.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MsgBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import unnamed.ItemMsgBinding
import java.util.ArrayList

class MsgOutAdapter(private val click:View.OnClickListener): RecyclerView.Adapter<MsgOutAdapter.ViewHolder>() {
    private val dataList = ArrayList<MsgBean>()

    fun clear(){
        dataList.clear()
        notifyDataSetChanged()
    }

    fun getDataList(): java.util.ArrayList<MsgBean> {
        // Returns the adapter's own list, not a copy. Changes made through it are not shown until
        // the adapter is notified.
        return dataList
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.binding.nameText.text = item.msgToName
        holder.binding.content.text = item.msgContent
        holder.binding.dateText.text = AppUtils.formatDateServer(item.msgDate)
        // 按已读状态显示图标
        when (item.msgRead) {
            // A read value other than 0 or 1 leaves a recycled row's previous icon in place.
            0 -> holder.binding.readState.setImageResource(R.mipmap.img_weidu)
            1 -> holder.binding.readState.setImageResource(R.mipmap.img_yidu)
        }
        when (item.msgToType){
            "student" ->{
                holder.binding.typeIcon.setImageResource(R.mipmap.img_student)
                ImageUtils.showImgUrl(item.stuHeadimgUrl,holder.binding.avatar)
            }
            "teacher" ->{
                ImageUtils.showImgUrl(item.teacherHeadimgUrl,holder.binding.avatar)
                holder.binding.typeIcon.setImageResource(R.mipmap.img_teacher)
            }
            else ->{
                // An unknown recipient type clears both the avatar and the type icon.
                ImageUtils.showImgUrl(null,holder.binding.avatar)
                holder.binding.typeIcon.setImageBitmap(null)
            }
        }

        // The avatar is made visible on every bind, since this adapter never hides it.
        holder.binding.avatar.isVisible = true
        // The click listener gets the tapped message from this tag.
        holder.itemView.setTag(R.id.tagObj,item)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = ItemMsgBinding.inflate(LayoutInflater.from(parent.context))
        inflate.root.setOnClickListener(click)
        return ViewHolder(inflate)
    }


    class ViewHolder(val binding: ItemMsgBinding): RecyclerView.ViewHolder(binding.root){
        init {
            // The row was inflated without a parent, so it gets full-width and wrap-content params
            // here.
            binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * @desc 设置数据
     * @param [list]
     * @param [clear] 是否清空rv的数据列表
     * @return [Unit]
     */
    fun setData(list: List<MsgBean>, clear: Boolean) {
        if (clear)
            // A true clear replaces the list and a false clear appends a further page.
            dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
