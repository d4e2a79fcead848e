/*
 * Lets the user choose an endpoint from a fetched list and shows each endpoint's measured ping
 * delay. fastUI wires the list and the action-bar button, loads the saved endId and endName, and
 * starts getNetData, which swipe-to-refresh also runs. getNetData fetches the endpoints, pings
 * them one after another on the IO dispatcher and rebinds rows on the main thread as results
 * arrive. It also tracks the lowest delay, so that row shows the recommend icon. Row taps change
 * the selection only in memory; onClick stores it and finishes when the clicked view has the
 * checked id.
 */
package com.dratetia.studentmobilesim.index.mine.setting

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.dratetia.studentmobilesim.data.bean.STSBean
import com.dratetia.studentmobilesim.utils.AppUtils
import databinding.ActivityToggleEndPointBinding
import databinding.ItemEndPointBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.MmkvUtils
import viewmodel.StsViewModel

class ToggleEndPointActivity: BaseActivity<ActivityToggleEndPointBinding>() {
    private lateinit var viewModel: StsViewModel
    /**
     * The in-memory selection starts from the stored values, or empty strings when none are
     * stored. Row taps change it, and only onClick writes it back to storage.
     */
    var endId = ""
    var endName = ""
    lateinit var mAdapter: EndPointListAdapter
    /**
     * Starts at Float.MAX_VALUE so the first ping result always lowers it. It is reset at the start
     * of each refresh.
     */
    var minDelay = Float.MAX_VALUE

    override fun getLayoutView(): ActivityToggleEndPointBinding {
        return ActivityToggleEndPointBinding.inflate(layoutInflater)
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[StsViewModel::class.java]
        binding.actionBar.btnRight.setImageResource(2131558492)
        binding.actionBar.btnRight.setOnClickListener(this)
        binding.actionBar.btnRight.visibility = View.VISIBLE
        mAdapter = EndPointListAdapter()
        binding.swipeRefresh.setColorSchemeResources(2131034845)
        binding.rvEndpoint.layoutManager = LinearLayoutManager(this)
        binding.rvEndpoint.adapter = mAdapter

        endId = MmkvUtils.getString("endId", "")
        endName = MmkvUtils.getString("endName", "")
        binding.tvCurrentEndpoint.text = endName
        binding.swipeRefresh.setOnRefreshListener {
            getNetData()
        }
        getNetData()
    }

    private fun getNetData() {
        lifecycleScope.launch(exceptionHandler) {
            // The spinner is turned on here and turned off only after every endpoint has been
            // pinged.
            binding.swipeRefresh.isRefreshing = true
            val stsBean = viewModel.fetchSts()
            // Rows are shown before any ping runs; a row whose delay is not above zero shows "..."
            // until it is measured.
            mAdapter.setData(stsBean.endpointArray)
            var index = 0
            minDelay = Float.MAX_VALUE
            // Ping each endpoint off the main thread and refresh its row as soon as its delay is known
            withContext(Dispatchers.IO) {
                for (data in stsBean.endpointArray) {
                    // Pings run strictly in sequence, so one slow host delays the results of every
                    // later row.
                    data.delay = AppUtils.ping("${data.bucket}.${data.pingEndPoint}")
                    if (data.delay < minDelay) minDelay = data.delay
                    withContext(Dispatchers.Main) {
                        // index is incremented before use, so after the third ping rows 0 to 2 are
                        // rebound. The earlier rows are rebound again so that a new lowest delay
                        // moves the recommend icon off them.
                        mAdapter.notifyItemRangeChanged(0, ++index)
                    }
                }
            }
            binding.swipeRefresh.isRefreshing = false

        }
    }

    /**
     * super.onClick runs first. Only the checked view id persists endId and endName, so leaving
     * the screen any other way discards row taps.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == 2131230840) {
            MmkvUtils.putString("endId", endId)
            MmkvUtils.putString("endName", endName)
            finish()
        }
    }

    override fun showError(code: Int, message: String?) {
        super.showError(code, message)
        // Also stops the swipe spinner, so a failed refresh does not leave it running.
        binding.swipeRefresh.isRefreshing = false
    }

    override fun upDateLanguage() {
        super.upDateLanguage()
        initActionBar(AppUtils.getInternationalizationString(2131755526, "tit_laboratory"))
        binding.tvSpeedUpUpload.text = AppUtils.getInternationalizationString(2131755616, "tit_speed_up_upload")
        binding.tvEndpointName.text = AppUtils.getInternationalizationString(2131755494, "tit_endpoint_name")
        binding.tvEndpointDelay.text = AppUtils.getInternationalizationString(2131755492, "tit_endpoint_delay")
        binding.tvEndpointLoss.text = AppUtils.getInternationalizationString(2131755493, "tit_endpoint_loss")
        binding.tvRecommend.text = AppUtils.getInternationalizationString(2131755599, "tit_recommend")
        binding.tvEndpointTip.text = AppUtils.getInternationalizationString(2131755145, "lab_endpoint_tip")
    }

    /**
     * Reads endId and minDelay from the enclosing activity, and acts as the click listener for
     * every row root it creates.
     */
    inner class EndPointListAdapter: RecyclerView.Adapter<EndPointListAdapter.MyViewHolder>(), View.OnClickListener {
        var dataList: List<STSBean.EndpointArray> = arrayListOf()

        @SuppressLint("NotifyDataSetChanged")
        fun setData(list: List<STSBean.EndpointArray>) {
            dataList = list
            this.notifyDataSetChanged()
        }

        inner class MyViewHolder(val binding: ItemEndPointBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            // Inflated with a null parent, so layout attributes on the row's root are not applied
            // and RecyclerView supplies default layout params.
            val item = ItemEndPointBinding.inflate(LayoutInflater.from(parent.context), null, false)
            item.root.setOnClickListener(this@EndPointListAdapter)
            return MyViewHolder(item)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val data = dataList[position]
            holder.binding.tvName.text = data.name
            holder.binding.tvDelay.text = if(data.delay <= 0f) "..." else if (data.delay <= 100) "${data.delay.toInt()}ms" else "${data.delay.toInt()}ms"
            holder.binding.tvLoss.text = "0%"
            // Exact float comparison with the running minimum; every row tied at the lowest delay
            // shows the icon.
            if (data.delay == minDelay) {
                holder.binding.ivRecommend.visibility = View.VISIBLE
            } else {
                holder.binding.ivRecommend.visibility = View.INVISIBLE
            }
            holder.binding.cbSelected.isChecked = TextUtils.equals(endId, data.id)
            // Stores the bound endpoint on the row root so the shared click listener can tell
            // which row was tapped.
            holder.binding.root.setTag(2131231167, data)
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onClick(v: View) {
            // Tapping changes only the in-memory selection. The whole list is rebound so the
            // previously checked row loses its check.
            val data = v.getTag(2131231167) as STSBean.EndpointArray
            endId = data.id
            endName = data.name
            notifyDataSetChanged()
        }
    }
}
