/*
 * Binds message records to list rows that show the sender's name, the content, a formatted date, a
 * read-state icon and a sender-type icon with an avatar. setData fills or appends the rows and
 * clear empties them, and both redraw the whole list. A shared edit flag makes each row swap its
 * avatar for a checkbox. The swap is animated only when the row is changing from the other state.
 * Every row root gets the click listener passed to the constructor and carries its message under
 * the tagObj tag, so the listener can tell which message was tapped.
 */
package com.dratetia.studentmobilesim.index.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.MsgBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import unnamed.ItemMsgBinding
import java.util.ArrayList
import java.util.HashSet

class MsgInAdapter(val onClick:View.OnClickListener): RecyclerView.Adapter<MsgInAdapter.ViewHolder>() {
    private val dataList = ArrayList<MsgBean>()

    companion object {
        // It lives in the companion object, so every instance of this adapter shares it. It is
        // only read while binding, so a change shows only on rows bound after it, for example
        // after notifyDataSetChanged.
        var isEdit = false
    }

    fun clear(){
        dataList.clear()
        // The whole list is redrawn instead of reporting which positions were removed.
        notifyDataSetChanged()
    }

    /**
     * While in edit mode, a message in this set shows the selected checkbox image. Membership
     * follows MsgBean's equals and hashCode, as for any HashSet.
     */
    private val dataListDelete = HashSet<MsgBean>()

    /**
     * Returns the adapter's own list rather than a copy, so a caller that changes it must also
     * notify the adapter.
     */
    fun getDataList(): java.util.ArrayList<MsgBean> {
        return dataList
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.binding.nameText.text = item.msgFromName
        holder.binding.content.text = item.msgContent
        holder.binding.dateText.text = AppUtils.formatDateServer(item.msgDate)
        // 按已读状态显示图标
        when (item.msgRead) {
            // Any value other than 0 or 1 sets no image, so a recycled row keeps the icon it last
            // showed.
            0 -> holder.binding.readState.setImageResource(R.mipmap.img_weidu)
            1 -> holder.binding.readState.setImageResource(R.mipmap.img_yidu)
        }
        when (item.msgFromType){
            "student" ->{
                holder.binding.typeIcon.setImageResource(R.mipmap.img_student)
                ImageUtils.showImgUrl(item.stuHeadimgUrl,holder.binding.avatar)
            }
            "teacher" ->{
                ImageUtils.showImgUrl(item.teacherHeadimgUrl,holder.binding.avatar)
                holder.binding.typeIcon.setImageResource(R.mipmap.img_teacher)
            }
            else ->{
                // An unknown sender type passes a null URL and clears the type icon, so a recycled
                // row does not keep the previous sender's pictures.
                ImageUtils.showImgUrl(null,holder.binding.avatar)
                holder.binding.typeIcon.setImageBitmap(null)
            }
        }
        if (isEdit){
            // The slide-in plays only when the row is coming from normal mode, that is, the
            // checkbox is GONE and the avatar is shown. A row already in edit mode just stays
            // visible, so the animation does not replay on every rebind.
            if (holder.binding.checkBox.visibility == View.GONE && holder.binding.avatar.isVisible) {
                holder.binding.checkBox.isVisible = true
                holder.binding.checkBox.animation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.move_right_in_activity)
                holder.binding.checkBox.animation.start()
            }else{
                holder.binding.checkBox.isVisible = true
            }

            if (holder.binding.avatar.isVisible){
                holder.binding.avatar.animation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.move_left_out_activity)
                holder.binding.avatar.animation.start()
                // The avatar is made INVISIBLE, not GONE, so it keeps its space. The normal-mode
                // branch also uses isInvisible to spot a row that is leaving edit mode.
                holder.binding.avatar.isInvisible = true
            }else{
                holder.binding.avatar.isInvisible = true
            }

            // A row's selected or unselected image is set again on every bind, so recycled rows
            // never keep another message's selection.
            if (dataListDelete.contains(item)){
                holder.binding.checkBox.setImageResource(R.mipmap.img_select)
            }else{
                holder.binding.checkBox.setImageResource(R.mipmap.img_select_not)
            }
        }else{

            // Leaving edit mode mirrors the steps above. The checkbox slides out and becomes GONE,
            // and the avatar slides back in only if it was hidden.
            if (holder.binding.checkBox.isVisible) {
                holder.binding.checkBox.animation =
                    AnimationUtils.loadAnimation(
                        holder.itemView.context,
                        R.anim.move_left_out_activity
                    )
                holder.binding.checkBox.animation.start()
                holder.binding.checkBox.isVisible = false
            }else{
                holder.binding.checkBox.isVisible = false
            }

            if (holder.binding.avatar.isInvisible){
                holder.binding.avatar.isVisible = true
                holder.binding.avatar.animation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.move_right_in_activity)
                holder.binding.avatar.animation.start()
            }else{
                holder.binding.avatar.isVisible = true
            }
        }
        // The click listener reads this tag to get the message for the tapped row.
        holder.itemView.setTag(R.id.tagObj, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated without a parent, so its root has no layout params until the
        // ViewHolder sets them.
        val inflate = ItemMsgBinding.inflate(LayoutInflater.from(parent.context))
        inflate.root.setOnClickListener(onClick)
        return ViewHolder(inflate)
    }


    class ViewHolder(val binding: ItemMsgBinding): RecyclerView.ViewHolder(binding.root){
        init {
            // Rows fill the list's width and wrap their own height. Without this, a root inflated
            // with no parent would have no layout params.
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
        // A true clear replaces the list, as for a first page. A false clear appends, as for later
        // pages.
        if (clear)
            dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
