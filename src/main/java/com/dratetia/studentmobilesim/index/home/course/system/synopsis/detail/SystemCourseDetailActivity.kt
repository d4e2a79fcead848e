/*
 * Shows one system course menu as swipeable tabs, picked from server-side flags. fastUI reads the
 * ids from the launching intent. It then asks the two repositories, one after the other, which
 * resource tabs and which homework/test tabs apply, and only then calls setData. setData fills
 * parallel title and fragment lists, puts the fragments in a ViewPager2, and links the pager to
 * the tab layout. It also shows the floating button only while the resources tab is selected.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.mine.FileManageActivity
import com.dratetia.studentmobilesim.index.paper.PagerFragment
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.jumpToAppDetailPage
import com.dratetia.studentmobilesim.utils.startActivityInFade
import java.util.ArrayList
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.CourseDetailBinding
import unnamed.CourseRepository
import unnamed.PaperRepository

/**
 * <p/>
 * Description:系统课程详情Activity
 */
class SystemCourseDetailActivity : BaseActivity<CourseDetailBinding>() {

    private lateinit var viewModel: CourseRepository
    private lateinit var paperViewModel: PaperRepository

    /**
     * Filled in fastUI from intent extras; an absent extra becomes an empty string, so these are
     * set once fastUI has run.
     */
    lateinit var sysCourseId:String
    lateinit var sysCourseMenuId:String

    /**
     * 0：目标 1：直播 2：系列视频 3：资源
     */
    private var showResTabs: Array<Boolean> = arrayOf(true,true,true,true)

    /**
     * 0：作业 1：考试
     */
    private var showPaperTabs: Array<Boolean> = arrayOf(true,true)

    lateinit var teachSchemeDetailId:String
    private lateinit var syscourseMenuName:String
    var courseState:String = ""

    /**
     * Kept parallel with fList: titles[i] labels the tab whose page is fList[i].
     */
    private  var titles = ArrayList<String>()
    private  val fList = ArrayList<Fragment>()
    private lateinit var mAdapter: FragmentStateAdapter
    /**
     * Registered in fastUI, which the Activity Result API needs to happen before the activity is
     * started. The callback passes the per-permission results to a tip dialog, whose OK opens this
     * app's settings page.
     */
    private lateinit var permissionActivity: ActivityResultLauncher<Array<String>>

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        paperViewModel = ViewModelProvider(this).get(PaperRepository::class.java)
        sysCourseId = intent.getStringExtra("sysCourseId")?:""
        sysCourseMenuId = intent.getStringExtra("sysCourseMenuId")?:""
        teachSchemeDetailId = intent.getStringExtra("teachSchemeDetailId")?:""
        syscourseMenuName = intent.getStringExtra("syscourseMenuName")?:""
        courseState = intent.getStringExtra("courseState")?:""

        // Both checks finish before setData runs, replacing the all-true defaults. If either
        // throws, the handler from getExceptionHandler gets the exception and setData is skipped,
        // so no tabs are built.
        lifecycleScope.launch(getExceptionHandler()) {
            showResTabs = viewModel.fetchCourseResourceFlags(teachSchemeDetailId, sysCourseMenuId, sysCourseId)
            showPaperTabs = paperViewModel.checkHomeworkAndTest(teachSchemeDetailId, sysCourseMenuId)
            setData()
        }
        initActionBar(syscourseMenuName)
        permissionActivity = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            DialogUtils().createPermissionTipDialog(this,results,object : DialogUtils.DialogOneClick {
                override fun onOK() {
                    jumpToAppDetailPage(this@SystemCourseDetailActivity)
                }
            })
        }
    }

    override fun getLayoutView(): CourseDetailBinding {
        return CourseDetailBinding.inflate(layoutInflater)
    }

    /**
     * 赋值数据
     */
    fun setData(){
        // A true flag adds that tab. Each call appends to titles and fList, so this runs once per
        // screen.
        if (showResTabs[0]) titles.add(AppUtils.getInternationalizationString(R.string.tit_learning_goals,"tit_learning_goals"))
        if (showResTabs[1]) titles.add(AppUtils.getInternationalizationString(R.string.tit_live_lite,"tit_live_lite"))
        if (showResTabs[2]) titles.add(AppUtils.getInternationalizationString(R.string.tit_video,"tit_video"))
        if (showResTabs[3]) titles.add(AppUtils.getInternationalizationString(R.string.tit_resources,"tit_resources"))
        if (showPaperTabs[0]) titles.add(AppUtils.getInternationalizationString(R.string.tit_work,"tit_work"))
        if (showPaperTabs[1]) titles.add(AppUtils.getInternationalizationString(R.string.lab_test_work,"lab_test_work"))

        // Uses the same conditions in the same order as the titles above, which keeps the two
        // lists aligned. Example: resource flags [true,false,true,false] and paper flags
        // [false,true] give titles goals, video, test and fragments CDTargetFragment,
        // CDCourseFragment, PagerFragment("test") at positions 0 to 2.
        if (showResTabs[0]) fList.add(CDTargetFragment())//目标
        if (showResTabs[1]) fList.add(CDLiveFragment())//直播
        if (showResTabs[2]) fList.add(CDCourseFragment())//系列视频
        if (showResTabs[3]) fList.add(CDResFragment())//资源
        // Both paper tabs use PagerFragment with the "syscourse" source and this menu's ids; only
        // the first argument, "homework" or "test", differs.
        if (showPaperTabs[0]) fList.add(PagerFragment.newInstance("homework", "", "syscourse", sysCourseMenuId,teachSchemeDetailId))//作业
        if (showPaperTabs[1]) fList.add(PagerFragment.newInstance("test", "", "syscourse", sysCourseMenuId,teachSchemeDetailId))//考试

        // With every flag false, only the error layout appears: no adapter, tabs, page callback or
        // floating button listener are set.
        if (titles.isEmpty()){
            binding.emptyState.errorLayout.visibility = View.VISIBLE
            return
        }

        // createFragment returns the instances built above rather than new ones, and the count
        // follows fList.size.
        mAdapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int = fList.size

            override fun createFragment(position: Int): Fragment = fList[position]
        }
        binding.pager.adapter = mAdapter//viewPager2适配器
        // The adapter must be set before attach, because TabLayoutMediator.attach throws if the
        // pager has none.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.setText(titles[position])
        }.attach()

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Checks the fragment type, not the position, because the resources tab's index
                // shifts with the flags. With all flags true it is position 3.
                if (fList[position] is CDResFragment) binding.fab.show()
                else binding.fab.hide()
            }
        })
        // Opens FileManageActivity through startActivityInFade.
        binding.fab.setOnClickListener {
            startActivityInFade(Intent(this, FileManageActivity::class.java))
        }
    }
}
