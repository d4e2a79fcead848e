/*
 * Wraps the course endpoints of CourseApiService and LiveCourseApi in suspend calls that each send
 * one request and turn the response into a plain result or a TRequestError. Most calls take the
 * student id from UserSession.token.stuId at call time. A code other than 200 is usually thrown as
 * TRequestError with the response's code and message. Many calls also throw TRequestError(-444,
 * "") when the data is empty; paged calls do this only for page 1, so an empty later page is
 * returned as it is. A few calls return null instead, and fetchCourseResourceFlags turns failed
 * checks into false flags. The repository holds no state besides its two API instances, so the
 * calls do not depend on each other's order.
 */
package unnamed

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.data.bean.ActionResultBean
import com.dratetia.studentmobilesim.data.bean.AppraiseBean
import com.dratetia.studentmobilesim.data.bean.AttendanceBean
import com.dratetia.studentmobilesim.data.bean.CLNum
import com.dratetia.studentmobilesim.data.bean.CompleteBean
import com.dratetia.studentmobilesim.data.bean.CourseBean
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean
import com.dratetia.studentmobilesim.data.bean.CourseSystemBean
import com.dratetia.studentmobilesim.data.bean.CourseSystemCatalogue
import com.dratetia.studentmobilesim.data.bean.MenuResourcesBean
import com.dratetia.studentmobilesim.data.bean.OpenClassType
import com.dratetia.studentmobilesim.data.bean.PageBean
import com.dratetia.studentmobilesim.data.bean.SystemCourseFilterBean
import com.dratetia.studentmobilesim.data.bean.TRequestError
import com.dratetia.studentmobilesim.data.bean.TagItemBean
import com.dratetia.studentmobilesim.utils.AppUtils

class CourseRepository : BaseRepository() {

    /**
     * Built once with the repository and shared by every courseApi call below. The student id is
     * read from UserSession.token on each call, so a new session takes effect on the next request
     * without a new instance.
     */
    private val courseApi: CourseApiService = ServiceLocator.create(CourseApiService::class.java)

    @Throws(TRequestError::class)
    suspend fun fetchAllVideos(completeType: String, syscourseId: String, teachSchemeDetailId: String): List<MenuResourcesBean> {
        val outRsp = courseApi.getAllVideoList(UserSession.token.stuId, completeType, syscourseId, teachSchemeDetailId)
        if (outRsp.code != 200) {
            throw TRequestError(outRsp.code, outRsp.message)
        }
        // With this check, a returned list always has at least one entry. For example, a 200
        // response with data [] ends in TRequestError(-444, "") rather than an empty list.
        if (outRsp.data == null || (outRsp.data?.isEmpty() == true)) {
            throw TRequestError(-444, "")
        }
        // The !! cannot fail here, because null data was already thrown as -444 above.
        return outRsp.data!!
    }

    @Throws(TRequestError::class)
    suspend fun fetchVideoFinish(teachSchemeDetailId: String, syscourseId: String): CompleteBean {
        val outRsp = courseApi.getVideoFinish(stuId = UserSession.token.stuId, teachSchemeDetailId, syscourseId)
        if (outRsp.code != 200) {
            throw TRequestError(outRsp.code, outRsp.message)
        }
        // Unlike fetchWorkFinish, null data is not passed on: a 200 response without data makes
        // the !! throw NullPointerException, not TRequestError.
        return outRsp.data!!
    }

    @Throws(TRequestError::class)
    suspend fun fetchWorkFinish(teachSchemeDetailId: String): CompleteBean? {
        // Here the student id is the second argument, not the first, and the third argument is
        // always null.
        val outRsp = courseApi.getWorkFinish(teachSchemeDetailId, UserSession.token.stuId, null)
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        // The data is returned as given, so on a 200 response a null result reaches the caller.
        return outRsp.data
    }

    @Throws(TRequestError::class)
    suspend fun submitCourseFeedback(
        courseId: String,
        lessonId: String,
        isScored: Boolean,
        comment: String
    ): Boolean {
        // isScored and comment are sent unchanged. The response data is never read, so any 200
        // reply counts as success.
        val outRsp = courseApi.addAppraise(
            courseId,
            lessonId,
            UserSession.token.stuId,
            isScored,
            comment
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        // Once past the code check the result is always true; failures reach the caller only as
        // exceptions.
        return true
    }

    @Throws(TRequestError::class)
    suspend fun fetchLiveCollectId(strUuid: String): String {
        // Collects the live named by strUuid and returns the new liveCollectId, which
        // removeLiveCollect takes later to undo the collect.
        val outRsp = courseApi.addCollect(
            stuId = UserSession.token.stuId,
            courseLiveId = strUuid
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        return outRsp.data!!.liveCollectId

    }

    // Flags for whether preview, lessons, videos and resources have any entries
    suspend fun fetchCourseResourceFlags(
        courseId: String,
        classId: String,
        lessonId: String
    ): Array<Boolean> {
        // Index mapping: 0 is course-expect, 1 is the live list, 2 is course-video and 3 is
        // course-res. A flag turns true only on a 200 code with non-empty data, and a non-200 code
        // leaves it false instead of throwing. The requests run one after another, so an exception
        // from any of them propagates and the flags gathered so far are lost.
        val itemStatus = Array(4) { false }
        // courseId, classId and lessonId are sent as teachSchemeDetailId, syscourseMenuId and
        // syscourseId to each getMenuResList request.
        val resExpect = courseApi.getMenuResList(
            stuId = UserSession.token.stuId,
            sort = "course-expect",
            teachSchemeDetailId = courseId,
            syscourseMenuId = classId,
            syscourseId = lessonId
        )
        if (resExpect.code == 200 && !resExpect.data.isNullOrEmpty()) {
            itemStatus[0] = true
        }
        // This check sends no student id, and lessonId is not used for it; only courseId and
        // classId reach getSysCourseLiveList.
        val resLesson = courseApi.getSysCourseLiveList(
            teachSchemeDetailId = courseId,
            syscourseMenuId = classId
        )
        if (resLesson.code == 200 && !resLesson.data.isNullOrEmpty()) {
            itemStatus[1] = true
        }
        val resVideo = courseApi.getMenuResList(
            stuId = UserSession.token.stuId,
            sort = "course-video",
            teachSchemeDetailId = courseId,
            syscourseMenuId = classId,
            syscourseId = lessonId
        )
        if (resVideo.code == 200 && !resVideo.data.isNullOrEmpty()) {
            itemStatus[2] = true
        }
        val resRes = courseApi.getMenuResList(
            stuId = UserSession.token.stuId,
            sort = "course-res",
            teachSchemeDetailId = courseId,
            syscourseMenuId = classId,
            syscourseId = lessonId
        )
        if (resRes.code == 200 && !resRes.data.isNullOrEmpty()) {
            itemStatus[3] = true
        }
        return itemStatus
    }

    @Throws(TRequestError::class)
    suspend fun removeLiveCollect(liveCollectId: String): Boolean {
        // Takes the liveCollectId that fetchLiveCollectId returned. As in submitCourseFeedback,
        // the data is not read and true is returned on a 200 code.
        val outRsp = courseApi.delCollect(
            stuId = UserSession.token.stuId,
            liveCollectId
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        return true
    }

    @Throws(TRequestError::class)
    suspend fun fetchLiveInteraction(courseLiveId: String): ActionResultBean {
        val outRsp = courseApi.getLiveInteraction(
            courseLiveId, stuId = UserSession.token.stuId,
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        return outRsp.data!!
    }

    @Throws(TRequestError::class)
    suspend fun fetchAppraisals(pageIndex: Int, pageSize: Int, syscourseId: String, teachSchemeDetailId: String): PageBean<AppraiseBean> {
        // Only an empty page 1 becomes -444, so the check treats 1 as the first page. For example,
        // page 3 with an empty list is returned as it is, so the caller can see that the list has
        // ended.
        val outRsp = courseApi.getAppraiseList(syscourseId, teachSchemeDetailId, pageIndex, pageSize)
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        if (outRsp.data?.list.isNullOrEmpty() && pageIndex == 1) {
            throw TRequestError(-444, "")
        }
        // If the data itself is null on a page other than 1, the check above lets it through and
        // the !! throws NullPointerException.
        return outRsp.data!!
    }

    suspend fun fetchLiveAttendance(courseId: String): MutableList<AttendanceBean> {
        val outRsp = courseApi.getLiveAttendance(
            stuId = UserSession.token.stuId, courseLiveId = courseId
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        return outRsp.data!!
    }

    @Throws(TRequestError::class)
    suspend fun fetchLiveDetail(courseLiveId: String): CourseLiveBean {
        // Needs only the live id; no student id is sent for the detail.
        val outRsp = courseApi.getLiveDetail(courseLiveId)
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        return outRsp.data!!
    }

    @Throws(TRequestError::class)
    suspend fun fetchSysCourseLives(teachSchemeDetailId: String, syscourseMenuId: String?): List<CourseLiveBean> {
        // syscourseMenuId may be null and is passed through unchanged.
        val outRsp = courseApi.getSysCourseLiveList(teachSchemeDetailId, syscourseMenuId)
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        // Same empty rule as fetchAllVideos: null or empty data raises -444.
        if (outRsp.data == null || (outRsp.data?.isEmpty() == true)) throw TRequestError(-444, "")

        return outRsp.data!!
    }

    @Throws(TRequestError::class)
    suspend fun fetchPrivateLive(courseLiveId: String): CourseLiveBean {
        // getCourseLive forwards here, so both names give the same result.
        val outRsp = courseApi.getPrivateLive(stuId = UserSession.token.stuId, courseLiveId = courseLiveId)
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        return outRsp.data!!
    }

    suspend fun fetchCourseSchedule(
        pageIndex: Int, pageSize: Int, timeStamp: Long?,
        studentStatus: String?,
    ): PageBean<CourseLiveBean>? {
        // Only the student id, paging, timeStamp and studentStatus are sent. studentStatus takes
        // the slot that fetchLivePage fills with tabKey, the other filter slots are null, and
        // keyword keeps its default.
        val outRsp = courseApi.getCourseLiveList(
            UserSession.token.stuId, pageIndex, pageSize,
            null, timeStamp, null, null, null, studentStatus
        )
        // A non-200 code and an empty page 1 both yield null rather than an exception. A later
        // empty page is returned as a PageBean.
        if (outRsp?.code != 200 || (outRsp.data?.list.isNullOrEmpty() && pageIndex == 1)) return null
        return outRsp.data
    }

    suspend fun fetchLivePage(
        pageIndex: Int, pageSize: Int, timeStamp: Long?, subjectId: Long?,
        tabKey: String?, classTypeId: String?, startTime: String?,
        endTime: String?, keyword: String? = null
    ): PageBean<CourseLiveBean> {
        // The "lost" tab calls a different endpoint that only takes classTypeId. The time, subject
        // and date filters are ignored for it. Any other tabKey, including null, is passed to getCourseLiveList
        // as its courseStageCode.
        val outRsp = when (tabKey) {
            "lost" -> courseApi.getLostCourseLiveList(
                stuId = UserSession.token.stuId,
                currPage = pageIndex,
                pageSize = pageSize,
                classTypeId = classTypeId
            )

            else -> {
                // keyword, like the time and subject filters, reaches only this endpoint. For
                // example, tabKey "lost" with keyword "math" does not filter by keyword.
                courseApi.getCourseLiveList(
                    UserSession.token.stuId, pageIndex, pageSize,
                    classTypeId, timeStamp, subjectId,
                    startTime, endTime, tabKey, keyword
                )
            }
        }
        // Both branches share these checks, so an empty page 1 from either endpoint becomes -444.
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        if (outRsp.data?.list.isNullOrEmpty() && pageIndex == 1) {
            throw TRequestError(-444, "")
        }
        return outRsp.data!!
    }

    @Throws(TRequestError::class)
    suspend fun fetchTeacherCourses(pageIndex: Int, pageSize: Int): PageBean<*> {
        // This endpoint takes paging as strings, so pageIndex 2 is sent as "2". The star-projected
        // PageBean leaves the element type to the caller.
        val outRsp = courseApi.getTeacherLiveList(
            stuId = UserSession.token.stuId,
            currPage = pageIndex.toString(),
            pageSize = pageSize.toString()
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        if (outRsp.data?.list.isNullOrEmpty() && pageIndex == 1) {
            throw TRequestError(-444, "")
        }
        return outRsp.data!!
    }

    suspend fun fetchClassTypeOptions(schoolId: String): List<OpenClassType>? {
        val outRsp = courseApi.getClassTypeList(schoolId)
        // A non-200 code gives null instead of an exception.
        if (outRsp.code != 200) return null
        // Null data is replaced by an empty list so the entry below can always be inserted; the
        // list inside the response object is changed in place.
        if (outRsp.data == null) outRsp.data = ArrayList()
        // Puts an entry titled 全部 first, with empty strings and zeros in its other fields. For
        // example, a server list [A, B] comes back as [全部, A, B], and null data comes back as [全部]
        // alone.
        outRsp.data?.add(0, OpenClassType(ArrayList(), "", 0, 0, "全部", 0, "", 0, ""))
        return outRsp.data as List<OpenClassType>
    }

    suspend fun fetchPublicLive(courseLiveId: String): CourseLiveBean {
        // Sends no student id; getPublicCourseLive forwards here.
        val outRsp = courseApi.getPublicLive(courseLiveId)
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        return outRsp.data!!
    }

    suspend fun fetchFilteredCourses(
        pageIndex: Int, pageSize: Int, classTypeId: String?, subjectName: String?,
        startTimeStamp: Long?, endTimeStamp: Long?, schoolId: String?, order: String?, tabType: String?,
        coursePack: String?
    ): PageBean<CourseLiveBean> {
        // The parameter names differ from the request fields. order is sent as keyword, tabType as
        // lessonTypeCode, and the timestamps as startTime and endTime; classType is always "all".
        val outRsp = courseApi.getOpenLiveList(
            stuId = UserSession.token.stuId, currPage = pageIndex, pageSize = pageSize,
            classType = "all", schoolId = schoolId, keyword = order,
            classTypeId = classTypeId, startTime = startTimeStamp, endTime = endTimeStamp,
            lessonTypeCode = tabType, coursePack = coursePack, subjectName = subjectName
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        if (outRsp.data?.list.isNullOrEmpty() && pageIndex == 1) {
            throw TRequestError(-444, "")
        }
        return outRsp.data!!
    }

    @Throws(TRequestError::class)
    suspend fun fetchRecCourses(pageIndex: Int, pageSize: Int, classId: String?, subjectId: String?): PageBean<CourseBean> {
        // classId and subjectId may be null and are sent unchanged; the -444 rule for page 1
        // matches the other paged calls.
        val outRsp = courseApi.getRecCourseList(
            stuId = UserSession.token.stuId, currPage = pageIndex, pageSize = pageSize,
            classId = classId, subjectId = subjectId
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        if (outRsp.data?.list.isNullOrEmpty() && pageIndex == 1) {
            throw TRequestError(-444, "")
        }
        return outRsp.data!!
    }

    suspend fun fetchLiveCounts(
        startTime: String,
        endTime: String,
    ): List<CLNum>? {
        val outRsp = courseApi.getCourseLiveNum(
            stuId = UserSession.token.stuId,
            startTime = startTime,
            endTime = endTime
        )
        // A null response and a non-200 code both give null. A 200 response with null data also
        // returns null, so callers get null for several different cases.
        if (outRsp == null || outRsp.code != 200) return null
        return outRsp.data
    }

    suspend fun fetchCatalogue(
        syscourseId: String,
        teachSchemeDetailId: String,
    ): List<CourseSystemCatalogue> {
        val outRsp = courseApi.getSysCourseMenu(
            stuId = UserSession.token.stuId, syscourseId = syscourseId,
            teachSchemeDetailId = teachSchemeDetailId
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        // An empty catalogue is reported as -444 rather than returned.
        if (outRsp.data.isNullOrEmpty()) throw TRequestError(-444, "")
        // The !! cannot fail, because the isNullOrEmpty check above already turned null data into
        // -444.
        return outRsp.data!!
    }

    suspend fun fetchTeacherFilter(): SystemCourseFilterBean {
        // Filters are always requested with courseState "enable"; no caller value changes that.
        val outRsp = courseApi.getSysCourseFilter(stuId = UserSession.token.stuId, courseState = "enable")
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        return outRsp.data!!
    }

    suspend fun fetchCourseTagItems(
        classType: String?,
        coursePack: String?,
        courseStyle: String?,
        courseForeign: String?
    ): ArrayList<Any> {
        // Asks for everything in one page (currPage 1, pageSize Int.MAX_VALUE), so no further
        // pages are fetched. classType, coursePack, courseStyle and courseForeign are sent as
        // courseState, teacherId, termId and teachSchemeId, and syscourseName is the empty string.
        val outRsp = courseApi.getSysCourseList(
            stuId = UserSession.token.stuId,
            currPage = 1, pageSize = Int.MAX_VALUE,
            courseState = classType, teacherId = coursePack, syscourseName = "",
            termId = courseStyle, teachSchemeId = courseForeign
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        // A single list of Any mixes header TagItemBean entries with course entries. Each header
        // is followed by the courses whose lesson_type_direct_code matches its section.
        val serviceItems = ArrayList<Any>()

        // Header codes 1, 2 and 3 mark the compulsory, elective and school sections. Each title
        // comes from a string resource through AppUtils, with the resource name passed alongside.
        serviceItems.add(
            TagItemBean(
                title = AppUtils.getInternationalizationString(R.string.tit_compulsory, "tit_compulsory"),
                code = 1,
            )
        )
        // Headers are added even when their section is empty, and courses with any other code
        // appear in no section. For example, [compulsory X, school Y, other Z] gives [header 1, X,
        // header 2, header 3, Y].
        val compulsoryList =
            outRsp.data?.list?.filter { it.lesson_type_direct_code == "compulsory" } ?: listOf()
        serviceItems.addAll(compulsoryList)

        serviceItems.add(
            TagItemBean(
                title = AppUtils.getInternationalizationString(R.string.tit_elective, "tit_elective"),
                code = 2,
            )
        )
        val electiveList =
            outRsp.data?.list?.filter { it.lesson_type_direct_code == "elective" } ?: listOf()
        serviceItems.addAll(electiveList)

        serviceItems.add(
            TagItemBean(
                title = AppUtils.getInternationalizationString(R.string.tit_school_course, "tit_school_course"),
                code = 3,
            )
        )
        val schoolList =
            outRsp.data?.list?.filter { it.lesson_type_direct_code == "school" } ?: listOf()
        serviceItems.addAll(schoolList)
        if (serviceItems.isEmpty()) throw TRequestError(-444, "")
        return serviceItems
    }

    suspend fun fetchMenuResources(
        sort: String,
        teachSchemeDetailId: String,
        syscourseMenuId: String,
        syscourseId: String
    ): List<MenuResourcesBean> {
        // This is the same request that fetchCourseResourceFlags sends for one flag, but here a
        // failure or an empty list throws instead of giving false.
        val outRsp = courseApi.getMenuResList(
            stuId = UserSession.token.stuId, sort = sort, teachSchemeDetailId = teachSchemeDetailId,
            syscourseMenuId = syscourseMenuId, syscourseId = syscourseId
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        // Any sort accepted by getMenuResList can be used here. Empty data raises -444.
        if (outRsp.data.isNullOrEmpty()) throw TRequestError(-444, "")
        return outRsp.data!!
    }

    suspend fun fetchCourseListPage(
        classType: String?,
        coursePack: String,
        studentStatus: String,
    ): PageBean<*> {
        // Like fetchCourseTagItems, this asks for one page of Int.MAX_VALUE items. termId and
        // teachSchemeId are null, and studentStatus is sent as syscourseName.
        val outRsp = courseApi.getSysCourseList(
            stuId = UserSession.token.stuId,
            1, Int.MAX_VALUE, courseState = classType, teacherId = coursePack,
            syscourseName = studentStatus, termId = null, teachSchemeId = null
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        // Any empty list becomes -444 here, with no pageIndex test, because only page 1 is ever
        // requested.
        if (outRsp.data?.list.isNullOrEmpty()) {
            throw TRequestError(-444, "")
        }
        return outRsp?.data!!
    }

    @Throws(TRequestError::class)
    suspend fun fetchSysCourseDetail(
        syscourseId: String?,
        teachSchemeDetailId: String?
    ): CourseSystemBean {
        // Both ids may be null and are sent unchanged.
        val outRsp = courseApi.getSysCourseDetail(
            stuId = UserSession.token.stuId,
            syscourseId = syscourseId, teachSchemeDetailId = teachSchemeDetailId
        )
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        return outRsp.data!!
    }

    // ---------------------------------------------------------------- live course calls of LiveCourseApi

    private val liveApi: LiveCourseApi = ServiceLocator.create(LiveCourseApi::class.java)

    /** The open lives the student has collected; as the other paged calls, an empty first page is -444. */
    @Throws(TRequestError::class)
    suspend fun collectLive(pageIndex: Int, pageSize: Int): PageBean<com.dratetia.studentmobilesim.data.bean.CourseLiveBean> {
        // The only call that goes through liveApi. Its rules for error codes and an empty page 1
        // are the same as for the courseApi calls.
        val outRsp = liveApi.collectList(UserSession.token.stuId, pageIndex, pageSize)
        if (outRsp.code != 200) throw TRequestError(outRsp.code, outRsp.message)
        if (outRsp.data?.list.isNullOrEmpty() && pageIndex == 1) {
            throw TRequestError(-444, "")
        }
        return outRsp.data!!
    }

    /** The live of one of the student's classes, read again by the classroom's device check. */
    @Throws(TRequestError::class)
    suspend fun getCourseLive(courseLiveId: String) = fetchPrivateLive(courseLiveId)

    /** An open live, read again by the classroom's device check. */
    @Throws(TRequestError::class)
    suspend fun getPublicCourseLive(courseLiveId: String) = fetchPublicLive(courseLiveId)
}
