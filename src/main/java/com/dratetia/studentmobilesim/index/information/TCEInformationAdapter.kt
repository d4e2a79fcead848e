/*
 * Feeds a RecyclerView with one banner row followed by list rows. getItemViewType gives position 0
 * the banner type and every other position the list type. onCreateViewHolder inflates part_banner
 * or makes a bare Button to match that type, and onBindViewHolder hands bannerList to the banner
 * or sets the button text. setBannerList replaces the stored URL list and refreshes every row.
 */
package com.dratetia.studentmobilesim.index.information

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.banner.RecyclerViewBanner
import com.dratetia.studentmobilesim.custom.banner.RecyclerViewBannerBase
import com.dratetia.studentmobilesim.utils.AppUtils

class TCEInformationAdapter:RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val ITEM_BANNER = 100
    private val ITEM_LIST = 200
    private var bannerList = ArrayList<String>();
    fun setBannerList(list:ArrayList<String>){
        bannerList = list
        notifyDataSetChanged()
    }
    private var mList = ArrayList<String>()
    private fun setMList(list:ArrayList<String>){
        notifyDataSetChanged()
        }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            :RecyclerView.ViewHolder{
        return if (viewType ==ITEM_BANNER)
                BannerHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.part_banner,null))
            else ListHolder(Button(parent.context))
    }
    // One extra row for the banner at position 0
    override fun getItemCount(): Int {
        // For example, an empty mList gives a count of 1, so only the banner is shown.
        return mList.size+1
    }
     inner class BannerHolder(val rootView:View)
        : RecyclerView.ViewHolder(rootView){
        /**
         * This is nullable because the lookup finds nothing if part_banner has no banner id;
         * binding then skips it through the safe call.
         */
        val banner:RecyclerViewBanner? = rootView.findViewById(R.id.banner)
    }
    inner class ListHolder(val rootView:View)
        :RecyclerView.ViewHolder(rootView)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is BannerHolder ->{
                // Every bind of position 0 passes the current bannerList again; a tap on banner
                // index 2 shows the toast "banner2".
                holder.banner?.initBannerImageView(bannerList,
                        object :RecyclerViewBannerBase.OnBannerItemClickListener{
                    override fun onItemClick(position: Int) {
                        AppUtils.showToast("banner$position")
                    }

                })}
            is ListHolder ->{
                (holder.rootView as Button).text ="数据"
            }
        }

    }

    /**
     * For example, position 0 maps to 100 (ITEM_BANNER) and position 3 maps to 200 (ITEM_LIST).
     */
    override fun getItemViewType(position: Int)=
            when(position){
                0 ->ITEM_BANNER
                else -> ITEM_LIST
            }
}
