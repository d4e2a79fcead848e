/*
 * Lets the user pick the app language from a list loaded through the repository, then saves the
 * choice and downloads that language's word entries. The current choice lives in the activity
 * fields LanguageType and LanguageName: the inner adapter reads LanguageType to tick the matching
 * row and writes both fields when a row is tapped. The save button writes both fields to MmkvStore
 * before calling updateLanguageNet, which reads the code back from the store, so that order
 * matters. After the download it posts UPDATELANGUAGE, which SettingActivity reacts to, and closes
 * itself.
 */
package com.dratetia.studentmobilesim.index.mine.setting

import android.annotation.SuppressLint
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
import com.dratetia.studentmobilesim.data.bean.APPLanguageBean
import com.dratetia.studentmobilesim.data.bean.WordsBean
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.Constant

import java.util.ArrayList

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.ItemLanguageBinding
import unnamed.ItemLayoutBinding
import unnamed.MmkvStore
import unnamed.StudentRepository2

class ToggleLanguageActivity : BaseActivity<ItemLayoutBinding>() {
    private lateinit var viewModel: StudentRepository2
    lateinit var mAdapter: LanguageListAdapter
    /**
     * Holds the pending choice; row taps change it in memory, and it is written to MmkvStore only
     * when save is pressed.
     */
    var LanguageType = ""
    var LanguageName = ""
    override fun fastUI() {
        viewModel = ViewModelProvider(this).get(StudentRepository2::class.java)
        (binding.footerBinding.iconSave as ImageButton).setImageResource(R.drawable.sure_icon)
        binding.footerBinding.iconSave.setOnClickListener(this)
        binding.footerBinding.iconSave.visibility = View.VISIBLE
        mAdapter = LanguageListAdapter()
        binding.innerBinding.listBinding.swipeRefresh.setColorSchemeResources(R.color.c_primary)
        binding.innerBinding.listBinding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.innerBinding.listBinding.recyclerView.adapter = mAdapter
        // If nothing has been stored, the empty string matches no language code, so no row starts
        // ticked.
        LanguageType = MmkvStore.getString("LanguageType", "")
        LanguageName = MmkvStore.getString("LanguageName", "")
        binding.innerBinding.listBinding.swipeRefresh.setOnRefreshListener { getLanguageList() }
        getLanguageList()
    }

    override fun getLayoutView(): ItemLayoutBinding {
        return ItemLayoutBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Saving stores the fields even when the user tapped no row, then fetches the words
            // for that code.
            R.id.id_footer_iconSave -> {
                MmkvStore.putString("LanguageType", LanguageType)
                MmkvStore.putString("LanguageName", LanguageName)
                updateLanguageNet()
            }
        }
    }

    override fun upDateLanguage() {
        super.upDateLanguage()
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_language, "tit_language"))
    }

    private fun getLanguageList() {
        lifecycleScope.launch(exceptionHandler) {
            binding.innerBinding.listBinding.swipeRefresh.setRefreshing(true)
            val res = viewModel.getLanguageList()
            // Only a code of 200 replaces the list; any other code shows a toast and keeps the
            // rows already shown.
            if (res.code == 200) {
                mAdapter.setData(res.data as MutableList<APPLanguageBean>)
            } else {
                AppUtils.showToast(AppUtils.getInternationalizationString(R.string.net_not_good, "net_not_good"))
            }
            binding.innerBinding.listBinding.swipeRefresh.setRefreshing(false)
        }
    }

    inner class LanguageListAdapter : RecyclerView.Adapter<LanguageListAdapter.MyViewHolder>(),
        View.OnClickListener {
        var dataList: MutableList<APPLanguageBean> = ArrayList()


        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val itemLanguageData = dataList[position]
            holder.binding.tvLanguageName.text = itemLanguageData.languageName
            // The tick is derived from the activity field rather than stored per row, so a rebind
            // after a tap moves it: selecting code B while A was ticked clears A and ticks B.
            holder.binding.checkLanguage.isChecked = TextUtils.equals(this@ToggleLanguageActivity.LanguageType, itemLanguageData.languageCode)

            // The bean is kept on the row view so the shared click listener can identify the
            // tapped language without the holder position.
            holder.binding.rootView.setTag(R.id.tag_first, itemLanguageData)
        }

        override fun onClick(v: View) {
            val itemLanguageData = v.getTag(R.id.tag_first) as APPLanguageBean
            this@ToggleLanguageActivity.LanguageType = itemLanguageData.languageCode
            this@ToggleLanguageActivity.LanguageName = itemLanguageData.languageName
            // Rebinds every row so the old tick is cleared and the new one set.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val inflate =
                ItemLanguageBinding.inflate(LayoutInflater.from(parent.context))
            // A single listener, the adapter itself, serves every row and relies on the tag set in
            // onBindViewHolder.
            inflate.rootView.setOnClickListener(this)
            return MyViewHolder(inflate)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setData(dataList: MutableList<APPLanguageBean>) {
            // Keeps the passed list itself rather than a copy, so later changes to that list show
            // up in the adapter.
            this.dataList = dataList
            notifyDataSetChanged()
        }

        inner class MyViewHolder(val binding: ItemLanguageBinding) : RecyclerView.ViewHolder(binding.rootView)

    }


    private fun updateLanguageNet(): Job {
        return lifecycleScope.launch(exceptionHandler) {
            AppUtils.createProgressDialog(this@ToggleLanguageActivity, null)
            // Reads back the code stored by the save click, not the in-memory field.
            val languageType = MmkvStore.getString("LanguageType", "")
            val res = viewModel.getAppEntries(languageType)
            // On any other code the words are not updated, yet the labels are still refreshed, the
            // event posted and the screen closed.
            if (res.code == 200) {
                val data = res.data as List<WordsBean>?
                if (data != null) {
                    for (i in data) {
                        // Each entry is stored under its entryKey; a null data list stores
                        // nothing.
                        MmkvStore.putWord(i.entryKey, i.entryValue)
                    }
                }
            }
            // Refreshes this screen's title before the event tells other screens to refresh
            // theirs.
            upDateLanguage()
            AppContext.getInstance().postMessage(null, Constant.UPDATELANGUAGE)
            AppUtils.dismissProgressDialog()
            finish()
        }
    }
}
