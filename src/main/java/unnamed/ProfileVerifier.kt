/*
 * Checks registration fields against the remote API and submits the registration form. Each check
 * calls validateRegInfo with one field filled and the others null, and counts only response code
 * 200 as valid.
 */
package unnamed

import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.TRequestError

class ProfileVerifier : BaseRepository(){
    @JvmField
    val apiService = ServiceLocator.get<StudentApi2>()

    suspend fun checkCertNumber(
        loginName: String,
        certNumber: String,
    ): Boolean {
        // The call returns false on any other code, and it throws when the response has no data.
        val result = apiService.validateRegInfo(loginName, certNumber, null)
        val decodedResult = result.data!!
        return decodedResult.code == 200
    }
    suspend fun checkLoginName(loginName: String): Boolean {
        // Null cert number and class code make this a check of the login name alone.
        val result = apiService.validateRegInfo(loginName, null, null)
        val decodedResult = result.data!!
        return decodedResult.code == 200
    }

    suspend fun checkClassRegSn(
        loginName: String,
        classRegSn: String,
    ): Boolean {
        // Only the class registration number is sent along with the login name, and the cert
        // number stays null.
        val result = apiService.validateRegInfo(loginName, null, classRegSn)
        val decodedResult = result.data!!
        return decodedResult.code == 200
    }

    suspend fun submitForm(
        loginName: String,
        password: String,
        certNumber: String,
        classRegSn: String,
        mail: String,
        cnName: String,
        enName: String,
    ) {
        val result = apiService.saveRegInfo(loginName, password, certNumber, classRegSn, mail, cnName, enName)
        val decodedResult = result.data!!
        // Any code other than 200 becomes a TRequestError that carries the server's code and
        // message, so callers must catch it to report a failed save.
        if (decodedResult.code != 200) {
            throw TRequestError(decodedResult.code, decodedResult.message)
        }
    }
}
