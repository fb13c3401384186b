/*
 * Hosts a WebView that loads a URL given in intent extras and, for login flows, watches
 * navigations for a redirect that carries a token or an error, which it returns to the caller as
 * the activity result. The companion start packs url, type and title into extras and picks a
 * request code from the type. onCreate injects, attaches the presenter, reads the extras and only
 * then calls the presenter, so url, type and title are already set. setupWebView configures the
 * page, loads it and installs a client whose URL hooks pass every navigation to handleRedirect,
 * where the integer type decides which redirect pattern ends the activity.
 */
package com.talsazo.hrd.ui.main.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_material_weblink.*
import logging.Logger
import style.setBackgroundColorHex
import app.webview.WebViewPresenter
import com.talsazo.hrd.data.remote.ServiceResult
import app.webview.WebviewView
import javax.inject.Inject

class WebviewActivity : BaseMvpActivity(), WebviewView {

    override fun getLayoutId(): Int = R.layout.activity_material_weblink

    private var url = ""
    private var title = ""
    /**
     * Defaults to 0. Values 1 to 4 select a request code in start and a redirect pattern in
     * handleRedirect; any other value only shows the page.
     */
    private var type = 0

    private lateinit var mDataManager: DataManager

    @Inject
    lateinit var presenter: WebViewPresenter


    companion object {
        /**
         * Request codes by type: 1 gives 887, 2 or 3 give 886, 4 gives 892. Any other type uses
         * 999 when forResult is true, or starts plainly with no result when it is false, e.g. type
         * 0 with forResult false.
         */
        fun start(activity: Activity, url: String, type: Int = 0, titleName: String = "", forResult: Boolean = true) {
            val intent = Intent(activity, WebviewActivity::class.java)
            intent.putExtra("EXTRAS_URL", url)
            intent.putExtra("EXTRAS_TYPE", type)
            intent.putExtra("EXTRAS_TITLE", titleName)
            when (type) {
                1 -> activity.startActivityForResult(intent, 887)
                2, 3 -> activity.startActivityForResult(intent, 886)
                4 -> activity.startActivityForResult(intent, 892)
                else -> {
                    if(forResult) {
                        activity.startActivityForResult(intent, 999)
                    } else {
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * setupToolbar and showProgress read mDataManager, so this must run before them or the
     * lateinit access throws.
     */
    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView because presenter is lateinit and unset until
        // injected.
        activityComponent.injectVideoPreview(this)
        presenter.attachView(this)
        readExtras()
        initPresenter()
    }

    override fun initPresenter() {
        presenter.openWithSession()
        presenter.reloadPage()
        // Shows the empty view while the page loads; onPageFinished calls hideLoading to switch to
        // the content.
        showError()
        presenter.refreshLinks()
    }

    fun readExtras() {
        intent.extras?.let {
            // A missing URL extra becomes "", a missing type reads as 0 and a missing title as "".
            url = it.getString("EXTRAS_URL") ?: ""
            type = it.getInt("EXTRAS_TYPE")
            title = it.getString("EXTRAS_TITLE", "")
        }
    }

    override fun setupToolbar() {
        setupToolbar(toolBar, title, mDataManager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through onBackPressed so the same RESULT_OK is set as for the back
        // key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Leaving by back returns RESULT_OK with no data, so callers must tell this apart from a
        // login result by the missing "token" or "error" extra.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun showError() {
        emptyView?.showEmpty()
    }

    override fun showLoading() {
        emptyView?.showEmpty()
    }

    override fun showContent() {
        emptyView?.showContent()
    }

    override fun hideProgress() {}

    /**
     * Shows no spinner; the string resource is passed to ServiceResult.onAlertError together with
     * the data manager.
     */
    override fun showProgress(stringResource: Int) {
        ServiceResult.onAlertError(this, stringResource, mDataManager)
    }

    override fun showError(throwable: Throwable) {
        showToast(throwable.message.toString())
    }

    override fun hideLoading() {
        emptyView?.showContent()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.apply {
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false

            @Suppress("DEPRECATION")
            pluginState = WebSettings.PluginState.ON
        }

        // Cookies are accepted, but all stored ones are removed before loading, so each page
        // starts without earlier session cookies; the null callback skips any completion notice.
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        manager.removeAllCookies(null)


        if (url.contains(".pdf")) {
            url = "http://docs.google.com/gview?embedded=true&url=$url"
        }
        webView.loadUrl(url)

        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                hideLoading()
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Logger.log("url1 is ${request?.url}")
                request?.url?.let { handleRedirect(it.toString()) }
                return false
            }

            override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
                Logger.log("url2 is $s")
                s?.let {
                    handleRedirect(it)
                }
                return false
            }
        }
    }

    // Finishes with the token or error carried by a login redirect, depending on the login type
    private fun handleRedirect(redirectUrl: String) {
        if (type == 1) {
            val apiUrl = getString(R.string.api_url)
            // The expected prefix is built from api_url by swapping "api/" for the login path,
            // e.g. "h/api/" gives "h/login/saml/success?data=".
            val separator = apiUrl.replace("api/", "login/saml/success?data=")
            if (type == 1 && redirectUrl.contains(separator)) {
                // Removing the prefix leaves the rest of the URL as the token, e.g.
                // "h/login/saml/success?data=abc" gives "abc".
                val token = redirectUrl.replace(separator, "")
                val intent = Intent()
                intent.putExtra("token", token)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        if (type == 2) {
            val apiUrl = getString(R.string.api_url)
            val separator = apiUrl.replace("api/", "account/validate/?code=")
            if (type == 2 && redirectUrl.contains(separator)) {
                // Also strips the "#_=_" fragment that can trail this redirect.
                val token = redirectUrl.replace(separator, "").replace("#_=_", "")
                val intent = Intent()
                intent.putExtra("token", token)
                setResult(Activity.RESULT_OK, intent)

                finish()
            }
        }

        if (type == 3) {
            val apiUrl = getString(R.string.api_url)
            // Unlike types 1 and 2, the prefix keeps "api/", becoming
            // "api/account/sso/authenticate/".
            val separator = apiUrl.replace("api/", "api/account/sso/authenticate/")
            if (type == 3 && redirectUrl.contains(separator)) {
                val token = redirectUrl.replace(separator, "")
                val intent = Intent()
                intent.putExtra("token", token)
                setResult(Activity.RESULT_OK, intent)

                finish()
            }
        }

        if (type == 4) {
            // A URI without an authority or path, or with a path that doesn't match, shows the
            // empty view; onPageFinished later switches back to the content.
            redirectUrl
                    .toUri().let { uri ->
                        uri.authority?.let { authority ->
                            uri.path?.let { path ->
                                if (redirectUrl.contains(authority)) {
                                    // "in" checks whether path is a substring of
                                    // "/login/cognito/", so "/login/cognito" or "/login/" match,
                                    // while a longer path such as "/login/cognito/x" does not.
                                    if (path in "/login/cognito/") {
                                        val code = uri.getQueryParameter("code")
                                        val errorDesc = uri.getQueryParameter("error_description")
                                        val error = uri.getQueryParameter("error")
                                        // A code wins over any error. An error is returned only
                                        // when both error and error_description are present; with
                                        // neither, the navigation just goes on.
                                        if (code != null) {

                                            val intent = Intent()
                                            intent.putExtra("token", code)
                                            setResult(Activity.RESULT_OK, intent)

                                            finish()
                                        } else if (error != null && errorDesc != null) {
                                            val intent = Intent()
                                            // Errors come back with RESULT_OK too: access_denied
                                            // maps to the "incorrect_username_or_password" key and
                                            // any other error to "error_contact_admin", so callers
                                            // must check for the "error" extra.
                                            if(error.contains("access_denied")) {
                                                intent.putExtra("error", error)
                                                intent.putExtra("errorDescription", "incorrect_username_or_password")
                                            } else {
                                                intent.putExtra("error", error)
                                                intent.putExtra("errorDescription", "error_contact_admin")
                                            }
                                            setResult(Activity.RESULT_OK, intent)
                                            finish()
                                        }
                                    } else {
                                        showError()
                                    }
                                } else {
                                    showError()
                                }
                            } ?: showError()
                        } ?: showError()
                    }
        }
    }
}
