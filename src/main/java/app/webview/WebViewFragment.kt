/*
 * Shows a web page inside the fragment, under an optional toolbar, and turns in-page links to app
 * content into native screens. onViewCreated injects dependencies, reads the url and title
 * arguments, then calls loadContent, which sets up the toolbar, shows the loading state and calls
 * setupWebView. setupWebView clears web storage and cookies, and adds session cookies when it is
 * given a path rather than a full link. Its WebViewClient watches loaded resources for API paths
 * that name a known content kind and a numeric id, then steps back in history and starts the
 * matching activity. Page finish hides the loading state, and a main-frame error reloads the
 * starting link once.
 */
package app.webview

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import con.conicle.aia.betogether.R
import app.base.ContentTypeConfig
import kotlinx.android.synthetic.main.fragment_web_view.*
import style.setBackgroundColorHex
import java.net.URL

class WebViewFragment : BaseFragment() {

    companion object Factory {
        private const val URL_ARG_KEY = "ARG_URL_LINK"
        private const val TITLE_ARG_KEY = "ARG_TITLE"


        /**
         * True only when the key code is Enter and the action is the key release; a key-down of
         * Enter or any other key gives false.
         */
        private fun isEnterKeyUp(view: View, i: Int, keyEvent: KeyEvent): Boolean {
            return i == KeyEvent.KEYCODE_ENTER && keyEvent
                .action == KeyEvent.ACTION_UP
        }

        /**
         * Stores url and title under the keys that readArguments reads back; the empty default
         * title makes loadContent hide the toolbar.
         */
        fun newInstance(
                url: String, title: String = ""): WebViewFragment {
            val fragment = WebViewFragment()
            val argsBundle = Bundle()
            argsBundle.putString(URL_ARG_KEY, url)
            argsBundle.putString(TITLE_ARG_KEY, title)

            fragment.setArguments(argsBundle)

            return fragment
        }

    }

    /**
     * Assigned in onViewCreated; loadContent and setupWebView read it, so calling them before that
     * throws for an uninitialized lateinit.
     */
    private lateinit var dataManager: DataManager
    /**
     * Holds either a full link or a path that setupWebView joins onto the API base.
     */
    private var url = ""
    private var title = ""


    /**
     * Without an arguments bundle, url and title keep their empty defaults, and a missing key also
     * yields "".
     */
    private fun readArguments() {
        val bundle = arguments
        if (bundle != null) {
            url = bundle.getString(URL_ARG_KEY, "")
            title = bundle.getString(TITLE_ARG_KEY, "")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Web storage and all cookies are cleared before the load, so no stored state from an
        // earlier page carries over; the session cookies below are set after this removal.
        WebStorage.getInstance().deleteAllData()

        webView.settings.javaScriptEnabled = true

        val webViewSettings = webView.settings
        webViewSettings.domStorageEnabled = true

        val webCookieManager = CookieManager.getInstance()
        webCookieManager.setAcceptCookie(true)
        webCookieManager.removeAllCookies(null)

        val linkToLoad =
                if (this.url.contains("https://")) {
                    url
                } else {

                    // The session id and CSRF token become cookies on the host part of api_url, so
                    // the page loaded from that host gets the user's session.
                    val sessionIdCookie = String.format("sessionid=%s", dataManager.getSessionId())
                    val csrfTokenCookie = String.format("csrftoken=%s", dataManager.getCSRFToken())
                    webCookieManager.setCookie(URL(getString(R.string.api_url)).host, sessionIdCookie)
                    webCookieManager.setCookie(URL(getString(R.string.api_url)).host, csrfTokenCookie)
                    (getString(R.string.api_url).replace("/api/", url))
                }

        webView?.loadUrl(linkToLoad)
        // Kept so onReceivedError reloads the starting link, not the resource that failed.
        val linkOnError: String = linkToLoad
        // Captured by the client object and never reset, so across the life of this client at most
        // one error reload happens.
        var hasReloadedOnError = false
        webView?.webViewClient =
                object : WebViewClient() {


                    // Runs for every resource the page loads; only URLs that contain api_url are
                    // examined. For example, "<api_url>course/12" loses the prefix, parses to the
                    // segments ["course", "12"], and gives entity "course" with id 12.
                    override fun onLoadResource(view: WebView?, url: String?) {
                            val apiUrl = context?.getString(R.string.api_url)
                            val canDealWithUrl = apiUrl != null && url?.contains(apiUrl) == true
                            if (canDealWithUrl) {
                                val subString = url?.removePrefix(getString(R.string.api_url))

                                val parsedUri = Uri.parse(subString)
                                val entity = parsedUri.pathSegments.getOrNull(0)
                                val id = parsedUri.pathSegments.getOrNull(1)
                                val parsedId = id?.toIntOrNull()


                                // The entity must be one of the configured content kinds and the
                                // id must parse as an Int; "course/abc" is ignored.
                                if (ContentTypeConfig.instance.contentKinds.contains(entity) && parsedId != null) {
                                    // Navigation happens only when there is no fourth path
                                    // segment, so "course/12/a/b" is left to the WebView.
                                    val goToNext = parsedUri.pathSegments.getOrNull(3) == null
                                    if (goToNext) {

                                        // Steps the WebView one history entry back before the
                                        // native screen opens. A configured kind with no branch
                                        // below still gets this step but opens nothing.
                                        webView?.goBack()

                                        when (entity) {
                                            "survey" -> SurveyDetailActivity.launchSurvey(requireBaseActivity(), parsedId, "survey.survey")
                                            "activity" -> ActivityDetailActivity.start(requireBaseActivity(), parsedId)
                                            "learning-path" -> {

                                                // Any is_schedule value containing "true" gives mode
                                                // 1; a missing parameter or any other value gives 0.
                                                val isSchedule = parsedUri.getQueryParameter("is_schedule")?.contains("true")

                                                val isLearningPathScheduled = isSchedule ?: false

                                                LearningPathScheduleDetailActivity.launch(requireBaseActivity(), parsedId, if (isLearningPathScheduled) 1 else 0)
                                            }

                                            "class" -> ClassesDetailActivity.startForContent(requireBaseActivity(), parsedId)
                                            "audio" -> LearningMaterialDetailActivity.start(requireBaseActivity(), parsedId, "audio.audio", 1)
                                            "document" -> LearningMaterialDetailActivity.start(requireBaseActivity(), parsedId, "material.pdf", 1)
                                            "article" -> LearningMaterialArticleDetailActivity.startWithFragment(requireBaseActivity(), parsedId)
                                            "video" -> LearningMaterialDetailActivity.start(requireBaseActivity(), parsedId, "video.video", 1)
                                            "external-video" -> LearningMaterialDetailActivity.start(requireBaseActivity(), parsedId, "video.video", 2)
                                            "flash-card" -> LearningMaterialDetailActivity.start(requireBaseActivity(), parsedId, "flashcard.flashcard", 1)
                                            "course" -> CourseDetailActivity.startCourse(requireBaseActivity(), parsedId)
                                            "onboard" -> OnboardActivity.start(requireBaseActivity(), parsedId)
                                            "test" -> ExamDetailActivity.startWithExam(requireBaseActivity(), parsedId, "exam.exam")
                                        }

                                    }
                                }
                            }
                        // Called for every resource, whether or not it led to navigation.
                        super.onLoadResource(view, url)
                    }

                    // Ends the loading state that loadContent started with showLoading.
                    override fun onPageFinished(view: WebView, url: String) {
                        hideLoading()
                    }

                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {

                        // A main-frame error reloads the starting link once; subresource
                        // errors do not.
                        if (request?.isForMainFrame == true && !hasReloadedOnError) {
                            // The flag is set before the reload, so if the reload fails too it is
                            // not retried.
                            hasReloadedOnError = true
                            webView.loadUrl(linkOnError)
                        }
                        super.onReceivedError(view, request, error)

                    }
                }

        // Returning true for an Enter release consumes it, so the WebView does not receive it;
        // every other key returns false and passes through.
        webView?.setOnKeyListener { view, i, keyEvent ->
            val hasEnterClicked = isEnterKeyUp(view, i, keyEvent)
            hasEnterClicked

        }

    }

    fun showLoading() {
        emptyView?.showEmpty()
    }

    /**
     * A non-empty title is a key looked up with getDict, and the toolbar shows that text with a
     * back arrow and the header color; an empty title hides the toolbar. The loading state must be
     * shown before setupWebView starts the load that later clears it.
     */
    fun loadContent() {
        if (title != "") {
            toolBar.visibility = View.VISIBLE
            val toolBarTitle = dataManager.getDict(title)
            setupToolbarWithBackArrow(toolBar, toolBarTitle, dataManager)
            toolBar.setBackgroundColorHex(dataManager.getHeaderBackgroundColor())

        } else {
            toolBar.visibility = View.GONE
        }
        showLoading()
        setupWebView()
    }

    /**
     * Walks back through the WebView history first, and leaves through the activity's back
     * handling only when there is no history left.
     */
    fun goBackOrExit() {
        if (webView?.canGoBack() == true) webView.goBack() else {
            requireBaseActivity().onBackPressed()
        }
    }


    fun hideLoading() {
        emptyView?.showContent()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_web_view
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onOptionsItemSelected(
            item: MenuItem): Boolean {
        // The home (up) button goes through the same history-first logic as back; super's result
        // is still returned.
        if (item.itemId == android.R.id.home) {
            goBackOrExit()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The order matters: injection provides dataManagerUtils, then arguments fill url and
        // title, and only then can loadContent use all of them.
        getFragmentComponent().inject(this)
        dataManager = dataManagerUtils.dataManager
        readArguments()

        loadContent()
    }

}
