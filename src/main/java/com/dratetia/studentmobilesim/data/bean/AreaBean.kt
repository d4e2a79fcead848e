/*
 * Holds a response with nullable success and error strings and a content block listing nations,
 * languages and continents, reusing element types nested in AccountInfoBean.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

@Keep
data class AreaBean(
    var success:String?,
    var error:String?,
    var content:Content,
){
   // data class content(country,language,Continent)
    @Keep
    data class Content(
        var nationList: List<AccountInfoBean.Content.Nation>,
        var lanList: List<AccountInfoBean.Content.Lan>,
        var continentList: List<AccountInfoBean.Content.Continent>
    )
}
