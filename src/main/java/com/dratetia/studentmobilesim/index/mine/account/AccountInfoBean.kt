/*
 * Data classes hold a personal account info response: an outer object with success, error and
 * errorCode fields wraps a Content object of student profile fields. Content nests Nation, Lan and
 * Continent detail objects. Content and its three nested classes implement Serializable, while the
 * outer class does not. Fields declared var can be reassigned after construction, and the others
 * cannot.
 */
package com.dratetia.studentmobilesim.index.mine.account

import java.io.Serializable

/**
* @Description 个人信息
 */
data class AccountInfoBean(
    val content: Content,
    val success: String,
    var error: String?,
    val errorCode: Int
) {
    /**
     * Java serialization of Content also writes its nation, language and continent objects, so
     * those three classes must stay Serializable. A new field whose type is not serializable would
     * make serialization fail at runtime.
     */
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
    ):Serializable {
        /**
         * The fields reuse the nation naming, including nationPcode, so this class has the same
         * shape as Nation.
         */
        data class Continent(
            val nationCode: String,
            val nationDesc: String,
            val nationName: String,
            val nationNameCn: String,
            val nationNameEn: String,
            val nationNameShort: String,
            val nationPcode: String
        ):Serializable
        /**
         * Lan has six fields and no parent-code field.
         */
        data class Lan(
            val lanCode: String,
            val lanDesc: String,
            val lanName: String,
            val lanNameCn: String,
            val lanNameEn: String,
            val lanNameShort: String
        ):Serializable
        /**
         * Every field here is a non-null String, so each value must be present when a Nation is
         * built.
         */
        data class Nation(
            val nationCode: String,
            val nationDesc: String,
            val nationName: String,
            val nationNameCn: String,
            val nationNameEn: String,
            val nationNameShort: String,
            val nationPcode: String
        ):Serializable
    }
}
