/*
 * Lets the user pick a nationality from a list and saves it into the student profile. fastUI
 * decodes the "data" intent extra into a mutable JSON map, sets up the confirm button and the
 * list, and then calls getData. getData loads the countries for the stored nationPcode and
 * attaches the adapter. Tapping a row writes that row's code into the map under nationCode and
 * redraws the list, so only the matching row is checked. Confirming turns the whole map into a
 * StudentInfoBean, saves it, refreshes the profile and opens PersonalProfileActivity.
 */
package com.dratetia.studentmobilesim.index.mine.personal

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.CountryBean
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import unnamed.ActivitySelectBinding
import unnamed.BaseActivity
import unnamed.ItemSelectBinding
import unnamed.PersonalViewModel

class SetCountryActivity : BaseActivity<ActivitySelectBinding>() {
    private lateinit var viewModel: PersonalViewModel
    /**
     * Working copy of the profile fields from the launching intent. Row taps change only
     * nationCode, and updateDate decodes the whole map when saving.
     */
    private lateinit var tempBean: MutableMap<String, JsonElement>
    private lateinit var adapter: CountryAdapter
    /**
     * Assigned only in getData. The adapter reads it in getItemCount, so the adapter must not be
     * attached before this property is set.
     */
    private lateinit var list: List<CountryBean>

    private fun getData() {
        lifecycleScope.launch(exceptionHandler) {

            AppUtils.createProgressDialog(this@SetCountryActivity, null)
            // A missing nationPcode key passes an empty code to loadCountries.
            val proCode = tempBean["nationPcode"]?.jsonPrimitive?.content ?: ""
            list = viewModel.loadCountries(proCode)
            AppUtils.dismissProgressDialog()
            // Attached only after list is assigned, because getItemCount would otherwise read an
            // uninitialized lateinit property.
            binding.recyclerView.adapter = adapter
        }
    }

    /**
     * 更新用户数据
     */
    private fun updateDate() {
        lifecycleScope.launch(exceptionHandler) {
            AppUtils.createProgressDialog(this@SetCountryActivity, null)
            // The edited map is wrapped back into a JsonObject so the profile, now holding the new
            // nationCode, decodes as a StudentInfoBean.
            val student = try {
                SerializationUtils.json.decodeFromJsonElement(
                    StudentInfoBean.serializer(), JsonObject(tempBean)
                )
            } catch (_: Exception) {
                null
            }!!
            // The student is saved first, and refreshProfile then uses the stuId of that same
            // decoded student.
            viewModel.saveStudent(student)
            viewModel.refreshProfile(student.stuId)
            AppUtils.dismissProgressDialog()
            val intent = Intent(this@SetCountryActivity, PersonalProfileActivity::class.java)
            this@SetCountryActivity.startActivityInFade(intent)
            //修改成功
            AppUtils.showToast(
                AppUtils.getInternationalizationString(R.string.lab_modify_success, "lab_modify_success")
            )
        }
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[PersonalViewModel::class.java]
        //国籍
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_set_nationality, "tit_set_nationality"))
        val data = intent.getStringExtra("data") ?: ""
        val map: Map<String, JsonElement>? = try {
            SerializationUtils.json.decodeFromString(MapSerializer(String.serializer(), JsonElement.serializer()), data)
        } catch (_: Exception) {
            null
        }
        // Without a decodable profile there is nothing to edit, so the screen closes. A missing
        // extra becomes an empty string, which fails to decode and also ends here.
        if (map == null) {
            finish();return
        }
        tempBean = map.toMutableMap()
        // Created here but attached later in getData, once the country list exists.
        adapter = CountryAdapter()
        (binding.titleBar.rightButton as ImageButton).setImageResource(R.drawable.selector_ok_bt)
        binding.titleBar.rightButton.visibility = View.VISIBLE
        binding.titleBar.rightButton.setOnClickListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        getData()
    }

    override fun getLayoutView(): ActivitySelectBinding {
        return ActivitySelectBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.textViewTitleBar2 -> {
                updateDate()
            }

        }
    }

    /**
     * Also closes the progress dialog, which getData and updateDate otherwise dismiss only after
     * their work has finished.
     */
    override fun showError(code: Int, msg: String?) {
        super.showError(code, msg)
        AppUtils.dismissProgressDialog()
    }

    class CountryViewHolder(val binding: ItemSelectBinding) : RecyclerView.ViewHolder(binding.root)

    inner class CountryAdapter : RecyclerView.Adapter<CountryViewHolder>(), View.OnClickListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
            val binding = ItemSelectBinding.inflate(LayoutInflater.from(parent.context))
            binding.root.setOnClickListener(this)
            return CountryViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            val bean = list[position]
            holder.binding.textView.text = bean.nationNameCn
            val nationCode = tempBean["nationCode"]?.jsonPrimitive?.content ?: ""
            // A row is checked when its code equals the map's nationCode. A missing key compares
            // as an empty string.
            holder.binding.checkBox.isChecked = TextUtils.equals(nationCode, bean.nationCode)
            holder.binding.root.setTag(R.id.data_tag, bean)
        }

        /**
         * Example: with rows A, B and C, tapping B stores B as nationCode, and the full rebind
         * then leaves only row B checked.
         */
        override fun onClick(v: View) {
            val bean = v.getTag(R.id.data_tag) as CountryBean
            tempBean["nationCode"] = JsonPrimitive(bean.nationCode)
            notifyDataSetChanged()
        }

    }
}
