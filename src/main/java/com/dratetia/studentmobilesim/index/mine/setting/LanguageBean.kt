/*
 * Holds a language-list response: nullable content wrapping an optional list of languages, plus
 * error text, code and success marker.
 */
package com.dratetia.studentmobilesim.index.mine.setting

data class LanguageBean(
    var content: Content?,
    val error: String,
    val errorCode: Int,
    var success: String?
) {
    data class Content(
        var lanList: List<Lan>?
    ) {
        data class Lan(
            var languageCode: String,
            var languageDesc: String?,
            var languageName: String
        )
    }
}
