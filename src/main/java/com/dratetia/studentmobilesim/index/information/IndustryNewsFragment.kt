/*
 * Supplies a fragment that inflates R.layout.activity_null and sets up nothing in fastUI.
 */
package com.dratetia.studentmobilesim.index.information

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment

class IndustryNewsFragment :BaseFragment(){
    override fun getLayoutId(): Int = R.layout.activity_null
    override fun fastUI() {

    }
}
