/*
 * Base for the course player's fragments. On attach it takes the shared player utilities from the
 * host activity. On view creation it gets the layout from the subclass, subscribes to the
 * application-wide message events and then lets the subclass set up its UI. Subclasses get events
 * through subscribeEventBut and must implement the network and lock hooks.
 */
package com.dratetia.studentmobilesim.index.player

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.data.bean.MessageEvent
import com.dratetia.studentmobilesim.data.bean.VideoPPTBean
import com.dratetia.studentmobilesim.index.player.adapter.BigImageAdapter
import com.dratetia.studentmobilesim.index.player.adapter.DefinitionAdapter
import com.dratetia.studentmobilesim.index.player.adapter.MultiplyingAdapter
import com.dratetia.studentmobilesim.index.player.adapter.SmallImageAdapter
import com.dratetia.studentmobilesim.index.player.adapter.SubtitleAdapter
import com.dratetia.studentmobilesim.utils.TangMediaPlayerUtils
import com.dratetia.studentmobilesim.utils.VideoMediaPlayerListener

abstract class TangCoursePlayerBaseFragment : Fragment(), View.OnClickListener {
    lateinit var tmPlayerUtils: TangMediaPlayerUtils
    var zMPUListener: VideoMediaPlayerListener? = null
    var defAdapter: DefinitionAdapter = DefinitionAdapter()
    val mPttTimes = arrayListOf<Long>()
    val PPTList = arrayListOf<VideoPPTBean>()
    var smallImageAdapter: SmallImageAdapter? = null
    var bigImageAdapter: BigImageAdapter? = null
    var subAdapter: SubtitleAdapter? = null
    var mulAdapter: MultiplyingAdapter? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a TangCoursePlayerActivity or this cast throws, so every fragment
        // shares that activity's player utilities instead of making its own.
        tmPlayerUtils = (activity as TangCoursePlayerActivity).tmPlayerUtils
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = getLayout()
        // Observing with the view lifecycle owner ties the subscription to this view, so
        // subscribeEventBut stops getting events once the view is destroyed.
        baseSubscribeEventBut()
        // Runs after getLayout so the subclass can work on views the layout has already built.
        fastUI()
        return view
    }

    open fun subscribeEventBut(me: MessageEvent) {

    }
    private fun baseSubscribeEventBut() {
        BaseApplication.instance().appViewModel.messageEvent.observe(viewLifecycleOwner, this::subscribeEventBut)
    }
    protected abstract fun getLayout(): View
    protected abstract fun fastUI()
    abstract fun networkAvailable()
    abstract fun networkNotAvailable()
    abstract fun lock()
}
