/*
 * Lists five playback speeds for the video screen and applies the one the user taps. Each row's
 * tag holds its adapter position, set on bind. onClick maps that position to a speed factor and
 * passes it to the shared player from VideoMediaPlayerUtils.getMPU(). It then calls
 * activity.updateFragment() and redraws all rows, so the highlight moves to the row matching the
 * player's new speed.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerUtils

class MultiplyingAdapter(val activity: VideoVodActivity): RecyclerView.Adapter<MultiplyingAdapter.MulViewHolder>(), View.OnClickListener {

    /**
     * Labels must stay in the same order as the position-to-speed mapping in onClick and
     * onBindViewHolder, because rows are matched to speeds by index alone.
     */
    var subList = listOf("0.75X","1.0X","1.25X","1.5X","2.0X")

    override fun onClick(v: View) {
        // The tag is rewritten on every bind, so a recycled view reports the position it currently
        // shows.
        val position = v.getTag(R.id.itemId) as Int
        // For example, tapping "1.5X" at position 3 gives 1.5f; any position outside 0 to 4 falls
        // back to 1f.
        val spped = when(position){
            0 ->{
                0.75f
            }
            1->{
                1f
            }
            2->{
                1.25f
            }
            3->{
                1.5f
            }
            4->{
                2f
            }
            else->{
                1f
            }
        }
        VideoMediaPlayerUtils.getMPU().setPlaybackSpeed(spped)
        activity.updateFragment()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MulViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.part_item_text,null)
        // One listener, the adapter itself, serves every row; the row is identified by the tag,
        // not by the listener.
        view.setOnClickListener(this)
        return MulViewHolder(view)
    }

    override fun getItemCount(): Int  = subList.size

    override fun onBindViewHolder(holder: MulViewHolder, position: Int) {
        val item = subList[position]
        holder.view.findViewById<TextView>(R.id.tv_title).text = item
        val spped = when(position){
            0 ->{
                0.75f
            }
            1->{
                1f
            }
            2->{
                1.25f
            }
            3->{
                1.5f
            }
            4->{
                2f
            }
            else->{
                1f
            }
        }
        // Compares exact floats; this matches only when the player holds the same literal value
        // set in onClick, such as 0.75f.
        if (VideoMediaPlayerUtils.getMPU().speed == spped){
            holder.view.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(BaseApplication.instance,R.color.main_blue39))
        }else {
            holder.view.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(BaseApplication.instance,R.color.main_white))
        }

        holder.view.setTag(R.id.itemId,position)
    }

    class MulViewHolder(val view: View): RecyclerView.ViewHolder(view)
}
