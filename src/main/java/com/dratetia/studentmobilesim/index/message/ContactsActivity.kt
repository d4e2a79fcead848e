/*
 * Shows the user's classes as tabs, each tab a ContactsFragment listing that class's contacts, and
 * returns the chosen contact to the calling screen. fastUI builds the pager adapter over fList. A
 * coroutine then fetches the class list and fills classList and fList in the same order. Only
 * after that does it attach the adapter and tab titles, so tab n, fList[n] and classList[n] refer
 * to the same class. The back button reads the selection kept on ContactsAdapter, encodes it as
 * JSON and finishes with it as the result, while showError shows the empty view when no class
 * could be loaded.
 */
package com.dratetia.studentmobilesim.index.message

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.ClassBean
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean
import com.dratetia.studentmobilesim.data.bean.TeacherInfoBean
import com.dratetia.studentmobilesim.index.message.adapter.ContactsAdapter
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import unnamed.ActivityContactsBinding
import unnamed.MmkvStore
import unnamed.BaseActivity
import unnamed.StudentRepository2

class ContactsActivity : BaseActivity<ActivityContactsBinding>() {

    private lateinit var viewModel: StudentRepository2 // 网络请求方法
    private var isError = false
    /**
     * Holds one fragment per entry of classList, appended in the same order; the pager adapter
     * reads this list directly by position.
     */
    private val fList = arrayListOf<ContactsFragment>() // 数据集
    private val classList = arrayListOf<ClassBean>()
    private lateinit var mAdapter: FragmentStateAdapter // adapter
    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(StudentRepository2::class.java)
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_contacts, "tit_contacts"))
        // Serves the prebuilt fragments from fList; it is given to the pager only after fList is
        // filled in the coroutine below.
        mAdapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment = fList[position]
            override fun getItemCount(): Int = fList.size
        }
        onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Redraws the shown page's list so it reflects the current
                // ContactsAdapter.selected, which may have been changed on another tab; mAdapter
                // is null until that fragment's fastUI has run, hence the safe call.
                fList[position].mAdapter?.notifyDataSetChanged()
            }
        }
        binding.viewPager.registerOnPageChangeCallback(onPageChangeCallback)
        (binding.toolbar.backButton as ImageButton).setImageResource(R.mipmap.ic_done)
        binding.toolbar.actionButton.visibility = View.VISIBLE
        (binding.toolbar.actionButton as ImageButton).setImageResource(R.mipmap.search)
        binding.toolbar.actionButton.setOnClickListener(this)
        binding.toolbar.backButton.setOnClickListener(this)
        // 设置状态栏和导航栏
        val mmkv = MmkvStore.mmkv
        // Insets come from values stored under these keys; if none were stored, the padding falls
        // back to 0.
        binding.root.setPadding(
            0,
            mmkv.getInt("SYSTEM_BARS_IN_SETS_TOP", 0),
            0,
            mmkv.getInt("SYSTEM_BARS_IN_SETS_BOTTOM", 0)
        )
        // If getClassList throws, the coroutine stops here and the exception goes to
        // getExceptionHandler(), so the pager gets no adapter and no tabs.
        lifecycleScope.launch(getExceptionHandler()) {
            val classBeanTemp = viewModel.getClassList() // 获取全部班级
            classList += classBeanTemp.list
            // Example: classes A and B give fList [fragment for A.classId, fragment for
            // B.classId], and tab 0 is titled A.className.
            classList.forEach { fList.add(ContactsFragment.getInstance(it.classId)) }
            binding.viewPager.adapter = mAdapter
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = classList[position].className
            }.attach()
            binding.empty.root.visibility = View.GONE
        }

    }

    override fun getLayoutView(): ActivityContactsBinding {
        return ActivityContactsBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.backButton -> { //返回键
                val selected = ContactsAdapter.selected
                // Example: a TeacherInfoBean selection yields
                // {"id":teacherId,"name":teacherRealName,"msgTitle":"","type":"teacher"}, and a
                // student one uses stuId, stuCnname and "student"; with no selection or any other
                // type the object is empty and encodes as {}.
                val jsonObject = when (selected) {
                    is TeacherInfoBean -> {
                        buildJsonObject {
                            put("id", JsonPrimitive((selected as TeacherInfoBean).teacherId))
                            put("name", JsonPrimitive((selected as TeacherInfoBean).teacherRealName))
                            put("msgTitle", JsonPrimitive(""))
                            put("type", JsonPrimitive("teacher"))
                        }
                    }
                    is StudentInfoBean -> {
                        buildJsonObject {
                            put("id", JsonPrimitive((selected as StudentInfoBean).stuId))
                            put("name", JsonPrimitive((selected as StudentInfoBean).stuCnname))
                            put("msgTitle", JsonPrimitive(""))
                            put("type", JsonPrimitive("student"))
                        }
                    }
                    else -> buildJsonObject { }
                }
                // If encoding throws, the caller still receives a result, with an empty string
                // under "data".
                val data = try {
                    SerializationUtils.json.encodeToString(JsonObject.serializer(), jsonObject)
                } catch (e: Exception) {
                    ""
                }
                val intent = Intent()
                intent.putExtra("data", data)
                // The caller must check for SENDMESSACTIVITY_RESULT_OK, not RESULT_OK.
                setResult(SendMsgActivityKt.SENDMESSACTIVITY_RESULT_OK, intent)
                finish()
            }
            R.id.actionButton -> {
                // The search icon opens Wi‑Fi settings only when no network is available; with a
                // network it does nothing here.
                if (!AppUtils.isNetworkAvailable()) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) //直接进入手机中的wifi网络设置界面
                }
            }
        }
    }


    private lateinit var onPageChangeCallback: ViewPager2.OnPageChangeCallback

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the callback registered in fastUI, so the pager holds no reference to it
        // after this activity is destroyed.
        binding.viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    override fun showError(code: Int, message: String?) {
        super.showError(code, message)
        isError = true
        // The empty view appears only when the class list never loaded; once tabs exist, errors
        // from other requests keep it hidden.
        if (classList.isEmpty()) {
            binding.empty.root.visibility = View.VISIBLE
            if (isError){
                binding.empty.errorImage.setImageResource(R.drawable.ic_baseline_location_off_24)
                binding.empty.errorText.setText(R.string.app_error)
            }else{
                binding.empty.errorImage.setImageResource(R.drawable.ic_baseline_location_off_24)
                binding.empty.errorText.setText(R.string.app_empty)
            }
        } else {
            binding.empty.root.visibility = View.GONE
        }
    }
}
