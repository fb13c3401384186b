/*
 * Presenter holding a DataManager; once bindView attaches a WebviewView, each method forwards to
 * that view, and the call is skipped when getMvpView() gives null.
 */
package app.webview

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class WebViewPresenter(private val dataManager: DataManager) : BasePresenter<WebviewView>() {

    fun bindView(mvpView: WebviewView) {
        super.attachView(mvpView)
    }

    fun  reloadPage(){
        getMvpView()?.setupToolbar()
    }
    fun openWithSession(){
        getMvpView()?.setDataManager(dataManager)
    }

    fun refreshLinks(){
        getMvpView()?.setupWebView()
    }
}
