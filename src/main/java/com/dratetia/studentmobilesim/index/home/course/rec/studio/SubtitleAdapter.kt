/*
 * Lists the subtitle languages for a video and switches the shared player to the one the user
 * taps. Each row's tag holds its whole SubtitleBean.Content entry. onClick reads the entry back
 * and passes its filePath to the player's setSubtitle. It then calls activity.updateFragment() and
 * redraws all rows. A row is highlighted when its filePath equals the player's subOldUrl.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerUtils

import java.util.ArrayList

class SubtitleAdapter(val activity:VideoVodActivity):RecyclerView.Adapter<SubtitleAdapter.SubViewHolder>(),View.OnClickListener{

    var subList = ArrayList<SubtitleBean.Content>()

    override fun onClick(v: View) {
        val position = v.getTag(R.id.itemId) as SubtitleBean.Content
        // An entry with a null filePath leaves the subtitle unchanged, but the fragment update and
        // redraw below still run.
        position.filePath?.let { VideoMediaPlayerUtils.getMPU().setSubtitle(it) }
        activity.updateFragment()
        notifyDataSetChanged()


    }

    fun setData(list:ArrayList<SubtitleBean.Content>) {
        // The caller's list is stored as is, not copied, so later edits to it show up in this
        // adapter without a notify call.
        this.subList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.part_item_text,null)
        view.setOnClickListener(this)
        return SubViewHolder(view)
    }

    override fun getItemCount(): Int  = subList.size

    override fun onBindViewHolder(holder: SubViewHolder, position: Int) {
        val item = subList[position]
        holder.view.findViewById<TextView>(R.id.tv_title).text = item.langNameForeign
        // TextUtils.equals counts two nulls as equal, so an entry with no filePath is highlighted
        // while subOldUrl is also null.
        if (TextUtils.equals(VideoMediaPlayerUtils.getMPU().subOldUrl,item.filePath)){
            holder.view.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(BaseApplication.instance,R.color.main_blue39))
        }else {
            holder.view.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(BaseApplication.instance,R.color.main_white))
        }

        // The whole entry is stored rather than the position, so onClick needs no lookup into
        // subList.
        holder.view.setTag(R.id.itemId,item)
    }

    class SubViewHolder(val view: View): RecyclerView.ViewHolder(view)
}
