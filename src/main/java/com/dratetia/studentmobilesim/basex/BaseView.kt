package com.dratetia.studentmobilesim.basex

/**
 * View contract holding a mutable presenter reference of type T.
 */
interface BaseView<T> {
    var presenter: T
}
