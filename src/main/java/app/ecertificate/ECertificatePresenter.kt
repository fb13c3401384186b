/*
 * Fetches a certificate and then its image for six sources (class, course, learning path, learning
 * path section course, onboard and onboard section course) and reports each step to an
 * ECertificateView. A load method checks that the view is attached and requests the certificate
 * details. On a success status, the matching handler stores the body in mECertificate, takes the
 * last path segment of url_thumbnail as the image name, and starts an image load. Image handlers
 * decode the body stream and hand the bitmap to the view with the stored certificate. Every
 * handler calls showContent first and then routes by status range.
 */
package app.ecertificate

import android.graphics.BitmapFactory
import android.net.Uri
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.remote.ServiceResult
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * mvpView, attachView, checkViewAttached and addDisposable come from BasePresenter. Every view
 * call here goes through a safe call, so it is skipped when mvpView is null.
 */
class ECertificatePresenter(private val mDataManager: DataManager): BasePresenter<ECertificateView>() {

    /**
     * Set only by the certificate response handlers. The image handlers read it, so an image load
     * must follow a certificate response that carried a body.
     */
    private lateinit var mECertificate : ECertificate

    /**
     * Only delegates to BasePresenter and adds no setup of its own.
     */
    override fun attachView(mvpView: ECertificateView) {
        super.attachView(mvpView)
    }

    fun loadOnboardECertificateImage(userId: Int, imageName: String) {
        // Uses a safe call, so this does nothing when no view is attached. It runs before the
        // attachment check below.
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        // The request runs on the io scheduler and its result is delivered on the Android main
        // thread, so the handlers can touch the view; every load method here uses the same pair.
        mDataManager.callOnboardECertificateImage(userId, imageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onOnboardImageResponse(it) },
                { onOnboardImageError(it) })
    }

    /**
     * The id is sent with the certificate request and then reused, as the handler's userId, as the
     * first argument of the class image request.
     */
    fun loadClassECertificate(id: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callClassesECertificate(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onClassECertificateResponse(id, it) },
                { onClassECertificateError(it) })
    }

    /**
     * Reached from onClassECertificateResponse with the class id as userId and the thumbnail's
     * last path segment as imageName.
     */
    fun loadClassECertificateImage(userId: Int, imageName: String) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callClassesECertificateImage(userId, imageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onClassImageResponse(it) },
                { onClassImageError(it) })
    }

    fun loadCourseECertificate(id: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callCourseECertificate(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onCourseECertificateResponse(id, it) },
                { onCourseECertificateError(it) })
    }

    /**
     * Three certificate handlers end here: the course, learning path section course and onboard
     * section course responses all request their image through this course request.
     */
    fun loadCourseECertificateImage(userId: Int, imageName: String) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callCourseECertificateImage(userId, imageName)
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
    fun loadSectionCourseECertificate(id: Int, seq: Int, userId: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        // Only the two section course requests are registered with addDisposable. The other load
        // methods do not keep their subscriptions.
        addDisposable(
            mDataManager.callLearningPathSectionCourseECertificate(id, seq, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onSectionCourseECertificateResponse(userId, it) },
                    { onSectionCourseECertificateError(it) })
        )
    }

    fun loadLearningPathECertificate(id: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callLearningPathEcertification(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLearningPathECertificateResponse(id, it) },
                { onLearningPathECertificateError(it) })
    }

    /**
     * Reached only from onLearningPathECertificateResponse; its handler treats the image the same
     * way the other image handlers do.
     */
    fun loadLearningPathECertificateImage(userId: Int, imageName: String) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callLearningPathECertificateImage(userId, imageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onLearningPathImageResponse(it) },
                { onLearningPathImageError(it) })
    }


    /**
     * This mirrors the learning path section course load, with the onboard endpoint.
     */
    fun loadOnboardSectionCourseECertificate(id: Int, seq: Int, userId: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        addDisposable(
            mDataManager.callOnboardSectionCourseECertificate(id, seq, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onOnboardSectionCourseResponse(userId, it) },
                    { onOnboardSectionCourseError(it) })
        )
    }

    /**
     * Starts the onboard chain, whose image step uses loadOnboardECertificateImage rather than the
     * course image request that the onboard section course chain uses.
     */
    fun loadOnboardECertificate(id: Int) {
        mvpView?.apply { hideProgress() }
        checkViewAttached()
        mDataManager.callOnboardEcertification(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onOnboardECertificateResponse(id, it) },
                { onOnboardECertificateError(it) })
    }


    /**
     * Lets the view switch to its empty state without any request.
     */
    fun onECertificateEmpty() {
        // Only forwards to the view; no request starts and the stored certificate does not change.
        mvpView?.apply { showEmpty() }
    }

    /**
     * Like onECertificateEmpty, this changes only the view; fetching again still takes a new load
     * call.
     */
    fun onECertificateRetry() {
        mvpView?.apply { showRetry() }
    }

    fun hideMessage() {
        // Inside apply the call resolves to the view's hideMessage, not back to this presenter
        // method, because the view is the innermost receiver.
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
                // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                // image, so the view can get a null bitmap on a success status. A success response
                // with no body throws at the !! instead.
                mvpView?.apply {
                    // Pairs the decoded bitmap with the certificate stored by the earlier
                    // certificate response, so this image is shown with those details.
                    showECertificateImage(mECertificate, BitmapFactory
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

    private fun onClassECertificateResponse(userId: Int, response: Response<ECertificate>) {
        mvpView?.apply { showContent() }
        // A body is stored only when present, and before the status check, so an error response
        // with a body still replaces the certificate that later image responses show.
        response.body()?.let { mECertificate = it }
        // Success starts the second request for the certificate image. The chain is certificate
        // details, then image.
        when(response.code()) {
            in ServiceResult.success -> {
                // Example: a url_thumbnail of /files/cert/abc.png gives the image name abc.png,
                // and a value with no path segments gives null, so an empty name is sent. A null
                // url_thumbnail throws at the !!, inside the subscriber.
                loadClassECertificateImage(userId, Uri.parse(mECertificate.url_thumbnail!!).lastPathSegment ?: "")
            }
            in ServiceResult.error -> {
                // Error-range and unmatched codes end the chain here, so no image request is made.
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }
    }

    /**
     * Transport failures leave mECertificate untouched, so it still holds the last certificate
     * whose response carried a body.
     */
    private fun onClassECertificateError(e: Throwable) {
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
                    showECertificateImage(mECertificate, BitmapFactory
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

    /**
     * Same steps as the class certificate handler, except that success chains into
     * loadCourseECertificateImage.
     */
    private fun onCourseECertificateResponse(userId: Int, response: Response<ECertificate>) {
        mvpView?.apply { showContent() }
        response.body()?.let { mECertificate = it }
        when(response.code()) {
            in ServiceResult.success -> {
                loadCourseECertificateImage(userId, Uri.parse(mECertificate.url_thumbnail!!).lastPathSegment ?: "")
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }

    }

    private fun onCourseECertificateError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }

    }

    /**
     * All certificate kinds share mECertificate, so the details shown with this bitmap are those
     * of whichever certificate response last stored a body, even one from a different kind of
     * request.
     */
    private fun onCourseImageResponse(response: Response<ResponseBody>) {
        mvpView?.apply { showContent() }
        when(response.code()) {
            in ServiceResult.success -> {
                mvpView?.apply {
                    showECertificateImage(mECertificate, BitmapFactory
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


    /**
     * The userId here is the separate user id passed to loadSectionCourseECertificate. The class,
     * course, learning path and onboard handlers instead receive their item id under that name.
     */
    private fun onSectionCourseECertificateResponse(userId: Int, response: Response<ECertificate>) {
        mvpView?.apply { showContent() }
        response.body()?.let { mECertificate = it }
        when(response.code()) {
            in ServiceResult.success -> {
                // This handler chains into the course image request, the same one the plain course
                // certificate uses.
                loadCourseECertificateImage(userId, Uri.parse(mECertificate.url_thumbnail!!).lastPathSegment ?: "")
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }

    }

    private fun onSectionCourseECertificateError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }
    }

    private fun onLearningPathECertificateResponse(userId: Int, response: Response<ECertificate>) {
        mvpView?.apply { showContent() }
        response.body()?.let { mECertificate = it }
        when(response.code()) {
            in ServiceResult.success -> {
                // The learning path id reaches this handler as userId and is forwarded as the user
                // id of the image request.
                loadLearningPathECertificateImage(userId, Uri.parse(mECertificate.url_thumbnail!!).lastPathSegment ?: "")
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }
    }

    private fun onLearningPathECertificateError(e: Throwable) {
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
                    showECertificateImage(mECertificate, BitmapFactory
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

    /**
     * Mirrors onSectionCourseECertificateResponse: the user id from the load call goes to the
     * course image request.
     */
    private fun onOnboardSectionCourseResponse(userId: Int, response: Response<ECertificate>) {
        mvpView?.apply { showContent() }
        response.body()?.let { mECertificate = it }
        when(response.code()) {
            in ServiceResult.success -> {
                // The onboard section course certificate also loads its image through the course
                // image request.
                loadCourseECertificateImage(userId, Uri.parse(mECertificate.url_thumbnail!!).lastPathSegment ?: "")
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

    private fun onOnboardECertificateResponse(userId: Int, response: Response<ECertificate>) {
        mvpView?.apply { showContent() }
        response.body()?.let { mECertificate = it }
        when(response.code()) {
            in ServiceResult.success -> {
                // The onboard certificate id reaches this handler as userId and is forwarded as
                // the user id of the image request.
                loadOnboardECertificateImage(userId, Uri.parse(mECertificate.url_thumbnail!!).lastPathSegment ?: "")
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showProgress(response.code())
                }
            }
            else -> {}
        }
    }

    /**
     * Like every error handler here, it reports the throwable after showContent and starts no
     * retry; another request needs another load call.
     */
    private fun onOnboardECertificateError(e: Throwable) {
        mvpView?.apply {
            showContent()
            showError(e)
        }
    }
}
