package unnamed

import androidx.viewbinding.ViewBinding

/**
 * 播放器 Fragment 的基类：即 BaseFragment（binding、getLayoutView、fastUI、subscribeEventBut…）。
 */
abstract class BaseBindingFragment<T : ViewBinding> : BaseFragment<T>()
