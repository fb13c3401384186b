/*
 * Shows a full-screen, non-cancelable consent dialog of one of three kinds, chosen by the TYPE
 * string, with an HTML body rendered in a WebView inside a ScrollView. The init block builds it in
 * a fixed order: window, texts, WebView, buttons, then listeners. Each finished page load greys
 * out accept. Accept is enabled again either by a one-second-delayed height check or when
 * scrolling reaches the bottom, and each enablement reports TYPE to statusCallback. Button
 * handlers send an action string, plus the checked ids for data consent, to actionEvent, and most
 * of them then dismiss the dialog.
 */
package app.consent

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.core.content.ContextCompat

import app.model.consent.PdpaResponse

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.DisplayHelper
import com.talsazo.hrd.util.FontUtils

import con.conicle.aia.betogether.R

import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setCheckBoxTintHex
import style.setTextColorRes

/**
 * TYPE is expected to be one of the three DIALOG_TYPE_ strings. Any other value still gets the
 * data_consent title, but setupButtons attaches no click handlers for it.
 */
class PdpaTermsDialog(
    private val context: Context,
    private val dataManager: DataManager,
    private val TYPE: String,
    private val content: PdpaResponse?,
    private val actionEvent: (String, ArrayList<Int>) -> Unit,
    private val statusCallback: ((String) -> Unit)? = null
) {
    private val dialog = Dialog(context, R.style.DialogFullscreen)
    /**
     * Inflated with a null parent and attached only by dialog.setContentView in setupWindow. Every
     * later view lookup goes through this view.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_pdpa_new_terms_condition, null, false)
    /**
     * Filled by the checkbox listeners, including the initial isChecked = true, and handed to
     * actionEvent on data-consent accept.
     */
    private val selectedIds = ArrayList<Int>()

    init {
        setupWindow()
        bindTexts()
        setupWebView()
        setupButtons()
        setupListeners()
    }

    private fun setupWindow() {
        // requestFeature must run before dialog.setContentView below, because Android rejects
        // window features once content has been added.
        dialog.window!!.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(contentView)
        // With this flag and the key listener in setupListeners, neither back nor outside taps
        // close the dialog; only the button handlers call dismiss.
        dialog.setCancelable(false)
    }

    private fun bindTexts() {
        contentView.findViewById<TextViewCustom>(ViewIds.declineButton).text = dataManager.getDict("decline")
        contentView.findViewById<TextViewCustom>(ViewIds.acceptButton).text = dataManager.getDict("accept")
        contentView.findViewById<TextViewCustom>(ViewIds.titleText).text = when (TYPE) {
            "DIALOG_TYPE_PRIVACY_NOTICE" -> dataManager.getDict("privacy_notice")
            "DIALOG_TYPE_TERMS_CONDITION" -> dataManager.getDict("terms_condition")
            else -> dataManager.getDict("data_consent")
        }

        // isNullOrBlank is also true when content itself is null, so the topic view is hidden in
        // that case too.
        if (content?.topic.isNullOrBlank()) {
            contentView.findViewById<TextViewCustom>(ViewIds.topicText).visibility = View.GONE
        } else {
            contentView.findViewById<TextViewCustom>(ViewIds.topicText).text = content?.topic
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        contentView.findViewById<WebView>(ViewIds.contentWebView)?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.setSupportMultipleWindows(true)

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // Runs on every finished page load. Accept and decline are made unclickable
                    // first, and the height is measured one second later, giving the loaded
                    // content time to be laid out.
                    disableAccept()
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Reads the same contentView the dialog shows. If the scroll view is no
                        // taller than 400 dp, as converted by DisplayHelper, accept is enabled
                        // without scrolling.
                        val height = getContentView().findViewById<ScrollView>(ViewIds.contentScrollView).height
                        // Short content cannot be scrolled to the end, so accept is enabled directly
                        if (height <= DisplayHelper(this@apply.context).dpToPx(400)) {
                            enableAccept()
                        }
                    }, 1000)
                }

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }

            // Together with setSupportMultipleWindows(true) above, pages that open a new window
            // are routed to PopupChromeClient, which sends those links to an external app.
            webChromeClient = PopupChromeClient(this)

            // The inline style caps images at the page width, so wide images scale down instead of
            // forcing horizontal scrolling.
            loadDataWithBaseURL("", "<style>img{display: inline;height: auto;max-width: 100%;}</style>${content?.body}", "text/html", "UTF-8", "")
        }
    }

    private fun setupButtons() {
        // The privacy notice uses the close icon as its decline action and hides the decline
        // button; the other two types hide the close icon.
        when (TYPE) {
            "DIALOG_TYPE_DATA_CONSENT" -> {
                contentView.findViewById<ImageView>(ViewIds.closeButton).visibility = View.GONE
                contentView.findViewById<TextViewCustom>(ViewIds.declineButton).visibility = View.VISIBLE
                contentView.findViewById<TextViewCustom>(ViewIds.declineButton).setOnClickListener { onDeclineDataConsent() }
                contentView.findViewById<TextViewCustom>(ViewIds.acceptButton).setOnClickListener { onAcceptDataConsent() }
                // Only data consent shows the checkbox list.
                addConsentCheckboxes()
            }
            "DIALOG_TYPE_TERMS_CONDITION" -> {
                contentView.findViewById<ImageView>(ViewIds.closeButton).visibility = View.GONE
                contentView.findViewById<TextViewCustom>(ViewIds.declineButton).visibility = View.VISIBLE
                contentView.findViewById<TextViewCustom>(ViewIds.declineButton).setOnClickListener { onDeclineTerms() }
                contentView.findViewById<TextViewCustom>(ViewIds.acceptButton).setOnClickListener { onAcceptTerms() }
            }
            "DIALOG_TYPE_PRIVACY_NOTICE" -> {
                contentView.findViewById<ImageView>(ViewIds.closeButton).visibility = View.VISIBLE
                contentView.findViewById<TextViewCustom>(ViewIds.declineButton).visibility = View.GONE
                contentView.findViewById<ImageView>(ViewIds.closeButton).setOnClickListener { onDeclinePrivacy() }
                contentView.findViewById<TextViewCustom>(ViewIds.acceptButton).setOnClickListener { onAcceptPrivacy() }
            }
        }
    }

    /**
     * This can run many times, once for every scroll event while the view sits at the bottom, so
     * statusCallback may receive the same TYPE repeatedly.
     */
    private fun enableAccept() {
        contentView.findViewById<TextViewCustom>(ViewIds.acceptButton).apply {
            visibility = View.VISIBLE
            isClickable = true
            setBackgroundTintHex(dataManager.getPrimaryColor())
            setTextColorRes(R.color.white)
        }
        statusCallback?.invoke(TYPE)
        contentView.findViewById<TextViewCustom>(ViewIds.declineButton).isClickable = true
    }

    private fun disableAccept() {
        contentView.findViewById<TextViewCustom>(ViewIds.declineButton).isClickable = false
        contentView.findViewById<TextViewCustom>(ViewIds.acceptButton).apply {
            // Accept stays visible, just greyed out and unclickable, rather than hidden.
            visibility = View.VISIBLE
            isClickable = false
            setBackgroundTintRes(R.color.secondary10)
            setTextColorRes(R.color.text_75)
        }
    }

    private fun addConsentCheckboxes() {
        contentView.findViewById<LinearLayout>(ViewIds.consentListLayout).visibility = View.VISIBLE
        // Each subscribeList entry becomes one checkbox. A null content or list leaves the layout
        // visible but empty.
        content?.subscribeList?.forEach { item ->
            val checkBox = CheckBox(contentView.context).apply {
                setCheckBoxTintHex(dataManager.getPrimaryColor())
                text = dataManager.getDict(item.name)
                // If two items share an id, both add it, giving [5, 5]. Unchecking one removes
                // only the first match, leaving [5].
                id = item.id
                tag = item.id
                typeface = contentView.context?.let { FontUtils.getAppTypeface(it) }
                gravity = Gravity.TOP
                setPadding(DisplayHelper(contentView.context).dpToPx(8), 0, 0, 0)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, contentView.context.resources.getDimension(R.dimen.text_14))
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(0, 8, 0, 0)
                }
                // The listener is set before isChecked = true, so the initial check already adds
                // the id. Accepting without changes therefore returns every item's id.
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) selectedIds.add(item.id) else selectedIds.remove(item.id)
                }
                isChecked = true
            }
            contentView.findViewById<LinearLayout>(ViewIds.consentListLayout).addView(checkBox)
        }
    }

    private fun setupListeners() {
        contentView.findViewById<ScrollView>(ViewIds.contentScrollView).viewTreeObserver.apply {
            // Every scroll change in the view tree re-runs the bottom check.
            addOnScrollChangedListener { checkScrollPosition() }
        }
        // This returns true for every key, so all key events are consumed. Back only steps through
        // WebView history when there is history, and never closes the dialog.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                contentView.findViewById<WebView>(ViewIds.contentWebView)?.let { if (it.canGoBack()) it.goBack() }
            }
            true
        }
    }

    // Accept becomes available once the content has been scrolled to its end
    private fun checkScrollPosition() {
        val scrollView = contentView.findViewById<ScrollView>(ViewIds.contentScrollView)
        // Example: child bottom 2400, height 1200, scrollY 1200 gives diff 0, so accept is
        // enabled. With scrollY 1000, diff is 200 and nothing happens.
        val diff = scrollView.getChildAt(0).bottom - (scrollView.height + scrollView.scrollY)
        if (diff <= 0) enableAccept()
    }

    private fun onDeclinePrivacy() {
        actionEvent("ACTION_DECLINE_PRIVACY_NOTICE", ArrayList())
        dismiss()
    }

    private fun onAcceptPrivacy() {
        actionEvent("ACTION_ACCEPT_PRIVACY_NOTICE", ArrayList())
        dismiss()
    }

    private fun onDeclineTerms() {
        // Unlike the other handlers, this one does not dismiss, so the dialog stays open after the
        // callback.
        actionEvent("ACTION_DECLINE_TERMS_CONDITION", ArrayList())
    }

    private fun onAcceptTerms() {
        actionEvent("ACTION_ACCEPT_TERMS_CONDITION", ArrayList())
        dismiss()
    }

    private fun onDeclineDataConsent() {
        actionEvent("ACTION_DECLINE_DATA_CONSENT", ArrayList())
        dismiss()
    }

    private fun onAcceptDataConsent() {
        // Passes the selectedIds field itself, which holds the ids that are checked at the moment
        // of the tap.
        actionEvent("ACTION_ACCEPT_DATA_CONSENT", selectedIds)
        dismiss()
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        // The isShowing check lets dismiss be called both by the handlers and by the caller
        // without closing twice.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Used by the delayed height check in onPageFinished.
     */
    fun getContentView(): View {
        return contentView
    }

    /**
     * Handles window-open requests from page content by giving each one a hidden child WebView
     * whose only job is to pass its URL to an external activity.
     */
    private class PopupChromeClient(private val webView: WebView) : WebChromeClient() {
        class ExternalLinkClient(private val webView: WebView) : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
                // Opens the URL with a plain ACTION_VIEW intent started from the main WebView's
                // context.
                ContextCompat.startActivity(webView.context, intent, null)
                // Returning true stops the child WebView from loading the URL itself.
                return true
            }
        }

        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            val newWebView = WebView(webView.context)
            // The new WebView is added as a child of the WebView that requested it, and is then
            // handed back through the transport message.
            view.addView(newWebView)
            (resultMsg.obj as WebView.WebViewTransport).webView = newWebView
            resultMsg.sendToTarget()
            // The client is attached after sendToTarget. Navigations the child then starts go to
            // ExternalLinkClient and leave the app.
            newWebView.webViewClient = ExternalLinkClient(webView)
            return true
        }
    }
}
