/*
 * Shows one review as a list row: author name or an anonymous label, thumbnail, message, short
 * update time and five star icons tinted by score. The adapter passes its hasScoreHeader flag as
 * isPreview and isEditable as isExpanded. Preview rows keep their layout width and ignore clicks,
 * and rows that are not expanded cap the message at three lines. Holders are recycled, so
 * bindReviewMessage overwrites the text and click target on every call.
 */
package review.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ScreenUtils
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.ui.main.content.minor.review.NewReviewActivity
import com.talsazo.hrd.util.DateTimeUtil
import de.hdodenhof.circleimageview.CircleImageView
import style.loadUserThumbnailUrl
import style.setImageTintHex

class ReviewMessageViewHolder(private val context: Context,
                              itemView: View,
                              private val dataManager: DataManager,
                              private val isPreview: Boolean,
                              private val isExpanded: Boolean
)
    : RecyclerView.ViewHolder(itemView) {

    /**
     * Casting at construction throws ClassCastException for a non-Activity context; the Activity
     * is needed to start the review screen.
     */
    private val activity = context as Activity

    init {
        // Outside the preview, each item takes 80% of the screen width
        if (!isPreview) {
            itemView.rootView.layoutParams.width = ScreenUtils.percentOfScreenWidth(0.8)
        }
    }

    /**
     * Opens the review screen with a one-item list holding just this review, forwarding
     * isExpanded.
     */
    private fun onItemClick(mReviewMessage: ReviewMessage, view: View) {
        if (!isPreview)
            NewReviewActivity.startWithResults(activity, arrayListOf(mReviewMessage), isExpanded)
    }

    fun bindReviewMessage(mReviewMessage: ReviewMessage) {
        // Without an account, the dictionary text for "anonymous" is shown; otherwise first and
        // last name are joined by two spaces.
        if (mReviewMessage.account == null)
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = dataManager.getDict("anonymous")
        else
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = String.format("%s  %s", mReviewMessage.account.first_name, mReviewMessage.account.last_name)

        val imgProfile = itemView.findViewById<CircleImageView>(ViewIds.imgProfile)
        // The safe call passes null to the loader for an anonymous review.
        imgProfile.loadUserThumbnailUrl(mReviewMessage.account?.image)

        // isExpanded is fixed per holder, so a recycled row never needs this limit undone.
        if (!isExpanded) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvMessage).maxLines = 3;
            itemView.findViewById<TextViewCustom>(ViewIds.tvMessage).ellipsize = TextUtils.TruncateAt.END;
        }
        // Null becomes empty text, so a recycled row never keeps the old message.
        itemView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mReviewMessage.message ?: ""

        // The stored update time is normalized before the short format is applied.
        itemView.findViewById<TextViewCustom>(ViewIds.tvDatetimeUpdate).text =
                DateTimeUtil.formatDateTimeShort(DateTimeUtil.normalizeDateTime(mReviewMessage.datetime_update))

        // Score N tints the first N stars #FFC700 and the rest #ECECED; a score of 3 gives stars 1
        // to 3 in #FFC700 and stars 4 and 5 in #ECECED. Any score outside 0 to 5 matches no branch
        // and leaves the previous tints.
        when (mReviewMessage.score) {
            0 -> {
                itemView.findViewById<ImageView>(ViewIds.iconStar1).setImageTintHex("#ECECED")
                itemView.findViewById<ImageView>(ViewIds.iconStar2).setImageTintHex("#ECECED")
                itemView.findViewById<ImageView>(ViewIds.iconStar3).setImageTintHex("#ECECED")
                itemView.findViewById<ImageView>(ViewIds.iconStar4).setImageTintHex("#ECECED")
                itemView.findViewById<ImageView>(ViewIds.iconStar5).setImageTintHex("#ECECED")
            }

            1 -> {
                itemView.findViewById<ImageView>(ViewIds.iconStar1).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar2).setImageTintHex("#ECECED")
                itemView.findViewById<ImageView>(ViewIds.iconStar3).setImageTintHex("#ECECED")
                itemView.findViewById<ImageView>(ViewIds.iconStar4).setImageTintHex("#ECECED")
                itemView.findViewById<ImageView>(ViewIds.iconStar5).setImageTintHex("#ECECED")
            }

            2 -> {
                itemView.findViewById<ImageView>(ViewIds.iconStar1).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar2).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar3).setImageTintHex("#ECECED")
                itemView.findViewById<ImageView>(ViewIds.iconStar4).setImageTintHex("#ECECED")
                itemView.findViewById<ImageView>(ViewIds.iconStar5).setImageTintHex("#ECECED")
            }

            3 -> {
                itemView.findViewById<ImageView>(ViewIds.iconStar1).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar2).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar3).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar4).setImageTintHex("#ECECED")
                itemView.findViewById<ImageView>(ViewIds.iconStar5).setImageTintHex("#ECECED")
            }

            4 -> {
                itemView.findViewById<ImageView>(ViewIds.iconStar1).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar2).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar3).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar4).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar5).setImageTintHex("#ECECED")
            }

            5 -> {
                itemView.findViewById<ImageView>(ViewIds.iconStar1).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar2).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar3).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar4).setImageTintHex("#FFC700")
                itemView.findViewById<ImageView>(ViewIds.iconStar5).setImageTintHex("#FFC700")
            }
        }

        // The listener is replaced on each bind, so a click opens the review last bound to this
        // row.
        itemView.setOnClickListener { v -> onItemClick(mReviewMessage, v) }

    }

}
