package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/** App-wide view model: exceptions raised in coroutines, observed by every BaseActivity. */
class AppViewModel(application: Application) : AndroidViewModel(application) {
    val exceptionEvent = MutableLiveData<Throwable>()
}
