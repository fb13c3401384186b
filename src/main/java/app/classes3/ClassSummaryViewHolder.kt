/*
 * Fills one class summary card from a Classes record: image, optional status label, type and
 * category, name, provider with a round avatar, and an upcoming or ongoing info line. A tap on the
 * card goes to the listener passed in. bindClass is the only entry point; it first hides the
 * action, detail, description and status views, then shows again only what the record has.
 * DataManager supplies the dictionary text and hex colours used throughout.
 */
package app.classes3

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
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import con.conicle.aia.betogether.R
import style.loadCircularImage
import style.loadImage
import style.setBackgroundTintHex
import style.setTextColorHex
import style.setImageDrawableRes

class ClassSummaryViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Receives the whole Classes record of the tapped card, not just its id.
     */
    interface ClassClickListener {
        fun onClassSelected(classes: Classes)
    }

    fun bindClass(mClasses: Classes, clickListener: ClassClickListener) {

        val itemView = this.itemView

        // The holder is reused, so these views start hidden on every bind. Only tvStatus is shown
        // again below, and only when a label exists; the others stay hidden on this card.
        itemView.findViewById<View>(ViewIds.btnViewProgram).visibility = View.GONE
        itemView.findViewById<View>(ViewIds.btnRemove).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
        itemView.findViewById<ConstraintLayout>(ViewIds.layoutDetail).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.GONE

        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mClasses.image)

        // The badge text comes from createLabelByName and replaces the dictionary lookup set just
        // before it. Unlike the list row, every label here is coloured text with no filled
        // background.
        if (!mClasses.label.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict(mClasses.label)

            val labelUtils = LabelUtils()
            val displayLabel = labelUtils.createLabelByName(itemView.context, dataManager, mClasses.label)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = displayLabel.label
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColorHex(displayLabel.color)
        }

        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(R.drawable.ic_v2_class_program)
        // Color.parseColor throws IllegalArgumentException when the content-event colour string
        // cannot be parsed.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.getContentEventColor()));
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).setTextColorHex(dataManager.getContentEventColor())
        // A null content_type.code leaves the type text empty; tvCategory is hidden when the
        // category is blank.
        if (!mClasses.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mClasses.content_type?.code?.let { dataManager.getDict(it) }
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = LabelUtils().formatBullet(mClasses.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = mClasses.content_type?.code?.let { dataManager.getDict(it) }
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
        }

        // A null name shows as empty text; the provider name and image are passed on as they are,
        // null included.
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mClasses.name ?: ""
        itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = mClasses.provider?.name
        itemView.findViewById<ImageView>(ViewIds.imgProvider).loadCircularImage(mClasses.provider?.image)

        // Both counts must be non-null. Upcoming wins over ongoing; with a blank start time tvInfo
        // is cleared.
        if (mClasses.count_upcoming!! > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).text = dataManager.getDict("upcoming")
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).setTextColorHex(dataManager.getLabelUpcomingColor())
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).setBackgroundTintHex(dataManager.getLabelUpcomingColor())
            // Alpha 25 out of 255 leaves the badge background faint, about 10% opaque, under the
            // coloured text.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).background.alpha = 25;
            itemView.findViewById<ImageView>(ViewIds.icInfoType).setImageResource(R.drawable.ic_content_event)
            if (mClasses.datetime_start.isNullOrBlank().not()) {
                val datetime = DateTimeUtil.normalizeDateTime(mClasses.datetime_start)
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text = DateTimeUtil.formatDisplayDate(datetime)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text = ""
            }
        } else if (mClasses.count_ongoing!! > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).text = dataManager.getDict("ongoing")
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).setTextColorHex(dataManager.getLabelOngoingColor())
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).setBackgroundTintHex(dataManager.getLabelOngoingColor())
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).background.alpha = 25;
            itemView.findViewById<ImageView>(ViewIds.icInfoType).setImageResource(R.drawable.ic_v2_material)
            // For example, count_ongoing 4 gives "4 " followed by the form of the "classes" entry
            // that ChoiceFormatter.pickChoice picks for 4.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text = String.format("%s %s", mClasses.count_ongoing.toString(), ChoiceFormatter.pickChoice(dataManager.getDict("classes"), mClasses.count_ongoing))
        } else {
            // When neither count is positive, the badge is hidden, yet tvInfo still gets the
            // ongoing count with its word, for example "0 " and the form picked for 0.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.icInfoType).setImageResource(R.drawable.ic_v2_material)
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text = String.format("%s %s", mClasses.count_ongoing.toString(), ChoiceFormatter.pickChoice(dataManager.getDict("classes"), mClasses.count_ongoing))
        }

        // The listener is set again on each bind so a tap reports this card's record, not one from
        // an earlier bind of the reused view.
        itemView.setOnClickListener { clickListener.onClassSelected(mClasses) }
    }
}
