/*
 * Pairs the video screen with its presenter: the presenter loads course data and answers through
 * the View callbacks.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface VideoVodContract {
    interface View : BaseView<VideoVodPresenter> {

        fun playWithPath(path: String)

        fun pptImg(pptList: List<FrameBean.Content>, pptTimes: List<Long>)

        fun loadSubText(subList: List<SubtitleBean.Content>)

        fun addLock()

        fun tokenInvalid()
    }

    interface Presenter : BasePresenter {

        /**
         * Takes the ids that VideoVodActivity.update passes, with empty strings for absent bean
         * values.
         */
        fun start(
            courseId: String,
            teachSchemeDetailId: String,
            menuResourcesId: String,
            syscourseMenuId: String
        )
    }
}
