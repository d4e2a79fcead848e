/*
 * Shows the microphone state as one of four icons. Two flags, set by close/open and ban/unban, and
 * the volume passed to showVolume feed update. update always makes the view visible and picks the
 * icon in a fixed order: banned, then closed, then volume.
 */
package com.dratetia.studentmobilesim.index.tangclass.headview

import android.content.Context
import android.util.AttributeSet
import com.dratetia.studentmobilesim.R
import androidx.appcompat.widget.AppCompatImageView

/**
 * 麦克风状态显示，显示不同状态，并显示麦克风音量大小
 */
class MicrophoneView : AppCompatImageView, IDevicePower {
    private var closed = false  //麦克风是否已关闭
    private var banned = false  //麦克风是否是静音状态

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        update()
    }

    /**
     * Volume defaults to 0, so a state change that passes no volume shows the plain open icon when
     * neither flag is set. For example, volume 11 shows the active icon and volume 10 shows the
     * open one.
     */
    private fun update(volume: Int = 0) {
        visibility = VISIBLE
        when{
            banned -> setImageResource(R.drawable.icon_avatar_microphone_deny)
            closed -> setImageResource(R.drawable.icon_avatar_microphone_close)
            volume > 10 -> setImageResource(R.drawable.icon_avatar_microphone_acitve)
            else -> setImageResource(R.drawable.icon_avatar_microphone_open)
        }
    }
    fun showVolume(volume: Int) {   //显示麦克风音量
        if (closed||banned) {
            return
        }
        update(volume)
    }

    override fun close() {  //关
        closed = true
        update()
    }

    override fun open() {   //开
        closed = false
        update()
    }

    override fun ban() {    //静音
        banned = true
        update()
    }

    override fun unban() {  //取消静音
        banned = false
        update()
    }
}
