/*
 * Contract for the class list: the presenter exposes only start(), and the view receives either
 * the fetched class entries or an error text.
 */
package com.dratetia.studentmobilesim.index.mine.myclass

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView
import com.dratetia.studentmobilesim.index.message.ClassBean

/**
 * 我的班级
 */
interface MyClassContract {

    interface  Presenter : BasePresenter

    interface View : BaseView<Presenter>{
        fun showList(list: List<ClassBean.Content>)
        fun error(message : String)
    }
}
