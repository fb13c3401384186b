/*
 * Shows an HTML "about" body for a content provider or content program inside a WebView, fetched
 * through an injected presenter. newInstance stores the id and type as arguments. onViewCreated
 * reads them back and starts the fetch that the type selects. The presenter then calls back into
 * this view to switch the EmptyView between its empty and content states, render the body, or
 * report errors. The presenter is attached in onCreate, right after injection and before any fetch
 * can start, and detached in onDestroy.
 */
package provider

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger

class ContentProviderAboutFragment : BaseFragment(), ContentProviderView {

    @Inject
    lateinit var presenter: ContentProviderPresenter
    /**
     * Taken from dataManagerUtils in onCreate and used by the network check in loadContent, so it
     * must be set before onViewCreated runs.
     */
    private lateinit var mDataManager: DataManager

    private var providerId: Int = 0
    /**
     * Selects the request in loadContent: only "contentprovider" and "contentprogram" start one,
     * and any other value fetches nothing.
     */
    private var type: String = ""

    override fun getLayoutId(): Int {
        return R.layout.view_webview
    }

    companion object {

        private const val ARGS_PROVIDER_ID = "ARGS_PROVIDER_ID"
        private const val ARGS_TYPE = "ARGS_TYPE"

        /**
         * Puts both values into the arguments bundle so readArguments can restore them after the
         * fragment is created.
         */
        fun newInstance(providerId: Int, type: String) : ContentProviderAboutFragment {
            val mContentProviderAboutFragment = ContentProviderAboutFragment()
            val bundle : Bundle = Bundle()
            bundle.putInt(ARGS_PROVIDER_ID, providerId)
            bundle.putString(ARGS_TYPE, type)
            mContentProviderAboutFragment.arguments = bundle
            return mContentProviderAboutFragment
        }
    }


    /**
     * Logs the message, shows it as a toast, then passes the throwable to ServiceResult for
     * handling at the activity level.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * The EmptyView's empty state serves as the loading indicator, and hideLoading switches to its
     * content state to reveal the WebView.
     */
    override fun showLoading() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()
    }

    override fun hideLoading() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    /**
     * The presenter calls this with an HTTP code from ServiceResult's error range, and the alert
     * uses the presenter's DataManager.
     */
    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), code, presenter.mDataManager)
    }

    // Loading is shown through showLoading/hideLoading.
    override fun hideProgress() {
    }

    override fun showContent() {
    }

    override fun showAbout(mContentProviderAbout: ContentProviderAbout) {
        val mWebView : WebView? = view?.findViewById<WebView>(ViewIds.webView)
        mWebView?.settings?.javaScriptEnabled = true
        // Prepends a style rule so images scale down to the WebView width. Empty strings are
        // passed as the base URL and history URL.
        mWebView?.loadDataWithBaseURL("", "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + mContentProviderAbout.body, "text/html", "UTF-8", "");
    }

    fun readArguments() {
        val arg = arguments
        if (arg != null) {
            providerId = arg.getInt(ARGS_PROVIDER_ID)
            // A missing type falls back to "contentprovider", and a missing id reads as getInt's
            // default of 0.
            type = arg.getString(ARGS_TYPE) ?: "contentprovider"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().inject(this)
        mDataManager = dataManagerUtils.dataManager
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be read first because loadContent depends on providerId and type.
        readArguments()
        loadContent()
    }

    fun loadContent() {
        // If the network check fails, no request is made and the loading state is never shown.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            if (type.equals("contentprovider")) {
                presenter.fetchContentProvider(providerId)
            } else if (type.equals("contentprogram")) {
                presenter.fetchContentProgram(providerId)
            }
        }
    }
}
