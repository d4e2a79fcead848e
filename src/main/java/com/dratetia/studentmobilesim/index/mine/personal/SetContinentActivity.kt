/*
 * Lists continents so the user can pick one as the first step of setting a nationality. fastUI
 * decodes the "data" extra into a mutable map of JSON elements, finishing on failure, then creates
 * the adapter and calls getData. getData fetches the continents through PersonalViewModel and
 * attaches the adapter only once the list is set. Tapping a row stores that continent's nationCode
 * under "nationPcode" in the map and opens SetCountryActivity with the re-encoded map as its
 * "data" extra.
 */
package com.dratetia.studentmobilesim.index.mine.personal

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.ContinentBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import com.dratetia.studentmobilesim.utils.startActivityInFade
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import unnamed.ActivitySetContinentBinding
import unnamed.BaseActivity
import unnamed.ItemContinentBinding
import unnamed.PersonalViewModel

class SetContinentActivity : BaseActivity<ActivitySetContinentBinding>() {

    override fun getLayoutView(): ActivitySetContinentBinding =
        ActivitySetContinentBinding.inflate(layoutInflater)

    private lateinit var tempBean: MutableMap<String, JsonElement>
    /**
     * Read by getItemCount; it must be assigned before the adapter is attached, because reading a
     * lateinit property before assignment throws.
     */
    private lateinit var list: List<ContinentBean>
    private lateinit var adapter: ContinentAdapter
    private lateinit var viewModel: PersonalViewModel

    override fun fastUI() {
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_set_nationality, "tit_set_nationality"))
        val text = intent.getStringExtra("data") ?: "";
        // Failure, including a missing extra that becomes "", finishes the activity and returns
        // from fastUI before the adapter or view model is set up.
        tempBean = try {
            SerializationUtils.json.decodeFromString(
                MapSerializer(
                    String.serializer(),
                    JsonElement.serializer()
                ), text
            ).toMutableMap()
        } catch (e: Exception) {
            null
        } ?: run {
            finish()
            return
        }
        adapter = ContinentAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Must be set before getData runs, since getData calls it.
        viewModel = ViewModelProvider(this).get(PersonalViewModel::class.java)
        getData()
    }

    private fun getData() {
        lifecycleScope.launch(exceptionHandler) {
            AppUtils.createProgressDialog(this@SetContinentActivity, null)
            list = viewModel.getContinents()
            AppUtils.dismissProgressDialog()
            // Attached only after list is assigned, so the adapter never reads it uninitialized.
            binding.recyclerView.adapter = adapter
        }
    }

    override fun showError(code: Int, message: String?) {
        // Closes the progress dialog that getData opens; if getContinents throws, the dismiss call
        // in getData is not reached.
        super.showError(code, message)
        AppUtils.dismissProgressDialog()
    }

    inner class ContinentAdapter : RecyclerView.Adapter<ContinentViewHolder>(),
        View.OnClickListener {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContinentViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_continent, null)
            val binding = ItemContinentBinding.bind(view)
            // One listener, the adapter, serves every row; the tapped row's continent comes from
            // the tag set in onBindViewHolder.
            binding.root.setOnClickListener(this@ContinentAdapter)

            return ContinentViewHolder(binding)
        }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: ContinentViewHolder, position: Int) {
            val contentBean = list[position]
            holder.binding.textView.text = contentBean.nationNameCn
            // Set on every bind so a recycled row carries the bean for its current position.
            holder.binding.root.setTag(R.id.bindingTag, contentBean)
        }

        // Passes the chosen continent on to the country picker
        override fun onClick(v: View) {
            val contentBean = v.getTag(R.id.bindingTag) as ContinentBean
            val intent =
                Intent(this@SetContinentActivity, SetCountryActivity::class.java)
            // Written into the shared map in place, so tapping another continent after returning
            // overwrites the same key. If encoding fails, an empty string is sent as data.
            tempBean["nationPcode"] = JsonPrimitive(contentBean.nationCode)
            intent.putExtra(
                "data",
                try {
                    SerializationUtils.json.encodeToString(
                        MapSerializer(
                            String.serializer(),
                            JsonElement.serializer()
                        ), tempBean
                    )
                } catch (e: Exception) {
                    ""
                }
            );
            startActivityInFade(intent)
        }
    }

    class ContinentViewHolder(val binding: ItemContinentBinding) :
        RecyclerView.ViewHolder(binding.root)
}
