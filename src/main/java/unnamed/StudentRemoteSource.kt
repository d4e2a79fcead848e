package unnamed

import com.dratetia.studentmobilesim.data.bean.TRequestError

class StudentRemoteSource : BaseViewModel() {

    val api = ServiceFactory.create(ServerTimeApi::class.java)

    /**
     * False for any code other than 200; only a null body throws.
     */
    suspend fun isValid(code: String) =
        api.verify(UserSession.getToken().stuId, code).body()!!.code == 200

    suspend fun fetchPage(key:String,pageNum:Int,pageSize:Int,name:String,type:String,status:String,sort: String) =
        api.getPage(UserSession.getToken().stuId, key, name, type, sort,status,pageNum, pageSize).body()!!
            .run {
                if(code == 200){
                    // An empty or missing list throws TRequestError with code -444; otherwise the
                    // whole data, not just the list, is returned.
                    data?.list?.takeIf { it.isNotEmpty() }?: throw TRequestError(-444,"");data!!
                }else
                    throw TRequestError(code, message)
            }

    suspend fun submitForm(stuId:String,leaveId:String,startTime:String,endTime:String,optionId: String,description: String,place: String,imageBase64: String) =
        api.submit(stuId,leaveId,"student","01",startTime,endTime,optionId,description,place,imageBase64).body()!!.let { true }

    suspend fun deleteRecord(stuLeaveId:String) =
        api.delete(stuLeaveId).body()!!.run {
            if(code == 200) true else throw TRequestError(code, message)
        }

}
