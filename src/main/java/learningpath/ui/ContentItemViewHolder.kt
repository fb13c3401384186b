/*
 * Fills a recycled list row with one LearningPath: a status chip, the cover image over a backdrop
 * in the image's dominant colour, a type icon and caption, the category, name and provider, an
 * optional day and month date badge, an info line, and a footer. The constructor's mode sets the
 * footer for the holder's whole life. Any nonzero mode shows an add-to-playlist toggle through
 * PlaylistActions. Mode 0 shows a "free" tag only when explore is enabled and the discount price
 * is zero. Most optional sections are shown or hidden on every bind, and a row tap goes to the
 * MultiTypeClickListener.
 */
package learningpath.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import app.ui.ChoiceFormatter
import style.setBackgroundDominantColor
import style.loadImage
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setImageTintRes
import style.setTextColorHex
import style.setTextColorRes

class ContentItemViewHolder(
	context: Context,
	itemView: View,
	private val dataManager: DataManager,
	private val mode: Int = 0,
	private val playlistCallback: PlaylistActions.OnAddToPlaylistListener? = null,
	private val contentListener: MultiTypeClickListener? = null,
) : RecyclerView.ViewHolder(itemView) {

	/**
	 * Sends id 0 and an empty code when content_type is null, and sends true for the schedule flag
	 * only when type_learning_path is 1. The last argument is always 1, and nothing happens when
	 * no contentListener was given.
	 */
	private fun onContentClick(mLearningPath: LearningPath, view: View) {
		contentListener?.onMultiTypeItemClicked(
			mLearningPath.id,
			ContentTypeLite(
				id = mLearningPath.content_type?.id ?: 0,
				code = mLearningPath.content_type?.code ?: ""
			),
			mLearningPath.type_learning_path == 1,
			1
		)
	}

	/**
	 * Entries of addedContentIds are matched against this holder's layoutPosition, not against
	 * content ids, so callers must record added rows by their adapter position.
	 */
	fun bind(mLearningPath: LearningPath, addedContentIds: ArrayList<Int>? = null) {

		when {
			!mLearningPath.label.isNullOrEmpty() -> {
				itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.VISIBLE
				itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text =
					dataManager.getDict(mLearningPath.label)

				// The chip text shown is the label that LabelUtils builds for this name, and its
				// colour is used as either the chip fill or the text colour.
				val labelInfo = LabelUtils().createLabelByName(itemView.context, dataManager, mLearningPath.label)
				itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = labelInfo.label

                // Only "content_label_full" gets a filled chip with white text in the label
                // colour's tint; every other label gets text in the label colour on a white tint.
                if (mLearningPath.label == "content_label_full") {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(Color.WHITE)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setBackgroundTintHex(labelInfo.color)
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColorHex(labelInfo.color)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setBackgroundTintRes(R.color.white)
                }
			}
			else -> {
				itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
			}
		}

		val imgItem: ImageView = itemView.findViewById(ViewIds.imgItem)
		val imgItemBackground: ImageView = itemView.findViewById(ViewIds.imgItemBackground)

		// Both views use the same image, so the backdrop colour follows whatever picture is
		// loaded.
		imgItem.loadImage(mLearningPath.image)
		imgItemBackground.setBackgroundDominantColor(mLearningPath.image)

		// A type_learning_path of 1 marks a scheduled path and gets the schedule icon; every other
		// value gets the plain learning-path icon.
		if(mLearningPath.type_learning_path == 1){
			itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes( R.drawable.ic_v2_schedule_learning_path)
		}else{
			itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(R.drawable.ic_v2_learning_path)
		}
		// Color.parseColor throws IllegalArgumentException if contentLearningPathColor is not a
		// valid colour string.
		itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.contentLearningPathColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).setTextColorHex(dataManager.contentLearningPathColor)

		// Both branches set the same type caption; only the bulleted category text and its
		// visibility depend on the category name.
		if (!mLearningPath.category?.name.isNullOrBlank()) {
			itemView.findViewById<TextView>(ViewIds.tvType_layoutType).text =
				dataManager.getDict(mLearningPath.content_type?.code ?: "")
			itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
			itemView.findViewById<TextView>(ViewIds.tvCategory).text =
				LabelUtils().formatBullet(mLearningPath.category?.name)
		} else {
			itemView.findViewById<TextView>(ViewIds.tvType_layoutType).text =
				dataManager.getDict(mLearningPath.content_type?.code ?: "")
			itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
		}
		itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mLearningPath.name
		itemView.findViewById<TextView>(ViewIds.tvProvider).text =
			String.format("%s %s", dataManager.getDict("by"), mLearningPath.provider?.name)

		// These sections are reset here because the branches below re-show layoutReview and
		// layoutPrice only in some cases.
		itemView.findViewById<TextViewCustom>(ViewIds.tvExtraInfo).visibility = View.GONE
		itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
		itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.GONE


		// The date badge is shown when the item has a start date and hidden otherwise, so a
		// recycled view does not keep the badge from an earlier item.
		if (mLearningPath.datetime_start != null) {
			val dateTimeStart = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_start)
			itemView.findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE
			itemView.findViewById<TextViewCustom>(ViewIds.tvDay).text =
				DateTimeUtil.formatDayOfMonth(dateTimeStart)
			itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).text =
				DateTimeUtil.formatMonthShort(dateTimeStart)
			itemView.findViewById<View>(ViewIds.layout_date).setBackgroundTintHex(dataManager.primaryColor)
		} else {
			itemView.findViewById<View>(ViewIds.layout_date).visibility = View.GONE
		}

		// Scheduled paths show an event icon with a start-to-end range, or "no_expiry" if either
		// date is missing. Other paths show the total duration and the item count.
		if (mLearningPath.type_learning_path == 1) {
			itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_v2_event)
			if (mLearningPath.datetime_end != null && mLearningPath.datetime_start != null) {
				val startUtc = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_start)
				val endUtc = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_end)
				itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
					DateTimeUtil.formatDateRange(startUtc, endUtc)
			} else {
				itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
					dataManager.getDict("no_expiry")
			}
		} else {
			itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.VISIBLE
			itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
				.setImageDrawableRes(R.drawable.ic_v2_total_time)
			// A null or non-positive duration, after conversion to Int, shows "no_expiry". For
			// example, 90 goes to formatDuration(90, dataManager).
			if ((mLearningPath.duration?.toInt() ?: 0) > 0) {
				itemView.findViewById<TextView>(ViewIds.tvInfo_layoutInfo).text =
					LabelUtils().formatDuration(mLearningPath.duration?.toInt() ?: 0, dataManager)

			} else {
				itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
					dataManager.getDict("no_expiry")
			}

			itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview)
				.setImageResource(R.drawable.ic_v2_material)
			itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview).setImageTintRes(R.color.gray)
			// The text is the count followed by the plural form ChoiceFormatter picks from the
			// "items" dictionary entry for that count, e.g. 3 gives "3 " plus the form chosen for
			// 3.
			itemView.findViewById<TextView>(ViewIds.tvReview_layoutReview).text =
				String.format(
					"%s %s",
					mLearningPath.count_item.toString(),
					ChoiceFormatter.pickChoice(dataManager.getDict("items"), mLearningPath.count_item)
				)
			itemView.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview).setTextColorRes(R.color.gray)
		}

		if (mode != 0) {
			itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.VISIBLE
			itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
			// A row counts as added if the server flag says so or if the caller has recorded this
			// row's position.
			val isAdded = mLearningPath.is_added_playlist
					|| addedContentIds?.contains(this.layoutPosition) == true
			// Mode 1 also starts on for requested items, and mode 2 for recommended ones. For
			// example, mode 2 with is_added_playlist false and is_recommended true gives true.
			val initialState = when (mode) {
				1 -> isAdded || mLearningPath.is_requested
				2 -> isAdded || mLearningPath.is_recommended
				else -> isAdded
			}
			PlaylistActions.bindAddToPlaylistButton(
				dataManager,
				itemView.findViewById(ViewIds.BtnAddNewPlaylist),
				initialState,
				mLearningPath.id,
				mLearningPath.content_type?.id,
				this.layoutPosition,
				playlistCallback
			)
		} else {
			itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
			// The free tag needs an exact float match with 0f, so any other discount price,
			// however small, hides the whole action area.
			if (dataManager.configExploreisEnable && mLearningPath.discount_price == 0f) {
				itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.VISIBLE
				itemView.findViewById<View>(ViewIds.layoutPrice)
					.apply {
						visibility = View.VISIBLE
						findViewById<TextViewCustom>(ViewIds.tvPrice).visibility = View.GONE
						findViewById<TextViewCustom>(ViewIds.tvFree).apply {
							visibility = View.VISIBLE
							text = dataManager.getDict("free")
						}
					}
			} else {
				itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.GONE
				itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
			}
		}

		// The listener is replaced on each bind so that a tap reports the item currently bound,
		// not an earlier one.
		itemView.setOnClickListener { view -> onContentClick(mLearningPath, view) }

	}

}
