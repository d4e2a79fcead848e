/*
 * Shows log entries, each a time, a tag and a message, as rows of a RecyclerView. Each row uses a
 * LogItemBinding. setData swaps in a whole new list and clear empties it. Both methods then call
 * notifyDataSetChanged, so every visible row is rebound.
 */
package com.dratetia.studentmobilesim.index.dev

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.LogItemBinding

class LogAdapter : RecyclerView.Adapter<LogAdapter.LogViewHolder>() {
    private val logList = mutableListOf<LogItem>()

    // 定义数据模型
    data class LogItem(
        val time: String,
        val tag: String,
        val message: String
    )

    // ViewHolder 类
    class LogViewHolder(val binding: LogItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
        // Passing the parent gives the row layout params that match the list, and attachToRoot
        // stays false because the RecyclerView attaches the view itself.
        val binding = LogItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LogViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        val item = logList[position]
        holder.binding.apply {
            timeText.text = item.time
            tagText.text = item.tag
            messageText.text = item.message
        }
    }

    override fun getItemCount() = logList.size

    // 替换数据的方法
    fun setData(newData: List<LogItem>) {
        logList.clear()
        logList.addAll(newData)
        notifyDataSetChanged()
    }

    // 清除数据的方法
    fun clear() {
        logList.clear()
        notifyDataSetChanged()
    }
}
