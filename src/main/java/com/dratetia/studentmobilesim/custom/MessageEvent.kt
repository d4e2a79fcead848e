/*
 * Carries an event type string and an optional payload, set at construction.
 */
package com.dratetia.studentmobilesim.custom

class MessageEvent {
    var type = ""
    var data: Any? = null

    constructor(str: String) {
        type = str
    }

    constructor(str: String, d: Any) {
        type = str
        data = d
    }
}
