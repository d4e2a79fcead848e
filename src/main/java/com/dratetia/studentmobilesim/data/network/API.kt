package com.dratetia.studentmobilesim.data.network

import unnamed.ServiceLocator

/**
 * The older screens' server addresses (HttpHelper posts its form field paramsJson to them). Each
 * is a path under the server the app is set to, ServiceLocator.baseUrl, read at the call, so a
 * server switched in the developer tools applies at once.
 */
object API {
    private fun url(path: String): String = ServiceLocator.baseUrl + path

    val API_POST_APPINFO get() = url("stu/appInfo")
    val API_POST_LANGUAGELIST get() = url("stu/languageList")
    val API_POST_LANGUAGE get() = url("stu/language")
    val API_POST_LOGIN get() = url("stu/login")
    val API_POST_SAVELOGINLOG get() = url("stu/saveLoginLog")
    val API_POST_SAVEREGINFO get() = url("stu/saveRegInfo")
    val API_POST_EDITPASSWORD get() = url("stu/editPassword")
    val API_POST_VALIDATEREGINFO get() = url("stu/validateRegInfo")
    val API_POST_STUINFO get() = url("stu/stuInfo")
    val API_POST_TEACTHER_INFO get() = url("stu/teacherInfo")
    val API_POST_GETSTSAUTHORIZE get() = url("stu/getStsAuthorize")
    val API_POST_UPLOADHEADIMGNEW get() = url("stu/uploadHeadImg")
    val API_POST_EDITSTUDENTINFO get() = url("stu/editStudentInfo")
    val API_POST_INDEX_NEW get() = url("stu/index")
    val API_POST_SCHOOLINFO get() = url("stu/schoolInfo")

    val API_POST_MESSAGE get() = url("stu/message/list")
    val API_POST_MESSAGE_DELETE get() = url("stu/message/delete")
    val API_POST_MESSAGE_READED get() = url("stu/message/read")
    val API_POST_MESSAGE_MSGUNREADNUM get() = url("stu/message/unreadNum")
    val API_POST_MESSAGE_SAVEMSG get() = url("stu/message/save")
    val API_POST_TEACHERINFO get() = url("stu/class/teachers")
    val API_POST_CLASSMATESINFO get() = url("stu/class/classmates")
    val API_POST_CLASSLIST get() = url("stu/class/list")

    val API_POST_WORKOREXAMLIST get() = url("stu/paper/workOrExamList")
    val API_POST_STUENTWORKDETAIL get() = url("stu/paper/workDetail")
    val API_POST_STUENTEXAMDETAIL get() = url("stu/paper/examDetail")
    val API_POST_PAPERDETAILPAGES get() = url("stu/paper/paperDetailPages")
    val API_POST_EXAMDETAILFORPAGE get() = url("stu/paper/examDetailForPage")
    val API_POST_JUMPEXAMMAKEGOODPAGE get() = url("stu/paper/jumpExamMakeGoodPage")
    val API_POST_SAVEHOMEWORKANSWERMESSAGE get() = url("stu/paper/saveAnswer")
    val API_POST_SUBMITHOMEWORKPAPERMESSAGE get() = url("stu/paper/submitAnswer")
    val API_POST_SUBMITSUBMITRESULTPAGE get() = url("stu/paper/submitResultPage")
    val API_POST_UPDATEEXAMTIMEOFREMAINS get() = url("stu/paper/updateExamTimeOfRemains")
    val API_POST_SAVEANSWERKY get() = url("stu/paper/saveAnswerAudio")

    val API_POST_COURSELIST get() = url("stu/course/list")
    val API_POST_COURSEVIDEOPATH get() = url("stu/course/videoPath")
    val API_POST_COURSEFRAMELIST get() = url("stu/course/frameList")
    val API_POST_SUBTITLE get() = url("stu/course/subtitle")
    val API_POST_SYSCOURSELIST get() = url("stu/sysCourse/list")
    val API_POST_SYSCOURSEDETAIL get() = url("stu/sysCourse/detail")
    val API_POST_SYSCOURSEMENURESLIST get() = url("stu/sysCourse/menuResList")
    val API_POST_SYSCOURSE_FILTER_LV1 get() = url("stu/sysCourse/filterLv1")
    val API_POST_SYSCOURSE_FILTER_LV2 get() = url("stu/sysCourse/filterLv2")
    val API_POST_SYSSAVEPROGRESS get() = url("stu/sysCourse/saveProgress")
    val API_POST_SYSVIDEOSTATUS get() = url("stu/sysCourse/videoStatus")
    val API_POST_SYSEXAMDETAILPAGES get() = url("stu/sysCourse/examDetailPages")
    val API_POST_SYSPAPERDETAILPAGES get() = url("stu/sysCourse/paperDetailPages")
    val API_POST_ALLAPPRAISE get() = url("stu/appraise/list")
    val API_POST_ADDAPPRAISE get() = url("stu/appraise/add")
    val API_POST_SYSEVALUATEENABLE get() = url("stu/appraise/enable")
    val API_POST_TEACHSCHEMELIST get() = url("stu/teachScheme/list")

    val API_POST_ADDASKDETAIL get() = url("stu/ask/add")
    val API_POST_CHILDASK get() = url("stu/ask/reply")
    val API_POST_UPDATEASKORREPLYTIME get() = url("stu/ask/updateReadTime")
    val API_POST_GETNEWQUESTIONNUM get() = url("stu/ask/newQuestionNum")
    val API_POST_GETASKSWERNUM get() = url("stu/ask/newAnswerNum")
    val API_POST_GETASKSWERALLDetail get() = url("stu/ask/newAnswerList")
    val API_POST_QUESTIONLIST get() = url("stu/ask/questionList")
    val API_POST_QUESTIONANSWERLIST get() = url("stu/ask/answerList")
    val API_POST_DETELEANSWERSECOND get() = url("stu/ask/delete")
    val API_POST_EDITANSWER get() = url("stu/ask/edit")
    val API_POST_FINDQUESTIONBYANS get() = url("stu/ask/questionByAnswer")
    val API_POST_BOOKLIST get() = url("stu/ask/bookList")
    val API_POST_ASKLIST get() = url("stu/ask/askList")
    val API_POST_ASKDETAILLIST get() = url("stu/ask/askDetail")

    val API_POST_ARTICLELIST get() = url("stu/article/list")
    val API_POST_LATESTARTICLELIST get() = url("stu/article/latest")
    val API_POST_LATESTARTICLEBYID get() = url("stu/article/byId")
}
