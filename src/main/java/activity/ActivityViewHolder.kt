/*
 * Renders one learning activity's detail card in a recycler row and sends its button taps to
 * listeners. The init block binds every view from the Activity, the optional Criteria and the
 * DataManager's settings and dictionary, then attaches the click handlers. Start, cancel and
 * dependency taps go to ActivityListener, playlist taps go to the playlist listener, and the
 * points detail icon opens CriteriaDetailActivity. Whether the playlist button, the point block
 * and the provider line appear depends on DataManager feature flags and on showGamification.
 */
package activity

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import style.loadCircularImage
import style.setBackgroundTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex
import app.ui.ChoiceFormatter
import java.text.NumberFormat
import java.util.Locale

/**
 * activity and criteria are fixed at construction, so calling bindView again redraws the same data
 * rather than another item.
 */
class ActivityViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val activity: Activity,
    animationResId: Int,
    viewFlipperChild: Int,
    private val clickListener: ActivityListener,
    private val criteria: Criteria?,
    private val showGamification: Boolean,
    private val tagContentClickListener: TagViewBuilder.TagClickListener,
    private val addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        bindView()
        setClickListeners()
    }

    /**
     * The playlist button appears, and gets a listener, only when showGamification and the
     * playlist flag are both true. The cancel text gets its listener every time, even when
     * bindView left it hidden because cancelling is not allowed.
     */
    fun setClickListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.btnStartLearning).setOnClickListener { v -> onStartClick(v) }
        if (showGamification && dataManager.learningPlaylistIsEnable) {
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).setOnClickListener { v -> onPlaylistClick(v) }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility = View.GONE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvCancelContent).setOnClickListener { v -> onCancelClick(v) }
    }

    /**
     * A non-null enroll condition that is not a dependency opens the enroll checklist. A null
     * condition and a dependency condition both fall through to onDependencyClick.
     */
    private fun onStartClick(v: View) {
        if (activity.enroll_condition != null && !activity.enroll_condition!!.is_dependency) {
            clickListener.openEnrollChecklist()
        } else {
            clickListener.onDependencyClick()
        }
    }

    /**
     * When the content type is missing, id 0 is sent together with the activity id.
     */
    private fun onPlaylistClick(v: View) {
        addToPlaylistListener.onAddToPlaylistClicked(
            if (activity.content_type != null) activity.content_type!!.id else 0,
            activity.id
        )
    }

    private fun onCancelClick(v: View) {
        clickListener.showCancelDialog()
    }

    /**
     * Opens the criteria detail only when criteria and its results are both non-null. The view's
     * context is cast to an Activity, so a context of any other kind makes the cast throw.
     */
    private fun onResultsClick(view: View, v: View) {
        if (criteria?.results != null) {
            CriteriaDetailActivity.start(
                view.context as android.app.Activity,
                dataManager,
                criteria,
                "activity.activity",
                activity.id
            )
        }
    }

    fun bindView() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutViews).visibility = View.VISIBLE
        // Color.parseColor throws IllegalArgumentException if informationColor is not a parsable
        // color string.
        itemView.findViewById<ImageView>(ViewIds.imgViews).setColorFilter(Color.parseColor(dataManager.informationColor))
        itemView.findViewById<android.widget.TextView>(ViewIds.tvViews).setTextColorHex(dataManager.informationColor)
        // ChoiceFormatter builds the label from the dictionary's views entry and count_view.
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).text = ChoiceFormatter.formatChoice(dataManager.getDict("views"), activity.count_view)
        itemView.findViewById<android.widget.ImageView>(ViewIds.imgCover).loadCircularImage(activity.image)
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = activity.name
        if (activity.is_allow_cancel) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCancelContent).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCancelContent).text = dataManager.getDict("cancel_content")
            // The underline flag is added to the paint flags read from tvPaintFlagsSource, not to
            // the cancel text's own flags.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCancelContent).setPaintFlags(itemView.findViewById<TextViewCustom>(ViewIds.tvPaintFlagsSource).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        }
        val name = activity.provider?.name
        // The provider line is shown only when the provider feature is on and the name is
        // non-null. Otherwise it keeps whatever visibility the layout gives it.
        if (dataManager.providerIsEnabled && name != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).text = String.format("%s: %s", dataManager.getDict("content_provider"), name)
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
        }
        // The extra info block is hidden on every bind.
        itemView.findViewById<LinearLayout>(ViewIds.layoutExtraInfo).visibility = View.GONE
        val name2 = activity.category?.name
        if (name2 != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = String.format("%s: %s", dataManager.getDict("category"), name2)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
        }
        // For example, a dictionary entry "ID" and code "A12" give "ID : A12". A null or empty
        // code hides this badge just below.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text = String.format(
            "%s : %s",
            dataManager.getDict("id"),
            activity.code
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColor(Color.parseColor(dataManager.contentActivityColor))
        itemView.findViewById<android.view.View>(ViewIds.tvId).setStrokeAndColorHex(2, dataManager.contentActivityColor)
        if (activity.code == null || activity.code!!.isEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }
        // The button label comes from the dictionary, keyed by the enroll condition's code. This
        // line and those below run only when enroll_condition is non-null.
        if (activity.enroll_condition != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartLearning).text = dataManager.getDict((if (activity.enroll_condition != null) activity.enroll_condition!!.code else null)!!)
            // The tint comes from the condition's color. A false is_clickable disables the button,
            // so taps never reach onStartClick.
            itemView.findViewById<android.view.View>(ViewIds.btnStartLearning).setBackgroundTintHex(activity.enroll_condition!!.color)
            itemView.findViewById<LinearLayout>(ViewIds.btnStartLearning).isEnabled = activity.enroll_condition!!.is_clickable
            if (activity.enroll_condition!!.is_dependency) {
                itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.GONE
            }
        }
        // This runs after the condition label is set, so a missing transaction always replaces
        // that label with the enroll word.
        if (activity.transaction == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartLearning).text = dataManager.getDict("enroll")
        }
        // The start date is shown only for scheduled conditions whose case is 1. A null schedule
        // passes null into normalizeDateTime.
        if (activity.enroll_condition != null && activity.enroll_condition!!.is_schedule && activity.enroll_condition!!.case == 1) {
            val schedule = activity.enroll_condition!!.schedule
            val datetime_start = DateTimeUtil.normalizeDateTime(schedule?.datetime_start)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).text = String.format(
                "(%s: %s)",
                dataManager.getDict("start_date"),
                DateTimeUtil.formatDateTime(datetime_start)
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).visibility = View.VISIBLE
        }
        // The helper fills the enrolled count, or the unlimited block, from capacity and
        // count_transaction.
        EnrollmentHelper.updateEnrolledCount(
            activity.capacity,
            activity.count_transaction,
            dataManager,
            itemView.findViewById(ViewIds.tvEnrolled),
            itemView.findViewById(ViewIds.layoutUnlimited),
            itemView.findViewById(ViewIds.tvUnlimited)
        )
        // When gamification is off globally, the point views are left untouched. When it is on and
        // showGamification is true, the block is shown, then hidden again if the results are null
        // or empty, and the point text is filled in either way.
        if (dataManager.gamificationIsEnable) {
            if (showGamification) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgPoint).setColorFilter(Color.parseColor(dataManager.headerBackgroundColor))
                val results = criteria?.results
                if (results == null || results.isEmpty()) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.imgPointDetail).visibility = View.GONE
                }
                // For example, a current_point of 1500 is formatted as "1,500" in the US locale,
                // and the unit form is picked from the point truncated to Int. A null point leaves
                // the middle part empty and passes null to pickChoice.
                itemView.findViewById<TextViewCustom>(ViewIds.tvCurrentPoint).text = String.format(
                    "%s %s %s",
                    dataManager.getDict("current"),
                    criteria?.current_point?.let { NumberFormat.getNumberInstance(Locale.US).format(it) } ?: "",
                    ChoiceFormatter.pickChoice(
                        dataManager.getDict("point_unit"),
                        if (criteria != null && criteria.current_point != null) criteria.current_point!!.toInt() else null
                    )
                )
                itemView.findViewById<ImageView>(ViewIds.imgPointDetail).setOnClickListener { v -> onResultsClick(itemView, v) }
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
            }
        }
        val tag_list = activity.tag_list
        // Tags appear only for a non-empty list. The flex container is cleared first, so binding
        // again does not add the chips a second time.
        if (tag_list != null && !tag_list.isEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTagLabel).text = String.format("%s:", dataManager.getDict("tag"))
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()
            (TagViewBuilder(itemView.context)).addTagContents(itemView.findViewById(ViewIds.layoutItemTag2), activity.tag_list, dataManager, tagContentClickListener)
        }
    }

    /**
     * Callbacks for the card's buttons. onStartClick chooses between openEnrollChecklist and
     * onDependencyClick, and the cancel text calls showCancelDialog.
     */
    interface ActivityListener {
        fun openEnrollChecklist()

        fun showCancelDialog()

        fun onDependencyClick()
    }
}
