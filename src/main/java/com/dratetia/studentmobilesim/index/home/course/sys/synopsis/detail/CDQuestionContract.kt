/*
 * Pairs a question page view with a presenter whose start fetches the page's URL and passes it to
 * finishURL, then calls loadComplete.
 */
package com.dratetia.studentmobilesim.index.home.course.sys.synopsis.detail

import com.dratetia.studentmobilesim.basex.BasePresenter
import com.dratetia.studentmobilesim.basex.BaseView

interface CDQuestionContract {

	interface View : BaseView<Presenter> {
		fun finishURL(url: String)
		fun loadComplete()
	}

	interface Presenter : BasePresenter {
		fun start(ansId: String?, paperId: String, sysCourseId: String, teachSchemeDetailId: String, menuResourcesId: String, workOrExam: Boolean/*true exam*/)
	}

}
