/*
 * Models a JSON account response read by Gson, which fills each property from the JSON key named
 * in its @SerializedName. AccountBean carries status strings, an error code and a Content payload,
 * and Content nests the language, nation and continent records. Content and its three nested types
 * implement Serializable, so a Content can be Java-serialized on its own; AccountBean does not
 * implement it.
 */
package com.dratetia.studentmobilesim.index.mine.account

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AccountBean(
    @SerializedName("success")
    var success: String?,
    @SerializedName("error")
    var error: String?,
    val errorCode: Int,
    @SerializedName("content")
    var content: Content
) {

    /**
     * Serializing a Content works only because every field is a String or one of the three
     * Serializable nested classes. Adding a field of any other type would make writing it throw
     * NotSerializableException.
     */
    data class Content(
        @SerializedName("certTypeName")
        var certTypeName: String?,
        @SerializedName("stuLoginname")
        var stuLoginname: String?,
        @SerializedName("stuSex")
        var stuSex: String?,
        @SerializedName("stuId")
        var stuId: String,
        @SerializedName("stuHeadimg")
        var stuHeadimg: String?,
        @SerializedName("openId")
        var openId: String?,
        @SerializedName("stuEmail")
        var stuEmail: String?,
        @SerializedName("lanInfoMap")
        var lanInfoMap: Lan,
        @SerializedName("continentNameCn")
        var continentNameCn: String?,
        @SerializedName("languageNameCn")
        var languageNameCn: String?,
        @SerializedName("stuCertNumber")
        var stuCertNumber: String?,
        @SerializedName("nationInfoMap")
        var nationInfoMap: Nation,
        @SerializedName("lanCode")
        var lanCode: String?,
        @SerializedName("stuBirthday")
        var stuBirthday: String?,
        @SerializedName("nationNameCn")
        var nationNameCn: String?,
        @SerializedName("continentInfoMap")
        var continentInfoMap: Continent,
        @SerializedName("stuRealname")
        var stuRealname: String?,
        @SerializedName("stuEnname")
        var stuEnname: String?,
        @SerializedName("schoolName")
        var schoolName: String?,
        @SerializedName("nationCode")
        var nationCode: String?,
        @SerializedName("stuCnname")
        var stuCnname: String
    ) : Serializable {

        // As a data class, equals and hashCode compare all seven properties.
        data class Nation(
            @SerializedName("nationName")
            var nationName: String?,
            @SerializedName("nationNameEn")
            var nationNameEn: String?,
            @SerializedName("nationDesc")
            var nationDesc: String?,
            @SerializedName("nationPcode")
            var nationPcode: String?,
            @SerializedName("nationNameCn")
            var nationNameCn: String?,
            @SerializedName("nationNameShort")
            var nationNameShort: String?,
            @SerializedName("nationCode")
            var nationCode: String
        ) : Serializable

        // Reads the same seven nation-prefixed keys as Nation, so a continentInfoMap object is
        // filled only when it uses keys such as nationName and nationCode.
        data class Continent(
            @SerializedName("nationName")
            var nationName: String?,
            @SerializedName("nationNameEn")
            var nationNameEn: String?,
            @SerializedName("nationDesc")
            var nationDesc: String?,
            @SerializedName("nationPcode")
            var nationPcode: String?,
            @SerializedName("nationNameCn")
            var nationNameCn: String?,
            @SerializedName("nationNameShort")
            var nationNameShort: String?,
            @SerializedName("nationCode")
            var nationCode: String
        ) : Serializable

        // Only lanCode and lanNameShort are typed non-null, and Gson does not enforce that.
        data class Lan(
            @SerializedName("lanCode")
            var lanCode: String,
            @SerializedName("lanNameCn")
            var lanNameCn: String?,
            @SerializedName("lanName")
            var lanName: String?,
            @SerializedName("lanDesc")
            var lanDesc: String?,
            @SerializedName("lanNameEn")
            var lanNameEn: String?,
            @SerializedName("lanNameShort")
            var lanNameShort: String
        ) : Serializable
    }
}
