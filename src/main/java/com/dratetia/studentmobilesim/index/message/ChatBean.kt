/*
 * Holds a paged message response whose entries each describe one message between a sender and a
 * recipient, with an optional list of attached resources; entries and resources implement
 * Serializable, the outer wrapper does not.
 */
package com.dratetia.studentmobilesim.index.message

import java.io.Serializable

class ChatBean {
    var currPage:Int=0

    var pageSize:Int=0

    var totalPage:Int=0
    var success:String?=null
    var errorCode:Int=0
    var error:String?=null
        /**
         * With a private setter, outside code can read error but not assign it.
         */
        private set
    var content:List<ContentBean>?=null

    class ContentBean
    (
        var currPage: Int,
        var currentResult: Int,
        var isEntityOrField: Boolean,
        var msgContent: String?,
        var msgDate: Long,
        var msgFromId: String,
        var msgFromName: String,
        var msgFromType: String,
        var msgId: String,
        var msgRead: Int,
        var msgReply: String?,
        var msgTitle: String?,
        var msgToId: String?,
        var msgToName: String?,
        var msgToType: String?,
        var msgTypeId: String?,
        var pageSize: Int,
        var pageStr: String?,
        var teacherHeadimgUrl: String?,
        var totalPage: Int,
        var totalResult: Int,
        var stuHeadimgUrl: String?
    ) :
        Serializable {

        // Declared outside the constructor, so it starts null and must be set after construction.
        var resList: List<Res>? = null

    }

    class Res : Serializable {
        var resPath: String? = null
        var resName: String? = null
        var attachTypeCode: String? = null
    }
}
