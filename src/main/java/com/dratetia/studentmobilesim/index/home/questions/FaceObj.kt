/*
 * Groups answer, question, paper and plan ids with an integer index.
 */
package com.dratetia.studentmobilesim.index.home.questions

data class FaceObj(
    val ansId:String,
    val quesId:String,
    val paperId:String,
    val planId:String,
    val index:Int
)
