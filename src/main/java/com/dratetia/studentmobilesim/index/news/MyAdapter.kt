/*
 * Lists articles in a RecyclerView and opens the tapped one in WebActivity. setData fills or
 * extends dataList. onBindViewHolder writes each entry's image, title, date, view count and pinned
 * mark into its row and stores the article id as the row's tag. The shared click listener reads
 * that tag back to build the page address.
 */
package com.dratetia.studentmobilesim.index.news

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.network.HttpHelper
import com.dratetia.studentmobilesim.index.home.ArticleBean
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.resplay.WebActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils

class MyAdapter : RecyclerView.Adapter<ViewHolder>(), View.OnClickListener {

    val dataList = ArrayList<ArticleBean.Content>()

    /**
     * Uses the article id left as the tag by onBindViewHolder; HttpHelper.doLatestArticleById
     * turns it, with an empty second argument, into the "url" extra.
     */
    override fun onClick(v: View) {
        val articleId = v.tag.toString()
        v.context.startActivity(
            Intent(BaseApplication.instance, WebActivity::class.java).putExtra(
                "url",
                HttpHelper.doLatestArticleById(articleId, "")
            )
        )
    }

    /**
     * isFirst true replaces the list, false appends, e.g. 10 new items after 20 gives 30; the
     * whole list is redrawn either way.
     */
    fun setData(data: List<ArticleBean.Content>, isFirst: Boolean) {
        if (isFirst) {
            dataList.clear()
        }
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.part_news_pic, null)
        // All rows share this adapter as listener, so onClick tells them apart only by tag.
        view.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = dataList[position]
        ImageUtils.showImgUrl(content.phoneImg, holder.itemView.findViewById(R.id.iv_pic))
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = content.title
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            AppUtils.formatDateNative(content.createTime, "yyyy-MM-dd")
        holder.itemView.findViewById<TextView>(R.id.tv_visits_count).text =
            content.viewNum.toString()
        //1置顶
        if (TextUtils.equals(content.top, "1")) {
            holder.itemView.findViewById<ImageView>(R.id.iv_top).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_top).visibility = View.GONE
        }
        // Set on every bind because rows are recycled; onClick depends on it.
        holder.itemView.tag=content.id
    }
}
