/*
 * Binds one list row to a single Activity record, then wires its clicks. Flags from DataManager
 * decide which optional parts appear. Enroll taps go to the Dismissible listener. Playlist taps
 * send the content type and activity ids to the playlist listener. The criteria info icon opens
 * CriteriaDetailActivity when the criteria has results. Provider and category lines are only made
 * visible when their names exist; otherwise they keep their layout visibility.
 */
package app.ui.activity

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
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import style.loadCircularImage
import style.setGradientColorHex
import style.setStrokeAndColorHex
import java.text.NumberFormat
import java.util.Locale

class ActivityViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mActivity: Activity,
    private val enrollClickListener: Dismissible,
    private val criteria: Criteria?,
    private val allowPlaylist: Boolean,
    private val tagContentClick: TagViewBuilder.TagClickListener,
    private val addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
):RecyclerView.ViewHolder(itemView) {

    /**
     * The context must be an Activity instance, or this cast throws at construction; the result is
     * what CriteriaDetailActivity.start receives.
     */
    private val activity: android.app.Activity = context as android.app.Activity

    private fun onEnrollClick(v: View){
        enrollClickListener.dismiss2()
    }

    private fun onAddToPlaylistClick(v : View, sender: View){
        v.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).visibility = View.VISIBLE

        // A missing content type is sent as id 0.
        addToPlaylistListener.onAddToPlaylistClicked(
            mActivity.content_type?.id ?: 0,
            mActivity.id
        )
    }

    private fun onCriteriaResultsClick(v: View){
        // The detail screen opens only when criteria has at least one result, and receives this
        // activity's id.
        if (criteria?.results?.isNotEmpty()!!){
            CriteriaDetailActivity.start(
                activity,
                mDataManager,
                criteria,
                "activity.activity",
                mActivity.id
            )
        }
    }

    /**
     * Binding runs once, in the constructor, so each holder stays tied to the record it was built
     * with; content is bound before the listeners.
     */
    init {
        bindContent()
        bindClickListeners()
    }

    fun bindClickListeners(){
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setOnClickListener {
            onEnrollClick(it)
        }

        // The playlist button works only when this holder allows playlists and the feature flag is
        // on; otherwise it is set to GONE.
        if (allowPlaylist && mDataManager.learningPlaylistIsEnable){
            itemView.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).setOnClickListener {
                onAddToPlaylistClick(itemView, it)
            }
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).visibility = View.GONE
        }
    }

    fun bindContent() {

        val imgView = itemView.findViewById<ImageView>(ViewIds.imgCover)
        imgView.loadCircularImage(mActivity.image)
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mActivity.name

        // The provider line needs the provider flag, a provider and a provider name.
        if (mDataManager.providerIsEnabled){
            mActivity.provider?.let { provider ->
                provider.name?.let { name ->
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = String.format(
                        "%s: %s",
                        mDataManager.getDict("content_provider" ),
                        name
                    )
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).visibility = View.VISIBLE
                }
            }
        }

        mActivity.category?.let { category ->
            category.name?.let { name ->
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = String.format(
                    "%s: %s",
                    mDataManager.getDict("category" ),
                    name
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            }
        }

        // The badge reads "<id label> : <code>", so code A12 gives "<label> : A12"; the empty
        // check below hides it for a null or empty code.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text = String.format(
            "%s : %s",
            mDataManager.getDict("id"),
            mActivity.code
        )
        // Text and stroke share contentActivityColor, which must be a string Color.parseColor
        // accepts, such as #FF8800, or the call throws.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColor(Color.parseColor(mDataManager.contentActivityColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setStrokeAndColorHex(
            2,mDataManager.contentActivityColor
        )
        if(mActivity.code.isNullOrEmpty()){
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }

        itemView.findViewById<LinearLayout>(ViewIds.layoutExtraInfo).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutExtraDetail).visibility = View.GONE

        // enroll_condition and its code must be non-null, or this assertion throws; because of it,
        // the following lines read enroll_condition without null checks.
        itemView.findViewById<TextViewCustom>(ViewIds.tvEnrollStatus).text = mDataManager.getDict(mActivity.enroll_condition?.code!!)
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setGradientColorHex(mActivity.enroll_condition.color)
        // A button that is not clickable receives no taps, so onEnrollClick fires only for
        // clickable conditions.
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).isEnabled = mActivity.enroll_condition.is_clickable

        if (mActivity.enroll_condition.is_dependency){
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.VISIBLE
        }else{
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.GONE
        }

        EnrollmentHelper.showOpenEnrollment(
            mActivity.enroll_condition.schedule,
            mDataManager,
            itemView.findViewById<TextViewCustom>(ViewIds.tvOpenEnrollment)
        )

        val capacity = mActivity.capacity
        val count = mActivity.count_transaction

        EnrollmentHelper.updateEnrolledCount(
            capacity,
            count,
            mDataManager,
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnrolled),
            itemView.findViewById<LinearLayout>(ViewIds.layoutUnlimited),
            itemView.findViewById<TextViewCustom>(ViewIds.tvUnlimited)
        )

        // With gamification on but playlists disallowed, the point layout keeps its layout
        // visibility.
        if (mDataManager.gamificationIsEnable){
            if (allowPlaylist) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE
                // The total is grouped with Locale.US separators, and the unit is chosen from the
                // point_unit entry using the integer total; total_point 1500 gives "<total> 1,500
                // <unit>".
                itemView.findViewById<TextViewCustom>(ViewIds.tvTotalPoint).text = String.format(
                    "%s %s %s",
                    mDataManager.getDict("total"),
                    NumberFormat.getNumberInstance(Locale.US).format(criteria?.total_point),
                    ChoiceFormatter.pickChoice(mDataManager.getDict("point_unit"), criteria?.total_point?.toInt())
                )
                itemView.findViewById<ImageView>(ViewIds.imgPoint).setColorFilter(Color.parseColor(mDataManager.headerBackgroundColor))
                // A null criteria or empty results hides both the point row and the info icon,
                // though the click listener is still attached below.
                if (criteria?.results.isNullOrEmpty()){
                    itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.imgCriteriaInfo).visibility = View.GONE
                }
                itemView.findViewById<ImageView>(ViewIds.imgCriteriaInfo).setOnClickListener {
                    onCriteriaResultsClick(it)
                }
            }
        }else{
            itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
        }

        if (!mActivity.tag_list.isNullOrEmpty()){
            itemView.findViewById<TextViewCustom>(ViewIds.tvTagTitle).text = String.format(
                "%s: ",
                mDataManager.getDict("tag" )
            )
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
            // Existing chips are cleared first, so calling bindContent again does not duplicate
            // tags.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()

            val tagViewBuilder = TagViewBuilder(itemView.context)
            tagViewBuilder.addTagContents(
                itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2),
                mActivity.tag_list,
                mDataManager,
                tagContentClick,
            )
        }

    }
}
