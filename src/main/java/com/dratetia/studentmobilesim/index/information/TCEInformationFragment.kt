/*
 * Shows the TCE information list as a vertical RecyclerView whose first row is an image banner.
 * fastUI builds three identical image URLs and hands them to a new TCEInformationAdapter as banner
 * content. It then attaches the adapter to rv_list inside the pull-refresh layout.
 */
package com.dratetia.studentmobilesim.index.information

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment

class TCEInformationFragment :BaseFragment(){
    /**
     * setBannerList stores this same list object, so later changes to it reach the adapter, but
     * they appear on screen only after a notify.
     */
    private lateinit var list:ArrayList<String>
    private lateinit var mAdapter: TCEInformationAdapter
    override fun getLayoutId() = R.layout.part_pullrefresh_recyclerview_nodata

    override fun fastUI() {
        list = ArrayList<String>().apply {
            add("https://timgsa.baidu.com/timg?image" +
                    "&quality=80&size=b9999_10000&sec=1524559780338&di=6c5ab44bf216" +
                    "9388cc4574ad771c150f&imgtype=0&src=http%3A%2F%2Fe.hiphotos.baidu" +
                    ".com%2Fimage%2Fpic%2Fitem%2Faa18972bd40735fa324a79d792510fb30f240" +
                    "821.jpg")
            add("https://timgsa.baidu.com/timg?image" +
                    "&quality=80&size=b9999_10000&sec=1524559780338&di=6c5ab44bf216" +
                    "9388cc4574ad771c150f&imgtype=0&src=http%3A%2F%2Fe.hiphotos.baidu" +
                    ".com%2Fimage%2Fpic%2Fitem%2Faa18972bd40735fa324a79d792510fb30f240" +
                    "821.jpg")
            add("https://timgsa.baidu.com/timg?image" +
                    "&quality=80&size=b9999_10000&sec=1524559780338&di=6c5ab44bf216" +
                    "9388cc4574ad771c150f&imgtype=0&src=http%3A%2F%2Fe.hiphotos.baidu" +
                    ".com%2Fimage%2Fpic%2Fitem%2Faa18972bd40735fa324a79d792510fb30f240" +
                    "821.jpg")
        }


        mAdapter = TCEInformationAdapter()
        // The URLs are set before the adapter is attached, so the first layout already binds them.
        // The adapter's list rows stay empty, which leaves one row in total.
        mAdapter.setBannerList(list)
        // With reverseLayout false, position 0, the banner, is drawn at the top.
        rootView.findViewById<RecyclerView>(R.id.rv_list).layoutManager =
                LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        rootView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
    }
}
