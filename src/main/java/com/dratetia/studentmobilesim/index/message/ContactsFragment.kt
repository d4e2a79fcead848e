/*
 * Lists the teachers and classmates of one class, under floating section headers, inside a tab of
 * ContactsActivity. fastUI sets up the list and the header decoration, then calls getNetData.
 * getNetData fetches both groups for classId and places teachers first. It records in keys the
 * start index of each group that is not empty, for the decoration to draw. The activity reads
 * mAdapter to redraw this list when the tab is selected.
 */
package com.dratetia.studentmobilesim.index.message

import android.os.Bundle
import android.util.TypedValue
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.ClassTeacherListBean
import com.dratetia.studentmobilesim.index.message.adapter.ContactsAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.FragmentContactsBinding
import unnamed.StudentRepository2

class ContactsFragment : BaseFragment<FragmentContactsBinding>() {
    private lateinit var viewModel: StudentRepository2 // 网络请求方法
    /**
     * Set only through getInstance, as an argument, so a fragment the system recreates keeps it.
     */
    private val classId get() = arguments?.getString("classId") ?: ""
    private lateinit var floatingItemDecoration: FloatingItemDecoration // 分割item
    /**
     * Null until fastUI runs; ContactsActivity reads it when this page is selected.
     */
    var mAdapter: ContactsAdapter? = null
    private var selected: Any? = null
    /**
     * Maps the adapter position where a group starts to that group's header title.
     */
    private val keys = HashMap<Int, String?>() // 用于分割item的标题
    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(StudentRepository2::class.java)
        floatingItemDecoration = FloatingItemDecoration(requireActivity())
        // Header height is 50dp converted to pixels for the current screen density.
        floatingItemDecoration.setmTitleHeight(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50f,
                resources.displayMetrics
            ).toInt()
        )
        mAdapter = ContactsAdapter()
        // The refresh spinner shows while the first load runs; pull-to-refresh is switched off
        // once data arrives.
        binding.content.swipeRefresh.isRefreshing = true
        binding.content.swipeRefresh.setColorSchemeResources(R.color.teal_700)
        binding.content.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.content.recyclerView.adapter = mAdapter
        getNetData()

    }

    private fun getNetData() {
        lifecycleScope.launch(getExceptionHandler()) {
            // The two requests run one after the other; if either throws, the coroutine stops, and
            // the list and keys keep their previous contents.
            val classmateList = viewModel.getClassmates(classId) // 同学
            val teacherBean = viewModel.getClassTeachers(classId) // 老师
            val teacherList = (teacherBean as ClassTeacherListBean).teacher
            val allList = ArrayList<Any>()
            keys.clear()
            if (teacherList.isNotEmpty()) {
                keys[0] = AppUtils.getInternationalizationString(R.string.tit_my_teacher, "tit_my_teacher")
                allList.addAll(teacherList)
            }
            if (classmateList.isNotEmpty()) {
                // Keyed by the number of items already added: with 3 teachers and 20 classmates
                // keys becomes {0: teacher title, 3: classmate title}, and with no teachers the
                // classmate header sits at 0.
                keys[allList.size] = AppUtils.getInternationalizationString(R.string.tit_my_classmate, "tit_my_classmate")
                allList.addAll(classmateList)
            }
            mAdapter?.setData(allList)
            binding.content.swipeRefresh.isEnabled = false
            val recyclerView = binding.content.recyclerView
            // Removing before adding leaves a single copy of the decoration if this load runs
            // again.
            recyclerView.removeItemDecoration(floatingItemDecoration)
            floatingItemDecoration.setKeys(keys)
            recyclerView.addItemDecoration(floatingItemDecoration)
        }


    }

    override fun getLayoutView(): FragmentContactsBinding {
        return FragmentContactsBinding.inflate(layoutInflater)
    }

    companion object {
        fun getInstance(classId: String): ContactsFragment {
            val contactsFragment = ContactsFragment()
            // Stores the id in arguments, which is where classId reads it back.
            contactsFragment.arguments = Bundle().apply { putString("classId", classId) }
            return contactsFragment
        }
    }
}
