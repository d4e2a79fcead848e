/*
 * Renders a list of preview rows in a RecyclerView, each described by a TypeObject whose type
 * field picks its layout. setData replaces the whole list and redraws it. getItemViewType maps
 * each entry to its type, or to ITEM_TYPE_NULL when the entry is null. onCreateViewHolder then
 * builds a holder for that type, and onBindViewHolder fills it from the same entry. Image rows
 * load a URL, data rows show a title, text and icon resource, and null entries or other types get
 * a blank 19dp spacer.
 */
package com.dratetia.studentmobilesim.index.home.course.info

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils

import java.util.ArrayList

import unnamed.ItemPreviewDataBinding
import unnamed.ItemPreviewImageBinding
import unnamed.ItemPreviewTipBinding

class CourseLivePreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One row's content; binding reads only the fields its holder type uses.
     */
    class TypeObject {
        var type : Int = 0
        var img : String = ""
        var text : String = ""
        var icon : Int = 0
        var title : String = ""
    }

    private val data = ArrayList<TypeObject?>()

    override fun getItemCount(): Int = data.size

    /**
     * Null entries become spacer rows; non-null entries report their own type unchanged.
     */
    override fun getItemViewType(position: Int): Int =
        if (data[position] != null)
            data[position]!!.type
        else
            ITEM_TYPE_NULL

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is on the holder class built in onCreateViewHolder; NullViewHolder matches no
        // branch, so spacer rows bind nothing.
        when (holder) {
            is ImageViewHolder -> data[position]!!.run {
                // Loading is skipped when img is empty.
                if (!TextUtils.isEmpty(img))
                    ImageUtils.showImgUrl(img, holder.binding.image)
            }
            is DataViewHolder -> data[position]!!.run {
                holder.binding.title.text = title
                holder.binding.text.text = text
                holder.binding.icon.setImageResource(icon)
            }
            is TipViewHolder -> data[position]!!.run {
                holder.binding!!.title.text = title
                holder.binding.text.text = text
                holder.binding.icon.setImageResource(icon)
            }
        }
    }

    /**
     * Any view type other than 100 or 300 gets the blank spacer holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ITEM_TYPE_IMAGE -> ImageViewHolder(
            ItemPreviewImageBinding.inflate(
                LayoutInflater.from(parent.context)
            )
        )
        ITEM_TYPE_ITEM -> DataViewHolder(
            ItemPreviewDataBinding.inflate(
                LayoutInflater.from(parent.context)
            )
        )
        else -> NullViewHolder(View(parent.context))
    }

    /**
     * Copies the entries into the adapter's own list, so later edits to the caller's list have no
     * effect until setData is called again.
     */
    fun setData(datas: List<TypeObject?>) {
        data.clear()
        data.addAll(datas)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Type codes; TypeObject.type must hold one of these for a row to get a matching layout.
         */
        const val ITEM_TYPE_IMAGE = 100
        const val ITEM_TYPE_NULL = 200
        const val ITEM_TYPE_ITEM = 300
    }

    class NullViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Full width and 19dp high, so each null entry leaves a fixed gap.
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dp2px(19f).toInt()
            )
        }
    }

    class ImageViewHolder(val binding: ItemPreviewImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Layout params are set here because the binding is inflated without a parent view.
            binding.root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    class DataViewHolder(val binding: ItemPreviewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    class TipViewHolder(key: ItemPreviewTipBinding) :
        RecyclerView.ViewHolder(key.root) {
        init {
            key.root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val binding: ItemPreviewTipBinding? = null
    }
}
