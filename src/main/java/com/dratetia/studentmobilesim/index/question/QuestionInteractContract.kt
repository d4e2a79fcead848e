/*
 * Pairs the question-interaction screen's view callbacks with its presenter type. Each fetch or
 * add/delete action has a success callback and an error callback that the presenter is expected to
 * call.
 */
package com.dratetia.studentmobilesim.index.question

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

public interface QuestionInteractContract {

    /**
     * Bound to QuestionInteractPresenter through BaseView's type parameter. Both list callbacks
     * carry isUpdate so the view can handle a refresh differently from a first load.
     */
    interface View : BaseView<QuestionInteractPresenter> {

        /**
         * 获取教学方案成功
         */
        fun onCompleteTeachScheme(dataList: List<TeachSchemeBean.Content>)

        /**
         * 获取教学方案错误
         */
        fun onCompleteTeachSchemeError()

        /**
         * 获取问题列表成功
         */
        fun onCompleteQuestionList(dataList: List<QuestionAnswerBean.Content>, isUpdate: Boolean)

        /**
         * 获取问题列表错误
         */
        fun onCompleteQuestionError(error: String, isUpdate: Boolean)

        /**
         * 添加/删除回答成功
         */
        fun onCompleteAddDeleteAnswer()

        /**
         * 添加/删除回答失败
         */
        fun onCompleteAddDeleteAnswerError(error: String?)
    }

    /**
     * Adds nothing beyond BasePresenter.
     */
    interface Presenter : BasePresenter {
    }
}
