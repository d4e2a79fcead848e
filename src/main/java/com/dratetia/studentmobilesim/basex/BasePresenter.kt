/*
 * Presenter contract with a single start() entry point.
 */
package com.dratetia.studentmobilesim.basex

interface BasePresenter {
    fun start()
}
