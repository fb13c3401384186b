package app.obsaren

import android.graphics.BitmapFactory
import android.net.Uri
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.remote.ServiceResult
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ObsarenPresenter(private val mDataManager: DataManager): BasePresenter<ObsarenView>() {

    /**
     * Set only by the certificate response handlers. The image handlers read it, so an image load
     * must follow a certificate response that carried a body.
     */
    private lateinit var mObsaren : Obsaren

    override fun attachView(mvpView: ObsarenView) {
        super.attachView(mvpView)
    }

    fun loadOnboardObsarenImage(userId: Int, imageName: String) {
        // Uses a safe call, so this does nothing when no view is attached. It runs before the
        // attachment check below.
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callOnboardObsarenImage(userId, imageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onOnboardImageResponse(it) },
                { onOnboardImageError(it) })
    }

    fun loadClassObsaren(id: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callClassesObsaren(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onClassObsarenResponse(id, it) },
                { onClassObsarenError(it) })
    }

    fun loadClassObsarenImage(userId: Int, imageName: String) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callClassesObsarenImage(userId, imageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onClassImageResponse(it) },
                { onClassImageError(it) })
    }

    fun loadCourseObsaren(id: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callCourseObsaren(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onCourseObsarenResponse(id, it) },
                { onCourseObsarenError(it) })
    }

    fun loadCourseObsarenImage(userId: Int, imageName: String) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callCourseObsarenImage(userId, imageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onCourseImageResponse(it) },
                { onCourseImageError(it) })
    }

    /**
     * The user id is sent with the request and also used by the response handler for the follow-up
     * image request.
     */
    fun loadSectionCourseObsaren(id: Int, seq: Int, userId: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        // Only the two section course requests are registered with addDisposable. The other load
        // methods do not keep their subscriptions.
        addDisposable(
            mDataManager.callLearningPathSectionCourseObsaren(id, seq, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onSectionCourseObsarenResponse(userId, it) },
                    { onSectionCourseObsarenError(it) })
        )
    }

    fun loadLearningPathObsaren(id: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callLearningPathEcertification(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLearningPathObsarenResponse(id, it) },
                { onLearningPathObsarenError(it) })
    }

    fun loadLearningPathObsarenImage(userId: Int, imageName: String) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callLearningPathObsarenImage(userId, imageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLearningPathImageResponse(it) },
                { onLearningPathImageError(it) })
    }


    /**
     * This mirrors the learning path section course load, with the onboard endpoint.
     */
    fun loadOnboardSectionCourseObsaren(id: Int, seq: Int, userId: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        addDisposable(
            mDataManager.callOnboardSectionCourseObsaren(id, seq, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onOnboardSectionCourseResponse(userId, it) },
                    { onOnboardSectionCourseError(it) })
        )
    }

    fun loadOnboardObsaren(id: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callOnboardEcertification(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onOnboardObsarenResponse(id, it) },
                { onOnboardObsarenError(it) })
    }


    /**
     * Lets the view switch to its empty state without any request.
     */
    fun onObsarenEmpty() {
        mvpView?.apply { showEmpty() }
    }

    fun onObsarenRetry() {
        mvpView?.apply { showRetry() }
    }

    fun hideMessage() {
        mvpView?.apply { hideMessage() }
    }

    /**
     * The view receives the DataManager itself, not a loaded certificate.
     */
    fun bindData() {
        mvpView?.bindData(mDataManager)
    }

    /**
     * This handler and the other image handlers differ only in which request produced the
     * response. Each one decodes the body stream straight into a bitmap.
     */
    private fun onOnboardImageResponse(response: Response<ResponseBody>) {
        mvpView?.apply { showContent() }
        // The status is checked against ranges rather than single codes.
        when(response.code()) {
            in ServiceResult.success -> {
                mvpView?.apply {
                    // Pairs the decoded bitmap with the certificate stored by the earlier
                    // certificate response, so this image is shown with those details.
                    showObsarenImage(mObsaren, BitmapFactory
                        .decodeStream(response
                            .body()!!.byteStream()))
                }
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    // Error-range status codes go to the view as a number. Codes in neither range
                    // only get the showContent call above.
                    showProgress(response.code())
                }
            }
            else -> {}
        }
    }

    /**
     * A transport failure, as opposed to an error status, restores the content view and then
     * reports the exception.
     */
    private fun onOnboardImageError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }
    }

    private fun onClassObsarenResponse(userId: Int, response: Response<Obsaren>) {
        mvpView?.apply { showContent() }
        // A body is stored only when present, and before the status check, so an error response
        // with a body still replaces the certificate that later image responses show.
        response.body()?.let { mObsaren = it }
        // Success starts the second request for the certificate image. The chain is certificate
        // details, then image.
        when(response.code()) {
            in ServiceResult.success -> {
                loadClassObsarenImage(userId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }
    }

    private fun onClassObsarenError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }
    }

    private fun onClassImageResponse(response: Response<ResponseBody>) {
        mvpView?.apply { showContent() }
        when(response.code()) {
            in ServiceResult.success -> {
                mvpView?.apply {
                    showObsarenImage(mObsaren, BitmapFactory
                        .decodeStream(response
                            .body()!!.byteStream()))
                }
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }
    }

    private fun onClassImageError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }
    }

    private fun onCourseObsarenResponse(userId: Int, response: Response<Obsaren>) {
        mvpView?.apply { showContent() }
        response.body()?.let { mObsaren = it }
        when(response.code()) {
            in ServiceResult.success -> {
                loadCourseObsarenImage(userId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }

    }

    private fun onCourseObsarenError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }

    }

    private fun onCourseImageResponse(response: Response<ResponseBody>) {
        mvpView?.apply { showContent() }
        when(response.code()) {
            in ServiceResult.success -> {
                mvpView?.apply {
                    showObsarenImage(mObsaren, BitmapFactory
                        .decodeStream(response
                            .body()!!.byteStream()))
                }
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }

    }

    private fun onCourseImageError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }

    }


    private fun onSectionCourseObsarenResponse(userId: Int, response: Response<Obsaren>) {
        mvpView?.apply { showContent() }
        response.body()?.let { mObsaren = it }
        when(response.code()) {
            in ServiceResult.success -> {
                // This handler chains into the course image request, the same one the plain course
                // certificate uses.
                loadCourseObsarenImage(userId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }

    }

    private fun onSectionCourseObsarenError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }
    }

    private fun onLearningPathObsarenResponse(userId: Int, response: Response<Obsaren>) {
        mvpView?.apply { showContent() }
        response.body()?.let { mObsaren = it }
        when(response.code()) {
            in ServiceResult.success -> {
                // The learning path id reaches this handler as userId and is forwarded as the user
                // id of the image request.
                loadLearningPathObsarenImage(userId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }
    }

    private fun onLearningPathObsarenError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }
    }

    private fun onLearningPathImageResponse(response: Response<ResponseBody>) {
        mvpView?.apply { showContent() }
        when(response.code()) {
            in ServiceResult.success -> {
                mvpView?.apply {
                    showObsarenImage(mObsaren, BitmapFactory
                        .decodeStream(response
                            .body()!!.byteStream()))
                }
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }

    }

    private fun onLearningPathImageError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }
    }

    private fun onOnboardSectionCourseResponse(userId: Int, response: Response<Obsaren>) {
        mvpView?.apply { showContent() }
        response.body()?.let { mObsaren = it }
        when(response.code()) {
            in ServiceResult.success -> {
                // The onboard section course certificate also loads its image through the course
                // image request.
                loadCourseObsarenImage(userId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }

    }

    private fun onOnboardSectionCourseError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }
    }

    private fun onOnboardObsarenResponse(userId: Int, response: Response<Obsaren>) {
        mvpView?.apply { showContent() }
        response.body()?.let { mObsaren = it }
        when(response.code()) {
            in ServiceResult.success -> {
                // The onboard certificate id reaches this handler as userId and is forwarded as
                // the user id of the image request.
                loadOnboardObsarenImage(userId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }
    }

    private fun onOnboardObsarenError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }
    }
}
