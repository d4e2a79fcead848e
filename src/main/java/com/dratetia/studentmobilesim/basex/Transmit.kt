package com.dratetia.studentmobilesim.basex

data class Transmit(val key: Int, val obj: Any, val list: List<Any>) {

    /**
     * Extra arguments are copied in order into a new list.
     */
    constructor(key: Int, obj: Any, vararg objs: Any) : this(key, obj, ArrayList<Any>()) {
        for (o in objs) {
            (list as ArrayList<Any>).add(o)
        }
    }
}
