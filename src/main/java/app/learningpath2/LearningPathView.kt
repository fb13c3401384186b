package app.learningpath2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse

/**
 * The learning path screen as this package's LearningPathPresenter drives it: conflict check,
 * enrolment and detail routing.
 */
interface LearningPathView : MvpView {
    fun loadDictionary(mDataManager: DataManager)

    fun dismissDialog()

    fun hideError()

    fun showLoading()

    fun hideLoading()

    /**
     * One of these two methods ends the conflict check: either nothing clashes, or the clashing
     * contents are listed.
     */
    fun showNoConflict()

    fun showConflict(contentConflictResponse: ContentConflictResponse)

    fun showDetail(learningPath: LearningPath)

    /**
     * Opens form formId for the learning path learningPathId.
     */
    fun openForm(learningPathId: Int, formId: Int)

    fun showEnrollPrompt(learningPath: LearningPath)
}
