/*
 * Uploads a general file and writes a smaller JSON payload into para, with the upload path,
 * question index and id, file name and size in KB.
 */
package com.dratetia.studentmobilesim.index.home.paper

import java.io.File

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/** Upload a file and produce its reply-path payload. */
internal suspend fun PaperWebActivity.buildFilePara(path: String, para: Ref.ObjectRef<String?>) {
    val halfPath = ossViewModel.uploadFile(path, "File", this::getSts)
    val fileName = File(path).name
    // fileSize is reported in KB
    val fileSize = File(path).length() / 1024
    val jsonObject = JSONObject()
    jsonObject.put("halfPath", halfPath)
    // Calling toString on a null value gives the text "null", so the index and quesId keys are
    // always present, unlike the nulls dropped in buildAudioPara.
    jsonObject.put("index", JsAgreementMethod.jsBackBean?.index.toString())
    jsonObject.put("quesId", JsAgreementMethod.jsBackBean?.quesId.toString())
    jsonObject.put("fileName", fileName)
    jsonObject.put("fileSize", fileSize.toString())
    para.element = jsonObject.toString()
}
