/*
 * Shows a preview of one live course passed in the intent, lists its details and controls the
 * entry panel according to how near the start time is. fastUI reads the bean, sets up the toolbar,
 * then fetches full details in a coroutine, replaces data with them, and only then builds the list
 * and runs checkGoClass. checkGoClass picks a display state from the seconds left and may start a
 * CountDownTimer, which onDestroy cancels. Clicks on the entry panel and the collect button both
 * go to onClick, and the collect button's tag holds whether the live is currently collected.
 */
package com.dratetia.studentmobilesim.index.home.course.info

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import androidx.viewbinding.ViewBindings
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.index.home.course.info.CourseLivePreviewAdapter.TypeObject
import com.dratetia.studentmobilesim.index.tangclass.MeetingPrepareActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant
import com.dratetia.studentmobilesim.utils.CountDownTimer

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import unnamed.ActivityCourseLivePreviewBinding
import unnamed.BaseActivity
import unnamed.ClassRepository
import unnamed.CourseRepository
import unnamed.AppContext
import unnamed.ToolbarBinding

class CourseLivePreviewActivity : BaseActivity<ActivityCourseLivePreviewBinding>() {
    /**
     * Assigned only when the intent carries a CourseLiveBean under "data", then replaced by the
     * fetched bean, so later clicks and timers read the server copy.
     */
    internal lateinit var data: CourseLiveBean
    /**
     * Used only for the enter-class check in onClick.
     */
    lateinit var viewModel: ClassRepository
    /**
     * Fetches live details and adds or removes the collection.
     */
    internal lateinit var viewModelC: CourseRepository
    private val adapter = CourseLivePreviewAdapter()
    /**
     * Null until checkGoClass starts a countdown; at most one timer is started per screen, since
     * checkGoClass runs once after the fetch.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun fastUI() {
        // API 33 and above use the typed overload; older releases fall back to the deprecated one,
        // and both give null when the extra is absent.
        val obj = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("data", CourseLiveBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<CourseLiveBean>("data")
        }
        // Without a bean nothing below runs: no toolbar setup, no fetch, no list.
        obj ?: return
        data = obj

        viewModel = ViewModelProvider(this).get(ClassRepository::class.java)
        viewModelC = ViewModelProvider(this).get(CourseRepository::class.java)

        // Clicks are routed to this activity's onClick.
        with(binding.toolbar.backButton as ImageButton) {
            setImageResource(R.mipmap.ic_back)
            setOnClickListener(this@CourseLivePreviewActivity)
            visibility = View.VISIBLE
        }

        // The collect button is shown only for public lives; for others it keeps its layout
        // visibility and no listener is set here.
        if ("public" == data.liveType) {
            with(binding.toolbar.collectButton as ImageButton) {
                // The tag is a Boolean that onClick reads to choose between removing and adding; a
                // non-empty liveCollectId counts as collected.
                tag = data.liveCollectId.isNotEmpty()
                if (data.liveCollectId.isNotEmpty()) {
                    setImageResource(R.drawable.ic_collect_true)
                } else {
                    setImageResource(R.drawable.ic_collect_false)
                }
                setOnClickListener(this@CourseLivePreviewActivity)
                visibility = View.VISIBLE
            }
        }
        (binding.toolbar.titleText as TextView).apply {
            text = data.courseLiveName
        }
        // initAdapter and checkGoClass run after the fetch in the same coroutine, so a failed
        // fetch leaves the list empty and the panel untouched.
        lifecycleScope.launch(exceptionHandler) {
            // Public and private lives are fetched by different calls with the same courseLiveId.
            val course = if ("public" == data.liveType) {
                viewModelC.fetchPublicLive(data.courseLiveId)
            } else {
                viewModelC.fetchPrivateLive(data.courseLiveId)
            }
            // liveType and liveCollectId are copied from the intent bean onto the fetched one, so
            // the public/private branches and the collect toggle keep the caller's values once
            // data is replaced.
            course.liveType = data.liveType
            course.liveCollectId = data.liveCollectId
            data = course
            initAdapter()
            // Runs after the fetch so expectLength and courseStageCode come from the fetched bean.
            checkGoClass(data.expectStartTime)
        }
    }

    /**
     * Binds the layout by hand: each required view is looked up in a fixed order, and missingId is
     * advanced before each lookup so the exception names the first view not found.
     */
    override fun getLayoutView(): ActivityCourseLivePreviewBinding {
        val view = layoutInflater.inflate(R.layout.activity_course_live_preview, null, false)
        var missingId = R.id.background_view
        val backgroundView = ViewBindings.findChildViewById<View>(view, R.id.background_view)
        if (backgroundView != null) {
            missingId = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
            if (toolbarView != null) {
                val toolbar = ToolbarBinding.bind(toolbarView)
                missingId = R.id.status_image
                // status_image becomes statusIcon, course_info_intro becomes countdownText,
                // title_text becomes enterText and panel_countdownLayout becomes enterLayout.
                val statusIcon = ViewBindings.findChildViewById(view, R.id.status_image) as ImageView?
                if (statusIcon != null) {
                    missingId = R.id.recycler_view
                    val recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = R.id.course_info_intro
                        val countdownText = ViewBindings.findChildViewById(view, R.id.course_info_intro) as TextView?
                        if (countdownText != null) {
                            missingId = R.id.title_text
                            val enterText = ViewBindings.findChildViewById(view, R.id.title_text) as TextView?
                            if (enterText != null) {
                                missingId = R.id.panel_countdownLayout
                                val enterLayout =
                                    ViewBindings.findChildViewById(view, R.id.panel_countdownLayout) as ConstraintLayout?
                                if (enterLayout != null) {
                                    missingId = R.id.enter_panel
                                    // enter_panel must exist but is not passed to the binding.
                                    if ((ViewBindings.findChildViewById(view, R.id.enter_panel) as ConstraintLayout?) != null) {
                                        return ActivityCourseLivePreviewBinding(
                                            view as ConstraintLayout,
                                            backgroundView,
                                            toolbar,
                                            statusIcon,
                                            recyclerView,
                                            countdownText,
                                            enterText,
                                            enterLayout
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Picks the panel state from diff, the seconds until time. Example with expectLength 45:
     * started 70 minutes ago gives -4200 + 2700 + 1200 = -300 < 0, so the live shows as lost;
     * started 60 minutes ago gives -3600 + 3900 = 300, so it falls through to the enterable state
     * at the bottom.
     */
    private fun checkGoClass(time: Long) {
        // time and the server time are in milliseconds; dividing by 1000 gives whole seconds.
        var diff = (time - AppUtils.getServerTime()) / 1000
        // A live counts as lost once its expected length plus a 20-minute margin has passed since
        // the start.
        if (diff + data.expectLength * 60 + 20 * 60 < 0) {
            binding.countdownText.setText(
                AppUtils.getInternationalizationString(
                    com.dratetia.studentmobilesim.R.string.tit_live_lost,
                    "tit_live_lost"
                )
            )
            return
        }
        // More than a day away: only the start date is shown, with no timer and no click listener.
        if (diff > TimeUnit.DAYS.toSeconds(1)) {
            binding.countdownText.text = AppUtils.formatDateServer(time, "yyyy.MM.dd HH:mm")
            return
        } else if (diff > TimeUnit.MINUTES.toSeconds(30)) {
            binding.countdownText.text = AppUtils.timeLongToString(diff * 1000)
            return
        } else if (diff > TimeUnit.MINUTES.toSeconds(5)) {
            countDownTimer = CountDownTimer(diff.toInt(), 1000).apply {
                start(lifecycleScope, object : CountDownTimer.OnTimerCallBack {
                    override fun onTick(millsUntil: Int) {
                        // Callbacks launch on lifecycleScope so the views are touched from the
                        // main dispatcher.
                        lifecycleScope.launch {
                            binding.countdownText.text = AppUtils.timeLongToString3(millsUntil)
                            // millsUntil is compared with 300, the seconds in five minutes, which
                            // is the same unit diff was passed in; the listener is set again on
                            // every tick below that.
                            if (millsUntil < TimeUnit.MINUTES.toSeconds(5)) {
                                binding.backgroundView.setBackgroundResource(R.drawable.bg_home_btn1_u1)
                                binding.enterLayout.setOnClickListener(this@CourseLivePreviewActivity)
                            }
                        }
                    }

                    // On finish the panel switches to the enter look and stays clickable.
                    override fun onFinish() {
                        lifecycleScope.launch {
                            binding.backgroundView.setBackgroundResource(R.drawable.bg_home_btn1_u1)
                            binding.statusIcon.setImageResource(R.drawable.ic_enter)
                            binding.statusIcon.drawable.setTint(getColor(R.color.white))
                            binding.countdownText.text = AppUtils.getInternationalizationString(
                                com.dratetia.studentmobilesim.R.string.tit_to_class,
                                "tit_to_class"
                            )
                            binding.enterLayout.setOnClickListener(this@CourseLivePreviewActivity)
                        }
                    }

                    override fun onStart() {}
                })
            }
            return
        } else {
            // Within five minutes and not yet living: the countdown runs and the panel is
            // clickable at once; a non-positive diff or a living stage skips to the enterable
            // state below.
            if (diff > 0 && "living" != data.courseStageCode) {
                binding.backgroundView.setBackgroundResource(R.drawable.bg_home_btn1_u1)
                countDownTimer = CountDownTimer(diff.toInt(), 1000).apply {
                    start(lifecycleScope, object : CountDownTimer.OnTimerCallBack {
                        override fun onTick(millsUntil: Int) {
                            lifecycleScope.launch {
                                binding.countdownText.text = AppUtils.timeLongToString3(millsUntil)
                            }
                        }

                        override fun onFinish() {
                            lifecycleScope.launch {
                                binding.backgroundView.setBackgroundResource(R.drawable.bg_home_btn1_u1)

                                binding.statusIcon.setImageResource(R.drawable.ic_enter)
                                binding.statusIcon.drawable.setTint(getColor(R.color.white))
                                binding.countdownText.text =
                                    AppUtils.getInternationalizationString(
                                        com.dratetia.studentmobilesim.R.string.tit_to_class,
                                        "tit_to_class"
                                    )
                            }
                        }

                        override fun onStart() {}
                    })
                }

                // Set right away, unlike the 5 to 30 minute case where it waits for the countdown.
                binding.enterLayout.setOnClickListener(this@CourseLivePreviewActivity)

                return
            }
        }

        // Reached when the start has passed but the live is not lost, or when the stage is already
        // living.
        binding.backgroundView.setBackgroundResource(R.drawable.bg_home_btn1_u1)
        binding.statusIcon.setImageResource(R.drawable.ic_enter)
        binding.statusIcon.drawable.setTint(getColor(R.color.white))
        binding.countdownText.text = AppUtils.getInternationalizationString(
            com.dratetia.studentmobilesim.R.string.tit_to_class,
            "tit_to_class"
        )
        binding.enterLayout.setOnClickListener(this@CourseLivePreviewActivity)
    }

    private fun initAdapter() {
        // List order is display order. ITEM_TYPE_IMAGE carries the cover image, ITEM_TYPE_ITEM a titled
        // row with an icon, and ITEM_TYPE_NULL carries no fields.
        val list = ArrayList<TypeObject>()
        TypeObject().apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_IMAGE
            img = data.courseLiveCover
            list.add(this)
        }
        TypeObject().apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            text = data.courseLiveName
            title = AppUtils.getInternationalizationString(
                com.dratetia.studentmobilesim.R.string.tit_course_name,
                "tit_course_name"
            )
            icon = R.drawable.ic_course_name
            list.add(this)
        }
        // Private lives get an extra row, so a public live's list has one row fewer.
        if ("public" != data.liveType) {
            TypeObject().apply {
                type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
                text = data.lessTypeName
                title = AppUtils.getInternationalizationString(
                    com.dratetia.studentmobilesim.R.string.tit_course_belong,
                    "tit_course_belong"
                )
                icon = R.drawable.ic_course_belong
                list.add(this)
            }
        }
        TypeObject().apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            text = data.courseLiveId
            title = AppUtils.getInternationalizationString(
                com.dratetia.studentmobilesim.R.string.tit_course_ID,
                "tit_course_ID"
            )
            icon = R.drawable.ic_course_id
            list.add(this)
        }
        TypeObject().apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            text = data.teacherRealName
            title = AppUtils.getInternationalizationString(
                com.dratetia.studentmobilesim.R.string.tit_course_teacher,
                "tit_course_teacher"
            )
            icon = R.drawable.ic_course_teacher
            list.add(this)
        }
        TypeObject().apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            text = AppUtils.getInternationalizationString(
                com.dratetia.studentmobilesim.R.string.tit_interact_live,
                "tit_interact_live"
            )
            title = AppUtils.getInternationalizationString(
                com.dratetia.studentmobilesim.R.string.tit_course_type,
                "tit_course_type"
            )
            icon = R.drawable.ic_course_type
            list.add(this)
        }
        TypeObject().apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_NULL
            list.add(this)
        }
        TypeObject().apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            text = AppUtils.formatDateServer(data.expectStartTime)
            title = AppUtils.getInternationalizationString(
                com.dratetia.studentmobilesim.R.string.tit_course_time,
                "tit_course_time"
            )
            icon = R.drawable.ic_course_time
            list.add(this)
        }
        TypeObject().apply {
            type = CourseLivePreviewAdapter.ITEM_TYPE_ITEM
            // expectLength is in minutes; multiplying by 60 gives seconds, the unit
            // timeLongToString3 also receives from onTick.
            text = AppUtils.timeLongToString3(data.expectLength.toInt() * 60)
            title = AppUtils.getInternationalizationString(
                com.dratetia.studentmobilesim.R.string.tit_course_predetermine,
                "tit_course_predetermine"
            )
            icon = R.drawable.ic_course_predetermine
            list.add(this)
        }

        // Attached here, after the fetch, so the list stays empty until details arrive.
        binding.recyclerView.adapter = adapter
        adapter.setData(list)
    }

    /**
     * Cancelling stops further ticks once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // This ID is enterLayout's, so the enter check runs only after checkGoClass has set
            // the listener.
            R.id.panel_countdownLayout -> {
                // The progress dialog covers the server check; on success the fetched bean goes to
                // MeetingPrepareActivity and this screen closes, and on failure it stays open.
                lifecycleScope.launch(exceptionHandler) {
                    AppUtils.createProgressDialog(
                        this@CourseLivePreviewActivity,
                        AppUtils.getInternationalizationString(
                            com.dratetia.studentmobilesim.R.string.tit_into_class,
                            "tit_into_class"
                        )
                    )
                    val isOK =
                        viewModel.checkEnterClass(data.courseLiveId, data.liveType ?: "")
                    AppUtils.dismissProgressDialog()
                    if (isOK) {
                        val intent =
                            Intent(baseContext, MeetingPrepareActivity::class.java)
                        intent.putExtra("data", data)
                        startActivity(intent)
                        finish()
                    }
                }

                return
            }
            // This branch reads the Boolean tag set in fastUI and updated after each toggle below.
            R.id.button_collect -> {
                // The state is read before the request starts, so it reflects the icon shown at
                // the time of the tap.
                val status = v.tag as Boolean
                lifecycleScope.launch(exceptionHandler) {
                    // Removing needs the stored collect ID; on success it is cleared so the next
                    // tap takes the add branch.
                    if (status) {
                        val isOK = viewModelC.removeLiveCollect(data.liveCollectId)
                        // When the removal returns false the icon, tag and ID stay as they were.
                        if (isOK) {
                            (binding.toolbar.collectButton as ImageButton).setImageResource(
                                R.drawable.ic_collect_false
                            )
                            (binding.toolbar.collectButton as ImageButton).tag = false
                            data.liveCollectId = ""
                            AppUtils.showToast(
                                AppUtils.getInternationalizationString(
                                    com.dratetia.studentmobilesim.R.string.tip_del_success,
                                    "tip_del_success"
                                )
                            )
                        }
                    } else {
                        // Adding returns the new collect ID, which becomes the value the next
                        // removal sends.
                        val id = viewModelC.fetchLiveCollectId(data.courseLiveId)
                        (binding.toolbar.collectButton as ImageButton).setImageResource(
                            R.drawable.ic_collect_true
                        )
                        (binding.toolbar.collectButton as ImageButton).tag = true
                        // The new ID is kept so a later removal can pass it to removeLiveCollect.
                        data.liveCollectId = id
                        AppUtils.showToast(
                            AppUtils.getInternationalizationString(
                                com.dratetia.studentmobilesim.R.string.tip_add_success,
                                "tip_add_success"
                            )
                        )
                    }
                    // Posted once the request has succeeded, so the lists reload what the server
                    // now holds.
                    AppContext.getInstance().postMessage(null, Constant.OPEN_CLASS_COLLECT)
                }
                return
            }
        }

    }

    /**
     * Dismisses the progress dialog before any message, so an error reported while entering does
     * not leave it on screen.
     */
    override fun showError(errorCode: Int, errorMessage: String?) {
        AppUtils.dismissProgressDialog()
        // Only three codes produce a toast; any other code just closes the dialog and shows
        // nothing.
        when (errorCode) {
            7066 -> {
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(
                        com.dratetia.studentmobilesim.R.string.tip_class_ban,
                        "tip_class_ban"
                    )
                )
                return
            }
            7081 -> {
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(
                        com.dratetia.studentmobilesim.R.string.tip_class_no,
                        "tip_class_no"
                    )
                )
                return
            }
            7091 -> {
                AppUtils.showToast(
                    AppUtils.getInternationalizationString(
                        com.dratetia.studentmobilesim.R.string.tip_class_balance,
                        "tip_class_balance"
                    )
                )
                return
            }
        }
    }

    /**
     * Refreshes the entry label when the language changes; enterText is the view bound from
     * title_text.
     */
    override fun upDateLanguage() {
        super.upDateLanguage()
        binding.enterText.text =
            AppUtils.getInternationalizationString(
                com.dratetia.studentmobilesim.R.string.tip_into_class, "tip_into_class"

            )
    }

}
