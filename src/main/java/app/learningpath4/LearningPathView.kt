package app.learningpath4

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath

/**
 * View contract of the learning path detail tab, driven by [LearningPathPresenter]. The end of a
 * load ([MvpView.showContent]) hides the empty state.
 */
interface LearningPathView : MvpView {

    /**
     * A finished load always hides the empty state, and only showEmptyState shows it.
     */
    override fun showContent() = hideEmptyState()

    fun showEmptyState()

    fun hideEmptyState()

    fun loadData()

    /**
     * criteria may be null. The sections and schedule paths arrive as ArrayLists.
     */
    fun onDataLoaded(mLearningPath: LearningPath, mSection: ArrayList<Material>, mSchedulePathList: ArrayList<SchedulePath>, criteria: Criteria?)

    fun setDataManager(mDataManager: DataManager)

    fun createProgressDialog()

    fun showProgress()

    fun bindViews()

    fun updateBottomBar()
}
