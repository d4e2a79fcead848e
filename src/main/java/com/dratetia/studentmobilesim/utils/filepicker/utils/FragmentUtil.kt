/*
 * Swaps the fragment in an activity's container with slide animations and a back-stack entry, so
 * Back restores the previous fragment.
 */
package com.dratetia.studentmobilesim.utils.filepicker.utils

import androidx.appcompat.app.AppCompatActivity

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment

object FragmentUtil {

    /**
     * 替换Fragment
     */
    fun replaceFragment(activity: AppCompatActivity, contentId: Int, fragment: BaseFragment) {
        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        //设置转场动画
        fragmentTransaction.setCustomAnimations(R.anim.anim_right_to_left, R.anim.anim_right_to_right)
        // The fragment is tagged with its class's simple name, so findFragmentByTag can find it
        // later.
        fragmentTransaction.replace(contentId, fragment, fragment::class.java.simpleName)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
}
