package unnamed

import com.dratetia.studentmobilesim.data.bean.ContinentBean
import com.dratetia.studentmobilesim.data.bean.CountryBean
import com.dratetia.studentmobilesim.data.bean.LanguageBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean
import com.dratetia.studentmobilesim.data.bean.TRequestError

/**
 * The personal profile's edits (index/mine/personal): the continent, country and language lists,
 * student/editStudentInfo, and the reload of the signed-in student into the session afterwards.
 * A reply code other than 200 is thrown as TRequestError.
 */
class PersonalViewModel : BaseRepository() {
    @JvmField
    val apiService = ServiceLocator.get<StudentApi2>()

    suspend fun getContinents(): List<ContinentBean> = unwrap(apiService.getContinentList().data)

    suspend fun loadCountries(nationPcode: String): List<CountryBean> = unwrap(apiService.getNationList(nationPcode).data)

    suspend fun loadLanguages(): List<LanguageBean> = unwrap(apiService.getLanguageList().data)

    suspend fun updateStudentInfo(bean: StudentInfoBean) {
        val result = apiService.editStudentInfo(
            bean.stuId, bean.stuCertNumber ?: "", bean.lanCode ?: "", bean.nationCode ?: "",
            bean.stuCnname, bean.stuEnname ?: "", bean.stuEmail ?: ""
        ).data!!
        if (result.code != 200) throw TRequestError(result.code, result.message)
    }

    suspend fun saveStudent(bean: StudentInfoBean) = updateStudentInfo(bean)

    /** Reloads the student (student/getStuInfo) into the session token, as sign-in does. */
    suspend fun refreshStudentInfo(stuId: String) {
        val result = StudentRepository2().loadStudentInfo(stuId, isInit = false)
        if (result.code != 200) throw TRequestError(result.code, result.message)
    }

    suspend fun refreshProfile(stuId: String) = refreshStudentInfo(stuId)

    private fun <T> unwrap(result: ResultBean<T>?): T {
        if (result == null) throw TRequestError(500, "")
        if (result.code != 200) throw TRequestError(result.code, result.message)
        return result.data!!
    }
}
