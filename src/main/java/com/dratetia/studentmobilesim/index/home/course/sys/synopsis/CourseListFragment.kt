/*
 * Shows a course syllabus as a collapsible tree in a single RecyclerView, built from the flat menu
 * list held by the hosting SystemCourseSynopsisActivity. fastUI reads that list and the optional
 * scheme id from the activity, then hands the list to ListAdapter. Each node's level picks its row
 * layout, and its left/right numbers decide which rows are its descendants. Tapping a node that
 * has a completion state opens SystemCourseDetailActivity. Tapping any other node, or an arrow,
 * hides its descendants by cutting them out of the shared row list, or restores them by splicing
 * them back.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.index.home.course.sys.SysBean
import com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail.SystemCourseDetailActivity
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.startActivityInFade

class CourseListFragment : BaseFragment(), View.OnClickListener {
    override fun getLayoutId() = R.layout.fragment_course_sys_list_menu
    /**
     * Created with the fragment and used both by fastUI and by the adapter's own toggle code,
     * which sends its notify calls through this reference.
     */
    val mAdapter = ListAdapter()
    override fun fastUI() {
        //TODO 获原始数据
        val mySysSynopsisAct = activity as SystemCourseSynopsisActivity
        val superBean = mySysSynopsisAct.superBean
        if (superBean != null) {
            teachSchemeDetailId = superBean.teachSchemeDetailId
        }
        rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (rootView.findViewById<RecyclerView>(R.id.rv_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        val sysCourseBeanInfo = mySysSynopsisAct.sysCourseMenu
        // An empty menu shows the base fragment's no-content error, and the adapter keeps its own
        // empty list.
        if (sysCourseBeanInfo.isEmpty()) {
            onDataError(Constant.CONTENT_NULL, true)
        } else {
            mAdapter.setData(sysCourseBeanInfo)
        }
    }

    /**
     * Stays null when the activity has no superBean, and is forwarded as the teachSchemeDetailId
     * extra on every detail launch.
     */
    private var teachSchemeDetailId: String? = null

    /**
     * Renders the currently visible rows. Each bean remembers its bound row (myPostion) and the
     * descendants hidden under it (myMenuList), so a toggle can splice those rows out and back in.
     */
    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        View.OnClickListener {
        private var sysCourseMenu = ArrayList<SysBean.CourseMenu>()

        fun setData(list: ArrayList<SysBean.CourseMenu>) {
            // The activity's list is kept as is, not copied, so the removals and insertions made
            // on toggle also change the activity's sysCourseMenu.
            sysCourseMenu = list
            notifyDataSetChanged()
        }

        /**
         * The level doubles as the view type: 1 is a group row, 2 an item with an arrow, 3 an item
         * without one, and any other value an empty placeholder.
         */
        override fun getItemViewType(position: Int): Int = sysCourseMenu[position].syscourseMenuLevel

        /**
         * Row taps on ll_box_item and ll_box_group act the same way: a node with a non-empty
         * courseCompletion opens its detail screen, and any other node flips myToggle and
         * collapses or expands. Arrow taps always collapse or expand. The bean comes from the tag
         * set in onBindViewHolder.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.ll_box_item -> {
                    val courseMenu = v.getTag(R.id.itemId) as SysBean.CourseMenu
                    //否是叶子
                    if (courseMenu.courseCompletion.isNotEmpty()) {
                        //是,直接进入观看
                        activity?.let {
                            // The extras carry the course, the menu node, the teaching scheme and
                            // the node title. Nothing launches while the fragment is detached and
                            // activity is null.
                            val intent = Intent(it, SystemCourseDetailActivity::class.java)
                            intent.putExtra("sysCourseId", courseMenu.syscourseId)
                            intent.putExtra("sysCourseMenuId", courseMenu.syscourseMenuId)
                            intent.putExtra("teachSchemeDetailId", teachSchemeDetailId)
                            intent.putExtra("syscourseMenuName", courseMenu.syscourseMenuName)
                            intent.startActivityInFade(it)
                        }
                    } else {
                        //否，直接打开
                        courseMenu.myToggle = !courseMenu.myToggle
                        itemToggle(courseMenu, courseMenu.myToggle)
                    }
                }
                R.id.ll_box_group -> {
                    val courseMenu = v.getTag(R.id.itemId) as SysBean.CourseMenu
                    //否是叶子
                    if (courseMenu.courseCompletion.isNotEmpty()) {
                        //是,进入详情
                        activity?.let {
                            val intent = Intent(it, SystemCourseDetailActivity::class.java)
                            intent.putExtra("sysCourseId", courseMenu.syscourseId)
                            intent.putExtra("sysCourseMenuId", courseMenu.syscourseMenuId)
                            intent.putExtra("teachSchemeDetailId", teachSchemeDetailId)
                            intent.putExtra("syscourseMenuName", courseMenu.syscourseMenuName)
                            intent.startActivityInFade(it)
                        }
                    } else {
                        //否，打开目录
                        courseMenu.myToggle = !courseMenu.myToggle
                        itemToggle(courseMenu, courseMenu.myToggle)
                    }
                }
                // Only level-1 and level-2 rows have arrow listeners, and binding tags those
                // arrows with their bean.
                R.id.iv_c_select, R.id.iv_elv_select -> {
                    val courseMenu = v.getTag(R.id.itemId) as SysBean.CourseMenu
                    courseMenu.myToggle = !courseMenu.myToggle
                    itemToggle(courseMenu, courseMenu.myToggle)
                }
            }
        }

        /**
         * A true boo collapses and false expands, so myToggle true means collapsed, which matches
         * the ic_t_next_in arrow drawn while binding.
         */
        private fun itemToggle(bean: SysBean.CourseMenu, boo: Boolean) {
            if (boo) {
                //遍历List<item> , 判断其子集
                val menuListNew =
                    this.sysCourseMenu.filter {
                        // A row is a descendant when its left/right pair lies strictly inside the
                        // node's pair. For example, node 1..8 captures 2..3, 4..7 and 5..6 but not
                        // 9..10. Rows already hidden under a collapsed child are not in the list,
                        // so they stay stored in that child and remain hidden when this node
                        // reopens.
                        bean.syscourseMenuLeft < it.syscourseMenuLeft
                                && bean.syscourseMenuRight > it.syscourseMenuRight
                    }
                bean.myMenuList = menuListNew
                // A node with no visible descendants only redraws its own row.
                if (bean.myMenuList != null && bean.myMenuList!!.isEmpty()) {
                    this@CourseListFragment.mAdapter.notifyItemChanged(bean.myPostion)
                    return
                }
                sysCourseMenu.removeAll(bean.myMenuList!!)
                // The range notify assumes the descendants sit directly after the node, as they do
                // when the list is ordered by left value. Example: a node at position 2 with 3
                // descendants in a 10-row list loses rows 3 to 5, leaving 7 rows, and rows 2 to 6
                // (7 - 2 = 5) are then rebound so the arrow updates and later beans record their
                // shifted positions.
                mAdapter.notifyItemRangeRemoved(bean.myPostion + 1, bean.myMenuList!!.size)
                mAdapter.notifyItemRangeChanged(
                    bean.myPostion,
                    this.sysCourseMenu.size - bean.myPostion
                )
            } else {
                // Expanding reuses the list stored at collapse time rather than recomputing it,
                // because the descendants are no longer in the row list.
                if (bean.myMenuList != null && bean.myMenuList!!.isEmpty()) {
                    this@CourseListFragment.mAdapter.notifyItemChanged(bean.myPostion)
                    return
                }
                // Continuing the example, the same 3 rows go back in at position 3, which restores
                // 10 rows, and rows 2 to 9 are rebound.
                sysCourseMenu.addAll(bean.myPostion + 1, bean.myMenuList!!)

                mAdapter.notifyItemRangeInserted(bean.myPostion + 1, bean.myMenuList!!.size)
                mAdapter.notifyItemRangeChanged(
                    bean.myPostion,
                    this.sysCourseMenu.size - bean.myPostion
                )
            }
        }

        /**
         * Level 1 inflates the group layout, and levels 2 and 3 inflate the item layout. Only
         * level 2 wires the arrow, so level-3 rows respond only to whole-row taps.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                1 -> {
                    //组件
                    val groupView =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.part_course_sys_list_group, null)
                    groupView.setOnClickListener(this)
                    groupView.findViewById<ImageView>(R.id.iv_elv_select).setOnClickListener(this)
                    GroupViewHolder(groupView)
                }
                2, 3 -> {
                    //子项
                    val itemView =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.part_course_sys_list_item, null)
                    if (viewType == 2) {
                        val cView = itemView.findViewById<ImageView>(R.id.iv_c_select)
                        cView.setOnClickListener(this)
                    }
                    itemView.setOnClickListener(this)
                    ItemViewHolder(itemView)
                }
                else -> {
                    //noCourse
                    val view = View(this@CourseListFragment.context)
                    object : RecyclerView.ViewHolder(view) {}
                }
            }

        /**
         * Binding stores the bean as the row's tag and, for levels 1 and 2, records the bound
         * position in myPostion. Toggles depend on that value, which is why every toggle rebinds
         * all rows from the node down.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            @SuppressLint("RecyclerView") position: Int
        ) {
            val sysCourseMenu = sysCourseMenu[position]
            when (holder) {
                is GroupViewHolder -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_group_name).text =
                        sysCourseMenu.syscourseMenuName
                    //TODO 渲染左侧箭头图片
                    if ((sysCourseMenu.syscourseMenuRight - sysCourseMenu.syscourseMenuLeft) == 1) {
                        //叶子
                        holder.itemView.findViewById<ImageView>(R.id.iv_elv_select)
                            .setImageResource(R.drawable.ic_t_next_in)
                        holder.itemView.findViewById<ImageView>(R.id.iv_elv_select)
                            .setColorFilter(
                                ContextCompat.getColor(
                                    BaseApplication.instance,
                                    R.color.main_graydcc
                                )
                            )
                    } else {
                        //判断是否收起
                        if (sysCourseMenu.myToggle) {
                            holder.itemView.findViewById<ImageView>(R.id.iv_elv_select)
                                .setImageResource(R.drawable.ic_t_next_in)
                            holder.itemView.findViewById<ImageView>(R.id.iv_elv_select)
                                .setColorFilter(
                                    ContextCompat.getColor(
                                        BaseApplication.instance,
                                        R.color.main_blake66
                                    )
                                )
                        } else {
                            holder.itemView.findViewById<ImageView>(R.id.iv_elv_select)
                                .setImageResource(R.drawable.ic_t_next_open)
                            holder.itemView.findViewById<ImageView>(R.id.iv_elv_select)
                                .setColorFilter(
                                    ContextCompat.getColor(
                                        BaseApplication.instance,
                                        R.color.main_blake66
                                    )
                                )
                        }
                    }

                    //TODO 渲染状态
                    setCourseStatic(sysCourseMenu.courseCompletion, holder.itemView.findViewById(R.id.iv_state_g))
                    sysCourseMenu.myPostion = position
                    holder.itemView.findViewById<ImageView>(R.id.iv_elv_select)
                        .setTag(R.id.itemId, sysCourseMenu)
                    holder.itemView.setTag(R.id.itemId, sysCourseMenu)
                }
                is ItemViewHolder -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_item_name).text =
                        sysCourseMenu.syscourseMenuName

                    //渲染状态
                    setCourseStatic(sysCourseMenu.courseCompletion, holder.itemView.findViewById(R.id.iv_state_i))

                    // Level 3 hides the arrow with INVISIBLE, so the row keeps the arrow's space.
                    // Level 2 shows the arrow and follows the same leaf and collapsed rules as
                    // groups.
                    if (sysCourseMenu.syscourseMenuLevel == 3) {
                        //叶子
                        holder.itemView.findViewById<ImageView>(R.id.iv_c_select).visibility =
                            View.INVISIBLE
                    } else if (sysCourseMenu.syscourseMenuLevel == 2) {
                        //TODO 渲染左侧箭头图片
                        if ((sysCourseMenu.syscourseMenuRight - sysCourseMenu.syscourseMenuLeft) == 1) {
                            //叶子
                            holder.itemView.findViewById<ImageView>(R.id.iv_c_select)
                                .setImageResource(R.drawable.ic_t_next_in)
                            holder.itemView.findViewById<ImageView>(R.id.iv_c_select).setColorFilter(
                                ContextCompat.getColor(
                                    BaseApplication.instance,
                                    R.color.main_graydcc
                                )
                            )
                        } else {
                            //判断是否收起
                            if (sysCourseMenu.myToggle) {
                                holder.itemView.findViewById<ImageView>(R.id.iv_c_select)
                                    .setImageResource(R.drawable.ic_t_next_in)
                                holder.itemView.findViewById<ImageView>(R.id.iv_c_select)
                                    .setColorFilter(
                                        ContextCompat.getColor(
                                            BaseApplication.instance,
                                            R.color.main_blake66
                                        )
                                    )
                            } else {
                                holder.itemView.findViewById<ImageView>(R.id.iv_c_select)
                                    .setImageResource(R.drawable.ic_t_next_open)
                                holder.itemView.findViewById<ImageView>(R.id.iv_c_select)
                                    .setColorFilter(
                                        ContextCompat.getColor(
                                            BaseApplication.instance,
                                            R.color.main_blake66
                                        )
                                    )
                            }
                        }
                        holder.itemView.findViewById<ImageView>(R.id.iv_c_select).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.iv_c_select)
                            .setTag(R.id.itemId, sysCourseMenu)
                        sysCourseMenu.myPostion = position
                    }
                    holder.itemView.setTag(R.id.itemId, sysCourseMenu)
                }
            }
        }

        /**
         * Maps the completion string to a badge: playing, start and end each get an icon, and null
         * or any other value leaves the view empty. Clearing first stops a reused row from keeping
         * its previous badge.
         */
        private fun setCourseStatic(str: String?, img: ImageView) {
            img.setImageBitmap(null)
            when (str) {
                "playing" -> img.setImageResource(R.mipmap.s_g_a)
                "start" -> img.setImageResource(R.mipmap.s_g_b)
                "end" -> img.setImageResource(R.mipmap.s_g_c)
                else -> img.setImageBitmap(null)
            }
        }

        override fun getItemCount() = sysCourseMenu.size
    }

    /**
     * Marker types: onBindViewHolder chooses its binding branch by which holder class it receives.
     */
    class GroupViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem)

    class ItemViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem)
}
