/*
 * Wraps the student-side course API: each call goes through studentApi and reads a result bean in
 * which code 200 means success. The four load methods force-unwrap the body and data, and they
 * throw TRequestError with the server code and message for any other code. The query, check and
 * report methods return a fallback such as an empty string, null or false instead. The play status
 * and progress calls first read the student id from the session token.
 */
package unnamed

import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.SubtitleBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import com.dratetia.studentmobilesim.data.bean.TopMsgBean
import com.dratetia.studentmobilesim.data.bean.VideoPPTBean
import com.dratetia.studentmobilesim.data.bean.VideoStatusBean

/**
 * 学生端上课链路 Repository
 */
class StudentRepository : BaseRepository() {

    /**
     * Created once per repository through ServiceLocator and shared by every method.
     */
    val studentApi: FileRequestApi =
        ServiceLocator.create(FileRequestApi::class.java)

    suspend fun loadVideoPath(courseId: String): VideoStatusBean {
        val response = studentApi.fetchVideoPath(courseId)
        // A null body throws a NullPointerException here rather than a TRequestError.
        val resultBean = response.body()!!
        if (resultBean.code == 200) {
            return resultBean.data!!
        }
        // Any code other than 200, including other 2xx codes, becomes a TRequestError that carries
        // the server's code and message.
        throw TRequestError(
            resultBean.code,
            resultBean.message
        )
    }

    suspend fun loadCourseMessages(courseId: String): PageBean<TopMsgBean>? {
        val response = studentApi.fetchMsgList(courseId)
        val resultBean = response.body()!!
        if (resultBean.code == 200) {
            // A null data field throws here, so this method never returns null despite its
            // nullable type.
            return resultBean.data!!
        }
        throw TRequestError(
            resultBean.code,
            resultBean.message
        )
    }

    suspend fun loadResourcePath(resId: String, resFileId: String): VideoStatusBean {
        val response = studentApi.fetchResPath(resId, resFileId)
        val resultBean = response.body()!!
        if (resultBean.code == 200) {
            return resultBean.data!!
        }
        throw TRequestError(
            resultBean.code,
            resultBean.message
        )
    }

    suspend fun loadPptFrames(courseId: String): List<VideoPPTBean>? {
        val response = studentApi.fetchFrameList(courseId)
        val resultBean = response.body()!!
        if (resultBean.code == 200) {
            return resultBean.data!!
        }
        throw TRequestError(
            resultBean.code,
            resultBean.message
        )
    }

    /**
     * 查询视频播放状态
     */
    suspend fun queryPlayStatus(
        sysCourseId: String,
        teachSchemeDetailId: String,
        menuResourceId: String,
        sysCourseMenuId: String,
        type: String,
        id: String
    ): String? {
        // The student id sent with the request is taken from this token.
        val token = UserSession.getToken()
        val response = studentApi.fetchPlayStatus(
            token.stuId,
            sysCourseId,
            teachSchemeDetailId,
            menuResourceId,
            sysCourseMenuId,
            type,
            id
        )
        val resultBean = response.body()!!
        if (resultBean.code == 200) {
            return resultBean.data!!.playStatus
        }
        // A non-200 code gives an empty string rather than an exception, and null comes back only
        // when playStatus itself is null.
        return ""
    }

    /**
     * 查询视频播放资料
     */
    suspend fun queryVideoData(
        query: String
    ): List<SubtitleBean>? {
        val response = studentApi.fetchVideoData(query)
        // Unlike the load methods, this tolerates a missing body: the safe call makes the code
        // check false, and the method returns null.
        val resultBean = response.body()
        if (resultBean?.code == 200) {
            return resultBean.data
        }
        return null
    }

    /**
     * 播放打卡
     */
    suspend fun checkSuccess(
        query: String
    ): Boolean {
        val response = studentApi.postCheckSuccess(query)
        val resultBean = response.body()!!
        if (resultBean.code == 200) {
            // Only code 200 counts as a successful check-in, and a null body still throws at the
            // unwrap above.
            return true
        }
        return false
    }

    /**
     * 上报播放进度
     */
    suspend fun reportPlayProgress(
        sysCourseId: String,
        duration: Int,
        position: Int,
        teachSchemeDetailId: String,
        menuResourceId: String,
        sysCourseMenuId: String,
        resId: String,
        videoRecordId: String,
        title: String
    ): Boolean {
        val token = UserSession.getToken()
        // 进度描述：标题: 当前位置/总时长
        val progress = "$title: $position/$duration"
        // The status, event and client fields are fixed literals, and only the ids, times and
        // progress text change per call.
        val response = studentApi.postPlayProgress(
            token.stuId,
            sysCourseId,
            teachSchemeDetailId,
            menuResourceId,
            sysCourseMenuId,
            "playing",
            progress,
            "start",
            "Android 2.6.1(159)",
            duration,
            position,
            resId,
            videoRecordId
        )
        val resultBean = response.body()
        // A non-200 code or a missing body returns false instead of throwing.
        if (resultBean?.code == 200) {
            return true
        }
        return false
    }
}
