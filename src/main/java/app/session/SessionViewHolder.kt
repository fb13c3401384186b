/*
 * Fills one list row from a single Session, all at construction time. Normalized start and end
 * times fill the time range and date texts, labels come from the DataManager dictionary, and two
 * icons are tinted black and red. When the live status is 1, the fixed duration text is hidden and
 * a chronometer is started that counts from the live start time. Otherwise the chronometer is
 * stopped and hidden, and the stored duration is shown.
 */
package app.session

import android.content.Context
import android.graphics.PorterDuff
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

class SessionViewHolder(context: Context, itemView: View, private val mDataManager: DataManager, private val mSession: Session) : RecyclerView.ViewHolder(itemView) {


    init {
        // Both ends are normalized once here and reused by the time range and date texts below.
        val dateTimeStart = DateTimeUtil.normalizeDateTime(mSession.datetime_start)
        val dateTimeEnd = DateTimeUtil.normalizeDateTime(mSession.datetime_end)

        itemView.findViewById<ImageView>(ViewIds.blackIconImage).setColorFilter(ContextCompat.getColor(itemView.context, R.color.black), PorterDuff.Mode.SRC_IN)
        itemView.findViewById<ImageView>(ViewIds.redIconImage).setColorFilter(ContextCompat.getColor(itemView.context, R.color.red), PorterDuff.Mode.SRC_IN)
        itemView.findViewById<TextViewCustom>(ViewIds.sessionNameText).text = mSession.name
        // Gives the dictionary word for "session" followed by the number, e.g. a label and 3 give
        // that label then " 3".
        itemView.findViewById<TextViewCustom>(ViewIds.sessionNumberText).text = String.format("%s %d", mDataManager.getDict("session"), mSession.number)
        itemView.findViewById<TextViewCustom>(ViewIds.sessionTimeText).text = String.format("%s - %s", DateTimeUtil.formatTimeOfDay(dateTimeStart), DateTimeUtil.formatTimeOfDay(dateTimeEnd))
        itemView.findViewById<TextViewCustom>(ViewIds.sessionDateText).text = DateTimeUtil.formatDisplayDate(dateTimeStart)
        // The "%,d" pattern adds grouping separators, e.g. 12345 shows as 12,345 under a US
        // locale.
        itemView.findViewById<TextViewCustom>(ViewIds.reactionCountText).text = String.format("%,d", mSession.live?.count_reaction)

        // Status 1 runs a live chronometer in place of the fixed duration text, and a null live
        // takes the fixed duration branch.
        if (mSession.live?.status == 1) {
            itemView.findViewById<TextViewCustom>(ViewIds.durationText).visibility = View.GONE
            itemView.findViewById<Chronometer>(ViewIds.liveChronometer).visibility = View.VISIBLE
            val formatter = ISODateTimeFormat.dateTimeParser()
            // The !! is only reached inside the status == 1 branch, whose check already required
            // live to be non-null.
            val result = formatter.parseDateTime(mSession.live!!.datetime_start)
            result.withZone(DateTimeZone.UTC)
            val date = Date(result.toLocalDateTime().toDate().time)
            // This is the number of milliseconds since the live session started, measured on the
            // wall clock.
            val timeDifferenceMilliseconds = System.currentTimeMillis() - date.time
            val sdf = SimpleDateFormat("HH:mm:ss", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            // Setting the base to the current elapsed realtime minus the time since the live start
            // makes the chronometer read time since that start, e.g. a start 90 s ago gives a base
            // 90000 ms back, so it shows 00:01:30.
            this.itemView.findViewById<Chronometer>(ViewIds.liveChronometer).base = SystemClock.elapsedRealtime() - timeDifferenceMilliseconds
            // Shows the elapsed live time as HH:mm:ss on every tick
            this.itemView.findViewById<Chronometer>(ViewIds.liveChronometer).onChronometerTickListener = Chronometer.OnChronometerTickListener { chronometer ->
                val elapsedMillis = SystemClock.elapsedRealtime() - chronometer.base
                // Trace for an elapsed time of 3,725,000 ms: hours 1, remaining 125,000, minutes
                // 2, seconds 5, giving 01:02:05.
                val hours = (elapsedMillis / 3600000).toInt()
                val remainingMillis = elapsedMillis - 3600000 * hours
                val minutes = remainingMillis.toInt() / 60000
                val seconds = (remainingMillis - 60000 * minutes).toInt() / 1000

                // Each part is padded to two digits only below 10, so hours of 100 or more print
                // in full.
                val hh = if (hours < 10) "0$hours" else hours.toString() + ""
                val mm = if (minutes < 10) "0$minutes" else minutes.toString() + ""
                val ss = if (seconds < 10) "0$seconds" else "" + seconds

                chronometer.text = String.format("%s:%s:%s %s.", hh, mm, ss, mDataManager.getDict("full_hour"))
            }
            itemView.findViewById<Chronometer>(ViewIds.liveChronometer).start()
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.durationText).visibility = View.VISIBLE
            // Stopping the chronometer ends its tick updates on this row when the fixed duration
            // is shown.
            itemView.findViewById<Chronometer>(ViewIds.liveChronometer).stop()
            itemView.findViewById<Chronometer>(ViewIds.liveChronometer).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.durationText).text = String.format("%s %s.", mSession.live?.duration, mDataManager.getDict("full_hour"))
        }
    }
}
