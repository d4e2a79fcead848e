package unnamed

import com.dratetia.studentmobilesim.data.bean.BaseBean

/**
 * Password change of the signed-in student (account/NewPWDActivity): student/editPassword.
 */
class NewPwdViewModel : BaseRepository() {
    @JvmField
    val apiService = ServiceLocator.get<StudentApi2>()

    suspend fun updatePwd(oldPassword: String, newPassword: String): BaseBean {
        val result = apiService.editPassword(UserSession.getToken().stuId, oldPassword, newPassword)
        return result.data!!
    }
}
