/*
 * Shows the teachers and classmates of one class in two three-column grids. getInstance sets
 * classId, and fastUI wires the views and starts getNetData. getNetData fetches teachers, then
 * classmates, replaces both lists, attaches fresh adapters, and sets section and More button
 * visibility. The grids show at most 6 teachers and 9 classmates. The More buttons send the whole
 * list to MyClassListActivity, and tapping a person opens a detail screen for that person.
 */
package com.dratetia.studentmobilesim.index.mine.myclass

import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean
import com.dratetia.studentmobilesim.data.bean.TeacherInfoBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.FragmentMyClassBinding
import unnamed.ItemPersonBinding
import unnamed.StudentRepository2

/**
 * 我的班级中的班级Fragment
 */
class MyClassFragment : BaseFragment<FragmentMyClassBinding>(), View.OnClickListener {
    private lateinit var viewModel: StudentRepository2
    /**
     * Assigned by getInstance after construction; getNetData sends it to both requests as is.
     */
    var classId: String = ""
    /**
     * 老师数据列表
     */
    private val list_teacther: ArrayList<TeacherInfoBean> = ArrayList()
    /**
     * 同学数据列表
     */
    private val list_classmate: ArrayList<StudentInfoBean> = ArrayList()

    override fun fastUI() {

        viewModel = ViewModelProvider(this)[StudentRepository2::class.java]

        // Three columns, so the 6-teacher cap fills two rows and the 9-classmate cap fills three.
        binding.teacherList.layoutManager = GridLayoutManager(context, 3)
        binding.classmateList.layoutManager = GridLayoutManager(context, 3)

        binding.refreshLayout.setColorSchemeResources(R.color.toolbar_title_color)
        // Shows the spinner at once for the first load, which starts at the end of this method.
        binding.refreshLayout.isRefreshing = true
        binding.moreTeacherButton.setOnClickListener(this)
        binding.moreClassmateButton.setOnClickListener(this)
        // The network-unavailable view is found by id inside the root and shares this fragment's
        // onClick handler.
        binding.root.findViewById<View>(R.id.network_unavailable_view).setOnClickListener(this)

        binding.refreshLayout.setOnRefreshListener {
            getNetData()
        }

        getNetData()
    }

    override fun getLayoutView(): FragmentMyClassBinding {
        return FragmentMyClassBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Creates a page bound to one class id; MyClassActivity calls it once per class.
         */
        fun getInstance(s: String): MyClassFragment {
            val tabFragment = MyClassFragment()
            tabFragment.classId = s
            return tabFragment
        }
    }

    override fun upDateLanguage() {
        AppUtils.textViewSetValue("tit_my_teacher", binding.teacherTitle)
        AppUtils.textViewSetValue("tit_my_classmate", binding.classmateTitle)
        AppUtils.textViewSetValue("ftn_more", binding.moreTeacherText)
        AppUtils.textViewSetValue("ftn_more", binding.moreClassmateText)
    }

    private fun getNetData() {
        lifecycleScope.launch(exceptionHandler) {
            // The two requests run one after the other. If either throws, the code below is
            // skipped and both lists keep their previous contents. The teacher list comes from the
            // response's teacher field, while the classmate response is added as a list directly.
            val tlist = viewModel.getClassTeachers(classId).teacher
            val clist = viewModel.getClassmates(classId)
            list_teacther.clear()
            list_teacther.addAll(tlist)
            list_classmate.clear()
            list_classmate.addAll(clist)

            // New adapter instances make both grids rebind from the refreshed lists.
            binding.teacherList.adapter = TeactherAdapter()
            binding.classmateList.adapter = ClassmateAdapter()

            if (list_teacther.isEmpty()) {
                binding.teacherSection.visibility = View.GONE
            } else {
                binding.teacherSection.visibility = View.VISIBLE
                // More appears only past the grid cap: 7 teachers show 6 cells plus the button,
                // while exactly 6 show no button.
                if (list_teacther.size > 6) {
                    binding.moreTeacherButton.visibility = View.VISIBLE
                } else {
                    binding.moreTeacherButton.visibility = View.GONE
                }
            }

            if (list_classmate.isEmpty()) {
                binding.classmateSection.visibility = View.GONE
            } else {
                binding.classmateSection.visibility = View.VISIBLE
                // Same rule with a cap of 9: 10 classmates show 9 cells and the button.
                if (list_classmate.size > 9) {
                    binding.moreClassmateButton.visibility = View.VISIBLE
                } else {
                    binding.moreClassmateButton.visibility = View.GONE
                }
            }
            binding.loadingView.visibility = View.GONE
            // Turns pull-to-refresh off after a successful load, so the refresh listener set in
            // fastUI can only fire before data arrives.
            binding.refreshLayout.setEnabled(false)
        }
    }

    /**
     * 老师适配器
     */
    inner class TeactherAdapter : RecyclerView.Adapter<ThactherViewHolder>(), View.OnClickListener {

        /**
         * Every cell uses this adapter as its click listener, and the clicked teacher is read back
         * from the view tag set in onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThactherViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemViewBinding = ItemPersonBinding.inflate(inflater)
            itemViewBinding.getRoot().setOnClickListener(this)
            return ThactherViewHolder(itemViewBinding)
        }

        override fun onBindViewHolder(holder: ThactherViewHolder, position: Int) {
            val teacherInfoBean = list_teacther[position]
            // The image is requested first. The initial is drawn only when there is no image URL:
            // a name starting with W shows "W", and a missing name shows "*". Cells with an image
            // get empty initial text, which clears a letter left over from a reused cell.
            ImageUtils.showImgUrl(teacherInfoBean.teacherHeadimg, holder.binding.avatar)
            //设置头像
            if (TextUtils.isEmpty(teacherInfoBean.teacherHeadimg)) {
                //如果没头像显示姓名首字
                if (TextUtils.isEmpty(teacherInfoBean.teacherRealName)) {
                    holder.binding.initialText.text = "*"
                } else {
                    holder.binding.initialText.text =
                        teacherInfoBean.teacherRealName[0].toString()
                }
            } else {
                //头像不为空隐藏首字
                holder.binding.initialText.text = ""
            }
            //设置其他文本
            holder.binding.nameText.text = teacherInfoBean.teacherRealName
            holder.binding.nationText.text = teacherInfoBean.lessTypeName
            // Stores the whole bean so onClick can read the subject and id without knowing the
            // position.
            holder.binding.getRoot().setTag(R.id.tag_value_1, teacherInfoBean)
        }

        override fun getItemCount(): Int {
            // Caps the grid at six; the full list is reached through the More button.
            return if (list_teacther.size <= 6) {
                list_teacther.size
            } else {
                6
            }
        }

        override fun onClick(v: View) {
            // The cast relies on onBindViewHolder having tagged the view with a TeacherInfoBean.
            val teacherInfoBean: TeacherInfoBean =
                v.getTag(R.id.tag_value_1) as TeacherInfoBean
            val intent = Intent(context, MyTeacherInfoActivity::class.java)
            intent.putExtra(
                "title",
                AppUtils.getInternationalizationString(R.string.tit_teacher_info, "tit_teacher_info")
            )
            intent.putExtra("subject", teacherInfoBean.lessTypeName)
            intent.putExtra("id", teacherInfoBean.teacherId)
            startActivityInFade(this@MyClassFragment, intent)
        }
    }

    /**
     * 同学适配器
     */
    inner class ClassmateAdapter : RecyclerView.Adapter<ClassmateViewHolder>(), View.OnClickListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassmateViewHolder {
            // Inflates with the fragment's layoutInflater and no parent, whereas the teacher
            // adapter uses the parent's context.
            val itemViewBinding = ItemPersonBinding.inflate(layoutInflater)
            itemViewBinding.getRoot().setOnClickListener(this)
            return ClassmateViewHolder(itemViewBinding)
        }

        override fun onBindViewHolder(holder: ClassmateViewHolder, position: Int) {
            val bean: StudentInfoBean = list_classmate[position]
            ImageUtils.showImgUrl(bean.stuHeadimg, holder.binding.avatar)
            //设置头像
            if (TextUtils.isEmpty(bean.stuHeadimg)) {
                //如果没头像显示姓名首字
                if (TextUtils.isEmpty(bean.stuCnname)) {
                    holder.binding.initialText.setText("*")
                } else {
                    holder.binding.initialText.setText(
                        bean.stuCnname[0].toString()
                    )
                }
            } else {
                //头像不为空隐藏首字
                holder.binding.initialText.setText("")
            }
            //设置其他文本
            holder.binding.nameText.setText(bean.stuCnname)
            holder.binding.nationText.setText(bean.nationNameCn)
            // Unlike the teacher grid, the tag holds only the student id string, which onClick
            // casts back to String.
            holder.binding.getRoot().setTag(R.id.tag_value_1, bean.stuId)
        }

        override fun getItemCount(): Int {
            // Caps the grid at nine; the rest is reached through the More button.
            return if (list_classmate.size <= 9) {
                list_classmate.size
            } else {
                9
            }
        }

        override fun onClick(v: View) {
            val addressBean: String =
                v.getTag(R.id.tag_value_1) as String
            // Opens the classmate detail screen with a localized title and the student id.
            val intent = Intent(context, MyClassInfoActivity::class.java)
            intent.putExtra(
                "title",
                AppUtils.getInternationalizationString(R.string.tit_classmate_info, "tit_classmate_info")
            )
            intent.putExtra("id", addressBean)
            startActivityInFade(this@MyClassFragment, intent)
        }
    }

    class ThactherViewHolder(val binding: ItemPersonBinding) :
        RecyclerView.ViewHolder(
            binding.getRoot()
        )

    class ClassmateViewHolder(val binding: ItemPersonBinding) :
        RecyclerView.ViewHolder(
            binding.getRoot()
        )

    /**
     * Handles the page-level views; taps on grid cells go to the adapters' own listeners.
     */
    override fun onClick(v: View) {
        val intent: Intent
        when (v.id) {
            R.id.network_unavailable_view -> {
                // Opens Wi-Fi settings only when the network is unavailable; otherwise the tap
                // does nothing.
                if (!AppUtils.isNetworkAvailable()) {
                    val networkSettingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    startActivity(networkSettingsIntent)
                }
            }

            R.id.more_teacher_button -> {
                intent = Intent(context, MyClassListActivity::class.java)
                intent.putExtra(
                    "title",
                    AppUtils.getInternationalizationString(R.string.tit_my_teacher, "tit_my_teacher")
                )
                // Passes the full teacher list, not just the six shown, as a Parcelable list,
                // which requires TeacherInfoBean to be Parcelable.
                intent.putParcelableArrayListExtra("data", list_teacther)
                startActivityInFade(
                    this@MyClassFragment,
                    intent
                )
            }

            R.id.more_classmate_button -> {
                intent = Intent(context, MyClassListActivity::class.java)
                intent.putExtra(
                    "title",
                    AppUtils.getInternationalizationString(R.string.tit_my_classmate, "tit_my_classmate")
                )
                // Passes every classmate, beyond the nine shown, in the same way, so
                // StudentInfoBean must be Parcelable too.
                intent.putParcelableArrayListExtra("data", list_classmate)
                startActivityInFade(
                    this@MyClassFragment,
                    intent
                )
            }
        }
    }
}
