/*
 * Shows a news item's description in a WebView with JavaScript enabled. Construction calls
 * loadDescription, which wraps the description in an Observable and moves its emission from an io
 * thread to the main thread. On the main thread, loadHtml adds a style block in front of the
 * content and loads the result.
 */
package app.news.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class NewsDetailViewHolder(
        context: Context,
        itemView: View,
        private val newsUpdate: NewsUpdate
) :
        RecyclerView.ViewHolder(itemView) {

    /**
     * This runs once per holder, so the description loads at construction and is tied to the
     * newsUpdate given then, not to any later bind.
     */
    init {
        loadDescription()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadDescription() {
        val context = itemView
        val webView = context.findViewById<WebView>(ViewIds.webview)
        webView.settings.javaScriptEnabled = true
        // Observable.just holds the description, which is already read. The io scheduler only
        // carries the emission, and observeOn brings it back to the main thread, where WebView
        // calls must run.
        val resourceHtml = Observable.just(newsUpdate.desc)
        resourceHtml
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadHtml(context, it)
                }
    }

    private fun loadHtml(view: View, content: String) {
        // Style block: bundled IBM Plex Sans font and images scaled to the view width
        var head = "<style type=\"text/css\">@font-face {font-family: ibmplexsansmedium;" +
                "src: url(\"file:///android_asset/IBMPlexSans-Medium.ttf\")} body{font-family:ibmplexsansmedium} img{display: inline;height: auto;max-width: 100%;"
        // Closes the img rule and the style element before the content is appended.
        head = String.format("%s%s", head, "}</style>")
        val html = String.format("%s%s", head, content)
        val webview = view.findViewById<WebView>(ViewIds.webview)
        // The page is loaded as UTF-8 HTML text, and the font is referenced by an absolute asset
        // URL.
        webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "")
    }
}
