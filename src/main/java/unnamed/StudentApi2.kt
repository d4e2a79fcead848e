package unnamed

import com.dratetia.studentmobilesim.data.bean.AppInfoBean
import com.dratetia.studentmobilesim.data.bean.APPLanguageBean
import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.ClassBean
import com.dratetia.studentmobilesim.data.bean.ClassTeacherListBean
import com.dratetia.studentmobilesim.data.bean.ConfigBean
import com.dratetia.studentmobilesim.data.bean.ContinentBean
import com.dratetia.studentmobilesim.data.bean.CountryBean
import com.dratetia.studentmobilesim.data.bean.LanguageBean
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.RefreshTokenBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.SchoolInfoBean
import com.dratetia.studentmobilesim.data.bean.ServerDateBean
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean
import com.dratetia.studentmobilesim.data.bean.TeacherInfoBean
import com.dratetia.studentmobilesim.data.bean.TokenBean
import com.dratetia.studentmobilesim.data.bean.WordsBean

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface StudentApi2 {
    @POST("time/serverTime")
    suspend fun getServerTime(): ApiResponse<ResultBean<ServerDateBean>>

    @POST("teacher/teacherInfo")
    @FormUrlEncoded
    suspend fun getTeacherInfo(@Field("teacherId") teacherId: String): ApiResponse<ResultBean<TeacherInfoBean>>

    @POST("appInfo/getAppEntries")
    @FormUrlEncoded
    suspend fun getAppEntries(@Field("lanCode") lanCode: String, @Field("platform") platform: String): ApiResponse<ResultBean<List<WordsBean>>>

    /**
     * saveRegInfo sends the same stuLoginname, certNumber and classRegSn keys that validateRegInfo
     * checks, plus password, mail and both names.
     */
    @POST("student/saveRegInfo")
    @FormUrlEncoded
    suspend fun saveRegInfo(@Field("stuLoginname") stuLoginname: String, @Field("password") password: String, @Field("certNumber") certNumber: String, @Field("classRegSn") classRegSn: String, @Field("mail") mail: String, @Field("cnName") cnName: String, @Field("enName") enName: String): ApiResponse<BaseBean>

    @POST("nation/getNationList")
    @FormUrlEncoded
    suspend fun getNationList(@Field("nationPcode") nationPcode: String): ApiResponse<ResultBean<List<CountryBean>>>

    @POST("school/schoolInfo")
    @FormUrlEncoded
    suspend fun getSchoolInfo(@Field("stuId") stuId: String): ApiResponse<ResultBean<SchoolInfoBean>>

    @POST("student/validateRegInfo")
    @FormUrlEncoded
    suspend fun validateRegInfo(@Field("stuLoginname") stuLoginname: String, @Field("certNumber") certNumber: String?, @Field("classRegSn") classRegSn: String?): ApiResponse<BaseBean>

    @POST("appInfo/getEntryLanguage")
    suspend fun getEntryLanguage(): ApiResponse<ResultBean<List<APPLanguageBean>>>

    @POST("student/getStuInfo")
    @FormUrlEncoded
    suspend fun getStuInfo(@Field("stuId") stuId: String): ApiResponse<ResultBean<StudentInfoBean>>

    /**
     * currPage and pageSize are sent as plain ints, and the result comes back wrapped in PageBean.
     */
    @POST("class/getClassListByStuId")
    @FormUrlEncoded
    suspend fun getClassListByStuId(@Field("stuId") stuId: String, @Field("currPage") currPage: Int, @Field("pageSize") pageSize: Int): ApiResponse<ResultBean<PageBean<ClassBean>>>

    @POST("teacher/classTeacher")
    @FormUrlEncoded
    suspend fun getClassTeacher(@Field("classId") classId: String): ApiResponse<ResultBean<ClassTeacherListBean>>

    @POST("student/editPassword")
    @FormUrlEncoded
    suspend fun editPassword(@Field("stuId") stuId: String, @Field("oldPassword") oldPassword: String, @Field("newPassword") newPassword: String): ApiResponse<BaseBean>

    @POST("appInfo/getAppInfo")
    @FormUrlEncoded
    suspend fun getAppInfo(@Field("appTypeCode") appTypeCode: String, @Field("appOsType") appOsType: String, @Field("appVersion") appVersion: Int): ApiResponse<ResultBean<AppInfoBean>>

    /**
     * These keys carry a stu prefix (stuCertNumber, stuEmail), unlike certNumber and mail in
     * saveRegInfo. Key strings are set per endpoint and are not interchangeable.
     */
    @POST("student/editStudentInfo")
    @FormUrlEncoded
    suspend fun editStudentInfo(@Field("stuId") stuId: String, @Field("stuCertNumber") stuCertNumber: String, @Field("language") language: String, @Field("nation") nation: String, @Field("stuCnname") stuCnname: String, @Field("stuEnname") stuEnname: String, @Field("stuEmail") stuEmail: String): ApiResponse<BaseBean>

    @POST("nation/getContinentList")
    suspend fun getContinentList(): ApiResponse<ResultBean<List<ContinentBean>>>

    @POST("student/getClassmatesInfo")
    @FormUrlEncoded
    suspend fun getClassmatesInfo(@Field("stuId") stuId: String, @Field("classId") classId: String): ApiResponse<ResultBean<List<StudentInfoBean>>>

    @POST("token/refreshToken")
    @FormUrlEncoded
    suspend fun refreshToken(@Field("userId") userId: String, @Field("username") username: String, @Field("refreshToken") refreshToken: String, @Field("schoolId") schoolId: String, @Field("userType") userType: String, @Field("clientId") clientId: String): ApiResponse<ResultBean<RefreshTokenBean>>

    @POST("auth/getClientAuthConfig")
    suspend fun getClientAuthConfig(): ApiResponse<ResultBean<ConfigBean>>

    /**
     * getToken and refreshToken share the userType and clientId keys. refreshTokenForStudent fixes
     * both for refreshes.
     */
    @POST("token/getToken")
    @FormUrlEncoded
    suspend fun getToken(@Field("username") username: String, @Field("password") password: String, @Field("userType") userType: String, @Field("clientId") clientId: String, @Field("timestamp") timestamp: Long): ApiResponse<ResultBean<TokenBean>>

    @POST("language/getLanguageList")
    suspend fun getLanguageList(): ApiResponse<ResultBean<List<LanguageBean>>>

    companion object {
        // Calls refreshToken with the fixed trailing arguments used by the student client
        @JvmStatic
        suspend fun refreshTokenForStudent(api: StudentApi2, userId: String, username: String, refreshToken: String): ApiResponse<ResultBean<RefreshTokenBean>> {
            // Arguments are positional, so the three literals fill schoolId, userType and clientId in
            // that order. Reordering refreshToken's parameters changes what is sent without any error.
            return api.refreshToken(userId, username, refreshToken, "刷新token", "student", "Android_stu")
        }
    }
}
