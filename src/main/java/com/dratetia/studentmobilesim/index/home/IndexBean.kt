/*
 * Describes a home-page response as nested data classes: an outer envelope with status and error
 * fields wraps a Content, whose list holds one HomePageInfo per entry.
 */
package com.dratetia.studentmobilesim.index.home

data class IndexBean(

    val content: Content,

    val success: String,

    val error : String,

    val errorCode: Int,
){

    /**
     * Content only wraps the list, which may be empty but not null.
     */
    data class Content(

        val homePageInfoList:List<HomePageInfo>
    ){
        /**
         * Only ansStateCode and isExpire are var, so they can change after construction, which
         * also changes equals and hashCode; historyCreatTime is the only nullable field.
         */
        data class HomePageInfo(
            val ansScoreType: String,
            val ansScoreGpa: String,
            val ansAssessment: String,
            var ansStateCode: String,
            val ansTotalScore: String,
            val createTime: String,
            val examTypeCode: String,
            var isExpire:Int,
            val lessonTypeName: String,
            val paperId: String,
            val planEndTime: String,
            val planId: String,
            val planName: String,
            val planSourceType: String,
            val planStartTime: String,
            val sysCourseId: String,
            val whetherShowScore: Boolean,
            val sysCourseName: String,
            val teacherHeadImg: String,
            val teacherName: String,
            val historyCreatTime:Long?,
            val resubmitState: String
        ){


    }
}
}
