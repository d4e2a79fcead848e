package unnamed

import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.TRequestError

class ProfileVerifier : BaseRepository(){
    @JvmField
    val apiService = ServiceLocator.get<StudentApi2>()

    /**
     * Returns true only for a server reply code of 200; any other code gives false rather than an
     * exception.
     */
    suspend fun checkStatus(
        regCode: String,
        state: String,
    ): Boolean {
        val result = apiService.validateRegInfo(regCode, state, null)
        val decodedResult = result.data!!
        return decodedResult.code == 200
    }
    suspend fun checkCode(regCode: String): Boolean {
        // Null state and email make this a check of the registration code alone.
        val result = apiService.validateRegInfo(regCode, null, null)
        val decodedResult = result.data!!
        return decodedResult.code == 200
    }

    suspend fun checkEmail(
        regCode: String,
        email: String,
    ): Boolean {
        val result = apiService.validateRegInfo(regCode, null, email)
        val decodedResult = result.data!!
        return decodedResult.code == 200
    }

    suspend fun submitForm(
        regCode: String,
        ksh: String,
        sfz: String,
        name: String,
        sex: String,
        phoneNumber: String,
        email: String,
    ) {
        // Any reply code other than 200 is thrown as TRequestError carrying the server's code and
        // message.
        val result = apiService.saveRegInfo(regCode, ksh, sfz, name, sex, phoneNumber, email)
        val decodedResult = result.data!!
        if (decodedResult.code != 200) {
            throw TRequestError(decodedResult.code, decodedResult.message)
        }
    }
}
