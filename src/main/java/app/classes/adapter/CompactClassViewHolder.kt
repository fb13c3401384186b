/*
 * Binds a Classes record into a narrower card whose root width is set to 70 percent of the screen
 * when the holder is created. It uses the DataManager for label lookup, the primary colour,
 * dictionary text and seat formatting. Taps are reported through ClassListeners.ClassClickListener
 * rather than the interface nested in the full-size holder.
 */
package app.classes.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ScreenUtils
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LabelUtils
import app.classes.list.ClassListeners
import style.loadImage
import style.setGradientColorHex

internal class CompactClassViewHolder(context: Context, itemView: View, mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    private val dataManager: DataManager

    init {
        dataManager = mDataManager

        // The width is set once here, so it applies to every item this holder later binds.
        itemView.rootView.layoutParams.width= ScreenUtils.percentOfScreenWidth(.70)
    }

    fun bind(mClasses: Classes, clickListener: ClassListeners.ClassClickListener) {
        val dateTime = DateTimeUtil.normalizeDateTime(mClasses.datetime_start)
        itemView.findViewById<ImageView>(ViewIds.imgItem)
            .loadImage(mClasses.image)

        // In this card the label text and its gradient go onto the tvType text view itself, not
        // onto a surrounding layout.
        if (mClasses.label != null) {
            val label = LabelUtils().createLabelByName(
                itemView.context,
                dataManager,
                mClasses.label
            )

            itemView.findViewById<TextViewCustom>(ViewIds.tvType).apply {
                setText(label.label)
                setGradientColorHex(label.color)
            }

        }

        if (mClasses.label == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart).apply {
            visibility = View.VISIBLE
            DateTimeUtil.bindDateView(mClasses.datetime_start, dateTime, this)
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
            // The title prefers the event program name, then the class name, then empty text. For
            // example, with no program and a name of "Spin", the title is "Spin".
            text = mClasses.event_program?.name ?: mClasses.name ?: ""
        }




        itemView.findViewById<ImageView>(ViewIds.imgAccent).apply {
            // Color.parseColor throws IllegalArgumentException when primaryColor is not a colour
            // string it can parse, such as "#RRGGBB".
            setColorFilter(Color.parseColor(dataManager.primaryColor))
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).apply {
            // String.format writes "null" for a missing value. For example, a null room with
            // location "Hall A" gives "null, Hall A".
            text = String.format("%s, %s", mClasses.room, mClasses.location)
        }
        if (mClasses.room == null && mClasses.location == null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.INVISIBLE
        }


        // The location and meta rows end up GONE on each bind, whatever the check just above
        // decided.
        itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutMeta).visibility = View.GONE
        val capacity = mClasses.capacity
        val enrolled = mClasses.count_transaction

        EnrollmentHelper.updateEnrolledCount(
            capacity, enrolled, dataManager, itemView.findViewById(ViewIds.tvEnrolled),
            itemView.findViewById(ViewIds.layoutUnlimited),
            itemView.findViewById(ViewIds.tvUnlimited),
        )
        // The event line reads the dictionary text for "event", then " : " and the class name, or
        // nothing after the colon when the name is null.
        itemView.findViewById<TextViewCustom>(ViewIds.tvEventName).text =
            String.format("%s : %s", dataManager.getDict("event"), mClasses.name ?: "")
        // A tap forwards the bound model to onItemClick.
        itemView.setOnClickListener { clickListener.onItemClick(mClasses) }
    }
}
