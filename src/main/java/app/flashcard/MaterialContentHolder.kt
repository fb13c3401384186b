/*
 * Renders the learning material's HTML content in a WebView once, from the constructor, with
 * JavaScript on and the caller's font size applied when it is in range.
 */
package app.flashcard

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial

class MaterialContentHolder(context: Context, itemView: View, mDataManager: DataManager, mLearningMaterial: LearningMaterial, private val fontSize : Int) : RecyclerView.ViewHolder(itemView)
{

    private val learningMaterial = mLearningMaterial

    init {
        bindContent()
    }

    fun bindContent(){
        learningMaterial.apply {
            itemView.apply {

                findViewById<WebView>(ViewIds.webView).settings?.javaScriptEnabled = true
                // Sizes outside 8 to 32, such as 40 or 0, leave the WebView's default font size in
                // place.
                if(fontSize in 8..32) {
                    findViewById<WebView>(ViewIds.webView).settings.defaultFontSize = fontSize
                }
                // This style is put before the content so that images scale down to the WebView
                // width. Null content loads nothing.
                var css = "<style>img{display: inline;height: auto;max-width: 100%;}</style>"

                content?.let {
                    findViewById<WebView>(ViewIds.webView).loadDataWithBaseURL("", css+it, "text/html", "UTF-8", "")
                }
            }
        }
    }
}
