/*
 * Shows a list of exams as cards in a RecyclerView, using one of two card layouts chosen by a flag
 * on DataManager. setData must run before the list is drawn: it stores the context, the data
 * manager and the list, and copies the list size that getItemCount reports. onCreateViewHolder
 * builds the holder for the view type, and onBindViewHolder hands the exam at that position to the
 * matching holder and then sets the item margins. Each holder fills texts, colors, images and an
 * expiry line from the exam and from dictionary strings, and sends clicks to the optional
 * listener.
 */
package app.exam2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.LayoutUtils

import con.conicle.aia.betogether.R

import de.hdodenhof.circleimageview.CircleImageView

import style.inflate
import style.loadCircularImage
import style.loadImage
import style.loadImageWithDefaultIcon
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setGradientColorHex
import style.setTextColorHex

import app.ui.ChoiceFormatter
import app.ui.ScreenUtils

class ExamAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Stays null until setClickListener is called, and taps do nothing until then. The click
	 * lambdas read this field when the tap happens, so a listener set after binding still receives
	 * clicks.
	 */
	private var clickListener : ExamClickListener? = null
	/**
	 * Stays 0 until setData runs, so an adapter attached early reports no items. Because of that,
	 * getItemViewType and the bind methods never read the lateinit fields below before they are
	 * set.
	 */
	private var examCount = 0
	/**
	 * Reading this or dataManager before setData throws UninitializedPropertyAccessException.
	 */
	private lateinit var examList: List<Exam>
	private lateinit var dataManager: DataManager
	/**
	 * Public and lateinit. It is set by setData and passed to LayoutUtils for the item margins on
	 * every bind.
	 */
	lateinit var context : Context

	/**
	 * onCreateViewHolder only ever builds one of the two holder types, so exactly one branch binds
	 * the exam. The margins are then set from the position for both layouts.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is SurveyCardViewHolder) {
			holder.bindExam(examList[position])
		}else if (holder is NewHomeCardViewHolder) {
			holder.bindExam(examList[position])
		}

		// The cast throws ClassCastException if the item view carries layout params of any other
		// type.
		val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
		LayoutUtils.setMarginsForState(context, layoutParams, holder.itemView, position)
	}

	interface ExamClickListener {
		fun onExamClick(exam: Exam)
	}

	/**
	 * View type 0 gives the half-width survey card, and any other value gives the new home card.
	 * This matches the 0 or 1 that getItemViewType returns.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		var viewHolder : RecyclerView.ViewHolder
		if (viewType == 0) {
			val view = parent.inflate(R.layout.view_card_survey_half)
			viewHolder = SurveyCardViewHolder(view)
		} else {
			val layoutView =
				parent.inflate(R.layout.view_card_new_home_no_description)
			viewHolder = NewHomeCardViewHolder(layoutView)
		}
		return viewHolder
	}

	/**
	 * The context is cast to Activity, so passing an application or service context throws
	 * ClassCastException. No notify call is made here, so a list already on screen only shows the
	 * new data after the RecyclerView is told to refresh.
	 */
	fun setData(context : Context, mDataManager: DataManager, mExamDetailList: List<Exam>) {
		this.context = context
		setActivity(this.context as Activity)
		dataManager = mDataManager
		examList = mExamDetailList
		// The size is copied once rather than read from the list on each call.
		examCount = mExamDetailList.size
	}

	fun setClickListener(clickListener: ExamClickListener) {
		this.clickListener = clickListener
	}

	override fun getItemCount(): Int {
		return examCount
	}

	/**
	 * Every position gets the same type. The flag is read at each call, so while it is true every
	 * item becomes a NewHomeCardViewHolder (type 1); otherwise every item becomes a
	 * SurveyCardViewHolder (type 0).
	 */
	override fun getItemViewType(position: Int): Int {
		return if (dataManager.dynamicCardIsEnable) 1 else 0
	}

	inner class SurveyCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		init {
			// The width is set once when the holder is created, so a recycled holder keeps it
			// across binds.
			itemView.rootView.layoutParams.width = ScreenUtils.percentOfScreenWidth(.70)
		}

		/**
		 * Holders are recycled, so each part of the card is set in every case rather than only
		 * when data is present. Examples are both visibility states for the header, the provider
		 * and the status, and an empty category name. This keeps state from a previously bound
		 * exam from showing through.
		 */
		fun bindExam(mExamDetail: Exam) {

			val layout_type_test = itemView.findViewById<RelativeLayout>(R.id.layoutSurveyTop)
			layout_type_test.setBackgroundColorHex(dataManager.primaryColor)

			itemView.findViewById<ImageView>(R.id.iv_exam_icon).setImageResource(R.drawable.ic_exam)

			val tv_exam_type = itemView.findViewById<TextViewCustom>(R.id.tv_exam_type)
			tv_exam_type.text = dataManager.getDict("test")


			// A null or empty image hides the picture header and shows the icon header tinted with
			// the primary color instead.
			if(mExamDetail.image.isNullOrEmpty()) {
				itemView.findViewById<RelativeLayout>(R.id.layoutSurveyTop).visibility = View.GONE
				itemView.findViewById<RelativeLayout>(R.id.layoutIconTop).visibility = View.VISIBLE
				itemView.findViewById<RelativeLayout>(R.id.layoutIconTop).setBackgroundTintHex( dataManager.primaryColor)
			}else{
				itemView.findViewById<ImageView>(R.id.imgExam).loadImage(mExamDetail.image)
				itemView.findViewById<RelativeLayout>(R.id.layoutSurveyTop).visibility = View.VISIBLE
				itemView.findViewById<RelativeLayout>(R.id.layoutIconTop).visibility = View.GONE
			}

			itemView.findViewById<TextViewCustom>(R.id.tvExamName).text = mExamDetail.name
			// Color.parseColor throws IllegalArgumentException if primaryColor is not a color
			// string it can parse.
			itemView.findViewById<ImageView>(R.id.ivExamCalendar).setColorFilter(Color.parseColor(dataManager.primaryColor))

			//If have no transaction
			if(mExamDetail.transaction == null){
				//Check zero duration
				val isZeroDuration: Boolean = mExamDetail.content_period_doing?.duration?.toInt() == 0
				//if duration is zero
				if(isZeroDuration){
					// With no transaction and a duration of exactly 0, the line shows only the
					// no-expiry text.
					itemView.findViewById<TextViewCustom>(R.id.tvExamExpiredOn).text = String.format(
						"%s", dataManager.getDict("no_expiry")
					)
				}else{ //if duration is not zero, get day
					// If content_period_doing or its duration is null, the zero check above
					// compares null with 0 and is false, so this branch runs with 0 passed to
					// toDays. The result is formatted with the "days" dictionary entry and
					// followed by the testing-period text.
					val day  = ChoiceFormatter.formatChoice(dataManager.getDict("days"),DateTimeUtil.toDays(mExamDetail.content_period_doing?.duration?.toInt()?:0))
					itemView.findViewById<TextViewCustom>(R.id.tvExamExpiredOn).text = String.format("%s %s",
						day,
						dataManager.getDict("of_testing_period")
					)
				}
			}else{
				//If transaction exists but datetime_end is null
				if(mExamDetail.transaction.datetime_end == null){
					// A transaction with no end time counts as no expiry.
					itemView.findViewById<TextViewCustom>(R.id.tvExamExpiredOn).text = String.format("%s",
						dataManager.getDict("no_expiry")
					)
				}else{
					// transaction exists and datetime_end is not null
					val datetimeEnd = DateTimeUtil.normalizeDateTime(mExamDetail.transaction.datetime_end)
					// The end time is normalized and then formatted, and the result is prefixed
					// with the "expired_on" dictionary text.
					itemView.findViewById<TextViewCustom>(R.id.tvExamExpiredOn).text = String.format("%s %s",
						dataManager.getDict("expired_on"),
						DateTimeUtil.formatDateTime(datetimeEnd)
					)
				}
			}

			if(mExamDetail.category != null) {
				itemView.findViewById<TextViewCustom>(R.id.tvExamCatName).text = mExamDetail.category.name
			}
			else{
				itemView.findViewById<TextViewCustom>(R.id.tvExamCatName).text = ""
			}

			// The provider name and image show only when the feature flag is on and the exam has a
			// provider. In every other case the image is INVISIBLE, which keeps its space in the
			// layout, while the name is GONE.
			if(dataManager.providerIsEnabled) {
				if (mExamDetail.provider != null) {
					itemView.findViewById<TextViewCustom>(R.id.tvProviderName).visibility =
						View.VISIBLE
					itemView.findViewById<CircleImageView>(R.id.imgContentProvider).visibility =
						View.VISIBLE
					itemView.findViewById<TextViewCustom>(R.id.tvProviderName).text =
						String.format(
							"%s",
							mExamDetail.provider.name
						)
					itemView.findViewById<CircleImageView>(R.id.imgContentProvider)
						.loadImageWithDefaultIcon(mExamDetail.provider.image )
				} else {
					itemView.findViewById<TextViewCustom>(R.id.tvProviderName).visibility =
						View.GONE
					itemView.findViewById<CircleImageView>(R.id.imgContentProvider).visibility =
						View.INVISIBLE
				}
			}else{
				itemView.findViewById<TextViewCustom>(R.id.tvProviderName).visibility =
					View.GONE
				itemView.findViewById<CircleImageView>(R.id.imgContentProvider).visibility =
					View.INVISIBLE
			}

			val label = mExamDetail.label
			if (label != null) {
				// The text and color shown in the status badge come from the label name through
				// LabelUtils.
				val labelInfo = LabelUtils().createLabelByName(itemView.context, dataManager, label)
				itemView.findViewById<RelativeLayout>(R.id.layoutStatus).visibility = View.VISIBLE
				itemView.findViewById<TextViewCustom>(R.id.txtLabelStatus).text = labelInfo.label
				itemView.findViewById<RelativeLayout>(R.id.layoutStatus).setGradientColorHex(labelInfo.color)
			}
			// This runs after the block above, so the label "no_label" hides the badge even though
			// it was just made visible. A null label also hides the badge left visible by a
			// previous bind.
			if (mExamDetail.label == null || mExamDetail.label == "no_label") {
				itemView.findViewById<RelativeLayout>(R.id.layoutStatus).visibility =
					View.GONE
			}

			// The listener is set again on each bind, so a recycled view reports the exam it
			// currently shows.
			itemView.setOnClickListener { clickListener?.onExamClick(mExamDetail) }

		}
	}

	inner class NewHomeCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun bindExam(mExamDetail: Exam) {

			// Every optional part is hidden first. Only the status view is shown again below, and
			// only for a non-empty label.
			itemView.findViewById<ConstraintLayout>(R.id.layout_new_app).visibility = View.GONE
			itemView.findViewById<View>(R.id.divider_new_app).visibility = View.GONE
			itemView.findViewById<View>(R.id.view_space_bottom_new_app).visibility = View.GONE
			itemView.findViewById<LinearLayout>(R.id.views_date_time_new_app).visibility =
				View.GONE
			itemView.findViewById<TextViewCustom>(R.id.tvCountdownTimeINew).visibility = View.GONE
			itemView.findViewById<TextViewCustom>(R.id.tvStatus).visibility = View.GONE
			itemView.findViewById<TextViewCustom>(R.id.txtLobbyTitle).visibility = View.GONE

			/** Status **/
			val label = mExamDetail.label
			// The label!! further down is reached only when this check is false, so it is never
			// applied to null there.
			val isEmpty: Boolean = label == null || mExamDetail.label.isEmpty()
			if (!isEmpty) {
				itemView.findViewById<TextViewCustom>(R.id.tvStatus).visibility = View.VISIBLE

				itemView.findViewById<TextViewCustom>(R.id.tvStatus).text =
					dataManager.getDict(mExamDetail.label)
				val labelInfo = LabelUtils().createLabelByName(itemView.context, dataManager, label!!)
				itemView.findViewById<TextViewCustom>(R.id.tvStatus).text = labelInfo.label
				// Only "content_label_full" gets white text on a tinted background. Every other
				// label colors the text itself.
				if(mExamDetail.label == "content_label_full"){
					itemView.findViewById<TextViewCustom>(R.id.tvStatus).setTextColor(Color.WHITE)
					itemView.findViewById<TextViewCustom>(R.id.tvStatus).setBackgroundTintHex( labelInfo.color)
				}else{
					itemView.findViewById<TextViewCustom>(R.id.tvStatus).setTextColorHex( labelInfo.color)
				}
			}

			/** Image **/
			itemView.findViewById<ImageView>(R.id.imgItem).loadImage(mExamDetail.image)
			itemView.findViewById<ImageView>(R.id.ivNewApp).setImageResource(R.drawable.ic_v2_test)
			itemView.findViewById<ImageView>(R.id.ivNewApp).setColorFilter(Color.parseColor(dataManager.contentExamColor))

			/** Content **/
			itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).text = dataManager.getDict("exam")
			itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).setTextColorHex(  dataManager.contentExamColor)
			// When the category name is not blank, the category is shown as a bulleted sub-line.
			// Otherwise the sub-line is hidden. Both branches replace the "exam" text set above
			// with the dictionary entry for the content type code.
			if(mExamDetail.category?.name != null && !mExamDetail.category?.name!!.isNullOrBlank() ){
				itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).text = dataManager.getDict(mExamDetail.content_type?.code!!)
				itemView.findViewById<TextViewCustom>(R.id.tvEventTypeSubNewApp).visibility = View.VISIBLE
				itemView.findViewById<TextViewCustom>(R.id.tvEventTypeSubNewApp).text =
					LabelUtils().formatBullet(mExamDetail.category?.name)
			}else {
				itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).text = dataManager.getDict(mExamDetail.content_type?.code!!)
				itemView.findViewById<TextViewCustom>(R.id.tvEventTypeSubNewApp).visibility = View.GONE
			}
			itemView.findViewById<TextViewCustom>(R.id.tvExamName).text = mExamDetail.name

			/** Provider **/
			itemView.findViewById<ImageView>(R.id.imgProvider).loadCircularImage(mExamDetail.provider?.image)
			// With no provider, both the image and the name receive null.
			itemView.findViewById<TextViewCustom>(R.id.tv_provider_name).text = mExamDetail.provider?.name

			itemView.findViewById<ImageView>(R.id.ivNewApp).setImageResource(R.drawable.ic_v2_test)
			itemView.findViewById<ImageView>(R.id.ivContentTimer).setImageResource(R.drawable.ic_v2_event)

			// With a transaction, a null or empty end time shows the no-expiry text; any other
			// value is shown as the expiry date.
			if(mExamDetail.transaction != null ){
				if(mExamDetail.transaction.datetime_end == null || mExamDetail.transaction.datetime_end.isEmpty() ){
					itemView.findViewById<TextViewCustom>(R.id.txtEventDate).text = dataManager.getDict("no_expiry")
				}else {
					val datetimeEnd = DateTimeUtil.normalizeDateTime(mExamDetail.transaction.datetime_end)
					itemView.findViewById<TextViewCustom>(R.id.txtEventDate).text = String.format("%s %s",
						dataManager.getDict("expired_on"),
						DateTimeUtil.formatDateTime(datetimeEnd)
					)
				}
			}else{
				// Without a transaction, a type_expire of 2 shows a duration in days and 1 shows a
				// start-to-end range. A missing period, a null type_expire or any other value
				// shows the no-expiry text.
				if(mExamDetail.content_period_doing == null || mExamDetail.content_period_doing?.type_expire == null){
					itemView.findViewById<TextViewCustom>(R.id.txtEventDate).text = dataManager.getDict("no_expiry")
				}else{
					if((mExamDetail.content_period_doing?.type_expire != null && mExamDetail.content_period_doing?.type_expire == 2)){
						if(mExamDetail.content_period_doing?.duration!= null) {
							// The duration is converted with toInt, then toDays, and formatted
							// with the "days" dictionary entry, followed by the testing-period
							// text.
							itemView.findViewById<TextViewCustom>(R.id.txtEventDate).text =
								String.format(
									"%s %s",
									ChoiceFormatter.formatChoice(
										dataManager.getDict("days"),
										DateTimeUtil.toDays(mExamDetail.content_period_doing?.duration!!.toInt())
									),
									dataManager.getDict("of_testing_period")
								)
						}else{
							itemView.findViewById<TextViewCustom>(R.id.txtEventDate).text = dataManager.getDict("no_expiry")
						}
					}else if((mExamDetail.content_period_doing?.type_expire != null && mExamDetail.content_period_doing?.type_expire == 1)){
						// Both ends are normalized the same way before being formatted together as
						// one range.
						val dtStart = DateTimeUtil.normalizeDateTime(mExamDetail.content_period_doing?.datetime_start)
						val dtEnd = DateTimeUtil.normalizeDateTime(mExamDetail.content_period_doing?.datetime_end)

						itemView.findViewById<TextViewCustom>(R.id.txtEventDate).text =
							DateTimeUtil.formatDateRange(dtStart, dtEnd)
					}else{
						itemView.findViewById<TextViewCustom>(R.id.txtEventDate).text = dataManager.getDict("no_expiry")
					}
				}
			}
			// As in the survey card, the listener is reassigned on every bind so the click carries
			// the current exam.
			itemView.setOnClickListener { clickListener?.onExamClick(mExamDetail) }
		}
	}

	// The activity is not kept; only the setter remains.
	fun setActivity(activity: Activity){

	}

}
