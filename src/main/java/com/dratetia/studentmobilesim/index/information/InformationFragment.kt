/*
 * Builds a two-tab pager for the information screen. fastUI fills fList and titles in matching
 * order, wraps them in a FragmentPagerAdapter, links the TabLayout to the ViewPager and then sets
 * the adapter. The search button in the bar sends its clicks to this fragment as the listener.
 */
package com.dratetia.studentmobilesim.index.information

import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.utils.AppUtils

class InformationFragment :BaseFragment() {
    /**
     * Pages are indexed by position, and that position must also index a title in titles.
     */
    private val fList = ArrayList<Fragment>()
    private lateinit var titles:Array<String>
    private lateinit var mAdapter: FragmentPagerAdapter
    override fun fastUI() {
        fList.add(TCEInformationFragment())
        fList.add(IndustryNewsFragment())
        titles = arrayOf(getString(R.string.tit_tce_information),
                getString(R.string.tit_industry_news))
        // The child fragment manager keeps the pager's pages nested under this fragment.
        mAdapter = object : FragmentPagerAdapter(childFragmentManager){
            override fun getItem(position: Int) = fList[position]

            override fun getCount(): Int {
                return fList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // This throws if fList ever grows past titles, so add a page and its title
                // together.
                return titles[position]
            }
        }
        initActionBar(rootView,rootView.findViewById<ViewPager>(R.id.vp_list))
        rootView.findViewById<ViewPager>(R.id.vp_list).adapter = mAdapter
    }

    override fun getLayoutId(): Int =R.layout.fragment_information

    private fun initActionBar(view:View, vp_list: ViewPager) {
        view.findViewById<TabLayout>(R.id.tablayout_information).setupWithViewPager(vp_list)
        // Search button in the bar; clicks go to the fragment's own listener
        view.findViewById<ImageButton>(R.id.ib_info_option).apply {
            setImageResource(R.mipmap.t_search)
            visibility = View.VISIBLE
            setOnClickListener(this@InformationFragment)
            AppUtils.setBtnAnmi(this)
        }
    }
}
