/*
 * Base class for the video-on-demand fragments. onCreateView inflates the subclass layout, stores
 * it in rootView, and then calls fastUI(), so subclasses can look up their views through rootView
 * inside fastUI(). The class also holds the list adapters, the slide times, the slides and the
 * subtitle lists that subclasses fill.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerUtils

abstract class VodBaseFragment : Fragment(), View.OnClickListener {

    protected abstract fun getLayoutId(): Int
    /**
     * This is set only in onCreateView, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var rootView: View
    abstract fun lock()
    abstract fun networkInMobile()
    abstract fun networkAvailable()
    abstract fun networkNotAvailable()
    protected abstract fun fastUI()
    var mulAdapter: MultiplyingAdapter? = null
    var smallScreenVodZImageAdapter: VodZImageAdapter? = null
    var smallScreenVodZListAdapter: VodZListAdapter? = null
    var subAdapter: SubtitleAdapter? = null
    /**
     * Defaults to the single MPU object, which is the same instance VideoVodPresenter reads and
     * writes.
     */
    var vedioMediaPlayerUtils: VideoMediaPlayerUtils = VideoMediaPlayerUtils.MPU
    val mPttTimes = arrayListOf<Long>()
    val PPTList = arrayListOf<FrameBean.Content>()
    val subList = arrayListOf<SubtitleBean.Content>()

    var zMPUListener: VideoMediaPlayerUtils.ZMPUListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        rootView = view
        fastUI()
        return view
    }

}
