/*
 * Binds one playlist request to its row: cover image, display name, a content-type badge, and two
 * action buttons that report through the ClickListener given at construction. Accept sends action
 * code 30 and decline sends -3, each with the playlist id, the request id and the row's adapter
 * position at click time. The arrow view instead passes the whole request to onDetailSelected.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistRequest
import com.talsazo.hrd.util.ContentTypeHelper
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_learning_playlist_recommend_item.view.*
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setImageTintHex
import style.setStrokeResAndColor
import style.setTextColorHex

class PlaylistRecommendViewHolder(
    itemView: View,
    private val mDataManager: DataManager,
    private val clickListener: ClickListener,
    private val playlistId: Int,
    private val approvalMode: Boolean
) : RecyclerView.ViewHolder(itemView) {

    fun bind(playlistRequest: PlaylistRequest){
        val content = playlistRequest.content
        // The type code comes from the content, else from its eventProgram, else is an empty
        // string; ContentTypeHelper gets it as is.
        val contentTypeCode = content.contentType?.code ?: content.eventProgram?.contentType?.code ?: ""
        itemView.apply {
            imgItem.loadImage(content.image)
            // nameContent is shown unless it is null or empty, in which case the plain name is
            // used.
            textViewCustom_name.text =
                    if (content.nameContent.isNullOrEmpty()) content.name
                    else content.nameContent
            /*Action*/
            btnAccept.text = if (approvalMode) {
                mDataManager.getDict("accept")
            } else {
                mDataManager.getDict("approve")
            }
            btnAccept.setBackgroundTintHex(mDataManager.primaryColor)
            btnAccept.setOnClickListener {
                // adapterPosition is read when the button is tapped rather than at bind time, so
                // it follows the row if items above it are added or removed.
                clickListener.onRequestAction(playlistId, playlistRequest.id,
                    30, adapterPosition)
            }
            btnDecline.text = if (approvalMode) {
                mDataManager.getDict("decline")
            } else {
                mDataManager.getDict("reject")
            }
            btnDecline.setStrokeResAndColor(2, R.color.gray)
            btnDecline.setOnClickListener {
                clickListener.onRequestAction(playlistId, playlistRequest.id,
                    -3, adapterPosition)
            }

            //type
            val contentTypeColor = ContentTypeHelper.getContentColor(mDataManager, contentTypeCode, content.type)
            icType_layoutType.setImageDrawableRes(ContentTypeHelper.getContentIconRes(contentTypeCode, content.type, content.learningPathType))
            icType_layoutType.setImageTintHex(contentTypeColor)
            tvType_layoutType.text = ContentTypeHelper.getContentTypeLabel(mDataManager, contentTypeCode, content.type)
            tvType_layoutType.setTextColorHex(contentTypeColor)

            imageView_enter.setOnClickListener {
                clickListener.onDetailSelected(playlistRequest)
            }

            // This styling is applied to the whole row view on every bind, not only to a button.
            setStrokeResAndColor(2, R.color.gray_medium, R.color.white)
        }
    }

    /**
     * onRequestAction receives the action code unchanged, so the implementer maps 30 and -3 to its
     * own requests.
     */
    interface ClickListener {
        fun onDetailSelected(playlistRequest: PlaylistRequest)
        fun onRequestAction(playlistId: Int, requestId: Int, action: Int, position: Int)
    }
}
