package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dratetia.studentmobilesim.data.bean.MessageEvent

/** App-wide view model: exceptions raised in coroutines, observed by every BaseActivity. */
class AppViewModel(application: Application) : AndroidViewModel(application) {
    val exceptionEvent = MutableLiveData<Throwable>()

    // The latest app event, for views that observe events with their view tree's lifecycle (the ink board).
    val messageEvent = MutableLiveData<MessageEvent>()
}
