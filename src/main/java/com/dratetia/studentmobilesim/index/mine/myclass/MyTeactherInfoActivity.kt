/*
 * Shows a teacher's profile for the id passed in the intent and lets the user view the avatar in
 * an image dialog or open SendMsgActivity. fastUI reads the title, subject and id extras, then
 * getTeacher passes the id to the view model inside a coroutine. The returned bean fills the text
 * views and the avatar, and its fields are kept in headUrl and the data JsonObject. The click
 * handlers read that shared state, so both depend on the load having finished.
 */
package com.dratetia.studentmobilesim.index.mine.myclass

import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.google.gson.JsonObject

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.databinding.ActivityMyTeactherInfoBinding
import com.dratetia.studentmobilesim.index.message.SendMsgActivity
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DialogUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade

import kotlinx.coroutines.launch

class MyTeactherInfoActivity : BaseActivity<ActivityMyTeactherInfoBinding>() {
    private lateinit var viewModel: MyTeacherViewModel
    private var headUrl: String?=null
    /**
     * Filled only after getTeacher completes; a send click before then forwards an empty JSON
     * object.
     */
    private var data:JsonObject=JsonObject()

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[MyTeacherViewModel::class.java]

        val title = intent.getStringExtra("title")
        val subject = intent.getStringExtra("subject")
        val id=intent.getStringExtra("id")

        binding.l.setOnClickListener(this)
        binding.c.setOnClickListener(this)
        initActionBar(title)
        binding.j.text=subject
        // Throws NullPointerException if the id extra is missing.
        getTeacher(id!!)
    }

    /**
     * 获取教师信息
     * @param id String
     */
    private fun getTeacher(id: String) {
        // If the load throws, the rest of the block is skipped, so data and headUrl stay unfilled.
        lifecycleScope.launch(getExceptionHandler()) {

            val bean = viewModel.m(id)

            data.addProperty("id",bean.teacherId)
            data.addProperty("name",bean.teacherRealName)
            // msgTitle is left empty and type is fixed to teacher in the object sent on to
            // SendMsgActivity.
            data.addProperty("msgTitle","")
            data.addProperty("type","teacher")

            binding.k.text=bean.teacherRealName
            binding.m.text=bean.teacherLoginName
            binding.i.text = bean.teacherEmail
            val imgUrl = bean.teacherHeadimg
            ImageUtils.showImgUrl(imgUrl,binding.c)
            // Set last, so a non-null headUrl means every step above has already run.
            headUrl=bean.teacherHeadimg
        }
    }

    override fun upDateLanguage() {
        AppUtils.textViewSetValue("tit_subject", binding.h)
        AppUtils.textViewSetValue("tit_email_often", binding.g)
        AppUtils.textViewSetValue("btn_send_msg", binding.l)
    }

    override fun getLayoutView(): ActivityMyTeactherInfoBinding {
        return ActivityMyTeactherInfoBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mypic -> {
                // headUrl stays null until the teacher loads, or if the bean has no head image, so
                // those taps are ignored.
                if (headUrl!=null){
                    DialogUtils().showImageDialog(this,headUrl!!)
                }
            }
            R.id.btnsend -> {
                val intentToa = Intent(this, SendMsgActivity::class.java).apply {
                    // Gson serializes the JsonObject as a JSON string extra.
                    putExtra("data",Gson().toJson(data))
                }
                this.startActivityInFade(intentToa)
            }
        }
    }
}
