/*
 * Shows a school introduction: a header image and an HTML remark fetched with getSchoolInfo, with
 * the remark shown in a WebView that is restricted before anything loads. The action bar title
 * comes from the "title" extra that the caller passes.
 */
package com.dratetia.studentmobilesim.index.mine

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import kotlinx.coroutines.launch
import unnamed.ActivitySchoolInfoBinding
import unnamed.BaseActivity
import unnamed.StudentRepository2

class SchoolInfoActivity : BaseActivity<ActivitySchoolInfoBinding>()  {

    //标题
    private var title: String = ""
    private lateinit var viewModel: StudentRepository2

    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(StudentRepository2::class.java)
        // A missing extra gives an empty title rather than null.
        title = intent.getStringExtra("title") ?: ""
        initActionBar(title)

        // These restrictions are set before loadData runs, because the page shows HTML from the
        // server: JavaScript and file access are off, and the named JavaScript interfaces are
        // removed.
        binding.webView.settings.javaScriptEnabled = false
        binding.webView.settings.allowFileAccess = false
        binding.webView.removeJavascriptInterface("searchBoxJavaBridge_")
        binding.webView.removeJavascriptInterface("accessibility")
        binding.webView.removeJavascriptInterface("accessibilityTraversal")

        getNetData()
    }

    override fun getLayoutView(): ActivitySchoolInfoBinding = ActivitySchoolInfoBinding.inflate(layoutInflater)

    private fun getNetData() {
        lifecycleScope.launch(exceptionHandler) {

            // The progress dialog is dismissed only after both the image and the page have been
            // set.
            AppUtils.createProgressDialog(this@SchoolInfoActivity, null)

            val studentDetail = viewModel.getSchoolInfo()
            ImageUtils.showImgUrl(studentDetail.mobileHeadimgUrl,binding.ivHead)
            // The MIME type is passed as an empty string, and a null remark loads an empty page.
            binding.webView.loadData( studentDetail.schoolRemark ?: "","","utf-8")

            // The empty placeholder is hidden once the server data has been shown.
            binding.includeEmpty.emptyView.visibility= View.GONE

            AppUtils.dismissProgressDialog()

        }
    }

}
