/*
 * Adds a LoginActivity extension that simply reruns the activity's upDateLanguage.
 */
package com.dratetia.studentmobilesim.index.mine.account.login

/**
 *  更改语言
 * @receiver LoginActivity
 */
fun LoginActivity.updateLanguageNetDone(){
    upDateLanguage()
}
