/*
 * Lets the user drag a finger down the column of row select areas in a message list to set many
 * rows at once, and scrolls the list automatically when the finger nears the top or bottom edge.
 * dispatchTouchEvent drives it all: a press on a visible rl_select area starts drag mode and takes
 * the starting state from the adapter, each move applies that state to the row under the finger,
 * and release or cancel ends the drag. The state lives in isSelcet and reaches rows only through
 * changeCheckBoxState, which both the move handling and the auto-scroll handler call. Auto-scroll
 * is a self-reposting message on the main looper whose speed is tracked in scroollType, so every
 * path that changes or stops it clears pending messages first.
 */
package com.dratetia.studentmobilesim.custom

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.index.message.adapter.MsgInAdapter
import com.dratetia.studentmobilesim.index.message.adapter.MsgOutAdapter
import com.dratetia.studentmobilesim.utils.AppUtils

/**
 * 带有Checkbox的RecyclerView，实现按住Checkbox滑动多选的效果
 */
class CheckBoxRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Taken from getLocationOnScreen on press and compared directly with the event x on each later
     * move.
     */
    private var mCheckBoxX: Float = -1f//当前手指下view的checkbox的x坐标
    private var mCheckBoxWidth: Int = -1//当前手指下view的checkbox的width
    /**
     * Refreshed on every touch event; this plus a child index gives the approximate adapter
     * position used to detect row changes.
     */
    private var mFirstVisiblePosition: Int = -1//第一个可见位置
    private var mLastVisiblePosition: Int = -1//最后一个可见位置
    private var mStartPosition: Int = -1//按下的位置
    private var mPrePosition: Int = -1//手指下view的上一个位置
    private var mPreY: Int = -1//手指下view的上一个位置的Y坐标
    private var mPreFirstVisiblePosition: Int = 0//手指下view的上一个位置的第一个可见位置，用来找mPrePosition View
    private var mIsNeedScrollCheck: Boolean = false//判断是否需要多选
    private var mIsFirstMove: Boolean = false//是否是第一次滑动
    private var mUpOrDown: Boolean = false//是否是往上滑动,true是向上  false是向下
    /**
     * Pixel hysteresis: the finger must move more than this against the current direction before
     * the auto-scroll speed changes.
     */
    private var scaledTouchSlop: Int = 5
    private var mCount: Int = 0
    /**
     * Each nonzero value pairs with one handler code: -1 with 1, -2 with 10, -3 with 100, 1 with
     * 2, 2 with 20, 3 with 200.
     */
    private var scroollType: Int = 0//-1:向上滚动慢,-2:向上滚动快,-3:向上滚动最快,0:无滚动,1:向下滚动慢,2:向下滚动快,3:向下滚动最快
    private var oldY: Int = 0//上一次滑动事件的Y坐标
    /**
     * Set from the adapter on press and flipped when the drag reverses; every row the drag reaches
     * gets this value.
     */
    private var isSelcet: Boolean = false//手指下view的checkbox是否被选中

    /**
     * Each code scrolls by a fixed step, queues itself again after 2 ms and applies isSelcet to a
     * child near the edge being revealed, so the loop runs until removeCallbacksAndMessages clears
     * it. Codes 1, 10 and 100 scroll up by 2, 8 and 24 px; codes 2, 20 and 200 scroll down by the
     * same steps.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    this@CheckBoxRecyclerView.scrollBy(0, -2)
                    sendEmptyMessageDelayed(1, 2)
                    changeCheckBoxState(1)
                }
                2 -> {
                    this@CheckBoxRecyclerView.scrollBy(0, 2)
                    sendEmptyMessageDelayed(2, 2)
                    // With fewer than two children this index is out of range and
                    // changeCheckBoxState simply skips it.
                    changeCheckBoxState(childCount - 2)
                }
                200 -> {
                    this@CheckBoxRecyclerView.scrollBy(0, 24)
                    sendEmptyMessageDelayed(200, 2)
                    changeCheckBoxState(childCount - 1)
                }
                20 -> {
                    this@CheckBoxRecyclerView.scrollBy(0, 8)
                    sendEmptyMessageDelayed(20, 2)
                    changeCheckBoxState(childCount - 2)
                }
                100 -> {
                    this@CheckBoxRecyclerView.scrollBy(0, -24)
                    sendEmptyMessageDelayed(100, 2)
                    changeCheckBoxState(0)
                }
                10 -> {
                    this@CheckBoxRecyclerView.scrollBy(0, -8)
                    sendEmptyMessageDelayed(10, 2)
                    changeCheckBoxState(1)
                }
            }
        }
    }

    /**
     * Runs before the list or its children see the event, so returning true here keeps a drag on
     * the select column from scrolling the list or clicking rows.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Requires a LinearLayoutManager; any other layout manager, or none, makes this cast
        // throw.
        val layoutManager: LinearLayoutManager = this.layoutManager as LinearLayoutManager
        mFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        mLastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        val action = ev.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val x = ev.x.toInt()
                mPreY = ev.y.toInt()
                mIsNeedScrollCheck = false
                var y = mPreY
                this.mPreFirstVisiblePosition = this.mFirstVisiblePosition
                //判断是否按在了checkbox上
                mStartPosition = pointToPosition(x, y)
                this.mPrePosition = mStartPosition
                if (mStartPosition > -1) {
                    // pointToPosition returns a child index, so getChildAt needs no conversion.
                    val view = getChildAt(mStartPosition)
                    if (view != null) {
                        val rlSelect = view.findViewById<RelativeLayout>(R.id.rl_select)
                        if (rlSelect != null && rlSelect.visibility == View.VISIBLE) {
                            mCheckBoxWidth = rlSelect.width
                            val view_screen_location = IntArray(2)
                            rlSelect.getLocationOnScreen(view_screen_location)
                            mCheckBoxX = view_screen_location[0].toFloat()
                            // Only a press inside the select area's horizontal span starts drag
                            // mode, and the press is consumed so the row gets no normal touch.
                            if (x.toFloat() >= mCheckBoxX && x.toFloat() <= mCheckBoxX + mCheckBoxWidth) {
                                mIsNeedScrollCheck = true
                                mIsFirstMove = true
                                //记录起始行的选中状态
                                getStartCheckBoxState()
                                return true
                            } else {
                                mIsNeedScrollCheck = false
                            }
                        } else {
                            mIsNeedScrollCheck = false
                        }
                    }
                }
            }
            // In drag mode the up or cancel is not passed to super either, so the children see
            // neither end of a drag gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (scroollType != 0) {
                    handler.removeCallbacksAndMessages(null)
                    scroollType = 0
                }
                if (mIsNeedScrollCheck) {
                    mCount = 0
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x.toInt()
                val y = ev.y.toInt()

                val curPosition = pointToPosition(x, y)
                // Outside drag mode, with an unknown visible range or with the finger between
                // rows, the move gets normal handling unless auto-scroll is running, in which case
                // it is swallowed.
                if (!mIsNeedScrollCheck || mFirstVisiblePosition == -1 || mLastVisiblePosition == -1 || curPosition == -1) {
                    if (scroollType != 0) return true
                    return super.dispatchTouchEvent(ev)
                }
                //需要多选判断
                //拖到左边热区
                if (ev.x > AppUtils.dp2px(15) && ev.x < AppUtils.dp2px(55)) {
                    //拖到高热区，向上滚动
                    if (ev.y < 0) {
                        // Above the view, an upward move switches to the fastest up speed (code
                        // 100); moving back down by more than scaledTouchSlop drops to code 10.
                        if (y < this.oldY && scroollType != -3) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(100)
                            scroollType = -3
                        } else if (y < this.oldY && scroollType == -2 && this.oldY - y > scaledTouchSlop) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(100)
                            scroollType = -3
                        } else if (y > this.oldY && scroollType == -3 && y - this.oldY > scaledTouchSlop) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(10)
                            scroollType = -2
                        }
                    }
                    //拖到小热区，向上滚动
                    else if (ev.y < 200 && layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                        // Within 200 px of the top while row 0 is not fully shown: start at code
                        // 10, speed up from code 1 on an upward move past the slop, slow to code 1
                        // on a downward one. Entering this band at -3 keeps the fastest speed,
                        // since no branch matches it.
                        if (y < this.oldY && scroollType == 0) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(10)
                            scroollType = -2
                        } else if (y < this.oldY && scroollType == -1 && this.oldY - y > scaledTouchSlop) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(10)
                            scroollType = -2
                        } else if (y > this.oldY && scroollType == -2 && y - this.oldY > scaledTouchSlop) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(1)
                            scroollType = -1
                        }
                    }
                    //拖到低热区，向下滚动
                    else if (ev.y > this.height) {
                        // Below the view, the mirror of the top case: a downward move runs code
                        // 200, moving back up past the slop drops to code 20.
                        if (y > this.oldY && scroollType != 3) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(200)
                            scroollType = 3
                        } else if (y > this.oldY && scroollType == 2 && y - this.oldY > scaledTouchSlop) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(200)
                            scroollType = 3
                        } else if (y < this.oldY && scroollType == 3 && this.oldY - y > scaledTouchSlop) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(20)
                            scroollType = 2
                        }
                    }
                    // 拖到大热区，向下滚动
                    else if (this.height - ev.y < 200 && layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.itemCount - 1) {
                        // Within 200 px of the bottom while the last item is not fully shown. With
                        // a height of 1000, a finger at y 850 is in this band and one at y 1010 is
                        // in the band above.
                        if (y > this.oldY && scroollType != 2) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(20)
                            scroollType = 2
                        } else if (y > this.oldY && scroollType == 1 && y - this.oldY > scaledTouchSlop) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(20)
                            scroollType = 2
                        } else if (y < this.oldY && scroollType == 2 && this.oldY - y > scaledTouchSlop) {
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(2)
                            scroollType = 1
                        }
                    } else if (scroollType != 0) {
                        handler.removeCallbacksAndMessages(null)
                        scroollType = 0
                    } else {
                        // Comparing approximate adapter positions rather than child indices keeps
                        // a row change detectable after the list has scrolled.
                        val curFinalPosition = mFirstVisiblePosition + curPosition
                        val preFinalPosition = mPreFirstVisiblePosition + mPrePosition
                        if (curFinalPosition != preFinalPosition && x.toFloat() >= mCheckBoxX && x.toFloat() <= mCheckBoxX + mCheckBoxWidth) {
                            // The first row change only fixes the drag direction, from y against
                            // the previous event; the current row is still set below.
                            if (mIsFirstMove) {
                                mIsFirstMove = false
                                mUpOrDown = y < mPreY
                            } else {
                                // A row change against the stored direction means the drag
                                // reversed: the state flips and is applied to the row just left,
                                // so rows passed on the way back are undone. Example: press row 3
                                // (state true), drag over 4 and 5, then back to 4: the state
                                // becomes false, rows 5 and 4 are cleared and row 3 stays set.
                                if (curFinalPosition > preFinalPosition && mUpOrDown) {
                                    isSelcet = !isSelcet
                                    changeCheckBoxState(mPrePosition)
                                    mUpOrDown = false
                                } else if (curFinalPosition < preFinalPosition && !mUpOrDown) {
                                    isSelcet = !isSelcet
                                    changeCheckBoxState(mPrePosition)
                                    mUpOrDown = true
                                }
                            }
                            changeCheckBoxState(curPosition)
                        }
                    }
                } else {
                    // Outside the select column band neither selection nor auto-scroll applies.
                    handler.removeCallbacksAndMessages(null)
                    scroollType = 0
                }
                // Saved on every handled move, so direction and row changes are measured against
                // the previous event, not the press.
                this.oldY = y
                mPreY = y
                this.mPrePosition = curPosition
                this.mPreFirstVisiblePosition = this.mFirstVisiblePosition
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Lets the adapter handle the pressed row once and keeps its returned value as the state later
     * rows receive; other adapter types leave isSelcet unchanged.
     */
    private fun getStartCheckBoxState() {
        val view = getChildAt(mStartPosition)
        if (view != null) {
            val rlSelect = view.findViewById<RelativeLayout>(R.id.rl_select)
            if (rlSelect != null && rlSelect.visibility == View.VISIBLE) {
                if (adapter is MsgInAdapter) {
                    isSelcet = (adapter as MsgInAdapter).onOnceClick(view)
                } else if (adapter is MsgOutAdapter) {
                    isSelcet = (adapter as MsgOutAdapter).onOnceClick(view)
                }
            }
        }
    }

    /**
     * Scans from the last child so overlapping children resolve to the one drawn on top; hit rects
     * share the event's coordinates. Returns -1 when no visible child contains the point.
     */
    private fun pointToPosition(x: Int, y: Int): Int {
        val frame = Rect()
        var i = childCount - 1
        while (i >= 0) {
            val child = getChildAt(i)
            if (child.visibility == View.VISIBLE) {
                child.getHitRect(frame)
                if (frame.contains(x, y)) {
                    return i
                }
            }
            i--
        }
        return -1
    }

    /**
     * Ignores out-of-range indexes, rows without a visible rl_select and other adapter types,
     * which lets the auto-scroll handler pass edge indexes without checking them.
     */
    internal fun changeCheckBoxState(preCurPosition: Int) {
        if (preCurPosition < 0 || preCurPosition >= childCount) return
        val view = getChildAt(preCurPosition)
        if (view == null || view?.findViewById<RelativeLayout>(R.id.rl_select) == null || view?.findViewById<RelativeLayout>(
                R.id.rl_select
            )?.visibility != View.VISIBLE
        ) return
        if (adapter is MsgInAdapter) {
            (adapter as MsgInAdapter).onSetClick(view, isSelcet)
        } else if (adapter is MsgOutAdapter) {
            (adapter as MsgOutAdapter).onSetClick(view, isSelcet)
        }
    }
}
