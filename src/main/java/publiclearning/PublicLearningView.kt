/*
 * Implementers only write the screen-specific methods; the three overrides at the top have default
 * bodies. A screen that overrides one of those again replaces the forwarding, and its own loading
 * or error method is then no longer reached through the MvpView name.
 */
package publiclearning

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning

/**
 * View contract of the public learning detail screen, driven by [PublicLearningPresenter]. The start of
 * a load shows the loading state ([showLoading]), its end hides it ([hideLoading]); a failure goes
 * to [onLoadError]. The [MvpView] forms of the three hand on to them.
 */
interface PublicLearningView : MvpView {

    override fun hideProgress() = showLoading()

    override fun showContent() = hideLoading()

    override fun showError(throwable: Throwable) = onLoadError(throwable)

    fun applyDataManager(mDataManager: DataManager)

    fun showDialog()

    fun setupToolbar()

    fun showLoading()

    fun hideLoading()

    fun onLoadError(error: Throwable)

    fun onPublicLearningLoaded(mPublicLearning: PublicLearning)

    fun fetchPublicLearning()

    fun initPresenter()

    fun bindViews()
}
