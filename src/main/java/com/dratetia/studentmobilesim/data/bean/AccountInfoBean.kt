/*
 * Models a response holding one student's account details: a wrapper with a success flag, error
 * text and error code, and a nested Content record with profile fields plus language, nation and
 * continent sub-records.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AccountInfoBean(
    val content: Content,
    val success: String,
    var error: String?,
    val errorCode: Int
) {
    /**
     * Content is Serializable, so every type it holds must be too, which is why Lan, Nation and
     * Continent implement it; stuHeadimg, stuId, stuLoginname and the three sub-records are
     * non-null.
     */
    @Keep
    data class Content(
        val certTypeName: String?,
        val continentNameCn: String?,
        var lanCode: String?,
        var languageNameCn: String?,
        var nationCode: String?,
        var nationNameCn: String?,
        val schoolId: String?,
        val schoolName: String?,
        val stuBirthday: String?,
        var stuCertNumber: String?,
        var stuCnname: String?,
        var stuEmail: String?,
        var stuEnname: String?,
        var stuHeadimg: String,
        val stuId: String,
        val stuLoginname: String,
        var nationInfoMap: Nation,
        var lanInfoMap: Lan,
        var continentInfoMap: Continent,
        var mobileHeadimgUrl: String?
    ) : Serializable {
        @Keep
        data class Lan(
            val lanCode: String,
            val lanDesc: String,
            val lanName: String,
            val lanNameCn: String,
            val lanNameEn: String,
            val lanNameShort: String
        ) : Serializable

        @Keep
        data class Nation(
            val nationCode: String,
            val nationDesc: String,
            val nationName: String,
            val nationNameCn: String,
            val nationNameEn: String,
            val nationNameShort: String,
            val nationPcode: String,
        ) : Serializable

        /**
         * Continent has the same fields as Nation but is a separate type, so a value of one cannot
         * be assigned to the other.
         */
        @Keep
        data class Continent(
            val nationCode: String,
            val nationDesc: String,
            val nationName: String,
            val nationNameCn: String,
            val nationNameEn: String,
            val nationNameShort: String,
            val nationPcode: String,
        ) : Serializable
    }
}
