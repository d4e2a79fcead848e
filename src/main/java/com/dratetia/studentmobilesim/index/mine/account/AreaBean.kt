/*
 * Response wrapper whose Content carries nation, language and continent lists, reusing the element
 * types nested in AccountInfoBean.Content.
 */
package com.dratetia.studentmobilesim.index.mine.account

/**
 * 所在地区变量
 */

data class AreaBean(
        var success: String?,
        var error: String?,
        var content: Content) {
    data class Content(
            // 国籍列表
            var nationList: List<AccountInfoBean.Content.Nation>,
            // 语种b列表
            var lanList: List<AccountInfoBean.Content.Lan>,
            //洲列表
            var continentList: List<AccountInfoBean.Content.Continent>
    )
}
