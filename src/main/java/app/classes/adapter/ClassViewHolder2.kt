/*
 * Binds one class or event record to a reusable list row: it hides the optional views, then fills
 * in the image, program, name, status label, type icon and text, category, provider, location and
 * a day/month badge, and finally sets the row click. bind is the only entry point and runs again
 * every time the row is reused, so each call must set or hide every view it touches. Colors and
 * dictionary texts come from the DataManager, and the filter given at construction picks the event
 * or class icon.
 */
package app.classes.adapter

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
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import app.classes.list.ClassListeners.ClassClickListener
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setTextColorHex

class ClassViewHolder2(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    private val filter: String
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Supplies the content and primary colors, the dictionary lookups and the status label data
     * used on every bind.
     */
    private val dataManager = mDataManager
    fun bind(mClasses: Classes, clickListener: ClassClickListener) {
        val dateTimeStart = DateTimeUtil.normalizeDateTime(mClasses.datetime_start)
        // These views are hidden first so that a reused row keeps nothing from the item it showed
        // before; layoutDate is shown again below only when a start time exists.
        itemView.findViewById<View>(ViewIds.spacerView).visibility = View.GONE
        itemView.findViewById<View>(ViewIds.dividerView).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutDateTime).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
        itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvExtraInfo).visibility = View.GONE
        itemView.findViewById<android.widget.ImageView>(ViewIds.imgItem).loadImage(mClasses.image)
        itemView.findViewById<TextViewCustom>(ViewIds.tvEventProgram).setText(mClasses.event_program?.name ?: "")
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).setText(mClasses.name ?: "")
        SlotContentHelper.bindStatusLabel(
            itemView.context,
            dataManager,
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
            mClasses.label
        )
        // Parses the filter query ("key=value&key=value") into key/value pairs
        var filterParams = HashMap<String, String>()
        var filterString = ArrayList<String>()
        if (filter.length > 0) {
            if (filter.split("&").size > 0) {
                filterString.addAll(filter.split("&"))
            } else {
                filterString.add(filter)
            }
            // Each piece is split on "=", taking the first part as key and the last as value:
            // "tag_type=event&page=2" gives {tag_type=event, page=2}, "a=b=c" gives {a=c}, and a
            // piece with no "=" such as "abc" maps "abc" to itself.
            for (i in 0 until filterString.size) {
                var filterKey = filterString[i].split("=").first()
                filterParams.put(filterKey, filterString[i].split("=").last())
            }
        }

        // This is a substring test on the raw filter text, so "tag_type=event" anywhere in it
        // picks the event icon, and any other filter, including an empty one, picks the class
        // icon.
        if (filter.contains("tag_type=event")) {
            itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(R.drawable.ic_v2_event)
        } else {
            itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(R.drawable.ic_v2_class)

        }
        // The type icon and type label share contentEventColor; Color.parseColor throws
        // IllegalArgumentException if that value is not a valid color string.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType)
            .setColorFilter(Color.parseColor(dataManager.contentEventColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).setTextColorHex(dataManager.contentEventColor
        )
        // Both branches show an empty type label when the class has no content type.
        if (!mClasses.category?.name.isNullOrBlank()) {
            // When a category name is present, the category view is shown with the name passed
            // through formatBullet next to the type text.
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                String.format("%s", mClasses.content_type?.code?.let { dataManager.getDict(it) } ?: "")
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            val labelUtils = LabelUtils()
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text =
                labelUtils.formatBullet(mClasses.category?.name)
        } else {
            // With no category, the category view is hidden so that a reused row does not show an
            // earlier item's category.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType)
                .setText(mClasses.content_type?.code?.let { dataManager.getDict(it) } ?: "")
        }

        itemView.findViewById<android.widget.ImageView>(ViewIds.imgProvider).loadImage(mClasses.provider?.image)

        itemView.findViewById<TextViewCustom>(ViewIds.tvProviderName)
            .setText(mClasses.provider?.name)
        // The info line always uses the map icon, and its text combines room and location through
        // formatLocation.
        itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_map)
        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo)
            .setText(LabelUtils().formatLocation(mClasses.room, mClasses.location))

        // The date badge appears only for a non-empty start time; day and month are both read from
        // the normalized value and the badge is tinted with primaryColor.
        if (!mClasses.datetime_start.isNullOrEmpty()) {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDay)
                .setText(DateTimeUtil.formatDayOfMonth(dateTimeStart))
            itemView.findViewById<TextViewCustom>(ViewIds.tvMonth)
                .setText(DateTimeUtil.formatMonthShort(dateTimeStart))
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutDate).setBackgroundTintHex(dataManager.primaryColor
            )
        }

        // The listener is replaced on every bind and captures the current item, so a reused row
        // reports the record it is showing now.
        itemView.setOnClickListener { view -> onClassClicked(clickListener, mClasses, view) }
    }

    /**
     * Forwards only the bound record to the list's click listener.
     */
    private fun onClassClicked(
        clickListener: ClassClickListener,
        mClasses: Classes,
        view: View
    ) {
        clickListener.onItemClick(mClasses)
    }
}
