/*
 * Lists frame thumbnails in a RecyclerView with two separate markers. pptPos picks the item drawn
 * with the blue selected border, and playPos picks the item whose playing indicator is visible.
 * Each setter refreshes both the old and the new position, so onBindViewHolder redraws the marker
 * off one item and onto the other. Thumbnail clicks go to the listener passed in, which can read
 * the item's position from the itemId tag on the image.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.ImageUtils

// 播放点列表
class VodZListAdapter(private val frameList: List<FrameBean.Content>,
                      private val onClickListener: View.OnClickListener) : RecyclerView.Adapter<VodZListAdapter.MyViewHolder>() {

    // 正在演示的画面
    private var pptPos = 0
    // 正在播放的视频的位置
    var playPos = -1
        /**
         * Starts at -1 so no item shows the playing marker until a setter moves it.
         */
        private set

    /**
     * Despite its name, this only moves the playing marker to the first item and leaves pptPos
     * unchanged.
     */
    fun setPptPos() {
        notifyItemChanged(playPos)
        playPos = 0
        notifyItemChanged(0)
    }

    /**
     * 解说点
     */
    fun setPptPos(pos: Int) {
        notifyItemChanged(pptPos)
        pptPos = pos
        notifyItemChanged(pos)
    }

    /**
     * 视频点
     */
    fun setPlayPos(pos: Int) {
        // Nothing is refreshed when the position is unchanged.
        if (playPos != pos) {
            notifyItemChanged(playPos)
            playPos = pos
            notifyItemChanged(pos)
        }
    }

    /**
     * 位置不同时才刷新
     */
    fun setPptPos(pos: Int, pPos: Int) {
        // Returns only when both markers are unchanged. For example, with pptPos 2 and playPos 2,
        // a call of (2, 3) still refreshes items 2 and 2, then 3 and 2.
        if (playPos == pPos && pptPos == pos) return
        // The old positions are refreshed before the fields change, so their markers are cleared
        // when they rebind.
        notifyItemChanged(playPos)
        notifyItemChanged(pptPos)
        pptPos = pos
        playPos = pPos
        notifyItemChanged(pPos)
        notifyItemChanged(pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_course_ppt, null)
        val holder = MyViewHolder(view)
        // The listener is set once per holder, and holders are reused across positions, so the
        // listener must read the position from the tag and not from any captured value.
        holder.ivImg.setOnClickListener(onClickListener)

        return holder
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val frameBean = frameList[position]
        ImageUtils.showImgRoundRect(frameBean.framePicPath, holder.ivImg)
        if (pptPos == position) {
            holder.vSelected.setBackgroundResource(R.drawable.border_blue39_width2)
        } else {
            holder.vSelected.setBackgroundResource(R.drawable.border_graycc_roundrect)
        }
        if (playPos == position) {
            holder.vPlaying.visibility = View.VISIBLE
        } else {
            holder.vPlaying.visibility = View.INVISIBLE
        }
        // The image is tagged again on every bind because a recycled holder may now show a
        // different position.
        holder.ivImg.setTag(R.id.itemId, position)
    }

    override fun getItemCount(): Int {
        return frameList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 点击跳转的图片
        var ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        // 标示选中
        var vSelected: View = itemView.findViewById(R.id.v_selected)
        // 标示正在播放
        var vPlaying: View = itemView.findViewById<ImageView>(R.id.v_playing)
    }
}
