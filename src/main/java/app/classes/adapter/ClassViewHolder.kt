/*
 * Binds one Classes record into a full-size list row, looking up each child view by id from
 * itemView on every bind. The holder keeps the DataManager passed at construction and uses it for
 * dictionary text, label lookup, the instructor toggle and seat formatting. bind sets the
 * visibility of each optional section explicitly, because a recycled row may still carry state
 * from the item it showed before. Its last step wires the row click to the ClassClickListener
 * declared here.
 */
package app.classes.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.AvatarStackBinder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LabelUtils
import style.loadImage
import style.setGradientColorHex
import logging.Logger

class ClassViewHolder(context: Context, itemView: View, mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    private val dataManager: DataManager

    init {
        dataManager = mDataManager
    }

    fun bind(mClasses: Classes, clickListener: ClassClickListener) {
        // The normalized value is kept so the date view can receive both the raw start string and
        // this normalized form further down.
        val dateTime = DateTimeUtil.normalizeDateTime(mClasses.datetime_start)

        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mClasses.image)

        Logger.log("mccascascascasc" + mClasses.name)

        // A non-null label is resolved through LabelUtils into display text and a colour, and the
        // status badge is then shown and tinted with that colour.
        if (mClasses.label != null) {
            val label = LabelUtils().createLabelByName(
                    itemView.context,
                    dataManager,
                    mClasses.label
            )
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).apply {

                visibility = View.VISIBLE

            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).setText(label.label)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus)
                .setGradientColorHex(label.color)

        }
        // This runs after the block above, so a label equal to "no_label" is first looked up and
        // shown, then hidden here. A null label reaches only this branch.
        if (mClasses.label == null || mClasses.label.equals("no_label")) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus)
                .setVisibility(View.GONE)
        }

        // Example: a name of "Pilates" gives the dictionary text for "event", followed by " :
        // Pilates". A null name leaves nothing after the colon.
        itemView.findViewById<TextViewCustom>(ViewIds.tvEventName).text =
            String.format("%s : %s", dataManager.getDict("event"), mClasses.name ?: "")


        if (mClasses.instructor_list != null) {
            AvatarStackBinder.bindInstructorStack(
                context = itemView.context,
                layoutImageStack = itemView.findViewById(ViewIds.layoutImageStack),
                img1 = itemView.findViewById(ViewIds.imgStack1),
                img2 = itemView.findViewById(ViewIds.imgStack2),
                img3 = itemView.findViewById(ViewIds.imgStack3),
                img4 = itemView.findViewById(ViewIds.imgStack4),
                layoutImageStack4 = itemView.findViewById(ViewIds.layoutImageStack4),
                tvSize = itemView.findViewById(ViewIds.tvAmount),
                mInstructorList = mClasses.instructor_list
            )
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvExtraInfo).visibility = View.GONE
        // The avatar stack stays visible only when an instructor list exists and the DataManager
        // reports instructors as enabled. The extra-info line above is hidden on every bind.
        if (mClasses.instructor_list == null || !dataManager.instructorIsEnabled) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutImageStack).visibility = View.GONE
        }


        itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart).apply {
            visibility = View.VISIBLE
            DateTimeUtil.bindDateView(mClasses.datetime_start, dateTime, this)
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
            text = mClasses.event_program?.name ?: mClasses.name ?: ""
        }

        // These sections are hidden on every bind in this layout. The more icon is INVISIBLE
        // rather than GONE, so it still takes up its space.
        itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.GONE
        itemView.findViewById<View>(ViewIds.viewSeparator).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutMeta).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.imgMore).visibility = View.INVISIBLE
        itemView.findViewById<LinearLayout>(ViewIds.layoutActions).visibility = View.GONE

        // Seat information: capacity versus enrolled count.

        val capacity = mClasses.capacity
        val enrolled = mClasses.count_transaction

        // The raw capacity and count_transaction go to EnrollmentHelper, which sets the enrolled
        // text and the unlimited badge views.
        EnrollmentHelper.updateEnrolledCount(
            capacity, enrolled, dataManager, itemView.findViewById(ViewIds.tvEnrolled),
            itemView.findViewById(ViewIds.layoutUnlimited),
            itemView.findViewById(ViewIds.tvUnlimited),
        )


        // The listener receives the bound model itself. Each bind replaces this click lambda, so a
        // recycled row reports the item it currently shows.
        itemView.setOnClickListener { clickListener.onClick(mClasses) }
    }

    /**
     * Callback for row taps. The parameter is nullable, but bind passes a non-null Classes.
     */
    interface ClassClickListener {
        fun onClick(classes: Classes?)
    }
}
