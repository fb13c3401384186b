/*
 * Builds the card at the top of a live-session screen. The constructor stores one Live and the
 * enrollment flags, then binds them at once, so each holder shows a single session for its whole
 * life. bindView sets the header image and picks the center overlay from the session status and
 * the enrollment flags. The enroll case can then override that choice. Taps on the header and on
 * the center overlay go to the ActionListener supplied by the host, which decides what the banner
 * and join actions do.
 */
package app.live.holder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.EnrollType
import com.talsazo.hrd.util.LayoutUtils
import style.hide
import style.loadImage
import style.setImageDrawableRes
import style.show

class LiveCardHolder(private val context: Context, itemView: View, private val clickListener: ActionListener, private val mDataManager: DataManager, private val mLive: Live, private val canEnroll: Boolean, private val enrollType: EnrollType) :
    RecyclerView.ViewHolder(itemView) {

    init {
        // The cast throws ClassCastException when the holder is built with a context that is not
        // an Activity, so callers must pass the hosting Activity.
        context as Activity
        // Binding runs inside the constructor. This works because Kotlin sets the
        // primary-constructor properties before any init block runs.
        bindView()
    }

    fun bindView() {
        // Header
        itemView.findViewById<android.widget.ImageView>(ViewIds.img_header).loadImage(mLive.image)
        itemView.findViewById<ImageView>(ViewIds.imgBadge).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.imgBadge).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.btnHeader).setOnClickListener(::onHeaderClick)
        // Status 1 reveals the top status strip and the center overlay up front; the enrollment
        // check below can still hide the center again.
        if (mLive.status == 1) {
            itemView.findViewById<LinearLayout>(ViewIds.layout_top_status).show()
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutCenter).show()
        }

        // Center Area
        if (canEnroll || enrollType == EnrollType.ENROLL && mLive.enroll_condition.is_clickable) {
            // Reached when canEnroll is true, or when enrollType is ENROLL and the condition is
            // clickable, since && binds tighter than ||. Statuses other than 1, 2 and 5 leave the
            // center untouched here.
            when (mLive.status) {
                1, 2 -> {
                    // Status-Left
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).show()
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = mDataManager.getDict("live")

                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).setImageDrawableRes(con.talsazo.aia.betogether.R.drawable.ic_live)
                    // Color.parseColor throws IllegalArgumentException if contentLiveColor is not
                    // a colour string it accepts, such as "#RRGGBB".
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus)
                        .setColorFilter(Color.parseColor(mDataManager.contentLiveColor))
                    // Number of Viewers
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutViewer).show()

                    // Drawable alpha runs from 0 to 255, so 90 draws the viewer pill background at
                    // about 35% opacity while its text stays opaque.
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutViewer).background.alpha = 90
                    itemView.findViewById<TextViewCustom>(ViewIds.tvViewerCount).text = mLive.learner_count.toString()
                    // While the session is live, tapping the center goes to onJoinClick, the same
                    // action as the replay branch.
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutCenter).setOnClickListener(::onViewerCountClick)

                    itemView.findViewById<ImageView>(ViewIds.imgCenter_layoutCenter)
                        .setImageDrawableRes(con.talsazo.aia.betogether.R.drawable.ic_new_eye)
                }
                5 -> {
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutCenter).show()
                    val params = itemView.findViewById<ImageView>(ViewIds.imgCenter_layoutCenter).layoutParams as ConstraintLayout.LayoutParams
                    // Adjusts the center image's margins through LayoutUtils with the values 6, 0,
                    // 0, 0 before the play icon replaces the image.
                    LayoutUtils.setMargins2(
                        itemView.context,
                        params,
                        6,
                        0,
                        0,
                        0,
                        (itemView.findViewById(ViewIds.imgCenter_layoutCenter))
                    )
                    itemView.findViewById<ImageView>(ViewIds.imgCenter_layoutCenter).setImageDrawableRes(con.talsazo.aia.betogether.R.drawable.ic_v2_play)
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus)
                        .setColorFilter(Color.parseColor(mDataManager.contentLiveColor))

                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutCenter).setOnClickListener(::onPlayClick)
                }
            }

        } else {
            // Users who cannot enroll get no center overlay, even when status 1 showed it above.
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutCenter).hide()
        }
        // Case
        if (mLive.enroll_condition.case == -2) {
            // Runs after the branches above, so case -2 hides the center overlay whatever the
            // status or enrollment flags.
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutCenter).visibility = View.GONE
        }
    }

    private fun onHeaderClick(view: View) {
        clickListener.onBannerClick()
    }

    private fun onViewerCountClick(view: View) {
        clickListener.onJoinClick()
    }

    private fun onPlayClick(view: View) {
        clickListener.onJoinClick()
    }


    /**
     * Implemented by the host. The card calls onBannerClick for the header and onJoinClick for
     * both the viewer-count overlay and the play overlay.
     */
    interface ActionListener {
        fun onBannerClick()

        fun onJoinClick()
    }
}
