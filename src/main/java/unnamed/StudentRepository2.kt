/*
 * Wraps student API calls and keeps the session token in UserSession up to date. Login runs
 * requestToken, puts the returned token in the session, stops with code 603 when checkPasswordFlag
 * is false, then calls loadStudentInfo, which copies profile fields onto that token and saves it.
 * Most getters read the student id from UserSession.getToken(), so they need a completed login,
 * and turn a non-200 result into a TRequestError; requestToken and loadStudentInfo return the
 * failing ResultBean instead. syncServerTime makes up to three attempts, each limited to 3000 ms.
 */
package unnamed

import com.dratetia.studentmobilesim.data.bean.APPLanguageBean
import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.ClassBean
import com.dratetia.studentmobilesim.data.bean.ClassTeacherListBean
import com.dratetia.studentmobilesim.data.bean.ConfigBean
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.SchoolInfoBean
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import com.dratetia.studentmobilesim.data.bean.TeacherInfoBean
import com.dratetia.studentmobilesim.data.bean.TokenBean
import com.dratetia.studentmobilesim.data.bean.WordsBean
import com.dratetia.studentmobilesim.utils.AppUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class StudentRepository2 : BaseRepository() {
    
    val apiService = ServiceLocator.get<StudentApi2>()

    /**
     * Result codes are 200 on success, the token or profile failure code, or 603 when the password
     * flag is false; in the 603 case the new token is already in the session but no profile has
     * been loaded.
     */
    suspend fun login(user:String,password:String):BaseBean{
        var b= BaseBean(code = 200)
        val a=requestToken(user,password)
        if(a.code!=200){
            b.code=a.code
            b.message=a.message
            return b
        }
        val oa=UserSession.token
        MmkvStore.putString("token_expiry", Long.MAX_VALUE.toString())
        // The token must be in the session before loadStudentInfo, because that method reads and
        // edits UserSession.getToken().
        UserSession.token = a.data as TokenBean
        if(!(a.data as TokenBean).checkPasswordFlag){
            b.code=603
            return b
        }
        // A profile failure passes its code and message on, but the new token stays in the
        // session.
        val c=loadStudentInfo((a.data as TokenBean).stuId,isInit = true)
        if(c.code!=200){
            b.code=c.code
            b.message=c.message
        }
        return b
    }

    suspend fun syncServerTime():Boolean{
        // With delays 0, 500 and 1500 ms and a 3000 ms limit per try, three failed attempts take
        // about 11 seconds at most.
        for (d in RETRY_DELAYS) {
            if (d > 0) delay(d)
            val rs=requestServerTime()
            if(rs!=null){
                AppUtils.saveServerTimeSync(rs.serverTime,rs.startElapsed)
                return true
            }
        }
        return false
    }

    suspend fun getClassList():PageBean<ClassBean> {
        // A page size of Int.MAX_VALUE asks for every class in a single page.
        val r=apiService.getClassListByStuId(UserSession.getToken().stuId, currPage = 1,pageSize = Int.MAX_VALUE)
        // A missing response body throws NullPointerException here, not TRequestError.
        if(r.data!!.code!= 200){
            throw TRequestError(r.data!!.code,r.data!!.message)
        }
        return r.data!!.data!!
    }
    suspend fun getClassmates(classId:String):List<StudentInfoBean> {
        val r=apiService.getClassmatesInfo(UserSession.getToken().stuId,classId)
        if(r.data!!.code!= 200){
            throw TRequestError(r.data!!.code,r.data!!.message)
        }
        return r.data!!.data!!
    }

    suspend fun getClassTeachers(classId:String):ClassTeacherListBean {
        val r=apiService.getClassTeacher(classId)
        if(r.data!!.code!= 200){
            throw TRequestError(r.data!!.code,r.data!!.message)
        }
        return r.data!!.data!!
    }
    /**
     * A missing body becomes TRequestError with code 500; a non-200 code inside the ResultBean
     * goes back to the caller unchanged.
     */
    suspend fun getAppEntries(lanCode: String):ResultBean<List<WordsBean>> =
        apiService.getAppEntries(lanCode,"Android").data ?: throw TRequestError(500, "")

    suspend fun getNotices():ResultBean<*> =
        apiService.getEntryLanguage().data ?: throw TRequestError(500, "")

    // The app's languages (appInfo/getEntryLanguage), for the language screen.
    suspend fun getLanguageList():ResultBean<List<APPLanguageBean>> =
        apiService.getEntryLanguage().data ?: throw TRequestError(500, "")

    suspend fun getSchoolInfo():SchoolInfoBean {
        val r=apiService.getSchoolInfo(UserSession.getToken().stuId)
        if(r.data!!.code!= 200){
            throw TRequestError(r.data!!.code,r.data!!.message)
        }
        return r.data!!.data!!
    }

    /**
     * No code check is done here, and a missing body throws NullPointerException.
     */
    suspend fun getConfig():ResultBean<ConfigBean> = apiService.getClientAuthConfig().data!!

    suspend fun requestServerTime():ServerTimeBean?{
        return try {
            // A timeout and any other error both end in the catch, so every failure returns null.
            withTimeout(3000) {
                getServerTime(this@StudentRepository2)
            }
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun getTeacherInfo(teacherId:String):TeacherInfoBean {
        val a=apiService.getTeacherInfo(teacherId)
        if(a.data!!.code== 200){
            return a.data!!.data!!
        }
        throw TRequestError(a.data!!.code,a.data!!.message)
    }

    suspend fun requestToken(username:String,password:String):ResultBean<TokenBean>{
        val a=System.currentTimeMillis()
        // A missing body becomes a code 500 result with an empty TokenBean, so login sees a
        // non-200 code and stops.
        return apiService.getToken(username,password,userType = "student",clientId = "Android_stu", timestamp = a).data ?: ResultBean(500, "获取token异常", TokenBean())
    }

    /**
     * Login passes the token's stuId as userName. Only a 200 response changes and saves the
     * session token.
     */
    suspend fun loadStudentInfo(userName: String, isInit: Boolean):ResultBean<*> {
        val r=apiService.getStuInfo(userName)
        if(r.data!!.code!= 200){
            return r.data!!
        }
        val ra=r.data!!.data as StudentInfoBean
        val a=UserSession.getToken()
        a.stuHeadimg=ra.stuHeadimg
        a.stuCnname=ra.stuCnname
        a.certTypeCode=ra.certTypeCode
        a.certTypeName=ra.certTypeName
        a.continentNameCn=ra.continentNameCn
        a.lanCode=ra.lanCode
        a.languageNameCn=ra.languageNameCn
        a.mobileHeadImgUrl=ra.mobileHeadImgUrl
        a.nationCode=ra.nationCode
        a.nationNameCn=ra.nationNameCn
        a.stuBirthday=ra.stuBirthday
        a.stuCertNumber=ra.stuCertNumber
        a.stuEmail=ra.stuEmail
        a.stuEnname=ra.stuEnname
        a.schoolName=ra.schoolName
        a.schoolId=ra.schoolId
        a.stuLoginname=ra.stuLoginname
        // Time sync runs before the save and its Boolean result is ignored, so a failed sync does
        // not fail the load.
        if(isInit){
            syncServerTime()
        }
        UserSession.saveToken(a)
        return r.data!!
    }

    companion object{
        // Delays in milliseconds before each server time request attempt
        val RETRY_DELAYS = longArrayOf(0, 500, 1500)
    }
}
