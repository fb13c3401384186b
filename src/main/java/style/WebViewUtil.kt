/*
 * Installs a WebViewClient that opens http and https links in an external activity via ACTION_VIEW
 * and lets the WebView load other URLs itself. The request-based and string-based overloads apply
 * the same rule and log the URL first. Returning true tells the WebView not to load the URL.
 */
package style

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import logging.Logger

fun WebView.openExternalLinks() {
    this.webViewClient = object : WebViewClient() {
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

            Logger.log("webview ::  url1 is " + request?.url)
            // A null request becomes the string "null", which matches neither scheme and returns
            // false.
            val url = request?.url.toString()
            return when {
                url.startsWith("http://") || url.startsWith("https://")-> {
                    view!!.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    true
                }
                else -> {
                    false
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            Logger.log("webview ::  url2 is " + url)
            return when {
                // A null url falls through to false.
                url != null && (url.startsWith("http://") || url.startsWith("https://")) -> {
                    view!!.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    true
                }
                else -> false
            }
        }
    }
}
