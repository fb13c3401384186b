/*
 * Shows a list of Survey items in a RecyclerView with one of two card layouts, chosen for the
 * whole list by the DataManager's dynamic-card flag. setData must run before the list is shown,
 * because it fills the lateinit context, DataManager and list that getItemViewType,
 * onBindViewHolder and both holders read. onCreateViewHolder inflates the layout for the view
 * type. onBindViewHolder hands the survey at that position to the matching holder's bind, then
 * applies position-based margins. Each holder fills text, icons, colours and dates from the Survey
 * and the DataManager dictionary, and passes a tap on the item to the listener set with
 * setClickListener.
 */
package app.survey.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.ui.ScreenUtils

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.LayoutUtils

import con.conicle.aia.betogether.R

import de.hdodenhof.circleimageview.CircleImageView

import style.ViewInflater
import style.loadCircularImage
import style.loadImage
import style.loadImageWithDefaultIcon
import style.setImageDrawableRes
import style.setTextColorHex

class SurveyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be an Activity, because setData casts it; onBindViewHolder also passes it to the margin
     * helper.
     */
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mSurveyDetailList: List<Survey>
    private var clickListener: SurveyClickListener? = null
    /**
     * Size of the list taken in setData; if the list's contents change, the count stays the same
     * until setData runs again.
     */
    private var itemCount = 0

    companion object {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class, not the view type; a holder of any other class is not
        // bound but still gets margins.
        if (holder is SurveyHalfViewHolder) {
            holder.bind(mSurveyDetailList[position])
        } else if (holder is SurveyCardViewHolder) {
            holder.bind(mSurveyDetailList[position])
        }
        // The cast relies on RecyclerView giving its item views RecyclerView.LayoutParams; the
        // margins depend on the position.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        LayoutUtils.setMarginsForState(context, params, holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Type 0 is the half-width layout, and any other value gives the full-width layout with no
        // description, matching the 0 and 1 from getItemViewType.
        if (viewType == 0) {
            val view = ViewInflater.inflate(parent, R.layout.view_card_survey_half)
            viewHolder = SurveyHalfViewHolder(view)
        } else {
            val view = ViewInflater.inflate(parent, R.layout.view_card_new_home_no_description)
            viewHolder = SurveyCardViewHolder(view)
        }
        return viewHolder
    }

    /**
     * A context that is not an Activity throws ClassCastException at the cast. This method does
     * not notify the adapter, so a caller that replaces data on an attached adapter must call a
     * notify method itself.
     */
    fun setData(context: Context, mDataManager: DataManager, mSurveyDetailList: List<Survey>) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mSurveyDetailList = mSurveyDetailList
        itemCount = mSurveyDetailList.size
    }

    fun setClickListener(clickListener: SurveyClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, so the whole list switches layout together; calling
        // this before setData throws UninitializedPropertyAccessException.
        return if (mDataManager.dynamicCardIsEnable) {
            // if dc is enable load full width card
            1
        } else {
            // dc is disenable load 70% width card
            0
        }
    }

    fun setActivity(activity: Activity) {}

    /**
     * Fills the full-width content card; on each bind it hides the shared layout's header,
     * dividers, footer and extra labels, leaving the image, type, category, title, provider and
     * date.
     */
    inner class SurveyCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mSurveyDetail: Survey) {

            /* bind image */
            itemView.findViewById<View>(ViewIds.layoutCardHeader).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.viewDividerTop).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.viewDividerBottom).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.layoutCardFooter).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.tvCardLabel).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.tvCardStatus).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.tvCardNote).visibility = View.GONE
            val imageView = itemView.findViewById<ImageView>(ViewIds.imgItem)
            imageView.loadImage(mSurveyDetail.image)

            /* bind type */
            itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageResource(R.drawable.ic_v2_survey)
            // Color.parseColor throws IllegalArgumentException if contentSurveyColor is not a
            // colour string it accepts, such as "#RRGGBB".
            itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(mDataManager.contentSurveyColor))
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mDataManager.getDict("survey")
            itemView.findViewById<android.widget.TextView>(ViewIds.tvType_layoutType).setTextColorHex(mDataManager.contentSurveyColor)
            // Only a non-blank category name shows the category label. The else branch hides it
            // again, so a recycled holder does not keep a previous label visible.
            if (mSurveyDetail.category != null && mSurveyDetail.category!!.name != null && !mSurveyDetail.category!!.name!!.isBlank()) {
                // Both branches overwrite the "survey" text set just above with the content-type
                // entry, and keep it when content_type or its code is null.
                mSurveyDetail.content_type?.code?.let { itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mDataManager.getDict(it) }
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryLabel).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryLabel).text = LabelUtils().formatBullet(mSurveyDetail.category?.name)
            } else {
                mSurveyDetail.content_type?.code?.let { itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mDataManager.getDict(it) }
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryLabel).visibility = View.GONE
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mSurveyDetail.name
            val pressImageView = itemView.findViewById<ImageView>(ViewIds.imgProvider)
            pressImageView.loadImageWithDefaultIcon(mSurveyDetail.provider?.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = mSurveyDetail.provider?.name

            /*bind calendar icon to date textview*/itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_v2_event)
            /*bind date textview*/if (mSurveyDetail.content_period_doing?.datetime_end != null && mSurveyDetail.content_period_doing?.datetime_start != null) {
                // Reached only when both ends are set, so the !! cannot fail here; if either end
                // is missing, the else branch shows the no_expiry text, even when a start date
                // exists.
                val fromDate = DateTimeUtil.normalizeDateTime(mSurveyDetail.content_period_doing!!.datetime_start)
                val dateTo = DateTimeUtil.normalizeDateTime(mSurveyDetail.content_period_doing!!.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text = DateTimeUtil.formatDateRange(
                        fromDate, dateTo)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text = mDataManager.getDict("no_expiry")
            }
            // The listener is set again on every bind, so a recycled view reports the survey it
            // shows now.
            itemView.setOnClickListener { v: View -> handleItemClick(v, mSurveyDetail) }
        }

        /**
         * clickListener is read at tap time, so a listener set after binding still gets taps; with
         * no listener the tap is ignored.
         */
        private fun handleItemClick(v: View, survey: Survey) {
            if (clickListener != null) {
                clickListener!!.onSurveyClick(survey)
            }
        }

    }

    /**
     * Fills the narrower card used when dynamic cards are off, with a poll or questionnaire type,
     * a date range, a category and an optional provider.
     */
    inner class SurveyHalfViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mSurveyDetail: Survey) {

            /* bind type */
            when (mSurveyDetail.type) {
                // Only types 0 and 1 set the icon and label; any other value leaves what the views
                // already show.
                0 -> {
                    itemView.findViewById<ImageView>(ViewIds.imgSurveyType).setImageResource(R.drawable.ic_poll)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = mDataManager.getDict("poll")
                }
                1 -> {
                    itemView.findViewById<ImageView>(ViewIds.imgSurveyType).setImageResource(R.drawable.ic_questionnaire)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyType).text = mDataManager.getDict("questionnaire")
                }
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mSurveyDetail.name
            val dateImgIcon = itemView.findViewById<ImageView>(ViewIds.iconDate)
            dateImgIcon.setColorFilter(Color.parseColor(mDataManager.primaryColor))
            // Only the end date decides between a range and no_expiry; the start date is passed on
            // as it is, null included.
            if (mSurveyDetail.content_period_doing?.datetime_end == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateRange).text = mDataManager.getDict("no_expiry")
            } else {
                val fromDate = DateTimeUtil.normalizeDateTime(mSurveyDetail.content_period_doing?.datetime_start)
                val dateTo = DateTimeUtil.normalizeDateTime(mSurveyDetail.content_period_doing?.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateRange).text = DateTimeUtil.formatDateRange(fromDate, dateTo)
            }
            // With no category the text is cleared to an empty string, so a recycled row shows no
            // earlier name.
            if (mSurveyDetail.category != null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = mSurveyDetail.category?.name
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
            }
            // The provider shows only when the feature flag is on and the survey has a provider.
            // When hidden, the image is INVISIBLE and keeps its space, while the text is GONE and
            // collapses.
            if (mDataManager.providerIsEnabled && mSurveyDetail.provider != null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
                itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).text = String.format("%s", mSurveyDetail.provider?.name)
                itemView.findViewById<android.widget.ImageView>(ViewIds.imgContentProvider).loadCircularImage(mSurveyDetail.provider?.image)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.GONE
                itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
            }
            itemView.setOnClickListener { v: View -> handleItemClick(v, mSurveyDetail) }
        }

        /**
         * Reads clickListener at tap time, like the full-width holder; with no listener the tap is
         * ignored.
         */
        private fun handleItemClick(v: View, survey: Survey) {
            if (clickListener != null) {
                clickListener!!.onSurveyClick(survey)
            }
        }

        init {
            // Sets the width once, when the holder is created, to 0.7 of the screen width as
            // ScreenUtils reports it, not on each bind.
            itemView.rootView.layoutParams.width = ScreenUtils.percentOfScreenWidth(0.7)
        }
    }

    /**
     * Receives the Survey of the tapped card from either holder.
     */
    interface SurveyClickListener {
        fun onSurveyClick(survey: Survey)
    }
}
