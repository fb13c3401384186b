/*
 * Fills one public request content row as soon as the holder is constructed, using the request's
 * content and code plus dictionary text and colours from DataManager. Optional parts are hidden
 * rather than left empty: the id badge when there is no code, and the description block when the
 * content has no source.
 */
package app.publicrequest2

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import style.setStrokeHexAndColor
import style.setTextColorHex

class PublicRequestContentViewHolder(private val context: Context,
                                    itemView: View,
                                    private val mDataManager: DataManager,
                                    private val mPublicRequest: PublicRequest)
    : RecyclerView.ViewHolder(itemView) {

    init {
        val activity = context as Activity
        bindView()
    }

    fun bindView() {
        itemView.apply {
            // A missing content or name shows an empty title.
            findViewById<TextViewCustom>(ViewIds.tvTitle)
                    .text = mPublicRequest.content?.name ?: ""

            // Example: with code R-7 and the dictionary returning ID for the id key, the badge
            // reads ID : R-7. It is drawn in the content public learning colour with a stroke
            // width of 2 in that colour.
            when {
                mPublicRequest.code.isNullOrEmpty() -> {
                    findViewById<TextViewCustom>(ViewIds.tvId)
                            .visibility = View.GONE
                }
                else -> {
                    findViewById<TextViewCustom>(ViewIds.tvId)
                            .text = String.format(
                            "%s : %s",
                            mDataManager.getDict("id"),
                            mPublicRequest.code
                    )
                    findViewById<TextViewCustom>(ViewIds.tvId)
                            .setTextColorHex(
                                    mDataManager.getContentPublicLearningColor()
                            )
                    findViewById<TextViewCustom>(ViewIds.tvId)
                            .setStrokeHexAndColor(
                                    2,
                                    mDataManager.getContentPublicLearningColor()
                            )
                }
            }

            // The content provider label is set whether or not the description block below is
            // shown.
            findViewById<TextViewCustom>(ViewIds.tvSource)
                    .text = String.format(
                    "%s : ",
                    mDataManager.getDict("content_provider")
            )

            when {
                // A null content and an empty source both hide the whole block, since the source
                // is the only text it shows.
                mPublicRequest.content?.source.isNullOrEmpty() -> {
                    findViewById<LinearLayout>(ViewIds.llDescription)
                            .visibility = View.GONE
                }
                else -> {
                    findViewById<LinearLayout>(ViewIds.llDescription)
                            .visibility = View.VISIBLE
                    findViewById<TextViewCustom>(ViewIds.tvDescription)
                            .text = mPublicRequest.content?.source
                }
            }
        }
    }

}
