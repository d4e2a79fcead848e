package unnamed

import com.dratetia.studentmobilesim.data.bean.StudentInfoBean
import com.dratetia.studentmobilesim.data.bean.TRequestError

/**
 * A classmate's card (myclass/MyClassInfoActivity): student/getStuInfo of the classmate's id.
 */
class MyClassViewModel : BaseRepository() {
    @JvmField
    val apiService = ServiceLocator.get<StudentApi2>()

    suspend fun getStudentInfo(id: String): StudentInfoBean {
        val r = apiService.getStuInfo(id)
        if (r.data!!.code != 200) {
            throw TRequestError(r.data!!.code, r.data!!.message)
        }
        return r.data!!.data!!
    }
}
