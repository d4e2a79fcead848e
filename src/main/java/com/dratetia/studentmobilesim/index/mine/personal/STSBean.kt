/*
 * Holds a temporary-credential response with keys, token, expiry, a default bucket and endpoint,
 * and an optional list of alternative endpoints. Both getters look in that list for the entry
 * whose Id equals the "endId" value read through SPUtils, and fall back to the top-level field
 * when the list is null or nothing matches.
 */
package com.dratetia.studentmobilesim.index.mine.personal

import com.dratetia.studentmobilesim.utils.SPUtils

data class STSBean(
    val content: Content,
    val success: String
) {
    data class Content(
        val AccessKeyId: String,
        val AccessKeySecret: String,
        val BucketName: String,
        val EndPoint: String,
        val EndpointInfoList: List<EndpointInfo>?,
        val Expiration: String,
        val SecurityToken: String,
        val status: String
    ) {
        /**
         * Delay and pak_loss are var with zero defaults, so they can be changed after
         * construction.
         */
        data class EndpointInfo(
            val Bucket: String,
            val Endpoint: String,
            val Id: String,
            val PingEndPoint: String,
            val Name: String,
            var Delay: Float = 0f,
            var pak_loss: Int = 0
        )
        /** 获取快速上传的EndPoint **/
        fun getFastEndPoint(): String {

            EndpointInfoList?.let {
                for (i in it) {
                    // The first entry with a matching Id wins, so later duplicates are ignored.
                    if (i.Id == SPUtils.getStringVar("endId")) {
                        return i.Endpoint
                    }
                }
            }

            return EndPoint
        }

        /** 获取快速上传的BucketName **/
        fun getFastBucketName(): String {

            EndpointInfoList?.let {
                for (i in it) {
                    // Both getters match on the same "endId", so the bucket and endpoint come from
                    // the same entry whenever one matches.
                    if (i.Id == SPUtils.getStringVar("endId")) {
                        return i.Bucket
                    }
                }
            }

            return BucketName
        }
    }
}
