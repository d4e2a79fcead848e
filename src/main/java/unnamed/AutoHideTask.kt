package unnamed

import com.dratetia.studentmobilesim.custom.AutoHideTextView

/**
 * A task that a view posts to run later, picked by kind: kind 5 hides an AutoHideTextView again.
 */
class AutoHideTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> AutoHideTextView.hideView(target as AutoHideTextView)
        }
    }
}
