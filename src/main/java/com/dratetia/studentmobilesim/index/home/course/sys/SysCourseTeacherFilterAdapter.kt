/*
 * Lists teachers as checkboxes that behave as a single choice, and the chosen teacher's id is kept
 * in id for the owner to read. A click stores the box's tag, which is the item id, if the box ends
 * up checked, or null if it was unchecked. All rows are then rebound so that only the matching box
 * stays checked. Nothing is reported on click. setData keeps id, so an id missing from the new
 * data leaves every box unchecked.
 */
package com.dratetia.studentmobilesim.index.home.course.sys

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.home.course.SysCourseFilterTeacherBean

class SysCourseTeacherFilterAdapter : RecyclerView.Adapter<SysCourseTeacherFilterAdapter.MViewHolder>(), View.OnClickListener {
    var id: String? = null
    val dataList = ArrayList<SysCourseFilterTeacherBean.Content.Item>()


    /**
     * Rebinding every row clears the box that was checked before, because onBindViewHolder sets
     * isChecked from id alone.
     */
    override fun onClick(v: View) {
        val mv = v as CompoundButton
        id = if (mv.isChecked) {
            mv.tag.toString()
        } else {
            null
        }
        notifyDataSetChanged()
    }

    fun setData(data: List<SysCourseFilterTeacherBean.Content.Item>) {
        dataList.clear()
        dataList.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.part_radiobutton, null)
        val rb_btn = view.findViewById<CheckBox>(R.id.rb_btn)
        rb_btn.setOnClickListener(this)
        return MViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val data = dataList[position]
        holder.view.findViewById<CheckBox>(R.id.rb_btn).isChecked = id == data.id
        holder.view.findViewById<CheckBox>(R.id.rb_btn).text = data.name
        holder.view.findViewById<CheckBox>(R.id.rb_btn).tag = data.id
    }

    class MViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
