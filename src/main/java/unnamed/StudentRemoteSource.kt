/*
 * Wraps the message API for the logged-in student's id. Each call force-unwraps the response body.
 * Non-200 codes become TRequestError with the server's code and message, except in delete and
 * send, which return whether the code was 200.
 */
package unnamed

import com.dratetia.studentmobilesim.data.bean.TRequestError

class StudentRemoteSource : BaseRepository() {

    val api = ServiceLocator.create(ServerTimeApi::class.java)

    suspend fun deleteMessage(msgId: String?) =
        api.deleteMsg(UserSession.getToken().stuId, msgId).body()!!.code == 200

    suspend fun fetchMessages(msgType:String,pageNum:Int,pageSize:Int,keyword:String?,userType:String?,msgRead:String?,sort: String?) =
        api.getMsgList(UserSession.getToken().stuId, msgType, keyword, userType, sort,msgRead,pageNum, pageSize).body()!!
            .run {
                if(code == 200){
                    // A missing or empty list throws TRequestError(-444), so callers see an empty
                    // page as an error; otherwise the whole data object is returned, not just the
                    // list.
                    data?.list?.takeIf { it.isNotEmpty() }?: throw TRequestError(-444,"");data!!
                }else
                    throw TRequestError(code, message)
            }

    // The search screens' page: the sender (inbox) or recipient (outbox) type, read state and keyword.
    suspend fun getMsgData(key:String,pageNum:Int,pageSize:Int,fromType:String?,toType:String?,read:String?,keyword:String?) =
        fetchMessages(key, pageNum, pageSize, keyword, fromType ?: toType, read, null)

    suspend fun sendMessage(fromId:String,fromName:String,toId:String,toName:String,toType: String,title: String,content: String,reply: String) =
        api.sendMsg(fromId,fromName,"student","01",toId,toName,toType,title,content,reply).body()!!.let { it.code == 200 }

    suspend fun markMessageRead(msgId:String?) =
        api.updateMsgRead(msgId).body()!!.run {
            if(code == 200) true else throw TRequestError(code, message)
        }

}
