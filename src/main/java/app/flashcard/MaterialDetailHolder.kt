/*
 * Binds a learning material's title image and HTML body into the row once, from the constructor.
 */
package app.flashcard

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import style.loadImage

class MaterialDetailHolder(context: Context, itemView: View, mDataManager: DataManager, mLearningMaterial: LearningMaterial) : RecyclerView.ViewHolder(itemView)
{

    private val learningMaterial = mLearningMaterial

    init {
        bindContent()
    }

    fun bindContent(){
        learningMaterial.apply {
            itemView.apply {
                findViewById<ImageView>(ViewIds.imgTitle).loadImage(image)

                findViewById<WebView>(ViewIds.webView).settings?.javaScriptEnabled = true
                // Unlike MaterialContentHolder, the font size here is fixed at 24 and no
                // image-scaling style is added, so the content loads as given.
                findViewById<WebView>(ViewIds.webView).settings.defaultFontSize = 24
                // When content is null, no data is loaded into the WebView.
                content?.let {
                    findViewById<WebView>(ViewIds.webView).loadDataWithBaseURL("", it, "text/html", "UTF-8", "")
                }
            }
        }
    }
}
