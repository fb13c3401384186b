/*
 * Fills one review row from a ReviewMessage. bindReview stores the review and then calls
 * populateViews, which reads the lateinit field, so populateViews must not run before the first
 * bind. The name is tinted with primaryColor, and the name and avatar come from the review's
 * account. A null account shows the "anonymous" dictionary text and a primaryColor-tinted avatar,
 * and the rating and message are filled last.
 */
package app.review

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import style.loadProfileImage
import style.setTextColorHex

class ReviewViewHolder(
    context: Context,
    private val dataManager: DataManager,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private lateinit var review: ReviewMessage

    fun bindReview(review: ReviewMessage) {
        this.review = review
        populateViews()
    }

    fun populateViews() {

        itemView.findViewById<TextViewCustom>(ViewIds.txUserName).apply {
            setTextColorHex(dataManager.primaryColor)
        }

        // A null account means the review is shown anonymously.
        when (review.account) {
            null -> {
                itemView.findViewById<TextViewCustom>(ViewIds.txUserName).apply {
                    text = dataManager.getDict("anonymous")
                }
                itemView.findViewById<ImageView>(ViewIds.imgProfile).apply {
                    setColorFilter(Color.parseColor((dataManager.primaryColor)))
                }
            }

            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.txUserName).apply {
                    // First and last name are joined with two spaces; for example "Ann" and "Lee"
                    // become "Ann  Lee".
                    text = String.format("%s  %s", review.account!!.first_name, review.account!!.last_name)
                }
                val account = review.account!!
                // Without an account image, the existing avatar drawable is tinted with
                // primaryColor instead of loading a picture.
                if (account.image != null) {
                    itemView.findViewById<ImageView>(ViewIds.imgProfile).loadProfileImage(account.image)
                } else {
                    itemView.findViewById<ImageView>(ViewIds.imgProfile).apply {
                        setColorFilter(Color.parseColor((dataManager.primaryColor)))
                    }
                }
            }
        }

        itemView.findViewById<RatingBar>(ViewIds.ratingBar).apply {
            // The score is converted to Float for the bar; for example a score of 4 sets rating
            // 4.0.
            rating = review.score!!.toFloat()
        }

        itemView.findViewById<TextViewCustom>(ViewIds.txMessage).apply {
            text = review.message
        }
    }
}
