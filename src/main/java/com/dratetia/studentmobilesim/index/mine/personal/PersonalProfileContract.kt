/*
 * Contract for the personal-profile screen, whose view learns whether an avatar upload finished,
 * with the image path, or failed.
 */
package com.dratetia.studentmobilesim.index.mine.personal

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

/**
 * 个人信息contract 用于查看或修改个人信息
 */
interface PersonalProfileContract {
    interface View : BaseView<PersonalProfilePresenter> {
        fun uploadImgComplete(path: String)

        fun uploadImgFailure()

    }

    interface Presenter : BasePresenter {


    }
}
