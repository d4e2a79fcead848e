/*
 * Bridges an update library's callback interface, which is looked up by name at runtime, to a
 * plain Kotlin handler. createCallback builds a dynamic proxy that forwards only onUpdateInfo
 * calls to an HMSCallback instance. onUpdateInfo takes the serialized upgrade info out of the
 * Intent and shows the library's update dialog through reflection, using a weakly held Context. It
 * ends the process when the Intent marks the update as mandatory.
 */
package com.dratetia.studentmobilesim.index.mine.setting

import android.content.Context
import android.content.Intent
import android.os.Build
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

class HMSCallback(context: Context) {

    /**
     * Holds the Context weakly, so a pending callback does not keep it alive; once it has been
     * cleared, onUpdateInfo skips the dialog.
     */
    private val mContextWeakReference: WeakReference<Context>

    init {
        mContextWeakReference = WeakReference(context)
    }

    companion object {
        @Throws(ClassNotFoundException::class)
        fun createCallback(context: Context): Any {
            // Throws ClassNotFoundException when the interface is not on the classpath; the proxy
            // is then defined in that interface's own class loader.
            val cs = arrayOf(Class.forName("com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack"))
            val classLoader = cs[0].classLoader
            val callback = HMSCallback(context)
            // Every method other than onUpdateInfo is answered with null. For onUpdateInfo the
            // first argument is treated as a nullable Intent, and Unit is returned.
            return Proxy.newProxyInstance(classLoader, cs) { proxy, method, args ->
                if (method.name == "onUpdateInfo") {
                    callback.onUpdateInfo(args[0] as Intent?)
                    Unit
                } else {
                    null
                }
            }
        }
    }

    fun onUpdateInfo(intent: Intent?) {
        if (intent == null) {
            return
        }

        // Read before the dialog step, so a mandatory update still ends the process even when no
        // upgrade info or no Context is available.
        val isMustUpdate = intent.getBooleanExtra("MUST_UPDATE", false)
        val updateInfo = getUpdateInfo(intent)
        if (updateInfo != null) {
            val context = mContextWeakReference.get()
            if (context != null) {
                showUpdateDialog(context, updateInfo)
            }
        }

        if (isMustUpdate) {
            System.exit(0)
        }
    }

    private fun getUpdateInfo(intent: Intent): Any? {
        // From API 33 the typed overload is used, which needs the upgrade-info class loaded by
        // name; older versions use the untyped call. A missing extra yields null, and then no
        // dialog is shown.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val javaClass = Class.forName("com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo")
            @Suppress("UNCHECKED_CAST")
            intent.getSerializableExtra("updatesdk_update_info", javaClass as Class<java.io.Serializable>)
        } else {
            intent.getSerializableExtra("updatesdk_update_info")
        }
    }

    private fun showUpdateDialog(context: Context, updateInfo: Any) {
        // Any exception from the reflective lookups or calls is printed and leaves no dialog. The
        // trailing false fills the Boolean parameter of the looked-up showUpdateDialog signature.
        try {
            // 获取 JosApps 类
            val josAppsClass = Class.forName("com.huawei.hms.jos.JosApps")
            
            // 获取 getAppUpdateClient 方法
            val getAppUpdateClientMethod = josAppsClass.getMethod("getAppUpdateClient", Context::class.java)
            
            // 调用 getAppUpdateClient 方法获取 client
            val client = getAppUpdateClientMethod.invoke(null, context)

            // 获取 showUpdateDialog 方法
            val showUpdateDialogMethod = client.javaClass.getMethod(
                "showUpdateDialog",
                Context::class.java,
                Class.forName("com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo"),
                Boolean::class.java
            )

            // 调用 showUpdateDialog 方法
            showUpdateDialogMethod.invoke(client, context, updateInfo, false)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
