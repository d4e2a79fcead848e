/*
 * Shows the user's classes as tabs, one MyClassFragment page per class. fastUI builds a ViewPager2
 * adapter that serves pages from fList. It also attaches a TabLayoutMediator that titles each tab
 * from classList, then calls getDate. getDate loads the class list in a coroutine, fills classList
 * and fList in the same order, and notifies the adapter so pages and tabs appear. The two lists
 * must stay index-aligned, because tab i takes its title from classList and its page from fList.
 */
package com.dratetia.studentmobilesim.index.mine.myclass

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.ClassBean
import com.dratetia.studentmobilesim.utils.AppUtils
import kotlinx.coroutines.launch
import unnamed.ActivityMyClassBinding
import unnamed.BaseActivity
import unnamed.StudentRepository2

/**
 * 我的班级界面
 */
class MyClassActivity : BaseActivity<ActivityMyClassBinding>() {
    /**
     * 班级信息列表
     */
    private val classList = ArrayList<ClassBean>()
    private lateinit var viewModel: StudentRepository2
    private lateinit var mAdapter: FragmentStateAdapter
    /**
     * Pages for the pager, kept in the same order as classList so index i holds the fragment for
     * class i.
     */
    private val fList = ArrayList<Fragment>()

    override fun getLayoutView(): ActivityMyClassBinding {
        return ActivityMyClassBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pads the root by the status and navigation bar sizes so the content sits between the
        // system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            // Return CONSUMED if you don't want the window insets to keep passing
            // down to descendant views.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun fastUI() {
        viewModel = ViewModelProvider(this)[StudentRepository2::class.java]

        AppUtils.createProgressDialog(this, null)

        // Pages come straight from fList, which is empty until getDate fills it, so the pager
        // starts with zero items and no tabs.
        mAdapter = object: FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                return fList.get(position)
            }

            override fun getItemCount(): Int {
                return fList.size
            }

        }

        binding.viewPager.setAdapter(mAdapter)

        // Tab text is read from classList at the pager position, which only lines up while
        // classList and fList have the same size and order.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->  tab.text = classList[position].className}.attach()


        getDate()
    }

    override fun upDateLanguage() {
        initActionBar(AppUtils.getInternationalizationString(R.string.tit_my_class, "tit_my_class"))
    }

    /**
     * 获取网络数据
     */
    private fun getDate() {
        // Both loading indicators are hidden only after the request returns. One fragment is then
        // appended per class, so a response with two classes gives two tabs. Items are appended to
        // the existing lists rather than replacing them.
        lifecycleScope.launch(exceptionHandler) {
            val list = viewModel.getClassList()
            binding.loading.progressBar.visibility = View.GONE
            AppUtils.dismissProgressDialog()
            classList.addAll(list.list)


            for (classin in classList) {
                fList.add(MyClassFragment.getInstance(classin.classId))
            }

            // Signals that the item count changed, which also makes the attached mediator rebuild
            // the tabs from the new pages.
            mAdapter.notifyDataSetChanged()
        }
    }
}
