/*
 * Shows the summary screen for one system course. The course bean and a state string arrive in the
 * launching intent. fastUI builds five tabbed pages in a ViewPager2 and then calls getData, which
 * loads progress counts and course details through CourseRepository inside lifecycleScope and
 * writes them into the bound views. getLayoutView inflates the layout and gathers its child views
 * into ActivitySystemCourseSynopsisBinding. Later, clicks forward the ids and the saved
 * description to other screens, and QUESTIONFRAGMENT_UPDATE or VIDEO_EXIT events rerun getData.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.index.RouteActivity
import com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.AllVideoPageFragment
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.ImageUtils
import kotlinx.coroutines.launch
import unnamed.ActivitySystemCourseSynopsisBinding
import unnamed.BaseActivity
import unnamed.CourseRepository

class SystemCourseSynopsisActivity : BaseActivity<ActivitySystemCourseSynopsisBinding>() {


    /**
     * Obtained through ViewModelProvider in fastUI; every fetch in getData goes through it.
     */
    private lateinit var viewModel: CourseRepository
    /**
     * Set from the "data" extra in fastUI. Its teach_scheme_detail_id and syscourse_id feed each
     * fetch and the intents built in onClick.
     */
    lateinit var superBean: CourseSystemListBean
    /**
     * Taken from the "courseState" extra, or empty when absent. The value "end" stops event-driven
     * refreshes, and the value is forwarded to the all-videos page.
     */
    var courseState: String = ""
    private lateinit var mAdapter: FragmentStateAdapter
    /**
     * Five tab labels in the same order as fList, because TabLayoutMediator reads them by page
     * position.
     */
    private val titles = ArrayList<String>()
    private lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback
    /**
     * The position of each fragment is its page index. onPageSelected casts index 3 to
     * CourseAskFragment and index 4 to CourseEvaluateFragment, so reordering this list breaks
     * those casts.
     */
    val fList = ArrayList<Fragment>()

    /**
     * Stays empty until getData reaches the detail fetch, so a click on ll_body before that
     * forwards an empty string.
     */
    private var synopsis = ""


    /**
     * Runs three fetches one after another in a single coroutine. A fetch that throws ends the
     * coroutine and is passed to exceptionHandler, so any views after that point keep their
     * earlier text.
     */
    private fun getData(): Unit {
        lifecycleScope.launch(exceptionHandler) {
            val mClassesBean = viewModel.fetchVideoFinish(
                superBean.teach_scheme_detail_id,
                superBean.syscourse_id
            )
            // The work result may be null, or its counts may be null; either case shows as "0/0".
            val videoCount = viewModel.fetchWorkFinish(superBean.teach_scheme_detail_id)
            // For example, finishedNum 3 and totalNum 10 give "3/10", so clEnd is 1 and the spans
            // below cover only "3".
            val clStr = SpannableString("${mClassesBean.finishedNum}/${mClassesBean.totalNum}")
            val wkStr = SpannableString("${videoCount?.finishedNum?:0}/${videoCount?.totalNum?:0}")
            // The characters before the slash (the finished count) are coloured and enlarged
            val clEnd = clStr.indexOf('/')
            val wkEnd = wkStr.indexOf('/')
            val span = ForegroundColorSpan(getColor(R.color.tabLayout_selected_font_color))
            clStr.setSpan(span, 0, clEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            wkStr.setSpan(span, 0, wkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // AbsoluteSizeSpan with an int size is measured in pixels, so 16dp is converted first.
            val sizeSpan = AbsoluteSizeSpan(AppUtils.dp2px(16f).toInt())
            clStr.setSpan(sizeSpan, 0, clEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            wkStr.setSpan(sizeSpan, 0, wkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvVideoProgress.text = clStr
            binding.tvWorkProgress.text = wkStr


            val data = viewModel.fetchSysCourseDetail(
                superBean.syscourse_id,
                superBean.teach_scheme_detail_id
            )

            // The cover is loaded only when a URL is present; otherwise the layout's own image
            // stays.
            if(!TextUtils.isEmpty(data.syscourseCover)){
                ImageUtils.showImgRoundRect(data.syscourseCover, binding.ivCover)
            }

            binding.tvLessonType.text = data.lessonTypeName
            binding.ratingBar.rating = data.avgLevel
            binding.tvTeacher.text = data.teacherRealname

            // Each unit template holds the literal placeholder "*$*", which is replaced by the
            // value. For example, avgLevel 4.5 puts "4.5" in its place.
            binding.tvScore.text = AppUtils.getInternationalizationString(R.string.unit_score,"unit_score").replace("*\$*", data.avgLevel.toString())
            binding.tvStudyNumber.text = AppUtils.getInternationalizationString(R.string.unit_study_number,"unit_study_number").replace("*\$*", data.studyCount.toString())
            binding.tvStudyTime.text = AppUtils.getInternationalizationString(R.string.unit_study_time,"unit_study_time").replace("*\$*", data.classHours.toString())
            binding.tvCredit.text = AppUtils.getInternationalizationString(R.string.unit_credit,"unit_credit").replace("*\$*", data.credit.toString())

            // Kept for onClick, which passes it to CourseInfoFragment when the body area is
            // tapped.
            synopsis = data.syscourseDesc
        }
    }

    /**
     * The do-while(false) body runs once. It exists so that each "?: break" can jump straight to
     * the throw while id still holds the lookup that failed. Some children are only checked for
     * presence and are not kept.
     */
    override fun getLayoutView(): ActivitySystemCourseSynopsisBinding {
        val view = layoutInflater.inflate(R.layout.activity_system_course_synopsis, null, false)
        // Each required child is looked up in turn; the first one missing is reported below
        var id = R.id.synopsis_header
        do {
            val headerView = ViewBindings.findChildViewById<View>(view, id) ?: break
            id = R.id.ll_body
            val llBody = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break
            id = R.id.synopsis_collapsing
            ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, id) ?: break
            id = R.id.cl_video
            val clVideo = ViewBindings.findChildViewById<View>(view, id) ?: break
            id = R.id.cl_notes
            val clNotes = ViewBindings.findChildViewById<View>(view, id) ?: break
            id = R.id.synopsis_app_bar
            ViewBindings.findChildViewById<AppBarLayout>(view, id) ?: break
            id = R.id.synopsis_icon_number
            ViewBindings.findChildViewById<ImageView>(view, id) ?: break
            id = R.id.iv_bg
            ViewBindings.findChildViewById<ImageView>(view, id) ?: break
            id = R.id.synopsis_icon_credit
            ViewBindings.findChildViewById<ImageView>(view, id) ?: break
            id = R.id.synopsis_fab_add
            val fabAdd = ViewBindings.findChildViewById<FloatingActionButton>(view, id) ?: break
            id = R.id.synopsis_cover
            val ivCover = ViewBindings.findChildViewById<ImageView>(view, id) ?: break
            id = R.id.synopsis_rating
            val ratingBar = ViewBindings.findChildViewById<RatingBar>(view, id) ?: break
            id = R.id.synopsis_tab_layout
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id) ?: break
            id = R.id.synopsis_video_finish
            val tvVideoFinish = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.synopsis_work_finish
            val tvWorkFinish = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.tv_teacher_name
            // The view with id tv_teacher_name goes into the tvLessonType slot, which getData
            // fills with the lesson type name.
            val tvLessonType = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.synopsis_score
            val tvScore = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.synopsis_study_number
            val tvStudyNumber = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.synopsis_credit
            val tvCredit = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.synopsis_study_time
            val tvStudyTime = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.synopsis_teacher
            val tvTeacher = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.synopsis_video_progress
            val tvVideoProgress = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.synopsis_work_progress
            val tvWorkProgress = ViewBindings.findChildViewById<TextView>(view, id) ?: break
            id = R.id.synopsis_divider
            val dividerView = ViewBindings.findChildViewById<View>(view, id) ?: break
            id = R.id.view_pager
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id) ?: break
            // The arguments are positional, so their order must match the binding constructor.
            return ActivitySystemCourseSynopsisBinding(
                view as LinearLayout, headerView, llBody, clVideo, clNotes, fabAdd, ivCover,
                ratingBar, tabLayout, tvVideoFinish, tvWorkFinish, tvLessonType, tvScore,
                tvStudyNumber, tvCredit, tvStudyTime, tvTeacher, tvVideoProgress, tvWorkProgress,
                dividerView, viewPager
            )
        } while (false)
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * After the base refresh, this reapplies the two progress headings in the current language.
     */
    override fun upDateLanguage() {
        super.upDateLanguage()
        binding.tvVideoFinish.text = AppUtils.getInternationalizationString(R.string.tit_video_finish,"tit_video_finish")
        binding.tvWorkFinish.text = AppUtils.getInternationalizationString(R.string.tit_work_finish,"tit_work_finish")
    }
    /**
     * Order matters here. The adapter must be set before TabLayoutMediator.attach, which throws if
     * the ViewPager2 has no adapter.
     */
    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(CourseRepository::class.java)
        // If there is no course extra, setup stops here: no tabs or click listeners are installed
        // and no data is loaded.
        superBean = intent.getParcelableExtra("data") ?: return
        courseState = intent.getStringExtra("courseState") ?: ""
        titles.add(AppUtils.getInternationalizationString(R.string.tit_course,"tit_course"))
        titles.add(AppUtils.getInternationalizationString(R.string.tit_live_lite,"tit_live_lite"))
        titles.add(AppUtils.getInternationalizationString(R.string.tit_test_and_evaluate,"tit_test_and_evaluate"))
        titles.add(AppUtils.getInternationalizationString(R.string.tit_interlocution,"tit_interlocution"))
        titles.add(AppUtils.getInternationalizationString(R.string.tit_evaluate,"tit_evaluate"))




        fList.add(CourseListFragment())
        fList.add(CourseLiveFragment())
        fList.add(CourseWorkChildFragment())
        fList.add(CourseAskFragment())
        fList.add(CourseEvaluateFragment())

        val fm = supportFragmentManager
        val lifecycle = lifecycle
        // Hands back the prebuilt instances from fList rather than creating new fragments, so the
        // five-page count follows the list size.
        mAdapter = object : FragmentStateAdapter(fm, lifecycle) {
            override fun getItemCount(): Int {
                return fList.size
            }

            override fun createFragment(position: Int): Fragment {
                return fList[position]
            }
        }
        // The floating button is only shown on the question and evaluation pages
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Each selection replaces the button's click listener. For example, swiping to
                // page 3 shows the button and wires it to addAsk, while pages 0 to 2 hide it.
                when(position){
                    3->{
                        binding.fabAdd.show()
                        binding.fabAdd.setOnClickListener {

                            (fList[position] as CourseAskFragment).addAsk()
                        }
                    }
                    4->{
                        binding.fabAdd.show()
                        binding.fabAdd.setOnClickListener {
                            (fList[position] as CourseEvaluateFragment).addAskEvaluate()
                        }
                    }
                    else->{
                        binding.fabAdd.hide()
                    }
                }

            }
        }
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // A limit of 5 covers every page in a five-page list, so no page leaves the retained set.
        binding.viewPager.offscreenPageLimit = 5
        initActionBar(superBean.lesson_type_name)
        binding.viewPager.adapter = mAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int -> tab.setText(titles[position]) }.attach()
        // All three areas share onClick, which tells them apart by view id.
        binding.llBody.setOnClickListener(this)
        binding.clVideo.setOnClickListener(this)
        binding.clNotes.setOnClickListener(this)
        getData()
    }

    /**
     * Each branch opens another screen with a "param" string array. Ids not handled here fall
     * through to the base class.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_body -> {
                val i = Intent(this, RouteActivity::class.java)
                // RouteActivity receives the fragment class name under "data" and the arguments
                // under "param".
                i.putExtra("data",CourseInfoFragment::class.java.name)
                i.putExtra("param", arrayOf(synopsis))
                startActivity(i)
            }
            R.id.cl_notes -> {
                val i = Intent(this@SystemCourseSynopsisActivity, CoursePaperActivity::class.java)
                // The array holds "homework" followed by the scheme detail id and the course id,
                // in that order.
                i.putExtra("param", arrayOf("homework", superBean.teach_scheme_detail_id, superBean.syscourse_id))
                startActivity(i)
            }
            R.id.cl_video -> {
                val i = Intent(this, RouteActivity::class.java)
                i.putExtra("data",AllVideoPageFragment::class.java.name)
                // The order here is course id, scheme detail id, then courseState, which is the
                // reverse of the id order used for cl_notes.
                i.putExtra("param",  arrayOf(superBean.syscourse_id, superBean.teach_scheme_detail_id,courseState))
                startActivity(i)
            }
            else -> {
                super.onClick(v)
            }
        }
    }

    /**
     * Unregisters the page callback registered in fastUI.
     */
    override fun onDestroy() {
        super.onDestroy()
        // fastUI returns before creating the callback when no course was passed in
        if (::pageChangeCallback.isInitialized) {
            binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        }
    }

    /**
     * Either event type triggers a reload of the progress counts and course details.
     */
    override fun subscribeEventBut(messageEvent: MessageEvent) {
        when(messageEvent.type){
            Constant.QUESTIONFRAGMENT_UPDATE,"VIDEO_EXIT" ->{
                // A course whose state is "end" is not refreshed.
                if(courseState=="end") return
                getData()
            }
        }
    }
}
