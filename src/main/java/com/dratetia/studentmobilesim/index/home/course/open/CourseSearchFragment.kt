package com.dratetia.studentmobilesim.index.home.course.open

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.data.bean.OpenClassType
import com.dratetia.studentmobilesim.index.home.course.info.CourseLiveDetailActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.showErrorView
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.CourseSearchBinding
import unnamed.UserSession

/**
 * The search of the open courses, shown in RouteActivity by the search button of the open courses
 * page: the school's open lives whose name holds the keyword, narrowed by a class type and one of
 * its children, in the open page's rows, 15 a page. A row opens what it opens on the open page.
 */
class CourseSearchFragment : BaseFragment<CourseSearchBinding>(), TextView.OnEditorActionListener {

    private var currPage = 1
    private lateinit var viewModel: CourseRepository
    private lateinit var courseAdapter: CourseLiveOAdapter
    private lateinit var typeAdapter: ClassTypeFilterAdapter
    private lateinit var childAdapter: ClassTypeChildFilterAdapter

    override fun getLayoutView(): CourseSearchBinding = CourseSearchBinding.inflate(layoutInflater)

    override fun fastUI() {
        with(binding.toolbar.backButton) {
            setImageResource(R.mipmap.ic_back)
            setOnClickListener(this@CourseSearchFragment)
            visibility = View.VISIBLE
        }
        binding.toolbar.etSearch.hint =
            AppUtils.getInternationalizationString(R.string.tit_search_open, "tit_search_open")
        binding.toolbar.etSearch.setOnEditorActionListener(this)
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        courseAdapter = CourseLiveOAdapter(this)
        typeAdapter = ClassTypeFilterAdapter(this)
        childAdapter = ClassTypeChildFilterAdapter(this)
        binding.classTypeList.adapter = typeAdapter
        binding.classChildList.adapter = childAdapter
        binding.listLayout.recyclerView.adapter = courseAdapter
        binding.listLayout.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.listLayout.refreshLayout.setColorSchemeResources(R.color.theme_color)
        binding.listLayout.refreshLayout.setOnRefreshListener {
            currPage = 1
            getNetData()
        }
        binding.listLayout.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (AppUtils.isVisBottom(binding.listLayout.recyclerView) && !binding.listLayout.refreshLayout.isRefreshing && !isEnd()) {
                    binding.listLayout.refreshLayout.isRefreshing = true
                    currPage++
                    getNetData()
                }
            }
        })
        lifecycleScope.launch(exceptionHandler) {
            val types = viewModel.fetchClassTypeOptions(UserSession.getUser().schoolId ?: "") ?: return@launch
            typeAdapter.setData(types)
            binding.classTypeList.visibility = View.VISIBLE
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        currPage = 1
        getNetData()
        return true
    }

    private fun getNetData() {
        lifecycleScope.launch(exceptionHandler) {
            binding.listLayout.refreshLayout.isRefreshing = true
            binding.emptyState.container.visibility = View.GONE
            // The picked child, else the picked type; "" (all) sends no class type.
            val classTypeId = childAdapter.selectId.ifEmpty { typeAdapter.selectId }.ifEmpty { null }
            val keyword = binding.toolbar.etSearch.text.toString()
            val pageBean = try {
                viewModel.fetchFilteredCourses(
                    currPage, 15, classTypeId, null, null, null, UserSession.getUser().schoolId ?: "", keyword, null, null
                )
            } catch (e: Exception) {
                if (currPage > 1) currPage--
                throw e
            }
            setEnd(pageBean.totalPage == pageBean.currPage)
            courseAdapter.setData(pageBean.list, currPage == 1)
            binding.listLayout.refreshLayout.isRefreshing = false
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.header_btn_left -> requireActivity().finish()
            R.id.checkBox -> {
                when (val tag = v.tag) {
                    is OpenClassType -> {
                        typeAdapter.selectId = tag.syscourseOpenSortsId
                        typeAdapter.notifyDataSetChanged()
                        childAdapter.selectId = ""
                        childAdapter.setData(tag.childSortsList)
                        binding.classChildList.visibility = if (tag.childSortsList.isEmpty()) View.GONE else View.VISIBLE
                    }
                    is OpenClassType.ChildSorts -> {
                        childAdapter.selectId = tag.syscourseOpenSortsId
                        childAdapter.notifyDataSetChanged()
                    }
                }
                currPage = 1
                getNetData()
            }
            R.id.bt_start -> {
                val bean = v.getTag(R.id.data) as CourseLiveBean
                bean.liveType = "public"
                val target = if (TextUtils.equals(bean.courseStageCode, "finish"))
                    CourseLiveDetailActivity::class.java else CourseLivePreviewActivity::class.java
                startActivity(Intent(v.context, target).putExtra("data", bean))
            }
            R.id.cb_collect -> {
                val isCheck = (v as CheckBox).isChecked
                val bean = v.getTag(R.id.data) as CourseLiveBean
                lifecycleScope.launch(exceptionHandler) {
                    if (isCheck) {
                        bean.liveCollectId = viewModel.fetchLiveCollectId(bean.courseLiveId)
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_add_success, "tip_add_success"))
                    } else {
                        viewModel.removeLiveCollect(bean.liveCollectId)
                        bean.liveCollectId = ""
                        AppUtils.showToast(AppUtils.getInternationalizationString(R.string.tip_del_success, "tip_del_success"))
                    }
                }
            }
            else -> super.onClick(v)
        }
    }

    override fun showError(code: Int, msg: String?) {
        when (code) {
            -444 -> {
                courseAdapter.clear()
                showErrorView(binding.emptyState, code, true)
            }
            6005, 100 -> showErrorView(binding.emptyState, code, courseAdapter.dataList.isEmpty())
            else -> super.showError(code, msg)
        }
        binding.listLayout.refreshLayout.isRefreshing = false
    }
}
