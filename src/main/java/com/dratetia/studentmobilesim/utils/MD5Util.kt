/*
 * Hashes a string's bytes with MD5 and returns the digest as lowercase hex, or an empty string if
 * MD5 is unavailable.
 */
package com.dratetia.studentmobilesim.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Util {

    fun getMD5String(s: String): String {
        try {
            //1.获取MessageDigest对象 通过“MD5”获取加密方式的实例
            val digest: MessageDigest = MessageDigest.getInstance("MD5")
            //2.将字符串转化为字节并计算摘要
            val bytes = digest.digest(s.toByteArray())
            val sb = StringBuffer()
            for (aByte in bytes) {
                //&0xFF 将有符号字节转为无符号值
                var str = Integer.toHexString(aByte.toInt() and 0xFF)
                // Byte 10 gives "a", which is padded to "0a"; every byte yields two digits, so the
                // 16-byte digest becomes 32 characters.
                if (str.length < 2) {//拼接"0"
                    str = "0$str"
                }
                sb.append(str)
            }
            return sb.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
    }
}
