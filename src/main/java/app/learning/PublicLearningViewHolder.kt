/*
 * Fills one public-learning row with the name, an id badge in the public-learning colour, an
 * optional provider line, a learning-period text and an enrol button styled by the enroll
 * condition. Tapping the button opens the item's url in an ACTION_VIEW intent. When the feature is
 * on, the playlist row reports the content type id and item id to OnAddToPlaylistListener. Labels
 * come from DataManager.getDict by key, and feature switches and colours also come from
 * DataManager.
 */
package app.learning

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.PlaylistActions
import de.hdodenhof.circleimageview.CircleImageView
import style.loadImageWithDefaultIcon
import style.setGradientColorHex
import style.setTextColorHex
import style.setStrokeHexAndColor

/**
 * Binds a single fixed PublicLearning item once, at construction; nothing here rebinds the holder
 * to another item, so a recycled view keeps showing this item.
 */
class PublicLearningViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val mPublicLearning: PublicLearning, private val addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener) :
    RecyclerView.ViewHolder(itemView) {

    init {
        // The cast throws ClassCastException when context is not an Activity, so construction
        // fails fast for a non-Activity context.
        val activity = context as Activity
        // Data is bound before listeners are attached, and neither step runs again for this
        // holder.
        bindData()
        bindActions()
    }

    fun bindActions() {
        // The listener is attached for every item, whatever its enroll condition.
        itemView.findViewById<LinearLayout>(R.id.btnEnroll).setOnClickListener {
            openContentUrl(it)
        }
        // Visibility is set in both branches so the playlist row never keeps a state left over
        // from layout defaults.
        if(mDataManager.getLearningPlaylistIsEnable()) {
            itemView.findViewById<LinearLayout>(R.id.llPlaylist).visibility = View.VISIBLE
            // A listener is set only in the enabled branch, so the hidden row never has one.
            itemView.findViewById<LinearLayout>(R.id.llPlaylist).setOnClickListener {
                addToPlaylist(it)
            }
        } else{
            itemView.findViewById<LinearLayout>(R.id.llPlaylist).visibility = View.GONE
        }
    }

    private fun openContentUrl(view: View) {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW);
        // A null url leaves nothing to open, so the tap does nothing.
        val url = mPublicLearning.url ?: return
        // Uri.parse does not validate, so any non-null string is sent as the intent data.
        intent.setData(Uri.parse(url));
        // The activity is started from itemView.context; if no app handles the uri, startActivity
        // throws ActivityNotFoundException, which nothing here catches.
        itemView.context.startActivity(intent);
    }

    private fun addToPlaylist(view: View) {
        // A missing content type is passed as id 0.
        addToPlaylistListener.onAddToPlaylistClicked(mPublicLearning.content_type?.id ?: 0, mPublicLearning.id)
    }

    fun bindData() {
        itemView.apply {
            findViewById<TextViewCustom>(R.id.tv_name).text = mPublicLearning.name
            // The label is formatted before the code is checked, so a blank code still gets text
            // but is hidden just below.
            findViewById<TextView>(R.id.tvId).text =
                String.format("%s : %s", mDataManager.getDict("id"), mPublicLearning.code)
            // The badge text and its stroke both take the public-learning colour from DataManager.
            findViewById<TextViewCustom>(R.id.tvId).setTextColorHex(mDataManager.getContentPublicLearningColor())
            findViewById<TextViewCustom>(R.id.tvId).setStrokeHexAndColor(2, mDataManager.getContentPublicLearningColor())
            // isNullOrEmpty treats null and empty alike; a code of only spaces is not empty, so
            // its badge stays visible.
            if (mPublicLearning.code.isNullOrEmpty()) {
                findViewById<TextViewCustom>(R.id.tvId).visibility = View.GONE
            }
            // The provider row shows only when the feature is enabled and a provider exists, which
            // also keeps the later !! from throwing.
            if (mDataManager.getProviderIsEnabled() && mPublicLearning.provider != null) {
                findViewById<LinearLayout>(R.id.ll_provider).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_provider_name).text =
                    String.format(
                        "%s",
                        mPublicLearning.provider!!.name
                    )
                // The provider image goes to loadImageWithDefaultIcon without a check of its own.
                findViewById<CircleImageView>(R.id.imgContentProvider).loadImageWithDefaultIcon(
                    mPublicLearning.provider!!.image
                )
            } else {
                findViewById<LinearLayout>(R.id.ll_provider).visibility = View.GONE
            }
            // A non-zero duration_expire takes priority over start and end dates; the date fields
            // are read only when it is 0.
            if (mPublicLearning.duration_expire != 0) {
                // The day count from DateTimeUtil.toDays picks the wording of the days pattern
                // through formatChoice, and the of_learning_period text follows after a space.
                findViewById<TextView>(R.id.tv_time).text = String.format(
                    "%s %s",
                    ChoiceFormatter
                        .formatChoice(
                            mDataManager.getDict("days"),
                            DateTimeUtil.toDays(
                                mPublicLearning.duration_expire
                            )
                        ),
                    mDataManager.getDict("of_learning_period")
                );
            } else {
                // With no dates the whole time row is hidden; with a start but no end the item
                // reads as having no expiry.
                if (mPublicLearning.datetime_start.isNullOrEmpty() && mPublicLearning.datetime_end.isNullOrEmpty()) {
                    // Only this branch touches llTime, so in the other branches the row keeps its
                    // layout visibility.
                    findViewById<LinearLayout>(R.id.llTime).visibility = View.GONE;
                } else if (!mPublicLearning.datetime_start.isNullOrEmpty() && mPublicLearning.datetime_end.isNullOrEmpty()) {
                    findViewById<TextViewCustom>(R.id.tv_time).text =
                        mDataManager.getDict("no_expiry");
                } else {
                    // Also reached when there is an end but no start; the empty start is still
                    // normalized and passed to formatDateRange.
                    val dateTimeSTart =
                        DateTimeUtil.normalizeDateTime(
                            mPublicLearning.datetime_start
                        );
                    val dateTimeEnd =
                        DateTimeUtil.normalizeDateTime(
                            mPublicLearning.datetime_end
                        );
                    findViewById<TextViewCustom>(R.id.tv_time).text =
                        DateTimeUtil.formatDateRange(
                            dateTimeSTart,
                            dateTimeEnd
                        );
                }
            }
            // Without an enroll condition the label uses an empty key, the colour is left as is
            // and the button stays clickable.
            findViewById<TextView>(R.id.tv_enroll).text =
                mDataManager.getDict(mPublicLearning.enroll_condition?.code ?: "");
            // Only a present condition sets the gradient, so a row without one keeps the button's
            // layout background.
            mPublicLearning.enroll_condition?.let {
                findViewById<LinearLayout>(R.id.btnEnroll).setGradientColorHex(it.color)
            }
            // A disabled button ignores clicks, so openContentUrl never runs for non-clickable
            // conditions.
            findViewById<LinearLayout>(R.id.btnEnroll).isEnabled = mPublicLearning.enroll_condition?.is_clickable ?: true
            // Both branches set the icon, so a null condition or one without a dependency hides
            // it.
            if (mPublicLearning.enroll_condition?.is_dependency == true) {
                findViewById<ImageView>(R.id.iv_dependency_icon).visibility =
                    View.VISIBLE;
            } else {
                findViewById<ImageView>(R.id.iv_dependency_icon).visibility =
                    View.GONE;
            }
        }
    }


}
