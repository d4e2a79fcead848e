/*
 * Lets the user pick a language for the student profile and saves it. fastUI decodes the "data"
 * extra into a mutable JSON map, attaches an empty adapter and starts getAllLanguage, which fills
 * the adapter through setData. Row clicks go to the activity's onClick, which stores the row's
 * lanCode in the map and redraws every row so only the matching one is checked. Confirming
 * re-encodes the map, decodes it as a StudentInfoBean, saves it, refreshes the profile and opens
 * PersonalProfileActivity.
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
import com.dratetia.studentmobilesim.data.bean.LanguageBean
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

class SetLanguageActivity : BaseActivity<ActivitySelectBinding>() {
    private lateinit var viewModel: PersonalViewModel
    private lateinit var tempBean: MutableMap<String, JsonElement>
    private lateinit var adapter: LanguageAdapter

    /**
     * The adapter is already attached with an empty dataList, so rows appear only once setData
     * puts in the loaded list.
     */
    private fun getAllLanguage() {
        lifecycleScope.launch(exceptionHandler) {
            val list = viewModel.loadLanguages()
            adapter.setData(list)
        }
    }

    private fun updateDate() {
        lifecycleScope.launch(exceptionHandler) {
            // The map is turned into text and then decoded again. If either step throws, student
            // becomes null and the coroutine returns without saving or navigating.
            val json = try {
                SerializationUtils.json.encodeToString(JsonObject.serializer(), JsonObject(tempBean))
            } catch (_: Exception) {
                ""
            }
            val student = try {
                SerializationUtils.json.decodeFromString(StudentInfoBean.serializer(), json)
            } catch (_: Exception) {
                null
            } ?: return@launch
            viewModel.saveStudent(student)
            viewModel.refreshProfile(student.stuId)
            val intent = Intent(this@SetLanguageActivity, PersonalProfileActivity::class.java)
            intent.putExtra("data", tempBean.toString())
            this@SetLanguageActivity.startActivityInFade(intent)
        }
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[PersonalViewModel::class.java]
        //语种
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_set_language, "tit_set_language"))
        val data = intent.getStringExtra("data") ?: ""
        val map: Map<String, JsonElement>? = try {
            SerializationUtils.json.decodeFromString(MapSerializer(String.serializer(), JsonElement.serializer()), data)
        } catch (_: Exception) {
            null
        }
        // Without a decodable profile the screen closes. A missing extra becomes an empty string,
        // which fails to decode and also ends here.
        if (map == null) {
            finish();return
        }
        tempBean = map.toMutableMap()
        adapter = LanguageAdapter()
        // Attaching before the list loads works because getItemCount reads dataList, which starts
        // empty.
        binding.recyclerView.adapter = adapter
        (binding.titleBar.rightButton as ImageButton).setImageResource(R.drawable.selector_ok_bt)
        binding.titleBar.rightButton.visibility = View.VISIBLE
        binding.titleBar.rightButton.setOnClickListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        getAllLanguage()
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

            // Row clicks arrive here because onCreateViewHolder registers the activity as each
            // row's listener, and the tag holds the bean set in onBindViewHolder. Example: tapping
            // the row whose lanCode is B stores B, and the full rebind leaves only that row
            // checked.
            R.id.root_view -> {
                val bean = v.getTag(R.id.data_tag) as LanguageBean
                tempBean["lanCode"] = JsonPrimitive(bean.lanCode)
                adapter.notifyDataSetChanged()
            }
        }
    }

    class LanguageViewHolder(val binding: ItemSelectBinding) : RecyclerView.ViewHolder(binding.root)

    inner class LanguageAdapter : RecyclerView.Adapter<LanguageViewHolder>() {
        /**
         * Owned list of the loaded languages. It is replaced only through setData.
         */
        private val dataList = ArrayList<LanguageBean>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val binding = ItemSelectBinding.inflate(LayoutInflater.from(parent.context))
            binding.root.setOnClickListener(this@SetLanguageActivity)
            return LanguageViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            val bean = dataList[position]
            holder.binding.textView.text = bean.lanNameCn
            val lanCode = tempBean["lanCode"]
            // A missing lanCode key yields null here, which leaves every row that has a non-null
            // code unchecked.
            holder.binding.checkBox.isChecked = TextUtils.equals(lanCode?.jsonPrimitive?.content, bean.lanCode)
            holder.binding.root.setTag(R.id.data_tag, bean)
        }

        /**
         * Copies the entries instead of keeping the caller's list, then redraws all rows.
         */
        fun setData(list: List<LanguageBean>) {
            dataList.clear()
            dataList.addAll(list)
            notifyDataSetChanged()
        }
    }

}
