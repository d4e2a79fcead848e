/*
 * Screen that sets two localized tip texts and closes itself when a click arrives from the view
 * with id btnback.
 */
package com.dratetia.studentmobilesim.index.mine.account.register

import android.view.View

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.databinding.ActivityRegister0Binding
import com.dratetia.studentmobilesim.utils.AppUtils

class Register0Activity :BaseActivity<ActivityRegister0Binding>() {
    override fun fastUI() {
        // Only a click whose view id is btnback finishes the activity; any other id falls through
        // the when with no effect.
        binding.b.setOnClickListener(this)
    }

    override fun upDateLanguage() {
        // Each lookup takes both a string resource id and a key name, so both must be kept in step
        // when texts change.
        binding.d.text =AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip")
        binding.c.text =AppUtils.getInternationalizationString(R.string.tip_register, "tip_register")
    }

    override fun getLayoutView():ActivityRegister0Binding{
        return ActivityRegister0Binding.inflate(layoutInflater)
    }

    override fun onClick(v: View){
        when(v.id){
            R.id.btnback ->this.finish()
        }
    }
}
