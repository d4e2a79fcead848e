/*
 * Abstract BaseFragment whose subclasses must implement openEdit and closeEdit.
 */
package com.dratetia.studentmobilesim.index.message.fragment

import com.dratetia.studentmobilesim.basex.BaseFragment

abstract class BaseMessFragment : BaseFragment() {
      abstract fun openEdit()
      abstract fun closeEdit()
}
