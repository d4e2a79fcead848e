package com.dratetia.studentmobilesim.utils.oss

/**
 * 服务端前端js接口回传数据结构
 */
data class JsBackBean(val index:String,val quesId:String,val ansId:String,val paperId:String,val planId:String)
