/*
 * Pairs a work preview View with its Presenter: start takes plan and paper ids plus a start time,
 * and the View receives the countdown, loaded content, errors or token expiry.
 */
package com.dratetia.studentmobilesim.index.home.work

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface WorkPreviewContract{
	interface View: BaseView<WorkPreviewPresenter>{
		fun timer(countDown: Long)
		fun finishData(data: WorkPreviewBean.Content)
		fun error()

		fun tokenInvalid()
		
		fun loadComplete()
	}
	interface Presenter: BasePresenter{
		fun start(
				planId: String,
				paperId: String,
				planStartTime: String
		)
	}
}
