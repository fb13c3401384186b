/*
 * Fills one learning-path detail row when the holder is constructed: the init block runs bindData,
 * which writes text, colours and visibility from the path and from the DataManager's flags,
 * colours and getDict labels, and then runs bindActions, which connects the enroll and playlist
 * buttons to the supplied listeners. Most enrollment state comes from the path's enroll_condition,
 * and a null condition falls back to defaults throughout. Tag chips are built by TagViewBuilder.
 * EnrollmentHelper fills the opening-date and enrolled-count views. The criteria screen is started
 * through the Activity cast from the constructor's context.
 */
package learningpath.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import java.text.NumberFormat
import java.util.Locale
import style.loadCircularImage
import style.setGradientColorHex
import style.setStrokeAndColorHex
import style.setTextColorHex

class LearningPathDetailViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningPath: LearningPath,
    private val clickListener: Dismissible,
    motionPlayer: Int,
    private val position: Int,
    private val criteria: Criteria?,
    private val tagClickListener: TagViewBuilder.TagClickListener,
    private val playlistListener: PlaylistActions.OnAddToPlaylistListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast runs at construction, so a context that is not an Activity throws here. The
     * Activity is needed to start CriteriaDetailActivity from the criteria icon.
     */
    private val activity = context as Activity

    /**
     * Both binds run once, from the constructor, so each holder shows only the path it was created
     * with.
     */
    init {
        bindData()
        bindActions()
    }

    fun bindActions() {
        // Enroll button
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setOnClickListener {
            // bindData may have disabled this button for explore mode or a non-clickable
            // condition, and Android does not deliver clicks to a disabled view.
            clickListener.dismiss2()
        }

        // Playlist
        if (dataManager.learningPlaylistIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).setOnClickListener {
                // A path without a content type is reported with content type id 0.
                playlistListener.onAddToPlaylistClicked(learningPath.content_type?.id ?: 0, learningPath.id)
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).visibility = View.GONE
        }
    }

    fun bindData() {
        // Header
        itemView.findViewById<LinearLayout>(ViewIds.layoutHeader).visibility = View.GONE

        // Image
        itemView.findViewById<ImageView>(ViewIds.imgCover)
            .loadCircularImage(learningPath.image)

        // Title
        itemView.findViewById<TextViewCustom>(ViewIds.tvName)
            .text = learningPath.name

        // Provider
        if (dataManager.providerIsEnabled) {
            // The provider line appears only when providers are enabled and the name is non-null.
            // Otherwise the view keeps its layout visibility.
            learningPath.provider
                ?.name
                ?.let {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProvider)
                        .text = String
                            .format(
                                "%s: %s",
                                dataManager.getDict("content_provider"),
                                it
                            )

                    itemView.findViewById<TextViewCustom>(ViewIds.tvProvider)
                        .visibility = View.VISIBLE
                }
        }

        // Category
        learningPath.category
            ?.name
            ?.let {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory)
                    .text = String
                        .format(
                            "%s: %s",
                            dataManager.getDict("category"),
                            it
                        )

                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory)
                    .visibility = View.VISIBLE
            }

        // Code
        itemView.findViewById<TextViewCustom>(ViewIds.tvId)
            .text = String.format(
                "%s : %s",
                dataManager.getDict("id"),
                learningPath.code
        )

        // The id chip's text and its 2-wide stroke both take the learning-path colour.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId)
            .setTextColorHex(dataManager.contentLearningPathColor)

        itemView.findViewById<TextViewCustom>(ViewIds.tvId)
            .setStrokeAndColorHex(2, dataManager.contentLearningPathColor)

        // The text was already formatted above, so a null code would read "ID : null". Hiding the
        // chip here covers both null and empty codes.
        if (learningPath.code.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }

        // Level
        if (!learningPath.content_level?.name.isNullOrEmpty()) {
            // The level line appears only when the level name is non-empty.
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentLevel)
                .visibility = View.VISIBLE

            itemView.findViewById<TextViewCustom>(ViewIds.tvContentLevel)
                .text = String.format(
                    "%s : %s",
                    dataManager.getDict("content_level"),
                    learningPath.content_level?.name
            )
        }

        // Label
        itemView.findViewById<LinearLayout>(ViewIds.layoutLabel)
            .visibility = View.GONE

        // Approve
        val approve = learningPath.enroll_condition?.count_waiting_approve_transaction ?: 0

        if (approve > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvWaitingApproval)
                .visibility = View.VISIBLE

            // The !! below holds because approve is greater than 0 only when enroll_condition is
            // non-null.
            itemView.findViewById<TextViewCustom>(ViewIds.tvWaitingApproval)
                .text = String
                    .format(
                        "%s %s",
                        dataManager.getDict("waiting_for_approval"),
                        learningPath.enroll_condition!!.count_waiting_approve_transaction
                    )
        }

        // Enroll
        itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll).text =
                learningPath.enroll_condition?.code?.let { dataManager.getDict(it) }

        // A path without an enroll condition keeps the button's layout colour and stays enabled
        // (or greyed by explore mode), with no lock, opening date or waiting count.
        learningPath.enroll_condition?.let { itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setGradientColorHex(it.color) }

        // Explore
        if (dataManager.configExploreisEnable
            && learningPath.enroll_condition?.case != 24) {
            // Explore mode disables and greys the button for every condition whose case is not 24.
            // That includes a null condition, since null != 24.
            itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).isEnabled = false

            itemView.findViewById<LinearLayout>(ViewIds.btnEnroll)
                .setGradientColorHex(dataManager.buttonDisableColor)

        } else {
            // Outside explore mode, is_clickable decides whether the button is enabled, and a
            // missing value leaves it enabled.
            itemView.findViewById<LinearLayout>(ViewIds.btnEnroll)
                .isEnabled = learningPath.enroll_condition?.is_clickable ?: true
        }

        // Locked
        if (learningPath.enroll_condition?.is_dependency == true) {
            // The lock shows only when is_dependency is exactly true. Both false and null hide it.
            itemView.findViewById<ImageView>(ViewIds.imgLock).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgLock).visibility = View.GONE
        }

        // Schedule
        EnrollmentHelper.showOpenEnrollment(
            learningPath.enroll_condition?.schedule,
            dataManager,
            itemView.findViewById(ViewIds.tvOpenEnrollment)
        )

        // Enroll count
        EnrollmentHelper.updateEnrolledCount(
            place = learningPath.capacity,
            enrolledCount = learningPath.enroll_condition?.count_success_transaction ?: 0,
            mDataManager = dataManager,
            tvEnrolled = itemView.findViewById(ViewIds.tvEnrolled),
            layoutUnlimited = itemView.findViewById(ViewIds.layoutUnlimited),
            tvUnlimited = itemView.findViewById(ViewIds.tvUnlimited)
        )

        // Gamification
        if (dataManager.gamificationIsEnable) {
            // At position 0 the block below hides this layout again, so there it is shown only
            // briefly.
            itemView.findViewById<LinearLayout>(ViewIds.layoutGamification).visibility = View.VISIBLE

            itemView.findViewById<ImageView>(ViewIds.imgPoint).setColorFilter(
                Color.parseColor(dataManager.headerBackgroundColor)
            )

            if (position == 0) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutGamification).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.imgCriteria).visibility = View.GONE
            }

            // Gamification needs a non-null criteria with a non-null total_point, even at position
            // 0. The total is truncated to Int and grouped in US style, so 1234.0 shows as
            // "1,234", and pickChoice chooses the point_unit form that matches that count.
            itemView.findViewById<TextViewCustom>(ViewIds.tvTotalPoint).text = String.format(
                "%s %s %s",
                dataManager.getDict("total"),
                NumberFormat
                    .getNumberInstance(Locale.US)
                    .format(criteria?.total_point!!.toInt()),
                ChoiceFormatter
                    .pickChoice(
                    dataManager.getDict("point_unit"),
                    criteria!!.total_point!!.toInt()
                )
            )

            itemView.findViewById<ImageView>(ViewIds.imgCriteria)
                .setOnClickListener {
                    // The listener is attached at every position, but at position 0 a tap does
                    // nothing.
                    if (position > 0) {
                        CriteriaDetailActivity
                            .Navigator
                            .start(activity,
                                dataManager,
                                criteria,
                                "learning_path.learningpath",
                                learningPath.id)
                    }
                }
        }

        // Tags
        if (!learningPath.tag_list.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTagTitle).text = String
                .format("%s:",
                    dataManager.getDict("tag"))

            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag)
                .visibility = View.VISIBLE

            // Old chips are cleared first so that calling bindData again does not duplicate tags.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2)
                .removeAllViews()

            val tagBuilder = TagViewBuilder(itemView.context)
            tagBuilder.addTagContents(
                itemView.findViewById(ViewIds.layoutItemTag2),
                learningPath.tag_list,
                dataManager,
                tagClickListener
            )
        }


    }
}
