/*
 * Uploads an audio file, then writes a JSON payload into para describing the uploaded file and the
 * current question, taken from JsAgreementMethod.jsBackBean.
 */
package com.dratetia.studentmobilesim.index.home.paper

import com.dratetia.studentmobilesim.utils.AppUtils

import java.io.File

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/** Upload an audio file and produce its reply-path payload. */
internal suspend fun PaperWebActivity.buildAudioPara(path: String, para: Ref.ObjectRef<String?>) {
    // getSts is passed as a function reference so that the upload can obtain credentials itself.
    val halfPath = ossViewModel.uploadFile(path, "Audio", this::getSts)
    val fileName = File(path).name
    // fileSize is reported in KB
    val fileSize = File(path).length() / 1024
    val jsonObject = JSONObject()
    // If jsBackBean is null, org.json drops these keys, because putting a null value removes the
    // mapping.
    jsonObject.put("ansId", JsAgreementMethod.jsBackBean?.ansId)
    jsonObject.put("paperId", JsAgreementMethod.jsBackBean?.paperId)
    jsonObject.put("halfPath", halfPath)
    jsonObject.put("index", JsAgreementMethod.jsBackBean?.index)
    jsonObject.put("quesId", JsAgreementMethod.jsBackBean?.quesId)
    jsonObject.put("fileName", fileName)
    jsonObject.put("fileSize", fileSize.toString())
    jsonObject.put("saveOptTime", AppUtils.getServerTime().toString())
    jsonObject.put("ansPlatform", "android")
    para.element = jsonObject.toString()
}
