package unnamed

import com.dratetia.studentmobilesim.data.bean.TRequestError
import kotlinx.coroutines.CoroutineExceptionHandler
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Catches what a screen's coroutines throw and reports it to the screen. */
abstract class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        internalUncaughtExceptionNew(Thread.currentThread(), exception)
    }

    abstract fun internalUncaughtExceptionNew(thread: Thread, throwable: Throwable)
}

/** A backend refusal shows with its own code and message, a network failure as 500, anything else as -555. */
class ActivityExceptionHandler(private val activity: BaseActivity<*>) : ExceptionHandler() {
    override fun internalUncaughtExceptionNew(thread: Thread, throwable: Throwable) {
        activity.runOnUiThread {
            when (throwable) {
                is TRequestError -> activity.showError(throwable.errCode, throwable.errMsg)
                is IOException -> activity.showError(500, throwable.message ?: throwable.toString())
                else -> activity.showError(-555, throwable.message)
            }
        }
    }
}

/** The same for a fragment's coroutines; nothing is shown once the fragment has left its activity. */
class FragmentExceptionHandler(private val fragment: BaseFragment<*>) : ExceptionHandler() {
    override fun internalUncaughtExceptionNew(thread: Thread, throwable: Throwable) {
        fragment.activity?.runOnUiThread {
            if (!fragment.isAdded) return@runOnUiThread
            when (throwable) {
                is TRequestError -> fragment.showError(throwable.errCode, throwable.errMsg)
                is IOException -> fragment.showError(500, throwable.message ?: throwable.toString())
                else -> fragment.showError(-555, throwable.message)
            }
        }
    }
}
