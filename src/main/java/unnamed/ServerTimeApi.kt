package unnamed

import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.MsgBean
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.ServerDateBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ServerTimeApi {
    @POST("time/serverTime")
    suspend fun fetchServerTime(): ApiResponse<ResultBean<ServerDateBean>>

    // The message endpoints of StudentRemoteSource. Null fields are left out of the form.

    /** Deletes a message of the student (MessageDetailActivity's delete, through deleteMessage). */
    @POST("message/deleteMsg")
    @FormUrlEncoded
    suspend fun deleteMsg(@Field("stuId") stuId: String, @Field("msgId") msgId: String?): ApiResponse<BaseBean>

    /** One page of the student's messages: msgType "receive" (inbox) or "send" (outbox), with the search filters. */
    @POST("message/getMsgList")
    @FormUrlEncoded
    suspend fun getMsgList(
        @Field("stuId") stuId: String,
        @Field("msgType") msgType: String,
        @Field("keyword") keyword: String?,
        @Field("userType") userType: String?,
        @Field("sort") sort: String?,
        @Field("msgRead") msgRead: String?,
        @Field("currPage") currPage: Int,
        @Field("pageSize") pageSize: Int
    ): ApiResponse<ResultBean<PageBean<MsgBean>>>

    /** Sends a message (SendMsgActivity, through sendMessage). */
    @POST("message/sendMsg")
    @FormUrlEncoded
    suspend fun sendMsg(
        @Field("msgFromId") msgFromId: String,
        @Field("msgFromName") msgFromName: String,
        @Field("msgFromType") msgFromType: String,
        @Field("msgTypeId") msgTypeId: String,
        @Field("msgToId") msgToId: String,
        @Field("msgToName") msgToName: String,
        @Field("msgToType") msgToType: String,
        @Field("msgTitle") msgTitle: String,
        @Field("msgContent") msgContent: String,
        @Field("msgReply") msgReply: String
    ): ApiResponse<BaseBean>

    /** Marks a received message read (MessageDetailActivity, through markMessageRead). */
    @POST("message/updateMsgRead")
    @FormUrlEncoded
    suspend fun updateMsgRead(@Field("msgId") msgId: String?): ApiResponse<BaseBean>
}
