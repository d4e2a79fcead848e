/*
 * Plain row holder; MyAdapter looks its views up by id on every bind.
 */
package com.dratetia.studentmobilesim.index.news

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
