package unnamed

import com.dratetia.studentmobilesim.basex.BaseApplication

/** The running application, for code that has no context of its own. */
object AppContext {
    @JvmStatic
    fun getInstance(): BaseApplication = BaseApplication.instance
}
