/*
 * Passes a path to saveFile; handleSelectedFile calls this for files under 5 GiB.
 */
package com.dratetia.studentmobilesim.index.paper

fun PaperWebActivity.saveFileInBackground(filePath: String) =
    this.saveFile(filePath)
