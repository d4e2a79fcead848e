/*
 * Wraps the class-session calls of ApiService as suspend functions and turns their responses into
 * beans for the caller. Most methods take the response body with !!, then either return it as is,
 * or throw TRequestError when its code is not 200 and otherwise return true or the data.
 * fetchClassActions does the heavy work: it replays the stored action history in order, folding
 * each action into a list per handle so that only the resulting state remains, then drops
 * selections that a later del removed. fetchUserInfo fills a per-instance cache that
 * fetchTopMessage reads through it.
 */
package unnamed

import android.text.TextUtils
import com.dratetia.studentmobilesim.data.bean.BaseBean
import com.dratetia.studentmobilesim.data.bean.BlackboardBean
import com.dratetia.studentmobilesim.data.bean.ClassActionResult
import com.dratetia.studentmobilesim.data.bean.ClassConfiguration
import com.dratetia.studentmobilesim.data.bean.ClassShowBean
import com.dratetia.studentmobilesim.data.bean.MqttMsgBean
import com.dratetia.studentmobilesim.data.bean.ResultBean
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import com.dratetia.studentmobilesim.data.bean.TRTCBean
import com.dratetia.studentmobilesim.data.bean.TeacherInfoBean
import com.dratetia.studentmobilesim.data.bean.TopMsgBean
import com.dratetia.studentmobilesim.data.bean.UserInfoBean
import com.dratetia.studentmobilesim.data.bean.ResponseBeanKt
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.SerializationUtils
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ClassRepository : BaseRepository() {
    /**
     * Created once per repository, so every call on this instance shares the same service object.
     */
    private val apiService = ServiceLocator.create(ApiService::class.java)
    /**
     * Keyed only by userId and filled by fetchUserInfo. Nothing in this class removes entries, so
     * a user's name and avatar stay as first fetched for the life of the repository.
     */
    private val userCache = HashMap<String, UserInfoBean>()

    /**
     * Mutates the returned ResultBean in place. A 200 with null data becomes code -444. A 200 with
     * data gets podiumList decoded from the podiumListStr JSON. Any other code passes through
     * unchanged.
     */
    suspend fun fetchClassConfiguration(classId: String): ResultBean<ClassConfiguration> {
        val result = apiService.getClassConfig(classId).body!!
        return result.apply {
            if (code == 200) {
                if (data == null) {
                    // 领域异常 1: 配置为空
                    code = -444
                } else {
                    (data as ClassConfiguration).let {
                        // An empty or null podiumListStr leaves podiumList as the bean already had
                        // it. Malformed JSON makes decodeFromString throw out of this method.
                        if (!TextUtils.isEmpty(it.podiumListStr)) {
                            it.podiumList = SerializationUtils.json.decodeFromString(
                                ListSerializer(ClassConfiguration.Podium.serializer()),
                                it.podiumListStr
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the raw body without checking its code. The !! throws if the response has no body.
     */
    suspend fun fetchClassInfo(classId: String): Any? {
        return apiService.getClassInfo(classId).body!!
    }

    /**
     * Returns null when the HTTP call failed, the body is not a JSON object, or code is not 200.
     * It returns an empty result when data is null, JsonNull or not an array.
     */
    suspend fun fetchClassActions(classId: String): ClassActionResult? {
        val result = apiService.getClassActions(classId)
        if (result.isSuccessful) {
            val bodyJson = result.body?.jsonObject ?: return null
            // A missing code gives null here, which fails the 200 test and ends in the null
            // return.
            val code = bodyJson["code"]?.jsonPrimitive?.int
            if (code == 200) {
                val dataEle = bodyJson["data"]
                if (dataEle == null || dataEle is JsonNull) {
                    return ClassActionResult(emptyMap(), emptyList())
                }
                val dataArray = dataEle as? JsonArray ?: return ClassActionResult(
                    emptyMap(),
                    emptyList()
                )
                //按 handle 分组
                val groups = LinkedHashMap<String, MutableList<BlackboardBean>>()
                //单独存储 upper 事件
                val rightBeans = mutableListOf<BlackboardBean>()

                // Keeps at most one entry of the given action per index. With index 3, an older
                // zoom at index 3 is replaced and zooms at other indexes stay. With no index,
                // every entry of that action is replaced.
                fun applyAction(
                    groupList: MutableList<BlackboardBean>,
                    bean: BlackboardBean,
                    mmb: MqttMsgBean,
                    action: String
                ) {
                    mmb.index?.let { index ->
                        groupList.removeAll { it.action == action && it.mmb.index == index }
                    } ?: groupList.removeIf { it.action == action }
                    groupList.add(bean)
                }
                // Actions are folded in array order, so each later action overrides the state that
                // earlier ones built for the same handle.
                for (elem in dataArray) {
                    // 1. 恢复 BlackboardBean 对象
                    val el = elem.jsonObject
                    val bean = SerializationUtils.json.decodeFromJsonElement(
                        BlackboardBean.serializer(),
                        JsonObject(el.toMutableMap())
                    )
                    //mmb 数据放在 entity 为 String 格式 需要转两次⬇️
                    val mmb =
                        SerializationUtils.json.decodeFromString(MqttMsgBean.serializer(), bean.actDetail)
                    // Copies the row's actId into the decoded message so that later readers of
                    // bean.mmb, such as the scroll log below, can see which action it came from.
                    mmb.actid = bean.actId
                    bean.mmb = mmb
                    // 按 act 过滤
                    val groupList = groups.getOrPut(mmb.handle!!) { mutableListOf() }
                    when (mmb.act) {
                        "open" -> {
                            // Opening a window records the open and also queues a synthetic upper
                            // entry for the handle in rightBeans, so a newly opened window is
                            // raised without a stored upper action.
                            groupList.add(bean)
                            rightBeans.add(
                                BlackboardBean(
                                    "",
                                    MqttMsgBean().apply {
                                        this.act = "upper"
                                        this.handle = mmb.handle
                                    },
                                    "",
                                    "upper",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""
                                )
                            )
                        }

                        "close" -> {
                            val h = mmb.handle
                            // Drops the handle's whole history and its upper entry. Actions that
                            // arrive later for the same handle start from a fresh list.
                            groups.remove(h)
                            rightBeans.removeIf { it.mmb.handle == mmb.handle }
                        }

                        "upper" -> {
                            // rightBeans holds at most one upper per handle. Removing the old one
                            // and appending the new one keeps the list ordered by the most recent
                            // raise.
                            rightBeans.removeIf { it.mmb.handle == mmb.handle }
                            rightBeans.add(bean)
                        }

                        "clear" -> {
                            // Wipes everything in the group except the open entry, so the window
                            // survives with none of its content actions.
                            groupList.retainAll { it.action == "open" }
                        }

                        "max", "min",
                        "timerplus", "timerreduce",
                        -> {
                            // Only the newest of each of these four acts is kept. A max is stored
                            // only when its state is "1", so a max with any other state just
                            // clears the earlier max.
                            groupList.removeIf { it.action == mmb.act }
                            if (mmb.act != "max" || mmb.state == "1") {
                                groupList.add(bean)
                            }
                        }

                        "putAwayAll" -> {
                            // Applies to every group seen so far. Each loses its min and max
                            // entries and gets one synthetic min entry with state "1" for its own
                            // handle.
                            groups.forEach { (handle, blacks) ->
                                blacks.removeIf { it.action == "min" || it.action == "max" }
                                //增加特殊的 min 状态
                                blacks.add(
                                    BlackboardBean(
                                        "",
                                        MqttMsgBean().apply {
                                            act = "min"
                                            state = "1"
                                            this.handle = handle
                                        },
                                        "",
                                        "min",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        ""
                                    )
                                )
                            }
                        }
                        //全部展开
                        "expandAll" -> {
                            // Only min entries are removed. A stored max stays in place.
                            groups.values.forEach { blacks ->
                                blacks.removeIf { it.action == "min" }
                            }
                        }
                        "scroll" -> {
                            applyAction(groupList, bean, mmb, "scroll")
                        }
                        "play", "slider" -> {
                            //计算所有需要过滤的 act
                            val actions = if (mmb.act == "slider") {
                                "play"
                            } else {
                                "slider"
                            }
                            // play and slider exclude each other: a slider clears play entries and
                            // a play clears slider entries.
                            groupList.removeIf { it.action == actions }
                            // 更新已有记录的 mmb
                            val existing =
                                groupList.findLast {
                                    it.action == mmb.act
                                }
                            if (existing != null) {
                                // Updating the existing bean keeps its place in the list and its
                                // original actId on the bean, while the message itself is the
                                // newer one.
                                existing.mmb = mmb
                            } else {
                                groupList.add(bean)
                            }
                        }
                        "toPage" -> {
                            // Same replace-in-place rule as play and slider, so the group keeps
                            // one toPage entry carrying the latest message.
                            val existing =
                                groupList.findLast {
                                    it.action == "toPage"
                                }
                            if (existing != null) {
                                // After the page entry is updated, every stored scroll in the
                                // group is removed, so a scroll folded before a page change does
                                // not survive it.
                                existing.mmb = mmb
                            } else {
                                groupList.add(bean)
                            }
                            //页面状态时候进行事件过滤
                            groupList.removeIf { it.action == "scroll" }
                        }

                        "toSheet" -> {
                            // One toSheet entry per group, updated in place with the latest
                            // message.
                            val existing =
                                groupList.findLast {
                                    it.action == "toSheet"
                                }
                            if (existing != null) {
                                existing.mmb = mmb
                            } else {
                                groupList.add(bean)
                            }
                        }

                        "random" -> {
                            // One random entry per group, updated in place with the latest
                            // message.
                            val existing =
                                groupList.findLast {
                                    it.action == "random"
                                }
                            if (existing != null) {
                                existing.mmb = mmb
                            } else {
                                groupList.add(bean)
                            }
                        }

                        "zoom" -> {
                            applyAction(groupList, bean, mmb, "zoom")
                        }

                        else -> groupList.add(bean)
                    }
                }

                // Logging only; it reads the folded main group and changes nothing.
                groups["main"]?.filter { it.action == "scroll" }?.forEach {
                    AppUtils.outputLog2(
                        "[MainScroll][historyFold] offsetv=${it.mmb.offsetv}, page=${it.mmb.page}, pointY=${it.mmb.points?.firstOrNull()?.y}, pointScale=${it.mmb.point?.y}, " +
                                "actid=${it.mmb.actid}, index=${it.mmb.index}, type=${it.mmb.type}"
                    )
                }

                // Second pass over each folded group. It tracks per uid which indexes are
                // selected, and which of them a del removed, then filters the group against those
                // removed indexes.
                val newGroups = groups.mapValues { (_, blacks) ->
                    val selectedMap = HashMap<String, Set<String>>()
                    // Collects every index removed by any del in this group. An empty set means
                    // the group is returned unchanged.
                    val removeSelectedSet = HashSet<String>()
                    //记录每条记录对应的选中项
                    val selectSets = ArrayList<Set<String>>(blacks.size)

                    // selectSets is filled in the same order as blacks, so selectSets[index] lines
                    // up with the bean at that position in the filter below.
                    blacks.forEach {
                        val idx = it.mmb.idx
                        val uid = it.mmb.uid
                        // select stores its idxs for the uid, deSelect and del take the uid's set
                        // out, and a drag optPath reads the uid's current set. Any other optPath
                        // counts only its own idx.
                        val selectSet = when (it.mmb.act) {
                            "select" -> {
                                val set = (it.mmb.idxs?.toSet() ?: emptySet())
                                uid?.let { uuid -> selectedMap[uuid] = set }
                                set
                            }

                            "deSelect" -> {
                                // A uid with no stored selection yields an empty set. So does a
                                // null uid.
                                uid?.let { uuid -> selectedMap.remove(uuid) } ?: emptySet()
                            }

                            "optPath" -> {
                                if (it.mmb.type == "drag") {
                                    uid?.let { u -> selectedMap[u] } ?: emptySet()
                                } else {
                                    idx?.let { setOf(it) } ?: emptySet()
                                }
                            }

                            "del" -> {
                                // A del without a prior select for the uid removes nothing and
                                // adds nothing to the removed set.
                                val set = uid?.let { u -> selectedMap.remove(u) } ?: emptySet()
                                removeSelectedSet.addAll(set)
                                set
                            }
                            else -> emptySet<String>()
                        }
                        selectSets.add(selectSet)
                    }

                    if (removeSelectedSet.isEmpty()) {
                        // toList gives the result its own list, apart from the mutable one used
                        // while folding.
                        blacks.toList()
                    } else {
                        val filterList = mutableListOf<BlackboardBean>()
                        blacks.forEachIndexed { index, bean ->
                            val act = bean.mmb.act
                            val type = bean.mmb.type
                            val idx = bean.mmb.idx
                            // Example: select uid u idxs [a,b], optPath idx a, del uid u. The
                            // removed set is {a,b}. The optPath on a is dropped, and the select
                            // and del are dropped because all of their indexes were removed.
                            if (act ==
                                "optPath" && type != "drag" && idx != null && removeSelectedSet.contains(
                                    idx
                                )
                            ) {
                                // 已删除的 optPath 不保留
                            } else if ((act == "select" || act == "deSelect" || act == "del" || (act == "optPath" && type == "drag"))
                                && selectSets[index].isNotEmpty()
                            ) {
                                // 仍有未删除的选中项时保留
                                if (selectSets[index].any { selectedValue -> !removeSelectedSet.contains(selectedValue) }) {
                                    // A select whose set is {a,c} survives a del of {a} because c
                                    // is still selected.
                                    filterList.add(bean)
                                }
                            } else {
                                // Other actions, and selection actions whose recorded set is
                                // empty, are always kept.
                                filterList.add(bean)
                            }
                        }
                        filterList
                    }
                }
                // newGroups keeps the order in which handles first appeared, because groups is a
                // LinkedHashMap.
                return ClassActionResult(newGroups, rightBeans)
            }
        }
        return null
    }

    /**
     * The uid is taken from token.stuId. A non-200 code throws TRequestError, so the method never
     * returns false.
     */
    suspend fun updateState(classId: String, state: String): Boolean {
        val rst = apiService.updateState(
            classId = classId,
            uid = token.stuId,
            userType = "student",
            class_state = state
        ).body!!
        return rst.apply {
            if (code != 200)
                throw TRequestError(code, message)
        }.let { true }
    }

    /**
     * The cache is checked before any network call. A failing response throws and is not cached.
     */
    @Throws(TRequestError::class)
    suspend fun fetchUserInfo(userId: String, userType: String?): UserInfoBean {
        if (userType == "student") {
            return userCache[userId] ?: apiService.getStudentInfo(userId).body!!.let {
                if (it.code != 200) {
                    throw TRequestError(it.code, it.message)
                }
                // The data is cast without a check. A null or differently typed payload makes the
                // cast throw.
                val stuInfo = it.data as StudentInfoBean
                UserInfoBean(
                    userId,
                    stuInfo.stuCnname,
                    userType,
                    stuInfo.stuEmail ?: "",
                    stuInfo.stuHeadimg,
                ).also {
                    // Only successful lookups are stored, so a later call for the same userId
                    // skips the request.
                    userCache[userId] = it
                }
            }
        } else {
            // Any userType other than "student", including null, takes the teacher path, and a
            // null type is stored as an empty string.
            return userCache[userId] ?: apiService.getTeacherInfo(userId).body!!.let {
                if (it.code != 200) {
                    throw TRequestError(it.code, it.message)
                }
                val tInfo = it.data as TeacherInfoBean
                UserInfoBean(
                    userId,
                    tInfo.teacherRealName,
                    userType ?: "",
                    tInfo.teacherEmail,
                    tInfo.teacherHeadimg ?: "",
                ).also {
                    userCache[userId] = it
                }
            }
        }
    }

    /**
     * Sends the error text under a title built from the class id, with fixed values for the other
     * fields. The response is ignored.
     */
    suspend fun writeLog(classId: String, errorLog: String) {
        val title = "日志记录 : " + classId
        apiService.addLog(
            "06516706a41ed09d3050c4adb07eb46a",
            title,
            "admin",
            "06",
            "06516706a41ed09d3050c4adb07eb46a",
            "日志记录",
            "admin",
            errorLog
        )
    }

    /**
     * A null body yields a fresh BaseBean instead of throwing. The response code is not checked
     * here.
     */
    suspend fun postRecord(
        classId: String,
        speakId: String,
        record: String,
        speakStuId: Int?,
        duration: String,
        cameraShows: Int?,
        mikeShows: Int?,
        publicity: String,
    ): BaseBean {
        return apiService.postRecord(
            classId,
            speakId,
            record,
            speakStuId,
            duration,
            cameraShows,
            mikeShows,
            publicity,
            "Android_stu"
        ).body as BaseBean? ?: BaseBean()
    }

    /**
     * Queries by the current student's id from token.stuId and returns the unchecked body.
     */
    suspend fun fetchStudentRecord(): Any? {
        return apiService.getStudentRecord(token.stuId)
            .body!!
    }

    /**
     * Forwards the caller's values with the user type fixed to "student" and returns the unchecked
     * body.
     */
    suspend fun fetchStudentInfo(
        classId: String,
        stuId: String,
        stuName: String,
        stuEmail: String,
        userIp: String,
        userDevice: String,
        isLive: String
    ): Any? {
        return apiService.fetchStudentInfo(
            classId,
            stuId,
            stuName,
            stuEmail,
            userIp,
            userDevice,
            isLive,
            "student"
        ).body!!
    }

    /**
     * A non-200 code throws. A null message, or one with an empty userId, gives null. Otherwise
     * the message is enriched with the sender's name and avatar.
     */
    suspend fun fetchTopMessage(classId: String): TopMsgBean? {
        val message = apiService.getTopMessage(classId).body!!.apply {
            if (code != 200) throw TRequestError(code, message)
        }.data as TopMsgBean?
        return when {
            message == null -> null
            TextUtils.isEmpty(message.userId) -> null
            else -> message.apply {
                // Goes through the cache, so repeated top messages from one sender cost a single
                // lookup, and a failed lookup throws out of this method.
                fetchUserInfo(message.userId!!, message.userType).also {
                    userName = it.name
                    headImgUrl = it.headimg
                }
            }
        }
    }

    /**
     * A null data list yields an empty list. Each ClassShowBean is converted by toClarity, and the
     * results are copied into a new ArrayList.
     */
    suspend fun fetchClarities(classId: String): List<Any> {
        return apiService.getClarities(classId).body!!.apply {
            if (code != 200) throw TRequestError(code, message)
        }.data.let {
            ArrayList(
                (it as List<com.dratetia.studentmobilesim.data.bean.ClassShowBean>?)
                    .orEmpty()
                    .map { ResponseBeanKt.toClarity(it) }
            )
        }
    }

    /**
     * Returns the unchecked body for the given class and student.
     */
    suspend fun fetchStatus(classId: String, stuId: String): Any? {
        return apiService.getStatus(classId, stuId).body!!
    }

    /**
     * idx, uid, uname, lName, usertype, context and stamp must be set or !! throws. A missing
     * stick or delete is sent as 0.
     */
    suspend fun saveMarker(classId: String, mmd: MqttMsgBean): Boolean {
        return apiService.saveMarker(
            classId,
            mmd.idx!!,
            mmd.uid!!,
            mmd.uname!!,
            mmd.lName!!,
            mmd.usertype!!,
            mmd.context!!,
            mmd.stick?.toInt() ?: 0,
            mmd.delete?.toInt() ?: 0,
            mmd.stamp!!.toLong()
        ).body!!.apply {
            if (code != 200) {
                throw TRequestError(code, message)
            }
        }.let {
            true
        }
    }

    suspend fun fetchClassRecord(classId: String): Any? {
        return apiService.getClassRecord(classId).body!!
    }

    /**
     * The target's camera, mike, hand and speak states are always sent. The three override fields
     * are sent only in one case each and are otherwise null.
     */
    suspend fun updateHandState(classId: String, target: ClassShowBean): Boolean {
        val targetCameraState = target.cameraState.toString()
        val targetMikeState = target.mikeState.toString()
        val targetHandState = target.handNum
        val targetSpeakState = target.speakNum
        // A silentState of 1 sends "1". Any other value sends null for that field.
        val silentState = if (target.silentState == 1) "1" else null
        // cameraAuth 0 sends camera state "0", and mikeAuth 0 sends mike state "0". Other values
        // leave these fields null.
        val cameraState = if (target.cameraAuth == 0) "0" else null
        val mikeState = if (target.mikeAuth == 0) "0" else null
        return apiService.updateHandState(
            classId,
            target.userId,
            "student",
            targetCameraState,
            targetMikeState,
            targetHandState,
            targetSpeakState,
            silentState,
            cameraState,
            mikeState
        ).body!!.apply {
            if (code != 200)
                throw TRequestError(code, message)
        }.let { true }
    }
    /**
     * Saves one class action (the message as JSON) for the history that is replayed on entering.
     * The answer's code tells whether it was stored.
     */
    suspend fun saveClassAction(
        classId: String,
        actid: String,
        act: String,
        type: String,
        handle: String,
        json: String,
        uid: String
    ): BaseBean {
        // Returns the body without checking its code, so the caller must inspect it.
        return apiService.saveClassAction(classId, actid, act, type, handle, json, uid).body!!
    }

    /** Saves a podium window's position and size. Throws on a non-200 code. */
    suspend fun savePodiumControl(controlId: String, json: String): Boolean {
        return apiService.savePodiumControl(controlId, json).body!!.apply {
            if (code != 200) throw TRequestError(code, message)
        }.let { true }
    }

    /** Reports a stream's state (kind "audio" or "video"); a refusal is only logged. */
    suspend fun reportMediaStatus(
        stuId: String,
        userId: String,
        classId: String,
        streamType: Int?,
        kind: String,
        width: Int?,
        height: Int?,
        status: String
    ): Boolean {
        // The body may be null here. A null body counts as a failure and logs null for code and
        // message.
        val rst = apiService.reportMediaStatus(stuId, userId, classId, streamType, kind, width, height, status).body
        if (rst?.code != 200) AppUtils.outputLog2("reportMediaStatus: ${rst?.code} ${rst?.message}")
        return rst?.code == 200
    }

    /** The appid and userSig for entering the class's video room. Throws on a non-200 code. */
    suspend fun fetchTrtcSig(classId: String): TRTCBean {
        return apiService.getTrtcSig(classId, token.stuId).body!!.apply {
            // A 200 without data is also treated as a failure, which is what makes the !! below
            // hold.
            if (code != 200 || data == null) throw TRequestError(code, message)
        }.data!!
    }

    /**
     * Whether the student may enter the live's classroom now (LiveCourseApi): true, or the refusal as
     * TRequestError (7066 banned, 7081 no class open, 7091 balance too low).
     */
    suspend fun checkEnterClass(courseLiveId: String, liveType: String): Boolean {
        // A new LiveCourseApi is obtained on each call, and the response is read directly with no
        // body to unwrap.
        val rst = ServiceLocator.create(LiveCourseApi::class.java).checkEnterClass(token.stuId, courseLiveId, liveType)
        if (rst.code != 200) throw TRequestError(rst.code, rst.message)
        return true
    }
}
