package unnamed

import com.dratetia.studentmobilesim.data.bean.TRequestError

class StudentRemoteSource : BaseRepository() {

    val api = ServiceLocator.create(ServerTimeApi::class.java)

    /**
     * False for any code other than 200; only a null body throws.
     */
    suspend fun isValid(code: String?) =
        api.verify(UserSession.getToken().stuId, code).body()!!.code == 200

    suspend fun fetchPage(key:String,pageNum:Int,pageSize:Int,name:String?,type:String?,status:String?,sort: String?) =
        api.getPage(UserSession.getToken().stuId, key, name, type, sort,status,pageNum, pageSize).body()!!
            .run {
                if(code == 200){
                    // An empty or missing list throws TRequestError with code -444; otherwise the
                    // whole data, not just the list, is returned.
                    data?.list?.takeIf { it.isNotEmpty() }?: throw TRequestError(-444,"");data!!
                }else
                    throw TRequestError(code, message)
            }

    // The search screens' page: the sender (inbox) or recipient (outbox) type, read state and keyword.
    suspend fun getMsgData(key:String,pageNum:Int,pageSize:Int,fromType:String?,toType:String?,read:String?,keyword:String?) =
        fetchPage(key, pageNum, pageSize, keyword, fromType ?: toType, read, null)

    suspend fun submitForm(stuId:String,leaveId:String,startTime:String,endTime:String,optionId: String,description: String,place: String,imageBase64: String) =
        api.submit(stuId,leaveId,"student","01",startTime,endTime,optionId,description,place,imageBase64).body()!!.let { it.code == 200 }

    suspend fun deleteRecord(stuLeaveId:String?) =
        api.delete(stuLeaveId).body()!!.run {
            if(code == 200) true else throw TRequestError(code, message)
        }

}
