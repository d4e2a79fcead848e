/*
 * Reads the stored version, token and user from SPUtils, waits 1.5 seconds on the calling thread,
 * then passes them to the view through loadComplete.
 */
package com.dratetia.studentmobilesim.index

import com.dratetia.studentmobilesim.utils.SPUtils
import java.lang.ref.WeakReference

class LoadingPresenter constructor(lcv: LoadingContract.View) : LoadingContract.Presenter {

    private val weakReference: WeakReference<LoadingContract.View?> = WeakReference(lcv)
    private val view: LoadingContract.View?

    init {
        view = weakReference.get()
    }

    override fun start() {
        /**
         * 获取存储的版本号
         */
        val latest = SPUtils.getStringVar("historicalversion")
        // An empty value means no version was saved yet and counts as 0; a non-numeric value makes
        // toInt throw.
        val historical: Int = if(latest.isNotEmpty()){
            latest.toInt()
        }else{
            0
        }
        val token: String = SPUtils.getStringVar("SP_USER_TOKEN")
        val userStr = SPUtils.getStringVar("SP_USER_BEAN")
        // Blocks whichever thread calls start for the whole delay.
        Thread.sleep(1500)
        view?.loadComplete(historical, token, userStr)

    }

}
