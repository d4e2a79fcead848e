/*
 * Builds the home screen, which shows a list of upcoming live courses and papers and a scrolling
 * notice banner. fastUI sets up the repositories, click listeners, adapter, user header and
 * pull-to-refresh, then starts loading. getDataList fetches courses and then papers inside one
 * coroutine and flattens them into a single list of TagItemBean section rows and beans for
 * HomeAdapter. When both results are empty it throws TRequestError(-444), and showError treats
 * code -444 as the empty state. All clicks go through onClick, and event-bus messages can trigger
 * a reload, a name refresh or a language refresh.
 */
package com.dratetia.studentmobilesim.index.home

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.NewsNoticeBean
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.PaperBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import com.dratetia.studentmobilesim.data.bean.TagItemBean
import com.dratetia.studentmobilesim.data.bean.TokenBean
import com.dratetia.studentmobilesim.index.WebActivity
import com.dratetia.studentmobilesim.index.home.course.CourseActivity
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewActivity
import com.dratetia.studentmobilesim.index.paper.PagerExamPreviewActivity
import com.dratetia.studentmobilesim.index.paper.PagerWorkPreviewActivity
import com.dratetia.studentmobilesim.index.paper.PaperActivity
import com.dratetia.studentmobilesim.index.paper.PaperWebActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import unnamed.ArticleRepository
import unnamed.BaseFragment
import unnamed.CourseRepository
import unnamed.HomeBinding
import unnamed.PaperRepository
import unnamed.UserSession

/**
 * 首页Home
 */

class HomeFragment : BaseFragment<HomeBinding>(), View.OnClickListener {

    // 定义一个名为 mAdapter 的变量，类型为 HomeAdapter，用于存储和管理列表数据的适配器。使用 lateinit 关键字表示这个变量会被延迟初始化。
    private lateinit var mAdapter: HomeAdapter
    // 定义一个名为 newsViewModel 的变量，类型为 ArticleRepository，提供文章相关数据。lateinit 关键字表示这个变量会被延迟初始化。
    private lateinit var newsViewModel: ArticleRepository
    // 定义一个名为 viewModelC 的变量，类型为 CourseRepository，提供课程相关数据。lateinit 关键字表示这个变量会被延迟初始化。
    private lateinit var viewModelC: CourseRepository
    // 定义一个名为 viewModelP 的变量，类型为 PaperRepository，提供试卷相关数据。lateinit 关键字表示这个变量会被延迟初始化。
    private lateinit var viewModelP: PaperRepository
    // 定义一个名为 userBean 的私有变量，类型为 TokenBean，存储当前用户的令牌信息（如 stuId 和 stuCnName）。
    private var userBean: TokenBean = UserSession.getToken()

    // 重写 fastUI 函数，用于执行页面的快速初始化操作，如 ViewModel 初始化、视图初始化、Adapter 设置等。
    override fun fastUI() {
        // The order matters: repositories and mAdapter are lateinit, so initViewModels and
        // setupAdapter must run before loadInitialData, which reads viewModelC, viewModelP and
        // mAdapter.
        initViewModels()                // 初始化相关的 ViewModel
        initViews()                     // 初始化页面视图组件
        setupAdapter()                  // 设置 RecyclerView 的适配器
        setupUserInfo()                 // 设置用户信息（如头像和姓名）
        setupRefreshLayout()            // 设置下拉刷新布局
        loadInitialData()               // 加载初始数据

    }

    // 重写 getLayoutView 函数，用于返回页面对应的 ViewBinding 对象，以便进行视图绑定操作。
    override fun getLayoutView(): HomeBinding? {
        // 使用 HomeBinding 类的 inflate 方法，加载页面布局文件并返回绑定对象。这样可以方便地访问布局中的视图元素。
        return HomeBinding.inflate(layoutInflater)
    }

    // 重写 subscribeEventBut 函数，用于处理事件总线中的事件。
    override fun subscribeEventBut(event: MessageEvent) {
        // 获取事件类型并根据不同类型执行相应的操作。
        when (event.type) {
            // 若事件类型为 "QUESTIONFRAGMENT_UPDATE"（题目更新事件），则调用 getDataList 函数重新获取数据。
            Constant.QUESTIONFRAGMENT_UPDATE -> getDataList()
            // 若事件类型为 "MINEFRAGMENT_REFRESH"（个人信息刷新事件），则调用 updateUserName 函数更新用户信息。
            "MINEFRAGMENT_REFRESH" -> updateUserName()
            // 若事件类型为 "UPDATELANGUAGE"（语言更新事件），则调用 upDateLanguage 函数更新语言设置。
            Constant.UPDATELANGUAGE -> upDateLanguage()
            // 若事件类型为 "NETCONNEND"，则检查 Adapter 数据是否为空，若为空则重新获取数据列表。
            Constant.NETCONNEND -> {
                // A list already on screen is kept when the network comes back, and only an empty
                // screen triggers a reload.
                refreshIfEmpty()
            }
        }
    }

    // 重写 showError(code, msg) 函数，用于处理错误情况并进行相应的操作。
    override fun showError(code: Int, msg: String?) {
        // The spinner is stopped before the code is checked, so every error path ends the refresh
        // animation, including codes handed to super.
        showLoading(false)                           // 隐藏加载动画
        when (code) {
            -444 -> {
                // 当错误代码为 -444（数据为空）时，清空适配器数据并显示无数据提示视图。
                mAdapter.clear()
                // The key is passed through to showNoDataView, which maps any key other than
                // "net_unopened" to R.string.net_context_null.
                showNoDataView(R.mipmap.no_dt, "net_context_null")

            }

            100 -> {
                // 当错误代码为 100（无网络连接）时，若 Adapter 数据为空，则显示无网络提示视图；否则显示 Toast 提示无网络连接。

                if (mAdapter.dataList.isEmpty()) {

                    // For example, code 100 with an empty adapter shows the full-screen no_net
                    // view, while the same code with five rows shown only raises a toast and
                    // leaves the rows in place.
                    showNoDataView(R.mipmap.no_net, "net_unopened")
                } else {
                    AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened"))
                }
            }

            else -> super.showError(code, msg)               // 其他错误情况调用父类的 showError(code, msg) 函数处理。
        }
    }

    // 重写 upDateLanguage 函数，用于根据用户的语言选择更新界面文本和相关操作。
    override fun upDateLanguage() {
        // 根据用户的语言选择更新作业、考试和课程按钮的文本显示。
        AppUtils.textViewSetValue("tit_work", binding.tvWork)
        AppUtils.textViewSetValue("tit_exam", binding.tvExam)
        AppUtils.textViewSetValue("tit_course", binding.tvCourse)
        // The list is reloaded because the section header titles are built from localized strings
        // in addLiveCoursesToList and addPapersToList when the list is loaded, so old rows would
        // keep the previous language.
        getDataList()
    }

    // 重写 onClick(view) 函数，用于处理按钮点击事件。
    override fun onClick(view: View) {
        when (view.id) {

            R.id.iv_live_more,
            -> {
                // 当点击直播课程查看更多按钮时，创建一个 Intent 并设置对应的位置信息，然后调用 startActivityInFade 函数启动 CourseActivity。
                val intent = Intent(context, CourseActivity::class.java)
                // The target screen is given the resource id of the live radio button under
                // "position", not an index.
                intent.putExtra("position", R.id.course_rb_live)
                startActivityInFade(this, intent)
            }

            R.id.ll_course,
            ->{
                // 当点击课程按钮时，跳转到课程页面。
                startActivityInFade(this, Intent(context, CourseActivity::class.java))
            }

            R.id.ll_work,
            -> {
                // 当点击作业按钮时，跳转到作业页面。
                val intent = Intent(context, PaperActivity::class.java)
                // "homework" is the same WORK_TYPE value that handlePaperClick compares against
                // examTypeCode.
                intent.putExtra("examTypeCode", WORK_TYPE)
                startActivityInFade(this, intent)
            }

            R.id.ll_exam,
            -> {
                // 当点击考试按钮时，跳转到考试页面。
                val intent = Intent(context, PaperActivity::class.java)
                // "exam" is passed here, although handlePaperClick also accepts "test" as an exam
                // type.
                intent.putExtra("examTypeCode", EXAM_TYPE)
                startActivityInFade(this, intent)
            }

            R.id.vfItem,-> {
                // 当点击新闻公告时，跳转到新闻公告详情页面。
                val artid = view.tag.toString()
                // The Intent is built with the application instance as its context, but it is
                // started from the clicked view's own context.
                val intent = Intent(BaseApplication.sCurrentInstance, WebActivity::class.java)
                intent.putExtra("url", ArticleRepository.buildArticleUrl(artid))
                view.context.startActivity(intent)
            }

            R.id.ll_ansitem -> {
                // 当点击具体考试或作业项时，根据项类型跳转到相应的页面。
                // 列表项绑定的数据保存在该 tag key 下
                val paperbean: PaperBean? = view.getTag(R.id.item_data) as? PaperBean
                if (paperbean != null) {
                    handlePaperClick(paperbean)
                } else {
                    val liveBean: CourseLiveBean? = view.getTag(R.id.item_data) as? CourseLiveBean
                    if (liveBean != null) {
                        handleLiveClick(liveBean)
                    }
                }
            }
        }
    }


    // getDataList 函数用于获取页面数据列表，包括直播课程列表和试卷列表。
    private fun getDataList() {
        // 使用 Kotlin 协程启动异步任务，处理异常并执行数据加载操作。
        lifecycleScope.launch(getExceptionHandler()) {
            // 显示加载动画，并隐藏无数据视图。
            showLoading(true)
            // 创建一个可变列表，用于存储数据集合。
            val mlist = ArrayList<Any>()
            // 获取服务器的当前时间。
            val serverTime = AppUtils.getServerTime()
            // 获取未完成的直播课程列表。
            val bean: PageBean<CourseLiveBean>? = viewModelC.fetchCourseSchedule(1, 3, serverTime, INCOMPLETE_STATE)
            // 获取试卷列表。
            val paperbean: PageBean<PaperBean>? = viewModelP.getPaperIndexList(userBean.stuId)
            // 将直播课程列表添加到可变列表中。
            addLiveCoursesToList(mlist, bean)
            // 将试卷列表添加到可变列表中。
            addPapersToList(mlist, paperbean)
            // 若加载的数据集合为空，则抛出 -444 错误。
            if (mlist.isEmpty())
                // Throwing skips setData and showLoading(false) below, so the adapter keeps its
                // old rows until the exception reaches getExceptionHandler().
                throw TRequestError(-444, "")

            // The two fetches run one after the other in this coroutine, so the list is set once
            // with both parts. For example, 3 courses and 2 papers give 8 rows: header 1, 3
            // courses, header 2, 2 papers, and a type 3 row.
            mAdapter.setData(mlist)
            showLoading(false)
        }
    }

    // getNews 函数用于获取最新的新闻公告列表。
    private fun getNews() {
        // Only page 1 of the notice-type articles is requested. Any code other than 200, for
        // example 100, goes to showError, and there it hits the no-network branch.
        lifecycleScope.launch(getExceptionHandler()) {
            // 定义变量 bean，用于存储异步请求的结果。
            val bean: ResultBean<PageBean<NewsNoticeBean>>
            // 发送异步请求，获取最新的新闻公告列表，并将结果赋值给变量 bean。
            bean = newsViewModel.fetchArticles(1, type = NOTICE_TYPE)
            // 处理请求的结果。
            if (bean.code == 200) {
                // 从结果中获取数据列表，并赋值给变量 data。
                val data = bean.data
                // 获取数据列表中的新闻公告列表，并将结果赋值给变量 noticeList。
                val noticeList = data?.list ?: mutableListOf()
                // 若新闻公告列表不为空，则更新 UI 显示新闻公告列表。
                if (noticeList.isNotEmpty()) {
                    // The banner container is shown only when notices exist. An empty result
                    // leaves its visibility as it already was.
                    binding.flNews.visibility = View.VISIBLE
                    binding.newsBanner.setData(noticeList)
                }
            } else
            // 若请求失败，则调用 showError 函数处理错误情况。
                showError(bean.code, bean.message)
        }
    }

    // refreshIfEmpty 函数在列表数据为空时重新获取数据列表。
    private fun refreshIfEmpty() {
        if (mAdapter.dataList.isEmpty())
            getDataList()
    }

    // refresh 函数用于刷新新闻公告和数据列表。
    private fun refresh(){
        // Both requests launch their own coroutines. Only getDataList drives the refresh spinner,
        // so the spinner stops when the list finishes, whatever the news request is doing.
        getNews()
        getDataList()
    }

    // initViewModels 函数用于初始化相关的 ViewModel。
    private fun initViewModels(){
        // ViewModelProvider(this) scopes each instance to this fragment's ViewModelStore, so the
        // same instances are returned for as long as that store lives.
        viewModelC = ViewModelProvider(this)[CourseRepository::class.java]
        viewModelP = ViewModelProvider(this)[PaperRepository::class.java]
        newsViewModel = ViewModelProvider(this)[ArticleRepository::class.java]
    }


    /**
     * The banner and the three tiles report to this fragment's onClick. The banner items arrive
     * there with the id R.id.vfItem, and the tiles with ll_course, ll_work and ll_exam. Nested
     * scrolling is turned off on rvHome.
     */
    private fun initViews(){
        binding.newsBanner.setOnClick(this)
        binding.llCourse.setOnClickListener(this)
        binding.llWork.setOnClickListener(this)
        binding.llExam.setOnClickListener(this)
        binding.rvHome.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
    }


    /**
     * The list and news coroutines are independent, so they may finish in either order.
     */
    private fun loadInitialData() {
        getDataList()
        getNews()
    }

    // setupAdapter 函数用于设置 RecyclerView 的适配器。
    private fun setupAdapter(){
        // The fragment is passed to the adapter, which is how the row clicks handled in onClick
        // (iv_live_more, ll_ansitem) can reach this class.
        mAdapter = HomeAdapter(this)
        binding.rvHome.adapter = mAdapter
    }

    private fun setupRefreshLayout(){
        binding.refreshLayout.apply {
            setColorSchemeResources(R.color.colorAccent)
            // A pull re-requests both the news and the list through refresh.
            setOnRefreshListener { refresh() }
        }
    }

    private fun setupUserInfo(){
        // The avatar is only loaded when a URL is present. The name is set either way.
        if (!TextUtils.isEmpty(userBean.mobileHeadImgUrl)) {
            ImageUtils.showImgUrlClear(userBean.mobileHeadImgUrl, binding.ivHead)
        }
        binding.tvName.text = userBean.stuCnname
    }

    private fun handleLiveClick(liveBean: CourseLiveBean){
        val intent = Intent(activity, CourseLivePreviewActivity::class.java)
        // The bean's liveType is overwritten with "private" before it is sent under the "data"
        // extra.
        liveBean.liveType = "private"
        intent.putExtra("data", liveBean)
        startActivity(intent)
    }

    // handlePaperClick 函数用于根据用户选择的试卷项类型执行相应的操作。
    private fun handlePaperClick(item: PaperBean) {
        //处理点击作业事件逻辑
        when (item.examTypeCode) {
            // The exam type is matched first, then the answer state. A state of "00", null or ""
            // opens the preview screen, and any other state opens PaperWebActivity. An
            // examTypeCode that matches no branch opens nothing.
            WORK_TYPE ->
                when (item.ansStateCode) {
                    // 根据答题状态处理

                    EMPTY_STATE, null, "" -> {
                    val intent = Intent(activity, PagerWorkPreviewActivity::class.java)
                    intent.putExtra("data", item)
                    startActivity(intent)
                    }
                    else -> {
                    // 进入作业页面
                    val intent = Intent(activity, PaperWebActivity::class.java)
                        intent.putExtra("data", item)
                    startActivity(intent)
                    }
                }
            // "exam" and "test" both count as exams. For example, "test" with ansStateCode "00"
            // opens PagerExamPreviewActivity.
            EXAM_TYPE,"test" ->
                when (item.ansStateCode) {
                    // 根据答题状态处理
                    EMPTY_STATE, null, "" -> {
                    val intent = Intent(activity, PagerExamPreviewActivity::class.java)
                    intent.putExtra("data", item)
                    startActivity(intent)
                    }
                    else -> {
                        val intent = Intent(activity, PaperWebActivity::class.java)
                        intent.putExtra("data", item)
                        startActivity(intent)
                    }
                }
        }
    }

    private fun addLiveCoursesToList(mList: ArrayList<Any>, bean: PageBean<CourseLiveBean>?) {
        // The type 1 header is added only when the page has at least one course, so an empty or
        // null page adds no rows.
        if (bean != null && !bean.list.isNullOrEmpty()) {
            mList.add(TagItemBean(
                AppUtils.getInternationalizationString(R.string.tit_live_course, "tit_live_course"),
                1
            ))
            mList.addAll(bean.list)
        }
    }

    private fun addPapersToList(mList: ArrayList<Any>, bean: PageBean<PaperBean>?) {
        if (bean != null && !bean.list.isNullOrEmpty()) {
            // The type 2 header title joins the two localized titles with "&".
            mList.add(TagItemBean(
                "${AppUtils.getInternationalizationString(R.string.tit_work, "tit_work")}&${AppUtils.getInternationalizationString(R.string.tit_exam, "tit_exam")}",
                2
            ))
            mList.addAll(bean.list)
            // The type 3 TagItemBean with an empty title always follows the papers, so it appears
            // only when papers exist.
            mList.add(TagItemBean("", 3))
        }
    }

    // updateUserName 函数用于更新用户名。
    private fun updateUserName() {
        // The token is re-read as well, so later getDataList calls use its current stuId and not
        // just the new name.
        userBean = UserSession.getToken()
        binding.tvName.text = userBean.stuCnname
    }

    override fun onPause() {
        super.onPause()
        // 当页面暂停时，调用 NewsBanner 的 onPause 函数。
        binding.newsBanner.onPause()
    }

    override fun onResume() {
        super.onResume()
        // 当页面恢复时，调用 NewsBanner 的 onResume 函数。
        binding.newsBanner.onResume()
    }


    /*
   * 显示或隐藏进度条并处理相关的界面元素。
   *
   * @param isLoading 布尔值，表示是否显示进度条。
   */
    private fun showLoading(isLoading: Boolean) {
        // 根据传入的布尔值，控制进度条的显示和隐藏。
        binding.refreshLayout.isRefreshing = isLoading
        // 显示进度条时隐藏无数据视图，否则保持原状态。
        binding.llNoData.visibility = if (isLoading) View.GONE else binding.llNoData.visibility

    }

    /**
     * 无数据显示
     */
    private fun showNoDataView(resID: Int, msgKey: String) {
        binding.llNoData.visibility = View.VISIBLE
        binding.ivNoData.setImageResource(resID)
        // Only the exact key "net_unopened" picks the no-network text. Every other key, including
        // "net_context_null", gets the empty-data text.
        binding.tvNoData.text = AppUtils.getInternationalizationString(if (msgKey == "net_unopened") R.string.net_unopened else R.string.net_context_null, msgKey)
    }

    /**
     * WORK_TYPE and EXAM_TYPE are sent to PaperActivity and also compared with
     * PaperBean.examTypeCode. EMPTY_STATE is handled the same way as a null or empty ansStateCode,
     * and INCOMPLETE_STATE filters the course schedule request.
     */
    companion object {
        private const val WORK_TYPE = "homework"
        private const val EXAM_TYPE = "exam"
        private const val NOTICE_TYPE = "notice"

        private const val EMPTY_STATE = "00"
        private const val INCOMPLETE_STATE = "incomplete"
    }
}
