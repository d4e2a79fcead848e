/*
 * Turns each student-app action into a backend request. Most public methods fill an org.json
 * JSONObject and add the session tokenCode, read from BaseApplication.instance.loginBean at call
 * time. They then pass the serialized text, with an API endpoint constant, to postJsonString
 * inherited from HttpUtil. Methods that produce web-page URLs put their values in a HashMap and go
 * through splicingParamForGet, returning a URL with the token in its query string instead of
 * sending anything. doSaveAnswerKY sends a recording through postFile, and doAddAppraise builds
 * its body with Gson. The only state held here is deviceId; calls that read tokenCode or schoolId
 * depend on the application beans being filled first.
 */
package com.dratetia.studentmobilesim.data.network

import android.provider.Settings
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.dratetia.studentmobilesim.basex.BaseApplication
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.SPUtils

import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.HashMap
import java.util.LinkedHashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton that inherits postJsonString and postFile from HttpUtil; each public method returns
 * whatever those calls or splicingParamForGet return, without looking at the response.
 */
object HttpHelper : HttpUtil() {
    /**
     * Read once, when the object is first touched, from the platform ANDROID_ID setting through
     * the application's content resolver. getString can return null, hence the nullable type;
     * doLogin and doSaveLoginLog send it as it is.
     */
    private val deviceId: String? =
        Settings.Secure.getString(
            BaseApplication.instance.contentResolver,
            Settings.Secure.ANDROID_ID
        )

    /**
     * Builds a GET URL: each entry of hmss becomes key=value with the value URL-encoded as UTF-8,
     * pairs are joined with "&", and the whole is appended to api after "?". Keys are not encoded,
     * so they must already be URL-safe. Pairs follow the map's iteration order, and the HashMaps
     * passed in here give no fixed order.
     */
    private fun splicingParamForGet(api: String, hmss: Map<String, String>): String {

        val keys = hmss.keys

        val sb = StringBuilder("?")
        for (key in keys) {
            // Every pair is followed by "&". Example: {a="x y", b="1&2"} builds "?a=x+y&b=1%262&",
            // since URLEncoder turns a space into "+" and "&" into "%26".
            sb.append(key).append("=").append(URLEncoder.encode(hmss[key], "UTF-8")).append("&")
        }

        // Drops the last character. Normally that is the trailing "&", so the example becomes api
        // + "?a=x+y&b=1%262". With an empty map it drops the "?" itself, so the result is just
        // api.
        sb.deleteCharAt(sb.length - 1)

        val url = api + sb.toString()
        // The full URL, token included, goes to AppUtils.outputLog2 before it is returned.
        AppUtils.outputLog2(url)
        return url
    }


    /**
     * 租户信息
     */
    @Throws(IOException::class, JSONException::class)
    fun doAppInfo(): String? {
        // This body carries no tokenCode. appVersion goes as the number 0, while other methods
        // here send the string "1.5.1".
        val oJsonObjRet = JSONObject()
        //租户信息
        oJsonObjRet.put("appTypeCode", "student")
        oJsonObjRet.put("appOsType", "android")
        oJsonObjRet.put("appVersion", 0)
        return postJsonString(API.API_POST_APPINFO, oJsonObjRet.toString())
    }

    /**
     * 语言列表
     */
    @Throws(IOException::class)
    fun doLanguageList(): String? {
        val oJsonObjRet = JSONObject()
        // The body is the empty object "{}", with no token.
        return postJsonString(API.API_POST_LANGUAGELIST, oJsonObjRet.toString())
    }

    /**
     * 设置语言
     */
    @Throws(IOException::class, JSONException::class)
    fun doLanguage(
        lanCode: String
    ): String? {
        val oJsonObjRet = JSONObject()
        // The platform value is "Android" with a capital A; each constant's spelling is exactly
        // what the endpoint receives.
        oJsonObjRet.put("platform", "Android")
        oJsonObjRet.put("lanCode", lanCode)
        return postJsonString(API.API_POST_LANGUAGE, oJsonObjRet.toString())
    }

    /**
     * 登录
     */
    @Throws(IOException::class, JSONException::class)
    fun doLogin(
        uname: String,
        upwd: String
    ): String? {
        // The credentials go in the JSON body as plain values and no tokenCode is added. If
        // deviceId is null, org.json's put removes the key, so "deviceId" is absent rather than
        // null.
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("uname", uname)
        oJsonObjRet.put("upwd", upwd)
        oJsonObjRet.put("deviceId", deviceId)
        return postJsonString(API.API_POST_LOGIN, oJsonObjRet.toString())
    }

    //保存用户登录成功的日志
    @Throws(IOException::class, JSONException::class)
    fun doSaveLoginLog(
    ): String? {
        // Reads both accountBean.schoolId and loginBean.tokenCode, so it needs both beans filled,
        // which means after a successful login.
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("schoolId", BaseApplication.instance.accountBean.schoolId)
        oJsonObjRet.put("os", "Android")
        oJsonObjRet.put("deviceId", deviceId)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)
        return postJsonString(API.API_POST_SAVELOGINLOG, oJsonObjRet.toString())
    }

    //保存注册信息
    @Throws(IOException::class, JSONException::class)
    fun doRegister(
        stuLoginname: String,
        password: String,
        certNumber: String,
        ClassRegSn: String,
        mail: String,
        cnName: String,
        enName: String
    ): String? {
        // The seven registration fields are sent exactly as given, with no token. The key
        // "ClassRegSn" starts with a capital C, unlike "classRegSn" in doRegisterVerification.
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("stuLoginname", stuLoginname)
        oJsonObjRet.put("password", password)
        oJsonObjRet.put("certNumber", certNumber)
        oJsonObjRet.put("ClassRegSn", ClassRegSn)
        oJsonObjRet.put("mail", mail)
        oJsonObjRet.put("cnName", cnName)
        oJsonObjRet.put("enName", enName)
        return postJsonString(API.API_POST_SAVEREGINFO, oJsonObjRet.toString())
    }

    //保存密码
    @Throws(IOException::class, JSONException::class)
    fun doRegister(
        oldPassword: String,
        newPassword: String
    ): String? {
        // This overload of doRegister is chosen by its two-String signature. It targets
        // API_POST_EDITPASSWORD, and the logged-in user is identified only by tokenCode.
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("oldPassword", oldPassword)
        oJsonObjRet.put("newPassword", newPassword)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)
        return postJsonString(API.API_POST_EDITPASSWORD, oJsonObjRet.toString())

    }

    /**
     * 验证是否是正确的学生信息
     */
    @Throws(IOException::class, JSONException::class)
    fun doRegisterVerification(
        stuLoginname: String?,
        certNumber: String?,
        classRegSn: String?
    ): String? {
        val oJsonObjRet = JSONObject()

        // A null stuLoginname or certNumber is left out of the body entirely, so one field can be
        // checked without the other.
        if (stuLoginname != null) {
            oJsonObjRet.put("stuLoginname", stuLoginname)
        }

        if (certNumber != null) {
            oJsonObjRet.put("certNumber", certNumber)
        }

        // There is no null check here, but org.json's put with a null value removes the key. A
        // null classRegSn is therefore also left out, matching the two checks above.
        oJsonObjRet.put("classRegSn", classRegSn)

        return postJsonString(API.API_POST_VALIDATEREGINFO, oJsonObjRet.toString())
    }
    //获取学生信息
    @Throws(IOException::class, JSONException::class)
    fun doStuInfo(
        studentId: String?
    ): String? {
        val oJsonObjRet = JSONObject()
        with(oJsonObjRet) {
            // Without a studentId, the request carries only the token.
            if (studentId != null) {
                put("studentId", studentId)
            }
            put("tokenCode", BaseApplication.instance.loginBean.tokenCode)
        }

        return postJsonString(API.API_POST_STUINFO, oJsonObjRet.toString())
    }

    //获取老师信息
    @Throws(IOException::class, JSONException::class)
    fun doTeactherInfo(
        teacherId: String
    ): String? {
        val oJsonObjRet = JSONObject()
        with(oJsonObjRet) {
            put("teacherId", teacherId)
            put("tokenCode", BaseApplication.instance.loginBean.tokenCode)
        }

        return postJsonString(API.API_POST_TEACTHER_INFO, oJsonObjRet.toString())
    }

    //获取上传文件的token信息
    fun doSTSAuthorize(): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_GETSTSAUTHORIZE, oJsonObjRet.toString())
    }

    //上传头像
    @Throws(IOException::class, JSONException::class)
    fun doUploadHeadImg(headImgString: String): String? {
        val oJsonObjRet = JSONObject()
        // headImgString is sent under the field "key". No file bytes are uploaded by this method,
        // only this string.
        oJsonObjRet.put("key", headImgString)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_UPLOADHEADIMGNEW, oJsonObjRet.toString())
    }

    //保存头像 保存学生信息 传入参数string类型的key value
    @Throws(IOException::class, JSONException::class)
    fun doEditStudentInfo(name: String, valve: String): String? {
        val oJsonObjRet = JSONObject()
        // The field name is chosen by the caller: doEditStudentInfo("mail", "x") sends
        // {"mail":"x","tokenCode":...}. Passing "tokenCode" as the name would be overwritten by
        // the next line, because put replaces an existing key.
        oJsonObjRet.put(name, valve)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_EDITSTUDENTINFO, oJsonObjRet.toString())
    }

    //首页
    @Throws(IOException::class, JSONException::class)
    fun doIndex(): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_INDEX_NEW, oJsonObjRet.toString())
    }

    //获取消息列表
    @Throws(IOException::class, JSONException::class)
    fun doMsg(
        keyword: String?,
        msgType: Boolean,
        msgToType: String,
        msgFromType: String,
        msgRead: String,
        pageSize: Int,
        currPage: Int
    ): String? {
        val oJsonObjRet = JSONObject()
        if (keyword != null) {
            oJsonObjRet.put("keyword", keyword)
        }
        // msgType true requests "receive". False sends an empty string instead of leaving the key
        // out.
        if (msgType) {
            oJsonObjRet.put("msgType", "receive")
        } else {
            oJsonObjRet.put("msgType", "")
        }

        oJsonObjRet.put("msgToType", msgToType)
        oJsonObjRet.put("msgFromType", msgFromType)
        oJsonObjRet.put("msgRead", msgRead)
        // pageSize and currPage are Ints, so they go out as JSON numbers.
        oJsonObjRet.put("pageSize", pageSize)
        oJsonObjRet.put("currPage", currPage)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_MESSAGE, oJsonObjRet.toString())
    }

    //删除消息
    @Throws(IOException::class, JSONException::class)
    fun doDeleteMsg(msgIds: JSONArray): String? {
        val oJsonObjRet = JSONObject()
        // putOpt skips a null value, but msgIds is non-nullable, so the array is always included
        // as a nested JSON array rather than as text.
        oJsonObjRet.putOpt("msgIds", msgIds)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_MESSAGE_DELETE, oJsonObjRet.toString())
    }

    //更新消息类型
    @Throws(IOException::class, JSONException::class)
    fun doUpdateMsg(msgId: String): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("msgId", msgId)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_MESSAGE_READED, oJsonObjRet.toString())
    }

    //获取消息数量
    @Throws(IOException::class, JSONException::class)
    fun dogetMsgNum(): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_MESSAGE_MSGUNREADNUM, oJsonObjRet.toString())
    }

    //获取老师列表
    @Throws(IOException::class, JSONException::class)
    fun doFindTeacherList(stuId: String, classId: String): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("stuId", stuId)
        oJsonObjRet.put("classId", classId)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_TEACHERINFO, oJsonObjRet.toString())
    }

    //获取同班同学列表
    @Throws(IOException::class, JSONException::class)
    fun doFindStudentList(stuId: String, classId: String): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("stuId", stuId)
        oJsonObjRet.put("classId", classId)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_CLASSMATESINFO, oJsonObjRet.toString())
    }

    //发消息
    @Throws(IOException::class, JSONException::class)
    fun doSaveMsg(
        msgTypeId: String,
        msgFromId: String,
        msgFromName: String,
        msgToType: String?,
        msgToId: String?,
        msgToName: String?,
        msgContent: String,
        msgTitle: String,
        msgReply: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("msgTypeId", "01")
        oJsonObjRet.put("msgFromType", "student")
        oJsonObjRet.put("msgFromId", msgFromId)
        oJsonObjRet.put("msgFromName", msgFromName)
        // A null msgToType, msgToId or msgToName is dropped from the body by org.json's put rather
        // than sent as null.
        oJsonObjRet.put("msgToType", msgToType)
        oJsonObjRet.put("msgToId", msgToId)
        oJsonObjRet.put("msgToName", msgToName)
        oJsonObjRet.put("msgContent", msgContent)
        oJsonObjRet.put("msgTitle", msgTitle)
        oJsonObjRet.put("msgReply", msgReply)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_MESSAGE_SAVEMSG, oJsonObjRet.toString())
    }

    //首页显示的作业 或者考试 传入的参数大部分为空
    @Throws(IOException::class, JSONException::class)
    fun doWorkOrExamList(
        keyword: String?,
        ansStateCode: String,
        pageSize: Int,
        currPage: Int,
        planSourceType: String,
        examTypeCode: String,
        syscourseMenuId: String,
        teachSchemeDetailId: String

    ): String? {
        val oJsonObjRet = JSONObject()

        // A null keyword and an empty planSourceType, syscourseMenuId or teachSchemeDetailId are
        // left out of the body. ansStateCode and examTypeCode are always sent, even when empty.
        if (keyword != null) {
            oJsonObjRet.put("keyword", keyword)
        }
        //0、1、2、3、4（1、2为考试）未提交、已提交、提前提交、重答、完成,默认为空。
        oJsonObjRet.put("ansStateCode", ansStateCode)
        oJsonObjRet.put("pageSize", pageSize)
        oJsonObjRet.put("currPage", currPage)
        //作业：SourceTeacher   系统课程：SourceCourse
        if (planSourceType.length > 0) {
            oJsonObjRet.put("planSourceType", planSourceType)
        }
        //1考试 空是作业
        oJsonObjRet.put("examTypeCode", examTypeCode)

        //系统课程菜单关联的作业考试id
        if (syscourseMenuId.length > 0) {
            oJsonObjRet.put("syscourseMenuId", syscourseMenuId)
        }
        //教学方案明细id
        if (teachSchemeDetailId.length > 0) {
            oJsonObjRet.put("teachSchemeDetailId", teachSchemeDetailId)
        }
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_WORKOREXAMLIST, oJsonObjRet.toString())
    }

    //作业或者考试的webview链接
    fun doPaperPages(
        paperId: String,
        planId: String,
        planName: String,
        sysCourseId: String?,
        type: String
    ): String? {
        // These are the query values for the page. ansIp is always empty, so the URL carries
        // "ansIp=" with nothing after it.
        val hmss = HashMap<String, String>()
        hmss["paperId"] = paperId
        hmss["planId"] = planId
        hmss["planName"] = planName
        hmss["ansIp"] = ""
        hmss["ansPlatform"] = "android"
        hmss["pageVersion"] = "4"
        hmss["appVersion"] = "1.5.1"
        hmss["flag"] = "0"
        // TextUtils.isEmpty covers both null and "", so sysCourseId is added only when it has
        // text; the elvis fallback only satisfies the type checker. Example: doExamDetailForPage
        // passes null, so no sysCourseId appears in its URL.
        if (!TextUtils.isEmpty(sysCourseId)) {
            hmss["sysCourseId"] = sysCourseId ?: ""
        }
        // languageCode is read from the stored "LanguageType" preference each time, so a language
        // change shows up in the next URL built.
        hmss["languageCode"] = SPUtils.getStringVar("LanguageType")
        // The token travels in the query string of the returned URL, not in a request body.
        hmss["tokenCode"] = BaseApplication.instance.loginBean.tokenCode

        // Only the exact string "homework" selects the paper page. Any other type, including
        // "exam", selects the exam page.
        val url = if (type == "homework") {
            API.API_POST_PAPERDETAILPAGES
        } else {
            API.API_POST_EXAMDETAILFORPAGE
        }

        return splicingParamForGet(url, hmss)
    }

    //考试题目页面的webview链接（题目页 QuestionActivity）
    fun doExamDetailForPage(paperId: String, planId: String, planName: String): String? {
        // Same arguments as doPaperDetailPages; only the type, and so the target page, differs,
        // and both always omit sysCourseId.
        return doPaperPages(paperId, planId, planName, null, "exam")
    }

    //作业题目页面的webview链接（题目页 QuestionActivity）
    fun doPaperDetailPages(paperId: String, planId: String, planName: String): String? {
        return doPaperPages(paperId, planId, planName, null, "homework")
    }

    //系统课程考试题目页面的webview链接（题目页 CDQuestionActivity）
    fun doSysExamDetailPages(ansId: String?, paperId: String, sysCourseId: String, teachSchemeDetailId: String, menuResourcesId: String): String? {
        // Passes its arguments unchanged to doSysPages and picks the system-course exam URL;
        // doSysPaperDetailPages below differs only in the URL.
        return doSysPages(ansId, paperId, sysCourseId, teachSchemeDetailId, menuResourcesId, API.API_POST_SYSEXAMDETAILPAGES)
    }

    //系统课程作业题目页面的webview链接（题目页 CDQuestionActivity）
    fun doSysPaperDetailPages(ansId: String?, paperId: String, sysCourseId: String, teachSchemeDetailId: String, menuResourcesId: String): String? {
        return doSysPages(ansId, paperId, sysCourseId, teachSchemeDetailId, menuResourcesId, API.API_POST_SYSPAPERDETAILPAGES)
    }

    //系统课程作业或者考试的webview链接
    private fun doSysPages(
        ansId: String?,
        paperId: String,
        sysCourseId: String,
        teachSchemeDetailId: String,
        menuResourcesId: String,
        url: String
    ): String? {
        // Unlike doPaperPages, this map has no planId, planName or ansIp, and it adds
        // teachSchemeDetailId and menuResourcesId.
        val hmss = HashMap<String, String>()
        // ansId appears only when the list already had the student's answer.
        if (!TextUtils.isEmpty(ansId)) {
            hmss["ansId"] = ansId ?: ""
        }
        hmss["paperId"] = paperId
        hmss["sysCourseId"] = sysCourseId
        hmss["teachSchemeDetailId"] = teachSchemeDetailId
        hmss["menuResourcesId"] = menuResourcesId
        hmss["ansPlatform"] = "android"
        hmss["pageVersion"] = "4"
        hmss["appVersion"] = "1.5.1"
        hmss["flag"] = "0"
        hmss["languageCode"] = SPUtils.getStringVar("LanguageType")
        hmss["tokenCode"] = BaseApplication.instance.loginBean.tokenCode

        return splicingParamForGet(url, hmss)
    }

    //上传口语题录音，返回 {success, ansContent(录音地址), content}
    @Throws(IOException::class)
    fun doSaveAnswerKY(
        ansId: String,
        quesId: String,
        paperId: String,
        index: String,
        ansContent: String,
        file: File
    ): String? {
        // The answer metadata becomes JSON text that postFile from HttpUtil sends to
        // API_POST_SAVEANSWERKY together with the recording file.
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("ansId", ansId)
        oJsonObjRet.put("quesId", quesId)
        oJsonObjRet.put("paperId", paperId)
        oJsonObjRet.put("index", index)
        oJsonObjRet.put("ansContent", ansContent)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)
        return postFile(API.API_POST_SAVEANSWERKY, oJsonObjRet.toString(), file)
    }

    //考试重新答题的webview链接
    fun doReSummitPaperPages(
        paperId: String,
        planId: String,
        planName: String,
        sysCourseId: String?
    ): String? {
        // Builds the same query as doPaperPages does for a non-homework type, but always aims at
        // API_POST_JUMPEXAMMAKEGOODPAGE.
        val hmss = HashMap<String, String>()
        hmss["paperId"] = paperId
        hmss["planId"] = planId
        hmss["planName"] = planName
        hmss["ansIp"] = ""
        hmss["ansPlatform"] = "android"
        hmss["pageVersion"] = "4"
        hmss["appVersion"] = "1.5.1"
        hmss["flag"] = "0"
        if (!TextUtils.isEmpty(sysCourseId)) {
            hmss["sysCourseId"] = sysCourseId ?: ""
        }
        hmss["languageCode"] = SPUtils.getStringVar("LanguageType")
        hmss["tokenCode"] = BaseApplication.instance.loginBean.tokenCode


        val url = API.API_POST_JUMPEXAMMAKEGOODPAGE


        return splicingParamForGet(url, hmss)
    }

    //作业预览
    @Throws(IOException::class, JSONException::class)
    fun doWorkPreview(
        planId: String,
        paperId: String,
        planStartTime: String
    ): String? {
        // ansPlatform and appVersion are fixed constants. doExamPreview sends the same fields plus
        // planName.
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("planId", planId)
        oJsonObjRet.put("paperId", paperId)
        oJsonObjRet.put("ansPlatform", "android")
        oJsonObjRet.put("appVersion", "1.5.1")
        oJsonObjRet.put("planStartTime", planStartTime)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_STUENTWORKDETAIL, oJsonObjRet.toString())
    }


    //考试预览
    @Throws(IOException::class, JSONException::class)
    fun doExamPreview(
        planId: String,
        paperId: String,
        planName: String,
        planStartTime: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("planId", planId)
        oJsonObjRet.put("paperId", paperId)
        oJsonObjRet.put("planName", planName)
        oJsonObjRet.put("planStartTime", planStartTime)
        oJsonObjRet.put("ansPlatform", "android")
        oJsonObjRet.put("appVersion", "1.5.1")
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_STUENTEXAMDETAIL, oJsonObjRet.toString())
    }

    //提交答案到后台,保存答案
    @Throws(IOException::class)
    fun doSaveAnswer(
        str: String
    ): String? {
        // str is sent unchanged, and nothing is added here, not even tokenCode. The caller must
        // supply the complete JSON body.
        return postJsonString(API.API_POST_SAVEHOMEWORKANSWERMESSAGE, str)
    }

    //提交答案到后台
    @Throws(IOException::class)
    fun doCommitAnswer(
        str: String
    ): String? {
        // Same as doSaveAnswer; only the endpoint differs.
        return postJsonString(API.API_POST_SUBMITHOMEWORKPAPERMESSAGE, str)
    }

    //提交答案后结果页的webview链接
    fun doCommitAnswertoPage(
        str: String
    ): String? {
        // str must hold a JSON object. parseString throws on malformed text, and asJsonObject
        // throws when the top level is an array or a primitive.
        val tElement = JsonParser.parseString(str)
        val tObject = tElement.asJsonObject

        val hmss = HashMap<String, String>()
        val keys = tObject.keySet()
        for (key in keys) {
            // JsonElement.toString gives JSON text, so string values arrive quoted, and removing
            // every double quote leaves the bare value. Example: {"ansId":"12","score":90} gives
            // ansId=12 and score=90. A nested object keeps its braces but loses all its quotes.
            val valve = tObject.get(key).toString()
            hmss[key] = valve.replace("\"", "")
        }

        // This is set after the loop, so any tokenCode already present in str is replaced by the
        // current session's token.
        hmss["tokenCode"] = BaseApplication.instance.loginBean.tokenCode

        val url = API.API_POST_SUBMITSUBMITRESULTPAGE
        return splicingParamForGet(url, hmss)

    }


    //作业和考试列表
    @Throws(IOException::class, JSONException::class)
    fun doCourseList(
        keyword: String,
        ansStateCode: String,
        pageSize: Int,
        currPage: String
    ): String? {
        val oJsonObjRet = JSONObject()
        // All five fields are always sent. currPage is a String and goes as a JSON string, while
        // pageSize goes as a number.
        oJsonObjRet.put("keyword", keyword)
        oJsonObjRet.put("ansStateCode", ansStateCode)
        oJsonObjRet.put("pageSize", pageSize)
        oJsonObjRet.put("currPage", currPage)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_COURSELIST, oJsonObjRet.toString())
    }

    //系统课程列表
    @Throws(IOException::class, JSONException::class)
    fun doSysCourseList(
        keyword: String,
        currPage: String,
        pageSize: String,
        termId: String,
        teacherId: String,
        teachSchemeId: String,
        state: String
    ): String? {
        //学期id为期数id
        //教学方案id为系列id
        val oJsonObjRet = JSONObject()
        // Every filter is sent even when empty. The page fields are Strings here, so they go as
        // JSON strings.
        oJsonObjRet.put("keyword", keyword)
        oJsonObjRet.put("termId", termId)
        oJsonObjRet.put("teacherId", teacherId)
        oJsonObjRet.put("pageSize", pageSize)
        oJsonObjRet.put("currPage", currPage)
        oJsonObjRet.put("teachSchemeId", teachSchemeId)
        oJsonObjRet.put("state", state)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_SYSCOURSELIST, oJsonObjRet.toString())
    }

    //系统课程的详情
    @Throws(IOException::class, JSONException::class)
    fun doSysCourseDetail(
        sysCourseId: String,
        teachSchemeDetailId: String
    ): String? {
        val oJsonObjRet = JSONObject()
        // The key is spelled "syscourseId" here, while doSysCourseMenuResList sends "sysCourseId".
        // Each spelling is what its endpoint receives, so changing one changes that request.
        oJsonObjRet.put("syscourseId", sysCourseId)
        oJsonObjRet.put("teachSchemeDetailId", teachSchemeDetailId)


        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_SYSCOURSEDETAIL, oJsonObjRet.toString())
    }

    //系统课程菜单资源
    @Throws(IOException::class, JSONException::class)
    fun doSysCourseMenuResList(
        sysCourseId: String,
        sysCourseMenuId: String,
        teachSchemeDetailId: String,
        syscourseSortId: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("sysCourseId", sysCourseId)
        oJsonObjRet.put("sysCourseMenuId", sysCourseMenuId)
        oJsonObjRet.put("teachSchemeDetailId", teachSchemeDetailId)
        oJsonObjRet.put("syscourseSortId", syscourseSortId)

        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_SYSCOURSEMENURESLIST, oJsonObjRet.toString())
    }

    //增加提问
    @Throws(IOException::class, JSONException::class)
    fun doAddAskFrist(
        teachSchemeDetailId: String,
        courseCountent: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("teachSchemeDetailId", teachSchemeDetailId)
        // "courseCountent" is the exact key the server receives; renaming it changes the request.
        oJsonObjRet.put("courseCountent", courseCountent)

        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_ADDASKDETAIL, oJsonObjRet.toString())
    }

    //追问或回答
    @Throws(IOException::class, JSONException::class)
    fun doAddAsk(
        sysCourseAskId: String,
        syscourseAskContent: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("sysCourseAskId", sysCourseAskId)
        oJsonObjRet.put("syscourseAskContent", syscourseAskContent)

        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_CHILDASK, oJsonObjRet.toString())
    }

    //评价列表
    @Throws(IOException::class, JSONException::class)
    fun doAllAppraise(
        syscourseId: String,
        teachSchemeDetailId: String,
        currPage: String,
        pageSize: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("syscourseId", syscourseId)
        oJsonObjRet.put("teachSchemeDetailId", teachSchemeDetailId)

        // currPage and pageSize are Strings here and go as JSON strings, unlike
        // doGetAskswerNewList, which sends numbers.
        oJsonObjRet.put("currPage", currPage)
        oJsonObjRet.put("pageSize", pageSize)

        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_ALLAPPRAISE, oJsonObjRet.toString())
    }

    //提交评价1
    @Throws(IOException::class)
    fun doAddAppraise(
        syscourseId: String,
        anonymity: Boolean,
        teachSchemeDetailId: String,
        appraiseContentArray: JsonArray
    ): String? {
        // The LinkedHashMap keeps insertion order in Gson's output. Because appraiseContentArray
        // is a Gson JsonElement, it is written as a nested array, not quoted text. Example:
        // {"syscourseId":"5","anonymity":"no","teachSchemeDetailId":"7","appraiseContentArray":[...],"tokenCode":"..."}.
        val hmss = LinkedHashMap<String, Any>()

        hmss["syscourseId"] = syscourseId
        // anonymity goes as the string "yes" or "no", not as a JSON boolean.
        if (anonymity) {
            hmss["anonymity"] = "yes"
        } else {
            hmss["anonymity"] = "no"
        }
        hmss["teachSchemeDetailId"] = teachSchemeDetailId

        hmss["appraiseContentArray"] = appraiseContentArray

        hmss["tokenCode"] = BaseApplication.instance.loginBean.tokenCode


        return postJsonString(API.API_POST_ADDAPPRAISE, Gson().toJson(hmss))
    }

    //评价2
    @Throws(IOException::class, JSONException::class)
    fun doEnableAppraise(
        syscourseId: String,
        teachSchemeDetailId: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("syscourseId", syscourseId)
        oJsonObjRet.put("teachSchemeDetailId", teachSchemeDetailId)

        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_SYSEVALUATEENABLE, oJsonObjRet.toString())
    }

    //课程列表选择的标签
    @Throws(IOException::class, JSONException::class)
    fun doSysCourseFliterLv1(
        state: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("state", state)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_SYSCOURSE_FILTER_LV1, oJsonObjRet.toString())
    }

    //课程列表选择的标签的子类
    @Throws(IOException::class, JSONException::class)
    fun doSysCourseFliterLv2(
        teachSchemeId: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("teachSchemeId", teachSchemeId)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_SYSCOURSE_FILTER_LV2, oJsonObjRet.toString())
    }

    //在线课程播放接口
    @Throws(IOException::class, JSONException::class)
    fun doCourseVideoPath(
        courseId: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("courseId", courseId)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_COURSEVIDEOPATH, oJsonObjRet.toString())
    }

    //保存系统课程视频播放的进度
    @Throws(IOException::class, JSONException::class)
    fun doSysSaveCourseVideoProgress(
        teachSchemeDetailId: String,     //教学方案明细id
        playstatus: String,     //视频播放状态。Unfinished未完成、Finishing:播放中、Finished:播放完成
        videoLength: Int,   //视频已播放时长
        videoWherePlayAt: Int,   //视频播放时点
        sysCourseMenuId: String,     //系统课程菜单id
        menuResourceId: String,     //菜单资源id
        sysCourseId: String, //系统课程id
        submitType: String, //提交视频的时机，退出、播放完成、定时(每30秒提交一次)，使用固定值distribute、finish、timer

    ): String? {
        // videoLength and videoWherePlayAt are Ints and go as JSON numbers. ansPlatform here is
        // "Android" with a capital A, unlike the "android" sent by the preview methods.
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("teachSchemeDetailId", teachSchemeDetailId)
        oJsonObjRet.put("playstatus", playstatus)
        oJsonObjRet.put("videoLength", videoLength)
        oJsonObjRet.put("videoWherePlayAt", videoWherePlayAt)
        oJsonObjRet.put("sysCourseMenuId", sysCourseMenuId)
        oJsonObjRet.put("menuResourceId", menuResourceId)
        oJsonObjRet.put("sysCourseId", sysCourseId)
        oJsonObjRet.put("submitType", submitType)
        oJsonObjRet.put("ansPlatform", "Android")
        oJsonObjRet.put("appVersion", "1.5.1")
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_SYSSAVEPROGRESS, oJsonObjRet.toString())
    }

    //系统课程视频的播放状态
    @Throws(IOException::class, JSONException::class)
    fun doSysCourseVideoStatus(
        teachSchemeDetailId: String,     //教学方案明细id
        menuResourceId: String,     //菜单资源id
        sysCourseId: String, //系统课程id
        sysCourseMenuId: String,     //系统课程菜单id
        paramstr: String //系统需要的参数
    ): String? {

        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("teachSchemeDetailId", teachSchemeDetailId)
        oJsonObjRet.put("sysCourseMenuId", sysCourseMenuId)
        oJsonObjRet.put("menuResourceId", menuResourceId)
        oJsonObjRet.put("sysCourseId", sysCourseId)
        // paramstr is passed through as a single string field without being parsed.
        oJsonObjRet.put("paramstr", paramstr)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_SYSVIDEOSTATUS, oJsonObjRet.toString())
    }

    //在线课程的资源列表
    @Throws(IOException::class, JSONException::class)
    fun doCourseFrameList(
        courseId: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("courseId", courseId)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_COURSEFRAMELIST, oJsonObjRet.toString())
    }

    //班级列表
    @Throws(IOException::class, JSONException::class)

    fun doClassList(stuId: String): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("stuId", stuId)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_CLASSLIST, oJsonObjRet.toString())
    }

    //学校信息
    @Throws(IOException::class, JSONException::class)
    fun doSchoolInfo(): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_SCHOOLINFO, oJsonObjRet.toString())
    }

    //教学课程
    @Throws(IOException::class, JSONException::class)
    fun doTeachSchemeList(lessonTypePropertyCode: String?, lessonTypeDirectionCode: String?): String? {
        val oJsonObjRet = JSONObject()

        // Both filters are optional, and isEmpty treats null and "" alike. A call with two nulls
        // therefore sends only the token.
        if (!TextUtils.isEmpty(lessonTypePropertyCode)) {
            oJsonObjRet.put("lessonTypePropertyCode", lessonTypePropertyCode)
        }
        if (!TextUtils.isEmpty(lessonTypeDirectionCode)) {
            oJsonObjRet.put("lessonTypeDirectionCode", lessonTypeDirectionCode)
        }
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_TEACHSCHEMELIST, oJsonObjRet.toString())
    }

    //提问 回答 追问 更新时间
    @Throws(IOException::class, JSONException::class)
    fun doUpdateAskOrReplyTime(syscourseAskType: String): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("syscourseAskType", syscourseAskType)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_UPDATEASKORREPLYTIME, oJsonObjRet.toString())
    }

    //获取新问题的数量
    @Throws(IOException::class, JSONException::class)
    fun doGetNewQuestionNum(): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_GETNEWQUESTIONNUM, oJsonObjRet.toString())
    }

    //获取新回复的数量
    @Throws(IOException::class, JSONException::class)
    fun doGetAskswerNum(): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_GETASKSWERNUM, oJsonObjRet.toString())
    }

    //获取新回复的详细列表
    @Throws(IOException::class, JSONException::class)
    fun doGetAskswerNewList(currPage: Int, pageSize: Int): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("currPage", currPage) //第几页
        oJsonObjRet.put("pageSize", pageSize)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_GETASKSWERALLDetail, oJsonObjRet.toString())
    }

    //学生问答的教材列表
    @Throws(IOException::class, JSONException::class)
    fun doBookList(): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_BOOKLIST, oJsonObjRet.toString())
    }

    //学生问答列表：我的提问 q、我的回答 a
    @Throws(IOException::class, JSONException::class)
    fun doAskList(bookId: String, syscourseAskType: String, keyWord: String, currPage: Int, pageSize: Int): String? {
        val oJsonObjRet = JSONObject()
        // Empty filters are left out of the body, as in doQuestionList.
        if (bookId.length > 0) {
            oJsonObjRet.put("bookId", bookId)
        }
        // syscourseAskType is always sent, even when empty, while bookId and keyWord are added
        // only when non-empty.
        oJsonObjRet.put("syscourseAskType", syscourseAskType)
        if (keyWord.length > 0) {
            oJsonObjRet.put("keyWord", keyWord) //关键字
        }
        oJsonObjRet.put("currPage", currPage)
        oJsonObjRet.put("pageSize", pageSize)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_ASKLIST, oJsonObjRet.toString())
    }

    //学生问答详情（问题及其全部回复）
    @Throws(IOException::class, JSONException::class)
    fun doAskDetailList(syscourseAskId: String, syscourseAskType: String): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("syscourseAskId", syscourseAskId)
        oJsonObjRet.put("syscourseAskType", syscourseAskType)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_ASKDETAILLIST, oJsonObjRet.toString())
    }

    //问题详情列表
    @Throws(IOException::class, JSONException::class)
    fun doQuestionList(
            selectType: String,

            keyWord: String, //关键字

            teachSchemeDetailId: String,//教学方案明细id
            lessTypeCode: String, //学员类别，01生源，02非生源

            currPage: Int, pageSize: Int): String? {
        val oJsonObjRet = JSONObject()

        //我的问答myAsk、课程问答courseAsk,为空时查询全部、回答列表：myAnswer、所有问答allAsk
        oJsonObjRet.put("selectType", selectType)
        if (teachSchemeDetailId.length > 0) {
            oJsonObjRet.put("teachSchemeDetailId", teachSchemeDetailId)
        }

        if (lessTypeCode.length > 0) {
            oJsonObjRet.put("lessTypeCode", lessTypeCode)
        }


        if (keyWord.length > 0) {
            oJsonObjRet.put("keyWord", keyWord) //关键字
        }

        oJsonObjRet.put("currPage", currPage)
        oJsonObjRet.put("pageSize", pageSize)

        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_QUESTIONLIST, oJsonObjRet.toString())
    }

    //回复列表
    @Throws(IOException::class, JSONException::class)

    fun doQuestionAnswerList(
            sysCourseAskRoot: String,
            currPage: Int, pageSize: Int): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("sysCourseAskRoot", sysCourseAskRoot)
        oJsonObjRet.put("currPage", currPage)
        oJsonObjRet.put("pageSize", pageSize)

        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_QUESTIONANSWERLIST, oJsonObjRet.toString())
    }

    //提交考试剩余时间
    @Throws(IOException::class, JSONException::class)

    fun doUpdateExamTimeOfRemains(
            ansTimeExpend: Long,    //考试用时（秒）,ansTimeExpend=首次答题规定分钟-剩余时间；
            ansId: String //答案ID(考试时服务器会创建答案)
    ): String? {

        val oJsonObjRet = JSONObject()
        // ansTimeExpend is a Long and goes as a JSON number. ansId names an answer the server
        // already holds.
        oJsonObjRet.put("ansTimeExpend", ansTimeExpend)
        oJsonObjRet.put("ansId", ansId)

        oJsonObjRet.put("platform", "Android")
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_UPDATEEXAMTIMEOFREMAINS, oJsonObjRet.toString())
    }

    //删除回答
    @Throws(IOException::class, JSONException::class)

    fun doDeleteAnswer(
            sysCourseAskId: String
            ,
            sysCourseAskRoot: String,
            sysCourseAskLeft: Int,
            sysCourseAskRight: Int
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("sysCourseAskId", sysCourseAskId)
        oJsonObjRet.put("sysCourseAskRoot", sysCourseAskRoot)
        // The left and right values are Ints and go as JSON numbers, together with the answer id
        // and its root id.
        oJsonObjRet.put("sysCourseAskLeft", sysCourseAskLeft)
        oJsonObjRet.put("sysCourseAskRight", sysCourseAskRight)


        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)




        return postJsonString(API.API_POST_DETELEANSWERSECOND, oJsonObjRet.toString())
    }

    //编辑提问或回答
    @Throws(IOException::class, JSONException::class)

    fun doEditAnswer(
            syscourseAskId: String,
            askContent: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("syscourseAskId", syscourseAskId)
        oJsonObjRet.put("askContent", askContent)

        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_EDITANSWER, oJsonObjRet.toString())
    }

    //在线课程字幕列表接口
    @Throws(IOException::class, JSONException::class)
    fun doSubtitle(
            courseId: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("courseId", courseId)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_SUBTITLE, oJsonObjRet.toString())
    }

    //根据问题id查询问题以及回答
    @Throws(IOException::class, JSONException::class)

    fun doFindQuestionByAnswer(
            sysCourseAskId: String
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("sysCourseAskId", sysCourseAskId)
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)


        return postJsonString(API.API_POST_FINDQUESTIONBYANS, oJsonObjRet.toString())
    }

    /**
     * Lists articles for the "student" role in the current account's school. type, searchword and
     * source are always sent, with the defaults giving empty strings, unlike doAskList, which
     * leaves empty filters out. languageCode comes from the stored "LanguageType" preference, and
     * the token is added last.
     */
    @Throws(IOException::class, JSONException::class)
    fun doArticleList(
        type: String,            // information / noticeDetail / policy / ruleProvision / moduleIntroduction
        currPage: Int,
        pageSize: Int,
        searchword: String = "",
        source: String = ""
    ): String? {
        val oJsonObjRet = JSONObject()
        oJsonObjRet.put("auth", "student")
        oJsonObjRet.put("schoolId", BaseApplication.instance.accountBean.schoolId)
        oJsonObjRet.put("type", type)
        //搜索内容
        oJsonObjRet.put("searchword", searchword)
        //文章来源
        oJsonObjRet.put("source", source)
        oJsonObjRet.put("languageCode", SPUtils.getStringVar("LanguageType"))
        oJsonObjRet.put("currPage", currPage)
        oJsonObjRet.put("pageSize", pageSize)

        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)
        return postJsonString(API.API_POST_ARTICLELIST, oJsonObjRet.toString())
    }

    /**
     * Like doArticleList, but fixed to "publish" status with an empty source. It sends no paging
     * fields and no searchword.
     */
    @Throws(IOException::class, JSONException::class)
    fun doLatestArticleList(type: String): String? {
        val oJsonObjRet = JSONObject()

        oJsonObjRet.put("status", "publish")
        oJsonObjRet.put("auth", "student")
        oJsonObjRet.put("schoolId", BaseApplication.instance.accountBean.schoolId)
        oJsonObjRet.put("type", type)
        oJsonObjRet.put("source", "")
        oJsonObjRet.put("languageCode", SPUtils.getStringVar("LanguageType"))
        oJsonObjRet.put("tokenCode", BaseApplication.instance.loginBean.tokenCode)

        return postJsonString(API.API_POST_LATESTARTICLELIST, oJsonObjRet.toString())
    }

    //查看指定的文章
    fun doLatestArticleById(id: String, searchword: String): String? {
        // Returns a GET URL for one article rather than posting. searchword is always present, so
        // an empty value yields "searchword=" in the query.
        val hmss = HashMap<String, String>()
        hmss["id"] = id
        hmss["searchword"] = searchword
        hmss["languageCode"] = SPUtils.getStringVar("LanguageType")
        hmss["tokenCode"] = BaseApplication.instance.loginBean.tokenCode
        val url = API.API_POST_LATESTARTICLEBYID

        return splicingParamForGet(url, hmss)
    }


}
