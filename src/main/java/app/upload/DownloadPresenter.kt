/*
 * Starts file downloads through the inherited dataManager and saves each result under the given
 * file name. Each download method runs its request on the IO scheduler and returns to the main
 * thread. It then opens a new DownloadingDialog, resets completed to false and passes the response
 * to saveToDisk. A failure goes to mvpView when one is attached, and each subscription is
 * registered through addDisposable.
 */
package app.upload

import com.talsazo.hrd.base.FileDownloader
import com.talsazo.hrd.custom.dialog.custom.DownloadingDialog
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class DownloadPresenter(

) : FileDownloader() {

    fun prepareDownload(id: Int, fileName: String) {
    }

    fun downloadFile(url: String, fileName: String) {
        addDisposable(
            dataManager.callDownloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    dialog = DownloadingDialog(context, dataManager)
                    // The dialog is created and shown only after the response arrives, so nothing
                    // is shown while the request is pending; each call replaces the previous
                    // dialog reference.
                    dialog.show(this)

                    // completed is cleared before saveToDisk so the new save starts from a
                    // not-completed state.
                    completed = false
                    saveToDisk(response, fileName)

                }, { error ->
                    mvpView?.showError(error)
                })
        )
    }

    /**
     * Same flow as downloadFile, but the file is found by learning and upload ids instead of a
     * URL.
     */
    fun downloadPublicLearningFile(learningId: Int, uploadId: Int, fileName: String) {
        addDisposable(
            dataManager.callPublicLearningDownloadUploadDetail(learningId, uploadId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    dialog = DownloadingDialog(context, dataManager)
                    dialog.show(this)

                    completed = false
                    saveToDisk(response, fileName)

                }, { error ->
                    mvpView?.showError(error)
                })
        )
    }

    /**
     * Same flow again, with the file found by request id.
     */
    fun downloadRequestForm(requestId: Int, fileName: String) {
        addDisposable(
            dataManager.callRequestFormDownload(requestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    dialog = DownloadingDialog(context, dataManager)
                    dialog.show(this)

                    completed = false
                    saveToDisk(response, fileName)

                }, { error ->
                    mvpView?.showError(error)
                })
        )
    }

}
