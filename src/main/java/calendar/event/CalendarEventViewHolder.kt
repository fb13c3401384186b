/*
 * Fills one calendar row of a RecyclerView from a CalendarEvent and reports taps on it to a
 * CalendarEventClickListener. bind stores the event in the holder and then runs three steps in
 * order. bindEventDetails sets texts, visibilities and the type icon according to the event's
 * code, and bindIconTint colors the badge and icon by the same code. bindClickListener then wires
 * the tap. Every step reads the stored event, so bind must come first. Rows are recycled, so each
 * step overwrites the views it touches, and any view a branch leaves alone keeps the state from
 * the row's previous bind.
 */
package calendar.event

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.util.DateTimeUtil
import com.google.gson.Gson
import con.conicle.aia.betogether.R
import style.setBackgroundColorHex

/**
 * Views are looked up from itemView with findViewById on every bind rather than cached in fields.
 */
public class CalendarEventViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val clickListener: CalendarEventClickListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set only by bind; calling bindEventDetails, bindIconTint or bindClickListener on a fresh
     * holder before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var mCalendarDay: CalendarEvent

    init {
        // The context must be an Activity
        val activity = context as Activity
    }

    /**
     * The field is stored before the three steps because each of them reads it. bindEventDetails
     * sets imgType's image and visibility, and bindIconTint only adds its background and color
     * filter.
     */
    fun bind(mCalendarDay: CalendarEvent) {
        this.mCalendarDay = mCalendarDay

        bindEventDetails()
        bindIconTint()
        bindClickListener()
    }

    fun bindClickListener() {
        // The lambda reads the field when the tap happens, so a recycled holder reports the event
        // from its latest bind. Setting the listener again on each bind replaces the earlier one.
        itemView.setOnClickListener {
            clickListener.onEventClick(this.mCalendarDay)
        }
    }

    fun bindEventDetails() {
        // Parsed for every code, but only the event and live branches display it.
        val startTime = DateTimeUtil.normalizeDateTime(mCalendarDay.datetime_start)
        itemView.findViewById<TextViewCustom>(ViewIds.txtClassName).visibility = View.GONE
        // There are two row shapes. Event and live rows show start and end times and hide the type
        // icon. Public learning and every other code hide the time block and show the type icon
        // instead.
        when (mCalendarDay.code) {
            "event.event" -> {
                val endTime = DateTimeUtil.normalizeDateTime(mCalendarDay.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.txtStartTime).setText(
                    DateTimeUtil.formatTimeOfDay(
                        startTime
                    )
                )
                itemView.findViewById<TextViewCustom>(ViewIds.txtEndTime).setText(
                    DateTimeUtil.formatTimeOfDay(
                        endTime
                    )
                )
                if (mCalendarDay.code == "event.event") {
                    itemView.findViewById<TextViewCustom>(ViewIds.txtTitle)
                        .setText(mCalendarDay.event_program.name)
                    itemView.findViewById<TextViewCustom>(ViewIds.txtClassName).visibility = View.VISIBLE
                    // txtClassName is hidden at the start of each bind and only made visible
                    // here, so other codes never show it.
                    itemView.findViewById<TextViewCustom>(ViewIds.txtClassName).setText("Class: ${mCalendarDay.name}")
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.txtTitle)
                        .setText(mCalendarDay.name)
                }
                // Room and location are joined with one space, and a null location becomes an
                // empty string. For example, room "A1" with no location gives "A1 ", and a null
                // room prints as "null". The text is set even when location is null, but the check
                // below then hides the view.
                itemView.findViewById<TextViewCustom>(ViewIds.txtLocation).setText(
                    String.format(
                        "%s %s",
                        mCalendarDay.room,
                        mCalendarDay.location ?: ""
                    )
                )

                // Every branch sets layoutTime, so no branch keeps the state the recycled row
                // had.
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE
                if (mCalendarDay.location != null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.txtLocation).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.txtLocation).visibility = View.GONE
                }
            }
            "live.live" -> {
                // Live rows always hide the location line, whatever location the event carries.
                val endTime = DateTimeUtil.normalizeDateTime(mCalendarDay.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.txtTitle)
                    .setText(mCalendarDay.name)
                itemView.findViewById<TextViewCustom>(ViewIds.txtStartTime).setText(
                    DateTimeUtil.formatTimeOfDay(
                        startTime
                    )
                )
                itemView.findViewById<TextViewCustom>(ViewIds.txtEndTime).setText(
                    DateTimeUtil.formatTimeOfDay(
                        endTime
                    )
                )
                itemView.findViewById<TextViewCustom>(ViewIds.txtLocation).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE
            }
            "public_learning.solvofen" -> {
                // INVISIBLE hides the time block but keeps the space it takes in the layout,
                // unlike GONE.
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility =
                    View.INVISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.txtTitle)
                    .setText(mCalendarDay.name)
                // The location is serialized with Gson and parsed back as a Location. A null
                // location becomes the JSON text "null", which parses back to null. In that case
                // locationObj is null and both getDict calls receive an empty key.
                var location = Gson().toJson(mCalendarDay.location)
                var locationObj = Gson().fromJson(location, Location::class.java)
                itemView.findViewById<TextViewCustom>(ViewIds.txtLocation).setText(
                    String.format(
                        "%s - %s",
                        mDataManager.getDict(locationObj?.label ?: ""),
                        mDataManager.getDict(locationObj?.name ?: "")
                    )
                )
                if (mCalendarDay.location != null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.txtLocation).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.txtLocation).visibility = View.GONE
                }
                // Only the image is chosen here; its color comes later from bindIconTint under the
                // same code.
                itemView.findViewById<ImageView>(ViewIds.imgType)
                    .setImageResource(R.drawable.ic_v2_public_learning)
            }
            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.txtTitle)
                    .setText(mCalendarDay.name)
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility =
                    View.INVISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.txtLocation).visibility = View.GONE
                // A code that matches none of these cases still gets a visible imgType but no new
                // image. The row then shows whatever image its previous bind left there.
                when (mCalendarDay.code) {
                    "exam.exam" -> itemView.findViewById<ImageView>(ViewIds.imgType)
                        .setImageResource(
                            R.drawable.ic_v2_test
                        )
                    "onboard.onboard" -> itemView.findViewById<ImageView>(ViewIds.imgType)
                        .setImageResource(
                            R.drawable.ic_v2_onboard
                        )
                    "course.course" -> itemView.findViewById<ImageView>(ViewIds.imgType)
                        .setImageResource(
                            R.drawable.ic_v2_course
                        )
                    "learning_path.learningpath" -> itemView.findViewById<ImageView>(ViewIds.imgType)
                        .setImageResource(
                            R.drawable.ic_v2_learning_path
                        )
                    "activity.activity" -> itemView.findViewById<ImageView>(ViewIds.imgType)
                        .setImageResource(
                            R.drawable.ic_v2_activity
                        )
                    "survey.survey" -> itemView.findViewById<ImageView>(ViewIds.imgType)
                        .setImageResource(
                            R.drawable.ic_v2_survey
                        )
                }
            }
        }
    }

    /**
     * Only the listed codes touch iconType and imgType; any other code leaves both with the colors
     * from the row's previous bind. event.event takes its color from the event itself, and every
     * other listed code takes it from a DataManager property.
     */
    fun bindIconTint() {
        when (mCalendarDay.code) {
            "event.event" -> {
                // color!! throws NullPointerException when an event.event item has no color.
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, such
                // as a hex value without its leading '#'.
                itemView.findViewById<View>(ViewIds.iconType)
                    .setBackgroundColorHex(mCalendarDay.color!!)
                // SRC_IN keeps only the icon's shape (its alpha) and fills it with the given
                // color, so the icon shows as a solid silhouette in that color.
                itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(
                    Color.parseColor(mCalendarDay.color),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "exam.exam" -> {
                itemView.findViewById<View>(ViewIds.iconType)
                    .setBackgroundColorHex(mDataManager.contentExamColor)
                itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(
                    Color.parseColor(mDataManager.contentExamColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "onboard.onboard" -> {
                itemView.findViewById<View>(ViewIds.iconType)
                    .setBackgroundColorHex(mDataManager.contentOnboardColor)
                itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(
                    Color.parseColor(mDataManager.contentOnboardColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "course.course" -> {
                itemView.findViewById<View>(ViewIds.iconType)
                    .setBackgroundColorHex(mDataManager.contentCourseColor)
                itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(
                    Color.parseColor(mDataManager.contentCourseColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "live.live" -> {
                itemView.findViewById<View>(ViewIds.iconType)
                    .setBackgroundColorHex(mDataManager.contentLiveColor)
                itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(
                    Color.parseColor(mDataManager.contentLiveColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "public_learning.solvofen" -> {
                itemView.findViewById<View>(ViewIds.iconType)
                    .setBackgroundColorHex(mDataManager.contentPublicLearningColor)
                itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(
                    Color.parseColor(mDataManager.contentPublicLearningColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "learning_path.learningpath" -> {
                itemView.findViewById<View>(ViewIds.iconType)
                    .setBackgroundColorHex(mDataManager.contentLearningPathColor)
                itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(Color.parseColor(mDataManager.contentLearningPathColor),
                    PorterDuff.Mode.SRC_IN)
            }
            "activity.activity" -> {
                itemView.findViewById<View>(ViewIds.iconType)
                    .setBackgroundColorHex(mDataManager.contentActivityColor)
                itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(
                    Color.parseColor(mDataManager.contentActivityColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "survey.survey" -> {
                itemView.findViewById<View>(ViewIds.iconType)
                    .setBackgroundColorHex(mDataManager.contentSurveyColor)
                itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(
                    Color.parseColor(mDataManager.contentSurveyColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    /**
     * Called from the row's click listener with the event most recently bound to that holder.
     */
    public interface CalendarEventClickListener {
        fun onEventClick(calendarEvent: CalendarEvent)
    }
}
