/*
 * Shows the detail screen of one finished live course. The course bean arrives in the launching
 * intent and fills the header's name and cover. Three tabs in a ViewPager2 hold the details,
 * attendance and interaction fragments. The details fragment calls showTranscodeState back on this
 * activity once it has loaded the course, so the state icon and text are set only after that load.
 * In onClick, a view with the d_play id opens the course player with the course's id and name.
 */
package com.dratetia.studentmobilesim.index.home.course.info

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.index.player.TangCoursePlayerActivity
import g2.CommonUtils
import g2.ImageLoader
import z1.LiveedCourseDetailBinding

class LiveedCourseDetailActivity : BaseActivity() {

    private lateinit var data: CourseLiveBean

    private val fragments = ArrayList<Fragment>()

    private lateinit var mAdapter: FragmentStateAdapter

    private var titles = ArrayList<String>()

    override fun initView() {
        // A missing "data" extra makes this cast throw, and every tab and header field below
        // depends on the bean.
        data = intent.getSerializableExtra("data") as CourseLiveBean

        titles.add(CommonUtils.getString(R.string.tit_detail, "tit_detail"))
        titles.add(CommonUtils.getString(R.string.tit_attendance_statistics, "tit_attendance_statistics"))
        titles.add(CommonUtils.getString(R.string.tit_interactive_statistics, "tit_interactive_statistics"))

        // These fragments are indexed by tab position. They must stay in the same order and number
        // as titles, because the mediator reads titles by that same position.
        fragments.add(LiveedCourseDetailBaseFragment(data))
        fragments.add(LiveedCourseDetailAttendanceFragment(data.courseLiveId))
        fragments.add(LiveedCourseDetailInteractionFragment(data.courseLiveId))

        mAdapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }

        (binding as LiveedCourseDetailBinding).viewPager.adapter = mAdapter
        // The two true flags make the mediator refresh the tabs when the adapter changes and
        // scroll smoothly on tab taps. The lambda labels tab p with titles[p].
        TabLayoutMediator(
            (binding as LiveedCourseDetailBinding).tabLayout,
            (binding as LiveedCourseDetailBinding).viewPager,
            true,
            true
        ) { t, p ->
            t.text = titles.get(p)
        }.attach()

        (binding as LiveedCourseDetailBinding).titleBar.ivRight.setImageResource(R.mipmap.liveing_play)
        (binding as LiveedCourseDetailBinding).titleBar.ivRight.setOnClickListener(this)
        (binding as LiveedCourseDetailBinding).titleBar.ivRight.visibility = View.VISIBLE

        (binding as LiveedCourseDetailBinding).titleBar.tvTitle.text = data.courseLiveName
        // The cover is loaded only when it is non-empty; otherwise ivImg keeps what the layout
        // gives it.
        if (!TextUtils.isEmpty(data.courseLiveCover)){
            ImageLoader.loadImage(data.courseLiveCover, (binding as LiveedCourseDetailBinding).ivImg)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.d_play -> {
                val intent = Intent(this, TangCoursePlayerActivity::class.java)
                intent.putExtra("courseId", data.courseLiveId)
                intent.putExtra("courseName", data.courseLiveName)
                startActivity(intent)
            }
            else -> super.onClick(v)
        }
    }

    override fun createBinding(): LiveedCourseDetailBinding {
        return LiveedCourseDetailBinding.inflate(layoutInflater)
    }

    /**
     * The listener is cleared first, so only "success" leaves ivState clickable, with taps routed
     * to onClick. "success" changes only the image, so tvState keeps its earlier text. Any value
     * other than the four listed leaves the image and text as they were.
     */
    fun showTranscodeState(type: String) {
        (binding as LiveedCourseDetailBinding).ivState.setOnClickListener(null)
        when (type) {
            "success" -> {
                (binding as LiveedCourseDetailBinding).ivState.setOnClickListener(this)
                (binding as LiveedCourseDetailBinding).ivState.setImageResource(R.drawable.success)
            }
            "transcoding" -> {
                (binding as LiveedCourseDetailBinding).ivState.setImageResource(R.drawable.transcoding)
                (binding as LiveedCourseDetailBinding).tvState.text = CommonUtils.getString(R.string.tip_transcoding_in, "tip_transcoding_in")
            }
            "failed" -> {
                (binding as LiveedCourseDetailBinding).ivState.setImageResource(R.drawable.fail)
                (binding as LiveedCourseDetailBinding).tvState.text = CommonUtils.getString(R.string.tip_transcoding_fail, "tip_transcoding_fail")
            }
            "expire" -> {
                (binding as LiveedCourseDetailBinding).ivState.setImageResource(R.drawable.out_efficacy)
                (binding as LiveedCourseDetailBinding).tvState.text = CommonUtils.getString(R.string.tit_live_expire, "tit_live_expire")
            }
        }
    }
}
