package unnamed

import androidx.lifecycle.ViewModel
import com.dratetia.studentmobilesim.data.bean.TokenBean

/** Base of the backend repositories, which screens obtain as view models. */
open class BaseRepository : ViewModel() {
    val token: TokenBean get() = UserSession.getToken()
}
