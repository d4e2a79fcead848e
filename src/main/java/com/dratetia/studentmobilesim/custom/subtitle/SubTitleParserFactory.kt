/*
 * Parses a subtitle stream by creating a new SrtSubTitleShop on every call, keeping it in a field,
 * and returning that parser's result.
 */
package com.dratetia.studentmobilesim.custom.subtitle

import java.io.InputStream

class SubTitleParserFactory {

    private var mSubTitleParser: ISubTitleParser? = null
    fun parserSubTitle(inputStream: InputStream): TuziSubTitleInfoTreeMap? {
        //这里如果是需要添加其他格式的字幕 下面是入口
        mSubTitleParser = SrtSubTitleShop()
        return mSubTitleParser!!.parser(inputStream)
    }

}
