/*
 * Shows a course's catalogue as a collapsible RecyclerView list and opens a detail screen when an
 * entry is tapped. fastUI reads the course bean and state from the host
 * SystemCourseSynopsisActivity, then getData fetches the flat catalogue through CourseRepository
 * and hands it to ListAdapter. Each entry carries nested-set left/right bounds: an entry's
 * descendants are the entries whose bounds lie strictly inside its own. Toggling a row removes
 * those descendants from the adapter's list or splices them back in. A VIDEO_EXIT event re-fetches
 * the list unless the course state is "end".
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.CourseSystemCatalogue
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.SystemCourseDetailActivity
import com.dratetia.studentmobilesim.utils.showErrorView
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.FragmentCourseListBinding
import unnamed.GroupItemBinding
import unnamed.ItemCourseBinding

class CourseListFragment : BaseFragment<FragmentCourseListBinding>(),
    View.OnClickListener {
    private lateinit var viewModel: CourseRepository
    private lateinit var superBean: CourseSystemListBean
    /**
     * Copied from the host activity in fastUI; the value "end" stops re-fetching on VIDEO_EXIT,
     * and the value is passed on to the detail screen.
     */
    var courseState: String = ""

    /**
     * Replaces the adapter's whole list with the fetched catalogue, so rows collapsed earlier come
     * back as the repository returns them. Errors go to the base class's exceptionHandler.
     */
    private fun getData() {
        lifecycleScope.launch(exceptionHandler) {
            val mData = viewModel.fetchCatalogue(
                superBean.syscourse_id,
                superBean.teach_scheme_detail_id
            ) as ArrayList<CourseSystemCatalogue>
            mAdapter.setData(mData)
        }
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        // The host must be a SystemCourseSynopsisActivity or this cast throws; superBean has to be
        // set before getData, which reads its ids.
        superBean = (activity as SystemCourseSynopsisActivity).superBean
        courseState = (activity as SystemCourseSynopsisActivity).courseState
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        (binding.recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.adapter = mAdapter
        getData()
    }

    override fun getLayoutView() = FragmentCourseListBinding.inflate(layoutInflater)

    override fun showError(code: Int, message: String?) {
        // Codes 100 and 6005 only show the empty-state view, while -444 first empties the list, so
        // the view is told the list is empty.
        when (code) {
            100, 6005 -> {
                showErrorView(binding.emptyState, code, mAdapter.sysCourseMenu.isEmpty())
            }
            -444 -> {
                mAdapter.clear()
                showErrorView(binding.emptyState, code, mAdapter.sysCourseMenu.isEmpty())
            }
            else -> {
                super.showError(code, message)
            }
        }
    }

    // 开启状态在学习时需要更新进度
    override fun subscribeEventBut(event: MessageEvent) {
        when (event.type) {
            "VIDEO_EXIT" -> {
                // Any state other than "end" refreshes, so progress shown in the status icons
                // catches up after a video closes.
                if (courseState != "end") getData()
            }
        }
    }

    private fun setCourseStatic(state: String?, imageView: ImageView) {
        // Clearing first means a null or unknown state leaves the icon blank instead of keeping
        // the image from a recycled holder.
        imageView.setImageBitmap(null)
        when (state) {
            "playing" -> imageView.setImageResource(R.mipmap.s_g_a)
            "start" -> imageView.setImageResource(R.mipmap.s_g_b)
            "end" -> imageView.setImageResource(R.mipmap.s_g_c)
        }
    }

    /**
     * An inner class, so the adapter can read activity, superBean and courseState when a row is
     * clicked.
     */
    val mAdapter = ListAdapter()

    /** 课程目录列表 **/
    @SuppressLint("NotifyDataSetChanged")
    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

        // Holds only the rows currently shown; the descendants of collapsed rows are held in that
        // row's myMenuList instead.
        var sysCourseMenu = arrayListOf<CourseSystemCatalogue>()

        fun clear() {
            sysCourseMenu.clear()
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setData(mData: ArrayList<CourseSystemCatalogue>) {
            sysCourseMenu = mData
            notifyDataSetChanged()
        }

        override fun getItemCount() = sysCourseMenu.size

        // The menu level doubles as the view type, so a null level throws here.
        override fun getItemViewType(position: Int) =
            sysCourseMenu[position].syscourseMenuLevel!!

        @SuppressLint("NotifyDataSetChanged")
        override fun onCreateViewHolder(p: ViewGroup, type: Int): RecyclerView.ViewHolder {
            // Type 1 builds a group row, type 2 a row with a toggle, and any other level a row
            // whose only listener opens the detail screen.
            return when (type) {
                1 -> {
                    val groupItem = GroupItemBinding.inflate(
                        LayoutInflater.from(p.context)
                    )
                    // The adapter itself is the listener for every row; onClick tells the views
                    // apart by id and finds the row's entry in the tag set during binding.
                    groupItem.root.setOnClickListener(this)
                    groupItem.toggleIcon.setOnClickListener(this)
                    GroupViewHolder(groupItem)
                }
                2 -> {
                    val item = ItemCourseBinding.inflate(
                        LayoutInflater.from(p.context)
                    )
                    item.toggleIcon.setOnClickListener(this)
                    item.constraintItem.setOnClickListener(this)
                    ItemViewHolder(item)
                }
                else -> {
                    val item = ItemCourseBinding.inflate(
                        LayoutInflater.from(p.context)
                    )
                    item.constraintItem.setOnClickListener(this)
                    ItemViewHolder(item)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val mData = sysCourseMenu[position]
            when (holder) {
                is GroupViewHolder -> {
                    holder.binding.nameText.text = mData.syscourseMenuName
                    // With nested-set bounds, right minus left equal to 1 leaves no room for any
                    // descendant, so the row gets the plain icon and tint whatever myToggle says.
                    if (mData.syscourseMenuRight!! - mData.syscourseMenuLeft!! == 1) {
                        holder.binding.toggleIcon.setImageResource(R.drawable.ic_t_next_in)
                        holder.binding.toggleIcon.setColorFilter(
                            BaseApplication.instance.getColor(
                                2131034852
                            )
                        )
                    } else if (mData.myToggle!!)  {
                        holder.binding.toggleIcon.setImageResource(R.drawable.ic_t_next_in)
                        holder.binding.toggleIcon.setColorFilter(
                            BaseApplication.instance.getColor(R.color.main_blake66)
                        )
                    } else {
                        holder.binding.toggleIcon.setImageResource(R.drawable.ic_t_next_open)
                        holder.binding.toggleIcon.setColorFilter(
                            BaseApplication.instance.getColor(R.color.main_blake66)
                        )
                    }
                    setCourseStatic(mData.courseCompletion, holder.binding.statusIcon)

                    // Recorded on every bind so that itemToggle knows where this row currently
                    // sits. Rows shift as others collapse, which is why itemToggle rebinds
                    // everything after the toggled row.
                    mData.myPostion = position
                    // Tags are set on each bind because holders are recycled; a stale tag would
                    // toggle or open another entry.
                    holder.binding.toggleIcon.setTag(R.id.iconType, mData)
                    holder.itemView.setTag(R.id.iconType, mData)
                }
                is ItemViewHolder -> {
                    holder.binding.nameText.text = mData.syscourseMenuName
                    setCourseStatic(mData.courseCompletion, holder.binding.statusIcon)
                    // Level-3 rows never toggle, so their position and toggle tag are not
                    // recorded.
                    if (mData.syscourseMenuLevel!! == 3) {
                        holder.binding.toggleIcon.visibility = View.INVISIBLE
                    } else if (mData.syscourseMenuLevel == 2) {
                        if (mData.syscourseMenuRight!! - mData.syscourseMenuLeft!! == 1) {
                            holder.binding.toggleIcon.setImageResource(R.drawable.ic_t_next_in)
                            holder.binding.toggleIcon.setColorFilter(
                                BaseApplication.instance.getColor(
                                    2131034852
                                )
                            )
                        } else if (mData.myToggle!!) {
                            holder.binding.toggleIcon.setImageResource(R.drawable.ic_t_next_in)
                            holder.binding.toggleIcon.setColorFilter(
                                BaseApplication.instance.getColor(R.color.main_blake66)
                            )
                        } else {
                            holder.binding.toggleIcon.setImageResource(R.drawable.ic_t_next_open)
                            holder.binding.toggleIcon.setColorFilter(
                                BaseApplication.instance.getColor(R.color.main_blake66)
                            )
                        }
                        holder.binding.toggleIcon.visibility = View.VISIBLE
                        holder.binding.toggleIcon.setTag(R.id.iconType, mData)
                        mData.myPostion = position
                    }
                    holder.itemView.setTag(R.id.iconType, mData)
                }
            }
        }

        // The branch for the numeric id does the same as the constraintItem branch and opens the
        // detail screen with the same extras.
        override fun onClick(v: View) {
            when (v.id) {
                R.id.toggleIcon -> {
                    val mData = v.getTag(R.id.iconType) as CourseSystemCatalogue
                    // Flips the flag before acting on it. itemToggle receives the new value, and
                    // true means the descendants are hidden.
                    mData.myToggle = !mData.myToggle!!
                    itemToggle(mData, mData.myToggle!!)
                }
                R.id.itemParent -> {
                    val mData = v.getTag(R.id.iconType) as CourseSystemCatalogue
                    mData.myToggle = !mData.myToggle!!
                    itemToggle(mData, mData.myToggle!!)
                }

                R.id.constraintItem -> {
                    val mData = v.getTag(R.id.iconType) as CourseSystemCatalogue
                    // Skipped if the fragment is no longer attached, since there is then no
                    // activity to start from.
                    activity?.let {
                        val intent = Intent(it, SystemCourseDetailActivity::class.java)
                        intent.putExtra("sysCourseId", mData.syscourseId)
                        intent.putExtra("sysCourseMenuId", mData.syscourseMenuId)
                        intent.putExtra("teachSchemeDetailId", superBean.teach_scheme_detail_id)
                        intent.putExtra("syscourseMenuName", mData.syscourseMenuName)
                        intent.putExtra("courseState", courseState)
                        startActivityInFade(intent, it)
                    }
                }
                2131231287 -> {
                    val mData = v.getTag(R.id.iconType) as CourseSystemCatalogue
                    activity?.let {
                        val intent = Intent(it, SystemCourseDetailActivity::class.java)
                        intent.putExtra("sysCourseId", mData.syscourseId)
                        intent.putExtra("sysCourseMenuId", mData.syscourseMenuId)
                        intent.putExtra("teachSchemeDetailId", superBean.teach_scheme_detail_id)
                        intent.putExtra("syscourseMenuName", mData.syscourseMenuName)
                        intent.putExtra("courseState", courseState)
                        startActivityInFade(intent, it)
                    }
                }
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun itemToggle(catalogue: CourseSystemCatalogue, isOpen: Boolean) {
            if (isOpen) {
                // Collects every shown entry strictly inside this row's bounds. For example, with
                // the row at left 1 and right 8, entries (2,5), (3,4) and (6,7) are taken, while
                // (9,10) is not.
                catalogue.myMenuList =
                    sysCourseMenu.filter {
                        (catalogue.syscourseMenuLeft!! < it.syscourseMenuLeft!!) &&
                                (catalogue.syscourseMenuRight!! > it.syscourseMenuRight!!)
                    } as ArrayList<CourseSystemCatalogue>

                // With no descendants, only this row's icon needs redrawing.
                if (catalogue.myMenuList?.isEmpty() == true) {
                    mAdapter.notifyItemChanged(catalogue.myPostion)
                } else {
                    // Removal goes by equality against a set, while the notification assumes the
                    // removed rows sat just below the toggled row. For example, a row at position
                    // 2 with 3 descendants reports positions 3 to 5 as removed.
                    sysCourseMenu.removeAll(catalogue.myMenuList!!.toSet())
                    mAdapter.notifyItemRangeRemoved(
                        catalogue.myPostion + 1,
                        catalogue.myMenuList!!.size
                    )
                    // Rebinds from the toggled row to the end so that each later row records its
                    // new myPostion. For example, with 10 rows left and the row at position 2, 8
                    // rows are rebound.
                    mAdapter.notifyItemRangeChanged(
                        catalogue.myPostion,
                        sysCourseMenu.size - catalogue.myPostion
                    )
                }
            } else {
                if (catalogue.myMenuList?.isEmpty() == true) {
                    mAdapter.notifyItemChanged(catalogue.myPostion)
                } else {
                    // Reinserts the stored descendants right after the row, in the order they had
                    // when removed; descendants of a sub-row that was already collapsed stay
                    // inside that sub-row's own myMenuList.
                    sysCourseMenu.addAll(
                        catalogue.myPostion + 1,
                        catalogue.myMenuList!!
                    )
                    mAdapter.notifyItemRangeInserted(
                        catalogue.myPostion + 1,
                        catalogue.myMenuList!!.size
                    )
                    mAdapter.notifyItemRangeChanged(
                        catalogue.myPostion,
                        sysCourseMenu.size - catalogue.myPostion
                    )
                }
            }
        }
    }

    /** 目录一级视图 **/
    class GroupViewHolder(val binding: GroupItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /** 目录二级三级视图 **/
    class ItemViewHolder(val binding: ItemCourseBinding) :
        RecyclerView.ViewHolder(binding.root)

}
