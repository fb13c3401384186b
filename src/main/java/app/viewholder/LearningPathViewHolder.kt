/*
 * Binds one learning path item into its card as soon as the holder is built. It fills the card's
 * labels, chips, buttons and sections from the path's fields, the optional criteria, and
 * DataManager's feature flags and dictionary strings. Each user action is handed to an outside
 * listener: tag clicks, add to playlist, and cancel. The criteria info icon instead opens
 * CriteriaDetailActivity directly. Views are only changed for what the data provides, so anything
 * not set keeps its layout default.
 */
package app.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import app.ui.ChoiceFormatter
import style.loadCircularImage
import style.setStrokeAndColorHex
import style.setTextColorHex
import java.text.NumberFormat
import java.util.Locale

/**
 * The path and its criteria are fixed for the holder's life, and bindView reads only these and
 * dataManager, so calling it again redraws the same item.
 */
class LearningPathViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningPath: LearningPath,
    private val criteria: Criteria?,
    private val tagContentClickListener: TagViewBuilder.TagClickListener,
    private val addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener,
    private val clickListener: OnCancelClickListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        // Binding runs during construction, so itemView must already be inflated and hold every
        // ViewIds view looked up below.
        bindView()
    }

    fun bindView() {
        itemView.findViewById<ImageView>(ViewIds.imgCover).loadCircularImage(learningPath.image)

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = learningPath.name


        learningPath.run {
            // is_allow_cancel is a nullable Boolean, so the comparison with true treats null like
            // false and leaves the cancel link at its layout default.
            if (is_allow_cancel == true) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCancel).run {
                    visibility = View.VISIBLE
                    text = dataManager.getDict("cancel_content")
                    // Takes the flags of the reference text view and adds underline, so the cancel
                    // link keeps that styling and also appears as an underlined link.
                    paintFlags = itemView.findViewById<TextViewCustom>(ViewIds.tvStyleReference).paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            }
        }


        // Three checks must all pass: the provider feature flag is on, provider is non-null, and
        // its name is non-null; for example "<content_provider>: <name>".
        if (dataManager.providerIsEnabled) {
            learningPath.provider?.run {
                name?.let {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).run {
                        text = String.format("%s: %s", dataManager.getDict("content_provider"), it)
                        visibility = View.VISIBLE
                    }
                }
            }
        }


        learningPath.category?.run {
            name?.let {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).run {
                    text = String.format("%s: %s", dataManager.getDict("category"), it)
                    visibility = View.VISIBLE
                }
            }
        }

        // Code chip
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).run {
            // The text is built before the null check below, so a null code would read "<id> :
            // null"; hiding the chip keeps that from showing.
            text = String.format("%s : %s", dataManager.getDict("id"), learningPath.code)
            setTextColorHex(dataManager.getContentLearningPathColor())
            setStrokeAndColorHex(2, dataManager.getContentLearningPathColor())
            if (learningPath.code.isNullOrEmpty()) {
                visibility = View.GONE
            }
        }


        // A level whose name is empty is treated like a missing one and leaves the label hidden.
        learningPath.content_level?.name?.let {
            if (it.isNotEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentLevel).run {
                    visibility = View.VISIBLE
                    text = String.format("%s : %s", dataManager.getDict("content_level"), learningPath.content_level?.name)
                }
            }
        }

        //TAG
        learningPath.tag_list?.let {
            if (it.isNotEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvTagLabel).text = String.format("%s:", dataManager.getDict("tag"))
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
                // Clearing first stops tag chips from piling up if this card is bound more than
                // once; a null or empty list skips the whole block.
                itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()
                TagViewBuilder(itemView.context).addTagContents(itemView.findViewById(ViewIds.layoutItemTag2), learningPath.tag_list, dataManager, tagContentClickListener)
            }
        }


        // The info and action rows are always hidden for this item type, whatever the data holds.
        itemView.findViewById<LinearLayout>(ViewIds.layoutInfoRow).visibility = View.GONE

        itemView.findViewById<LinearLayout>(ViewIds.layoutActionRow).visibility = View.GONE

        if (dataManager.learningPlaylistIsEnable) {
            // Stretches the playlist button across the row when the playlist feature is on; when
            // it is off, the whole playlist area is removed instead.
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            itemView.findViewById<ImageView>(ViewIds.imgAddToPlaylist).visibility = View.VISIBLE

            itemView.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).text = dataManager.getDict("add_to_playlist")

        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylist).visibility = View.GONE
        }

        // Transaction start date
        if (EnrollmentHelper.isTransactionNotAllowedStart(learningPath.transaction)) {
            // The non-null assertion needs transaction to be non-null whenever the helper returns
            // true; a null here would throw.
            val datetimeStart = DateTimeUtil.normalizeDateTime(learningPath.transaction!!.datetime_start)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).run {
                text = String.format("(%s: %s)", dataManager.getDict("start_date"), DateTimeUtil.formatDateTime(datetimeStart))
                visibility = View.VISIBLE
            }
        }

        //COURSE ENROLLED TOTAL TRANSACTION
        val capacity = learningPath.capacity
        // Is null when enroll_condition is null; the helper receives both values and fills either
        // the enrolled text or the unlimited views.
        val countSuccessTransaction = learningPath.enroll_condition?.count_success_transaction

        EnrollmentHelper.updateEnrolledCount(
            capacity,
            countSuccessTransaction,
            dataManager,

            itemView.findViewById<TextViewCustom>(ViewIds.tvEnrolled),
            itemView.findViewById<LinearLayout>(ViewIds.layoutUnlimited),
            itemView.findViewById<TextViewCustom>(ViewIds.tvUnlimited)
        )
        //GAMIFICATION
        if (dataManager.gamificationIsEnable) {
            // Hide & show Gamification
            itemView.findViewById<LinearLayout>(ViewIds.layoutGamification).visibility = View.VISIBLE
            // parseColor throws IllegalArgumentException when headerBackgroundColor is not a valid
            // color string such as "#RRGGBB".
            itemView.findViewById<ImageView>(ViewIds.imgGamification).setColorFilter(Color.parseColor(dataManager.headerBackgroundColor))

            val criteriaAssignCount = criteria?.count
            // Only a count of exactly 0 hides the section; a null criteria or null count leaves it
            // shown.
            if (criteriaAssignCount == 0) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutGamification).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.imgCriteriaInfo).visibility = View.GONE
            }
            // Criteria
            itemView.findViewById<TextViewCustom>(ViewIds.tvCurrentPoint).run {
                // The number uses US grouping, so a current_point of 12345 prints as "12,345"
                // between the "current" word and the unit text chosen by pickChoice; with no
                // criteria the middle is an empty string.
                text = String.format(
                    "%s %s %s",
                    dataManager.getDict("current"),
                    criteria?.current_point?.let { NumberFormat.getNumberInstance(Locale.US).format(it) } ?: "",
                    ChoiceFormatter.pickChoice(dataManager.getDict("point_unit"), criteria?.current_point?.toInt())
                )
            }

            itemView.findViewById<ImageView>(ViewIds.imgCriteriaInfo).setOnClickListener {
                // A null criteria or null count opens nothing, even though the info icon can
                // still be visible then.
                if (criteria != null && (criteria.count ?: 0) > 0) {

                    // The cast needs the card to be inflated with an Activity context, otherwise
                    // it throws ClassCastException; the literal string and the path id are passed
                    // through as they are.
                    CriteriaDetailActivity.start(
                        itemView.context as Activity,
                        dataManager,
                        criteria,
                        "learning_path.learningpath",
                        learningPath.id
                    )
                }
            }
        }


        // A missing content type is sent as id 0.
        itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).setOnClickListener { v: View? ->
            addToPlaylistListener.onAddToPlaylistClicked(
                learningPath.content_type?.id ?: 0,
                learningPath.id
            )
        }

        // The click handler is attached even when the cancel link stays hidden, but a hidden view
        // gets no clicks.
        itemView.findViewById<TextViewCustom>(ViewIds.tvCancel).setOnClickListener { clickListener.onCancel() }
    }

    /**
     * onCancel takes no arguments, so the receiver must already know which learning path this card
     * shows.
     */
    interface OnCancelClickListener {
        fun onCancel()
    }
}
