/*
 * Binds one profile card in a RecyclerView: it sets the margins and white background, the user's
 * name and thumbnail, and a localized "view profile" label. It then shows or hides the history and
 * points sections according to two DataManager feature flags. All binding runs once from init,
 * using the profile and point count given to the constructor, so showing different data needs a
 * new holder. Taps on the history section and on the whole card go to the supplied ClickListener.
 */
package profile

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import java.text.NumberFormat
import java.util.Locale
import style.loadUserThumbnailUrl
import style.setStrokeResAndColor
import style.setBackgroundColorRes

class ProfileViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val profile: Profile?,
    private val points: Int,
    private val clickListener: ClickListener,
    flag: Boolean
) : RecyclerView.ViewHolder(itemView) {

    init {
        // This runs inside the constructor, so itemView must already carry
        // RecyclerView.LayoutParams, or the cast in bindData throws.
        bindData()
    }

    private fun bindData() {
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        LayoutUtils.setMargins2(itemView.context, layoutParams, 16, 16, 16, 16, itemView)
        val cardView = itemView.findViewById<CardView>(ViewIds.cardProfile)
        cardView.setBackgroundColorRes(R.color.white)

        // Set profile details
        val tvName = itemView.findViewById<TextViewCustom>(ViewIds.tvProfile)
        // A null profile or null name part becomes an empty string, so with no names the "%s %s"
        // format yields a single space.
        val firstName = profile?.first_name ?: ""
        val lastName = profile?.last_name ?: ""
        tvName.text = String.format("%s %s", firstName, lastName)
        itemView.findViewById<TextViewCustom>(ViewIds.tvViewProfile).text = mDataManager.getDict("view_profile")
        val imageView = itemView.findViewById<CircleImageView>(ViewIds.imgProfile)
        imageView.loadUserThumbnailUrl(mDataManager.imageProfile)
        // The history/point row is hidden entirely when neither feature is enabled
        if (!mDataManager.learningHistoryIsEnabled && !mDataManager.gamificationIsEnable) {
            itemView.findViewById<ConstraintLayout>(ViewIds.wgContent).visibility = View.GONE
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.wgContent).visibility = View.VISIBLE
            if (mDataManager.learningHistoryIsEnabled) {
                itemView.findViewById<LinearLayout>(ViewIds.wgHistory).visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the section's space, so the enabled section
                // keeps its position in the row.
                itemView.findViewById<LinearLayout>(ViewIds.wgHistory).visibility = View.INVISIBLE
            }
            if (mDataManager.gamificationIsEnable) {
                itemView.findViewById<LinearLayout>(ViewIds.wgPoint).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.wgPoint)
                    .setStrokeResAndColor(2, R.color.gray, R.color.background)
                // The formatting is fixed to Locale.US, so 12345 always shows as "12,345" whatever
                // the device locale is.
                itemView.findViewById<TextViewCustom>(ViewIds.tvPoint).text =
                    NumberFormat.getNumberInstance(Locale.US).format(points)
                // The unit text is picked from the "point_unit" dictionary entry according to
                // points, so the wording can change with the count.
                itemView.findViewById<TextViewCustom>(ViewIds.tvUnitPoint)
                    .text = ChoiceFormatter.pickChoice(mDataManager.getDict("point_unit"), points)
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.wgPoint).visibility = View.INVISIBLE
            }
        }
        // The listener is set whatever the flags are, but a hidden section gets no touches, so
        // history clicks only arrive while it is visible.
        itemView.findViewById<LinearLayout>(ViewIds.wgHistory).setOnClickListener { view ->
            onHistoryClicked(view)
        }
        itemView.setOnClickListener { view ->
            onCardClicked(view)
        }
    }

    private fun onHistoryClicked(view: View) {
        clickListener.onHistoryClick()
    }

    private fun onCardClicked(view: View) {
        clickListener.onCardClick()
    }

    /**
     * The caller implements this. Neither callback passes the profile, so the receiver must use
     * its own state to know which card was tapped.
     */
    interface ClickListener {
        fun onHistoryClick()
        fun onCardClick()
    }
}
