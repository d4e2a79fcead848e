package unnamed;

import com.dratetia.studentmobilesim.data.bean.APPLanguageBean;
import com.dratetia.studentmobilesim.data.bean.AppInfoBean;
import com.dratetia.studentmobilesim.data.bean.BaseBean;
import com.dratetia.studentmobilesim.data.bean.ClassBean;
import com.dratetia.studentmobilesim.data.bean.ClassTeacherListBean;
import com.dratetia.studentmobilesim.data.bean.ConfigBean;
import com.dratetia.studentmobilesim.data.bean.ContinentBean;
import com.dratetia.studentmobilesim.data.bean.CountryBean;
import com.dratetia.studentmobilesim.data.bean.LanguageBean;
import com.dratetia.studentmobilesim.data.bean.PageBean;
import com.dratetia.studentmobilesim.data.bean.RefreshTokenBean;
import com.dratetia.studentmobilesim.data.bean.ResultBean;
import com.dratetia.studentmobilesim.data.bean.SchoolInfoBean;
import com.dratetia.studentmobilesim.data.bean.ServerDateBean;
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean;
import com.dratetia.studentmobilesim.data.bean.TeacherInfoBean;
import com.dratetia.studentmobilesim.data.bean.TokenBean;
import com.dratetia.studentmobilesim.data.bean.WordsBean;

import java.util.List;

public interface StudentApi2 {
    @p02("time/serverTime")
    Object getServerTime(e30<? super nf2<ResultBean<ServerDateBean>>> continuation);

    @p02("teacher/teacherInfo")
    @ss0
    Object getTeacherInfo(@ro0("teacherId") String teacherId, e30<? super nf2<ResultBean<TeacherInfoBean>>> continuation);

    @p02("appInfo/getAppEntries")
    @ss0
    Object getAppEntries(@ro0("lanCode") String lanCode, @ro0("platform") String platform, e30<? super nf2<ResultBean<List<WordsBean>>>> continuation);

    /**
     * saveRegInfo sends the same stuLoginname, certNumber and classRegSn keys that validateRegInfo
     * checks, plus password, mail and both names.
     */
    @p02("student/saveRegInfo")
    @ss0
    Object saveRegInfo(@ro0("stuLoginname") String stuLoginname, @ro0("password") String password, @ro0("certNumber") String certNumber, @ro0("classRegSn") String classRegSn, @ro0("mail") String mail, @ro0("cnName") String cnName, @ro0("enName") String enName, e30<? super nf2<BaseBean>> continuation);

    @p02("nation/getNationList")
    @ss0
    Object getNationList(@ro0("nationPcode") String nationPcode, e30<? super nf2<ResultBean<List<CountryBean>>>> continuation);

    @p02("school/schoolInfo")
    @ss0
    Object getSchoolInfo(@ro0("stuId") String stuId, e30<? super nf2<ResultBean<SchoolInfoBean>>> continuation);

    @p02("student/validateRegInfo")
    @ss0
    Object validateRegInfo(@ro0("stuLoginname") String stuLoginname, @ro0("certNumber") String certNumber, @ro0("classRegSn") String classRegSn, e30<? super nf2<BaseBean>> continuation);

    @p02("appInfo/getEntryLanguage")
    Object getEntryLanguage(e30<? super nf2<ResultBean<List<APPLanguageBean>>>> continuation);

    @p02("student/getStuInfo")
    @ss0
    Object getStuInfo(@ro0("stuId") String stuId, e30<? super nf2<ResultBean<StudentInfoBean>>> continuation);

    /**
     * currPage and pageSize are sent as plain ints, and the result comes back wrapped in PageBean.
     */
    @p02("class/getClassListByStuId")
    @ss0
    Object getClassListByStuId(@ro0("stuId") String stuId, @ro0("currPage") int currPage, @ro0("pageSize") int pageSize, e30<? super nf2<ResultBean<PageBean<ClassBean>>>> continuation);

    @p02("teacher/classTeacher")
    @ss0
    Object getClassTeacher(@ro0("classId") String classId, e30<? super nf2<ResultBean<ClassTeacherListBean>>> continuation);

    @p02("student/editPassword")
    @ss0
    Object editPassword(@ro0("stuId") String stuId, @ro0("oldPassword") String oldPassword, @ro0("newPassword") String newPassword, e30<? super nf2<BaseBean>> continuation);

    @p02("appInfo/getAppInfo")
    @ss0
    Object getAppInfo(@ro0("appTypeCode") String appTypeCode, @ro0("appOsType") String appOsType, @ro0("appVersion") int appVersion, e30<? super nf2<ResultBean<AppInfoBean>>> continuation);

    /**
     * These keys carry a stu prefix (stuCertNumber, stuEmail), unlike certNumber and mail in
     * saveRegInfo. Key strings are set per endpoint and are not interchangeable.
     */
    @p02("student/editStudentInfo")
    @ss0
    Object editStudentInfo(@ro0("stuId") String stuId, @ro0("stuCertNumber") String stuCertNumber, @ro0("language") String language, @ro0("nation") String nation, @ro0("stuCnname") String stuCnname, @ro0("stuEnname") String stuEnname, @ro0("stuEmail") String stuEmail, e30<? super nf2<BaseBean>> continuation);

    @p02("nation/getContinentList")
    Object getContinentList(e30<? super nf2<ResultBean<List<ContinentBean>>>> continuation);

    @p02("student/getClassmatesInfo")
    @ss0
    Object getClassmatesInfo(@ro0("stuId") String stuId, @ro0("classId") String classId, e30<? super nf2<ResultBean<List<StudentInfoBean>>>> continuation);

    @p02("token/refreshToken")
    @ss0
    Object refreshToken(@ro0("userId") String userId, @ro0("username") String username, @ro0("refreshToken") String refreshToken, @ro0("schoolId") String schoolId, @ro0("userType") String userType, @ro0("clientId") String clientId, e30<? super nf2<ResultBean<RefreshTokenBean>>> continuation);

    @p02("auth/getClientAuthConfig")
    Object getClientAuthConfig(e30<? super nf2<ResultBean<ConfigBean>>> continuation);

    /**
     * getToken and refreshToken share the userType and clientId keys. refreshTokenForStudent fixes
     * both for refreshes.
     */
    @p02("token/getToken")
    @ss0
    Object getToken(@ro0("username") String username, @ro0("password") String password, @ro0("userType") String userType, @ro0("clientId") String clientId, @ro0("timestamp") long timestamp, e30<? super nf2<ResultBean<TokenBean>>> continuation);

    @p02("language/getLanguageList")
    Object getLanguageList(e30<? super nf2<ResultBean<List<LanguageBean>>>> continuation);

    // Calls refreshToken with the fixed trailing arguments used by the student client
    static Object refreshTokenForStudent(StudentApi2 api, String userId, String username, String refreshToken, rt2 continuation) {
        // Arguments are positional, so the three literals fill schoolId, userType and clientId in
        // that order. Reordering refreshToken's parameters changes what is sent without any error.
        return api.refreshToken(userId, username, refreshToken, "刷新token", "student", "Android_stu", continuation);
    }
}
