/*
 * Parses, formats and compares the date and time strings the app handles, mostly in the
 * 'yyyy-MM-dd HH:mm:ss' form that parseDateTime2 reads and toDbString writes back. It also drives
 * on-screen countdowns. Several display helpers build text with SimpleDateFormat and, when the
 * device language is Thai, split that output on spaces and add 543 to the year. isSameDate,
 * formatDateRange and bindDateView then split formatDisplayDate's result again by position, so
 * they rely on its day, month, year order. Wording for units and relative times comes from
 * DataManager.getDict keys passed through ChoiceFormatter. The three start methods build a
 * CountDownTimer subclass, start it and keep it in the single private timer field, which
 * cancelCountDown stops.
 */
package com.talsazo.hrd.util

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.data.DataManager
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import callback.VoidCallback
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Each method creates its own SimpleDateFormat, so no formatter instance is shared between calls;
 * the only shared state is the timer field at the end.
 */
@SuppressLint("SimpleDateFormat")
object DateTimeUtil {

    //2021-03-31T18:47:49Z
    @Throws(ParseException::class)
    fun String.parseDate(dateFormat: String = "yyyy-MM-dd'T'HH:mm:ss", timeZone: TimeZone = TimeZone.getTimeZone("UTC")): Date{
        // DateFormat.parse reads the prefix that matches the pattern and ignores any trailing
        // text, so the sample above parses and its trailing 'Z' is not used. The UTC default makes
        // those fields read as UTC, and text that does not match throws ParseException.
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())

        sdf.timeZone = timeZone

        return sdf.parse(this)

    }

    /**
     * Expects 'yyyy-MM-dd HH:mm:ss' and rebuilds the output by splitting it on spaces into day,
     * month, year and time. For example, '2022-02-15 20:19:00' on an English device gives '15 Feb
     * 2022, 20:19', and the Thai branch writes 2565 instead of 2022.
     */
    fun formatDateTime(dateOldFormat: String, isEng: Boolean = false): String{
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val outputFormat  = if (isEng){
            SimpleDateFormat("d MMM yyyy, HH:mm", Locale.US)
        }else{
            SimpleDateFormat("d MMM yyyy HH:mm", Locale.getDefault())
        }

        // The input is read in the device time zone; unparseable text throws ParseException.
        val date = sdf.parse(dateOldFormat)

        // Thai locale shows the Buddhist Era year (+543)
        return if (Locale.getDefault().language == Locale("th").language){
            String.format("%s %s %d, %s", outputFormat.format(date).split(" ")[0], outputFormat.format(date).split(" ")[1], outputFormat.format(date).split(" ")[2].toInt() + 543, outputFormat.format(date).split(" ")[3])
        }else{
            String.format("%s %s %d, %s", outputFormat.format(date).split(" ")[0], outputFormat.format(date).split(" ")[1], outputFormat.format(date).split(" ")[2].toInt(), outputFormat.format(date).split(" ")[3])
        }
    }

    /**
     * Elapsed time is the device clock minus the parsed time, in milliseconds, and each band
     * truncates by division. For example, 90,000 ms gives formatChoice(min_ago_unit, 1) and
     * 7,200,000 ms gives the hr_ago_unit choice for 2.
     */
    fun formatTimeAgo(mDataManager: DataManager, time: String): String {
        var timeAgo = ""
        if (time != ""){
            val currentTime = Calendar.getInstance().time
            val datePublish = parseDateTime2(time)
            val timeDiff = (currentTime.time - datePublish.time)

            timeAgo = when {
                // A time in the future gives a negative difference, so it also lands in this band.
                timeDiff < 21000L -> {
                    mDataManager.getDict("just_now")
                }
                timeDiff < 60000L -> {
                    ChoiceFormatter.formatChoice(mDataManager.getDict("sec_ago_unit"), (timeDiff / 1000).toInt())
                }
                timeDiff < 3600000L -> {
                    ChoiceFormatter.formatChoice(mDataManager.getDict("min_ago_unit"), (timeDiff / 60000).toInt())
                }
                timeDiff < 86400000L -> {
                    ChoiceFormatter.formatChoice(mDataManager.getDict("hr_ago_unit"), (timeDiff / 3600000).toInt())
                }
                // 691,200,000 ms is 8 days, so day wording covers 1 to 7 whole days; anything
                // older falls back to the absolute date and time.
                timeDiff < 691200000L -> {
                    ChoiceFormatter.formatChoice(mDataManager.getDict("day_ago_unit"), (timeDiff / 86400000).toInt())
                }
                else -> {
                    // Called with isEng left false, so the output uses the default-locale pattern.
                    formatDateTime(time)
                }
            }

        }else{
            // Empty input skips parsing entirely.
            timeAgo = "-"
        }

        return timeAgo
    }
    /**
     * Returns the seconds from now to the given time, truncated toward zero and negative once the
     * time has passed; null gives 0.
     */
    fun secondsUntil(dateStr: String?): Long {
        if (dateStr == null) return 0L

        val now = Calendar.getInstance().time

        // Strings containing 'Z' are read as UTC through parseDate; all others are read as device
        // local time. Both patterns stop at seconds.
        val endDate = if (dateStr.contains('Z')) {
            dateStr.parseDate()
        } else {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(dateStr)
        }

        val diffMillis = endDate.time - now.time

        return  TimeUnit.MILLISECONDS.toSeconds(diffMillis)
    }
    /**
     * Compares the day, month and year parts of the formatDisplayDate text, so both inputs must be
     * 'yyyy-MM-dd HH:mm:ss'. Different times on the same day still match, and an empty input gives
     * false.
     */
    fun isSameDate(dateStart: String, dateEnd: String): Boolean {
        if (dateStart.isNotEmpty() && dateEnd.isNotEmpty()) {
            val startString = formatDisplayDate(dateStart)
            val parts = startString.split(" ")
            val startDay: Int = parts[0].toInt()
            val startMonth = parts[1]
            val startYear = parts[2]

            val endString = formatDisplayDate(dateEnd)
            val endParts = endString.split(" ")
            val endDay: Int = endParts[0].toInt()
            val endMonth = endParts[1]
            val endYear = endParts[2]

            if (startDay == endDay && startMonth == endMonth && startYear == endYear) {
                return true
            }
        }
        return false
    }

    /**
     * Only the month field is compared, so March of two different years counts as the same month;
     * formatDateList checks isSameYear first.
     */
    fun isSameMonth(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = date1
        cal2.time = date2
        return cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
    }

    fun isSameYear(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = date1
        cal2.time = date2
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
    }
    /**
     * Compares only the day-of-month numbers, so the 14th and 15th match even in different months,
     * while the 31st and the next 1st do not. formatDateList calls it only after year and month
     * have matched.
     */
    fun isNextDay(dateToday: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.time = dateToday
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        return cal1.get(Calendar.DAY_OF_MONTH) + 1 == cal2.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Accepts any ISO-8601 date-time that Joda's parser takes, with or without an offset. It
     * returns that instant as device local wall time in 'yyyy-MM-dd HH:mm:ss', the form isExpired
     * and isUpcoming parse back. Null or empty gives '', and text the parser rejects throws
     * IllegalArgumentException.
     */
    fun normalizeDateTime(timestamp: String?): String {
        if (timestamp.isNullOrEmpty()) return ""

        val parser = ISODateTimeFormat.dateTimeParser()
        val dateTime = parser.parseDateTime(timestamp)
        // withZone returns a new instance; the parsed local time is what gets formatted
        dateTime.withZone(DateTimeZone.UTC)

        val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // toLocalDateTime().toDate() rebuilds a Date from the wall-clock fields in the default
        // zone, and SimpleDateFormat then prints it in that same zone.
        return outputFormat.format(Date(dateTime.toLocalDateTime().toDate().time)).toString()

    }

    /**
     * Joda's plusMonths clamps to the last valid day of the target month, so 31 January plus 1
     * month gives the end of February; the time of day is kept.
     */
    fun getDateAfterMonths(monthsToAdd: Int): Date {
        val now = DateTime()
        val futureDate = now.plusMonths(monthsToAdd)
        return futureDate.toDate()
    }

    /**
     * month is the 0-based Calendar month, so (5, 0, 2024, 9, 30) gives
     * '2024-01-05T09:30:00.000Z'.
     */
    fun formatIsoDateTime(day: Int, month: Int, year: Int, hour: Int, minute: Int): String {
        val calendar = Calendar.getInstance().apply {
            set(year, month, day, hour, minute,0)
            set(Calendar.MILLISECOND, 0)
        }

        // The 'Z' is a literal suffix while the time is formatted in the device zone, so the text
        // is not converted to UTC. Seconds and milliseconds are set to 0.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

        return sdf.format(calendar.time)
    }

    /**
     * Splits the formatDisplayDate text of each end into day, month and year and collapses the
     * parts the two dates share. The same day gives '15 Feb 2022', the same month '15 - 17 Feb
     * 2022', the same year '28 Feb - 2 Mar 2022', and otherwise both dates are written in full. An
     * empty start gives '', and an empty end gives 'Feb 15, 2022'.
     */
    fun formatDateRange(dateStart: String, dateEnd: String): String {
        if (dateStart.isNotEmpty()) {
            val startString = formatDisplayDate(dateStart)
            val parts = startString.split(" ")
            val startDay: Int = parts[0].toInt()
            val startMonth = parts[1]
            val startYear = parts[2]

            return if (dateEnd.isNotEmpty()) {
                val endString = formatDisplayDate(dateEnd)
                val endParts = endString.split(" ")
                val endDay: Int = endParts[0].toInt()
                val endMonth = endParts[1]
                val endYear = endParts[2]

                // Parts are compared as display text, so on Thai devices the shifted year is
                // compared; both ends are shifted equally.
                if (startDay == endDay && startMonth == endMonth && startYear == endYear) {
                    String.format("%s %s %s", startDay, startMonth, startYear)
                } else if (startDay != endDay && startMonth == endMonth && startYear == endYear) {
                    String.format("%s - %s %s %s", startDay, endDay, startMonth, startYear)
                } else if (startMonth != endMonth && startYear == endYear) {
                    String.format("%s %s - %s %s %s", startDay, startMonth, endDay, endMonth, startYear)
                } else {
                    String.format("%s %s %s - %s %s %s", startDay, startMonth, startYear, endDay, endMonth, endYear)
                }
            } else {
                String.format("%s %d, %s", startMonth, startDay, startYear)
            }
        }
        return ""
    }

    /**
     * dateOldStart only decides visibility. The text comes from dateConvert, which must be
     * 'yyyy-MM-dd HH:mm:ss', and shows the unpadded day above the month abbreviation.
     */
    fun bindDateView(dateOldStart: String? , dateConvert: String, tvDateStart: TextView) {
        if (dateOldStart.isNullOrEmpty()){
            tvDateStart.visibility = View.GONE
        }else{
            tvDateStart.visibility = View.VISIBLE
            val dateStart = String.format("%d\n%s", formatDisplayDate(dateConvert).split(" ")[0].toInt(),  formatDisplayDate(dateConvert).split(" ")[1])
            tvDateStart.text = dateStart
        }
    }
    /**
     * Splits a count of seconds into hours, minutes and seconds, so 3725 gives '01:02:05'. Hours
     * are not wrapped at 24, and null gives '00:00:00'.
     */
    fun formatHms(integer: Int?): String {
        return if(integer != null) {
            val hr: Int = integer / 3600
            val mi: Int = (integer % 3600) / 60
            val sec: Int = (integer % 60)
            return String.format("%02d:%02d:%02d", hr, mi, sec)
        } else {
            return String.format("00:00:00")
        }
    }

    /**
     * Walks adjacent pairs of 'yyyy-MM-dd' strings, expected in ascending order. Runs of
     * consecutive days become ranges, other days in one month become a comma list, and the last
     * date closes the text in full. isFirst marks an open range so that its start is written only
     * once. For example, 2022-02-15, 16, 17 gives '15 - 17 Feb 2022', and 15, 16, 20 gives '15 -
     * 16, 20 Feb 2022'. Null or an empty list gives ''.
     */
    fun formatDateList(dateList: ArrayList<String>?): String {
        val input = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dayFormatShort = SimpleDateFormat("d", Locale.getDefault())
        val dayFormatFull = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
        val checkList = dateList ?: arrayListOf()

        var result = ""
        var isFirst = false

        if (checkList.size > 1) {
            for (i in 1 until checkList.size) {
                // Each string is parsed twice, once as date and once as the previous date of the
                // next pair; a string not matching the pattern throws ParseException.
                val date = input.parse(checkList[i])
                val previousDate = input.parse(checkList[i - 1])
                //previous = today
                if (isSameYear(previousDate, date)) {
                    if (isSameMonth(previousDate, date)) {

                        if (isNextDay(previousDate, date)) {
                            if (!isFirst) {
                                result += String.format("%s - ", dayFormatShort.format(previousDate))
                                isFirst = true
                            }
                            if (i == checkList.size - 1)  {
                                // toDbString turns the Date back into the 'yyyy-MM-dd HH:mm:ss'
                                // text that formatDisplayDate expects.
                                result += formatDisplayDate((toDbString(date)))
                            }
                        } else  { //Case it's not the next day but in the same month
                            // Both branches write the previous day; the flag reset closes a range
                            // that ran up to that day.
                            if (isFirst) {
                                result += String.format("%s, ", dayFormatShort.format(previousDate))
                                isFirst = false
                            } else {
                                result += String.format("%s, ", dayFormatShort.format(previousDate))
                            }
                            if (i == checkList.size - 1)  {
                                result += formatDisplayDate((toDbString(date)))
                            }
                        }

                    } else {
                        // A month change writes the previous date in full and starts a new line.
                        // For example, 2022-01-31 then 2022-02-01 gives '31 Jan 2022', a newline,
                        // then ' 1 Feb 2022' with a leading space.
                        result += formatDisplayDate((toDbString(previousDate)))
                        result += if (i == checkList.size - 1) {
                            String.format("\n %s", formatDisplayDate((toDbString(date))))
                        }else{
                            "\n"
                        }
                        isFirst = false
                    }
               } else { // Not same year just print
                    // On a year change at the final pair, the previous date is written and then
                    // the last date on a new line.
                    result += formatDisplayDate((toDbString(previousDate)))
                    if (i != checkList.size - 1) {
                        result += "\n"
                    } else {
                        result += String.format("\n %s", formatDisplayDate((toDbString(date))))
                    }
                    isFirst = false
                }
            }
        } else if(checkList.size == 1) {
            // A single entry is shown as one full date.
            val date = input.parse(checkList.single())
            result += formatDisplayDate((toDbString(date)))
        }

        return result
    }

    /**
     * Uses the widest unit needed: 45 gives '00:45', 125 gives '02:05' and 3725 gives '01:02:05'.
     * Negative values fall to the hour form.
     */
    fun formatClock(value: Int): String {
        val hr: Int = value / 3600
        val mi: Int = (value % 3600) / 60
        val sec: Int = (value % 60)

        return when (value) {
            in 0 until 60 -> {
                String.format("00:%02d", sec)
            }
            in 60 until 3600 -> {
                String.format("%02d:%02d", mi, sec)
            }
            else -> {
                String.format("%02d:%02d:%02d", hr, mi, sec)
            }
        }
    }

    /**
     * Keeps only the seconds within the minute, padded with a space to two characters, so 125
     * gives ' 5'.
     */
    fun formatSecondsOnly(value: Int): String {
        val sec: Int = (value % 60)

        return String.format("%2d", sec)
    }

    /**
     * Drops a leading '00:' hours part and, for strings longer than 8 characters, everything from
     * the last '.'. For example, '00:05:30.123' gives '05:30', '01:05:30' is returned unchanged,
     * and empty gives '00:00'.
     */
    fun trimHourPrefix(time: String): String{
        var result = ""
        if (time == ""){
            result = "00:00"
        }else {
            if (time.length > 8){
                result = time.removePrefix("00:")
                result = result.substringBeforeLast(".")
            }else{
                result = time.removePrefix("00:")
            }
        }
        return result
    }

    /**
     * Starts a TimeLeftTimer for totalSeconds and stores it in timer. An earlier timer is replaced
     * in the field without being cancelled, so cancelCountDown reaches only the latest one.
     */
    fun startCountDown(mDataManager: DataManager, totalSeconds: Int, warnSeconds: Int, tvTimeCountDown: TextView, finish: VoidCallback<Unit>, tickWarning: VoidCallback<Unit>) {
        // warned is passed by value, so the timer keeps its own copy and this local never changes.
        var warned = false
        var timerLocal = TimeLeftTimer(tvTimeCountDown, mDataManager, warnSeconds, warned, tickWarning, finish, (totalSeconds * 1000).toLong()).start()
        DateTimeUtil.timer = timerLocal
    }

    /**
     * typeFormat must equal one of the two patterns FormatCountDownTimer matches; textShow fills
     * the '%s (%d)' form.
     */
    fun startFormatCountDown(
        mDataManager: DataManager,
        totalSeconds: Int,
        tvTimeCountDown: TextView,
        typeFormat: String,
        textShow: String,
        finish: VoidCallback<Unit>,
    ) {
        var timerLocal = FormatCountDownTimer(typeFormat, tvTimeCountDown, mDataManager, textShow, finish, (totalSeconds * 1000).toLong()).start()
        timer = timerLocal
    }

    /**
     * Fixed 60-second countdown whose ticks write the resend label with the seconds left.
     */
    fun startResendCountDown(mDataManager: DataManager, tvTimeCountDown: TextView, finish: VoidCallback<Unit>) {
        var timerLocal = ResendCountDownTimer(tvTimeCountDown, mDataManager, finish, 60 * 1000L).start()
        timer = timerLocal
    }

    /**
     * Does nothing when no timer has been started; the field still holds the cancelled timer
     * afterwards.
     */
    fun cancelCountDown() {
        timer?.cancel()
    }

    /**
     * month is 0-based, and the time-of-day fields keep the current time, which the date-only
     * output ignores. For example, (5, 0, 2024) gives '2024-01-05', or '2567-01-05' with the Thai
     * year.
     */
    fun formatDate(day: Int, month: Int, year: Int): String {
        val calendar = Calendar.getInstance().apply {
            set(year, month, day)
        }

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return if (Locale.getDefault().language == Locale("th").language){
            String.format("%d-%s-%s", sdf.format(calendar.time).split("-")[0].toInt() + 543, sdf.format(calendar.time).split("-")[1], sdf.format(calendar.time).split("-")[2])
        }else{
            String.format("%d-%s-%s", sdf.format(calendar.time).split("-")[0].toInt(), sdf.format(calendar.time).split("-")[1], sdf.format(calendar.time).split("-")[2])
        }
    }

    /**
     * Pads single digits, so (9, 5) gives '09:05'; values outside 0..9 are written as they are.
     */
    fun formatHourMinute(hour: Int, minute: Int): String {
        return "${if (hour in 0..9) "0$hour" else hour}:${if (minute in 0..9) "0$minute" else minute}"
    }

    /**
     * normalizeDateTime turns the ISO input into local 'yyyy-MM-dd HH:mm:ss' text, which is parsed
     * again in the same zone and compared with the current instant. Null gives false, and a time
     * equal to now to the millisecond is neither expired nor upcoming.
     */
    fun isExpired(dateString: String?): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return dateString?.let {
            val now = System.currentTimeMillis()
            val timeOfBook = sdf.parse(normalizeDateTime(it))
            now > timeOfBook.time
        } ?: false
    }

    fun isUpcoming(dateString: String?): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return dateString?.let {
            val now = System.currentTimeMillis()
            val timeOfBook = sdf.parse(normalizeDateTime(it))
            now < timeOfBook.time
        } ?: false
    }

    //15 Feb 2022
    fun formatDisplayDate(dateOldFormat: String): String{
        // The input must include the time part, which is then dropped. Thai devices get the year
        // plus 543, so 2022 becomes 2565. isSameDate, formatDateRange and bindDateView split this
        // text on spaces into day, month and year, so the three-part shape must stay.
        return if (dateOldFormat.isEmpty()){
            ""
        }else{
            val input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val output = SimpleDateFormat("d MMM yyyy", Locale.getDefault())

            val date = input.parse(dateOldFormat)
            if (Locale.getDefault().language == Locale("th").language){
                String.format("%s %s %d", output.format(date).split(" ")[0], output.format(date).split(" ")[1], output.format(date).split(" ")[2].toInt() + 543)
            }else{
                output.format(date)
            }
        }
    }

    //15 Feb 2022
    fun formatDateLong(isoDate: String?): String{
        // Takes date-only input, and 'dd' pads the day, so 2022-02-05 gives '05 Feb 2022' where
        // formatDisplayDate gives '5 Feb 2022'.
        val input = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val output = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        return if (isoDate.isNullOrEmpty()){
            ""
        }else{
            val date = input.parse(isoDate)
            if (Locale.getDefault().language == Locale("th").language){
                String.format("%s %s %d", output.format(date).split(" ")[0], output.format(date).split(" ")[1], output.format(date).split(" ")[2].toInt() + 543)
            }else{
                output.format(date)
            }
        }
    }

    //day string
    fun formatDayOfMonth(dateOldFormat: String): String{
        // Gives the day number without padding, such as '5'; no year is printed, so no Thai shift
        // applies.
        val input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val output = SimpleDateFormat("d", Locale.getDefault())
        return if (dateOldFormat.isEmpty()){
            ""
        }else{
            val date = input.parse(dateOldFormat)
            output.format(date)
        }
    }

    /**
     * Gives the month abbreviation in the device locale, with no year.
     */
    fun formatMonthShort(dateOldFormat: String): String{
        val input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val output = SimpleDateFormat("MMM", Locale.getDefault())
        return if (dateOldFormat.isEmpty()){
            ""
        }else{
            val date = input.parse(dateOldFormat)
            output.format(date)
        }
    }

    //Jan, 2022
    fun formatMonthYear(dateOldFormat: String): String{
        // The Thai branch splits on ', ' to add 543 to the year, so 2022 is written as 2565 after
        // the month text.
        val input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val output = SimpleDateFormat("MMM, yyyy", Locale.getDefault())
        return if (dateOldFormat.isEmpty()){
            ""
        }else{
            val date = input.parse(dateOldFormat)

            if (Locale.getDefault().language == Locale("th").language){
                String.format("%s, %d", output.format(date).split(", ")[0], output.format(date).split(", ")[1].toInt() + 543)
            }else{
                output.format(date)
            }
        }
    }

    //20:19
    fun formatTimeOfDay(dateOldFormat: String): String{
        // Both formats use the device zone, so the stored wall-clock time is shown unchanged in
        // 24-hour form.
        val input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val output = SimpleDateFormat("HH:mm", Locale.US)
        return if (dateOldFormat.isEmpty()){
            ""
        }else{
            val date = input.parse(dateOldFormat)
            output.format(date)
        }
    }
    /**
     * Reorders the parts to month, day, year and drops the time, so '2022-02-15 20:19:00' gives
     * 'Feb 15, 2022 ' with a trailing space; the Thai form has no trailing space and uses the
     * shifted year. Blank input, including whitespace only, gives ''.
     */
    fun formatDateTimeShort(dateOldFormat: String): String{
        val input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val output = SimpleDateFormat("d MMM yyyy HH:mm", Locale.getDefault())

        return if (dateOldFormat.isBlank()){
            ""
        } else {
            val date = input.parse(dateOldFormat)
            if (Locale.getDefault().language == Locale("th").language){
                String.format("%s %s, %d", output.format(date).split(" ")[1], output.format(date).split(" ")[0], output.format(date).split(" ")[2].toInt() + 543)
            }else{
                String.format("%s %s, %d ", output.format(date).split(" ")[1], output.format(date).split(" ")[0], output.format(date).split(" ")[2].toInt())
            }
        }
    }

    /**
     * Counts whole days, truncated, so 172799 gives 1.
     */
    fun toDays(seconds: Int): Int {
        return seconds / 86400
    }

    /**
     * With isClone, the clock text is followed by a unit from pickChoice, chosen with the total
     * seconds count: 'mins' below an hour and 'hrs' from 3600 up. Without isClone, 125 gives
     * '02:05' and 3725 gives '01:02:05'.
     */
    fun formatDurationWithUnit(mDataManager: DataManager, duration: Int, isClone: Boolean): String {
        if (isClone) {
            return if (duration < 60) {
                // Below a minute the value is printed as seconds after '00:', so 45 gives '00:45'.
                String.format("00:%02d %s", duration, ChoiceFormatter.pickChoice(mDataManager.getDict("mins"), duration))
            } else if (duration < 3600) {
                String.format("%02d:%02d %s", duration % 3600 / 60, duration % 60, ChoiceFormatter.pickChoice(mDataManager.getDict("mins"), duration))
            } else {
                String.format("%02d:%02d:%02d %s", duration / 3600, duration % 3600 / 60, duration % 60, ChoiceFormatter.pickChoice(mDataManager.getDict("hrs"), duration))
            }
        }

        return if (duration < 3600) {
            String.format("%02d:%02d", duration % 3600 / 60, duration % 60)
        } else {
            String.format("%02d:%02d:%02d", duration / 3600, duration % 3600 / 60, duration % 60)
        }
    }

    /**
     * Counts full years from a 'yyyy-MM-dd' birth date to today, taking one off until this year's
     * birthday is reached, so 2000-06-15 checked on 2024-06-14 gives 23. Unparseable input and
     * birth dates in the future give 0.
     */
    @SuppressLint("SimpleDateFormat")
    fun calculateAge(dobString: String): Int {
        val format = SimpleDateFormat("yyyy-MM-dd")
        var dob: Date? = null

        try {
            dob = format.parse(dobString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (dob == null) return 0

        val dobCalendar = Calendar.getInstance().apply { time = dob }
        val today = Calendar.getInstance()

        val dobYear = dobCalendar.get(Calendar.YEAR)
        val dobMonth = dobCalendar.get(Calendar.MONTH)
        val dobDay = dobCalendar.get(Calendar.DAY_OF_MONTH)

        val todayYear = today.get(Calendar.YEAR)
        val todayMonth = today.get(Calendar.MONTH)
        val todayDay = today.get(Calendar.DAY_OF_MONTH)

        val age = todayYear - dobYear

        val adjustedAge = if (todayMonth == dobMonth) {
            if (todayDay < dobDay) age - 1 else age
        } else if (todayMonth < dobMonth) {
            age - 1
        } else {
            age
        }
        return adjustedAge.takeIf { it >= 0 } ?: 0
    }

    /**
     * Reads 'yyyy-MM-dd HH:mm:ss' in the device zone and throws ParseException on other text.
     * toDbString writes the same pattern back, so the two round-trip to the second.
     */
    fun parseDateTime2(date: String): Date {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date)
    }

    fun toDbString(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
    }

    // Whole days left until the end time, rounded up; 0 once less than a second remains
    fun daysUntil(datetimeEnd: String): Long {
        val now = Calendar.getInstance().time
        val diff = parseDateTime2(datetimeEnd).time - now.time
        // The default of 1 covers any gap from one second up to just under a day; 5 hours gives 1.
        var days = 1L
        // A gap of 36 hours gives ceil(1.5) = 2.
        if (diff >= 86400000L) {
            days = Math.ceil(diff.toDouble() / 86400000).toLong()
        } else if (diff < 3600000L && diff < 1000L) {
            days = 0L
        }
        return days
    }

    /**
     * Splits the gap to the end time into whole days, the hours left after those days and the
     * minutes left after whole hours, each passed through formatChoice with its dictionary entry.
     * For example, 93,780,000 ms gives 1, 2 and 3, and an end time already past gives negative
     * parts.
     */
    fun formatTimeRemaining(datetimeEnd: String, mDataManager: DataManager): String {
        val now = Calendar.getInstance().time
        val diff = parseDateTime2(datetimeEnd).time - now.time
        val unit = TimeUnit.MILLISECONDS
        return String.format("%s - %s %s",
            ChoiceFormatter.formatChoice(mDataManager.getDict("days"), unit.toDays(diff).toInt()),
            ChoiceFormatter.formatChoice(mDataManager.getDict("hrs"), (unit.toHours(diff) - TimeUnit.DAYS.toHours(unit.toDays(diff))).toInt()),
            ChoiceFormatter.formatChoice(mDataManager.getDict("mins"), (unit.toMinutes(diff) - TimeUnit.HOURS.toMinutes(unit.toHours(diff))).toInt())
        )
    }

    /**
     * Seconds are dropped: 5400 gives the hrs choice for 1 and the mins choice for 30, and 3600
     * gives hours only. Anything under an hour, even under a minute, gives minutes, possibly 0.
     */
    fun formatDuration(mDataManager: DataManager, durationSeconds: Int): String {
        val hours = durationSeconds / 3600
        val minutes = (durationSeconds % 3600) / 60

        return when {
            hours != 0 && minutes != 0 -> String.format("%s %s",
                ChoiceFormatter.formatChoice(mDataManager.getDict("hrs"), hours),
                ChoiceFormatter.formatChoice(mDataManager.getDict("mins"), minutes))
            hours != 0 && minutes == 0 -> String.format("%s", ChoiceFormatter.formatChoice(mDataManager.getDict("hrs"), hours))
            else -> String.format("%s", ChoiceFormatter.formatChoice(mDataManager.getDict("mins"), minutes))
        }
    }

    /**
     * Writes the numbers itself and takes only the unit text from pickChoice. The Thai format puts
     * a space between number and unit, while others join them; 5400 uses 1 with hour_alias and 30
     * with minute_alias.
     */
    fun formatDurationAlias(mDataManager: DataManager, durationSeconds: Int): String {

        val multiLanguageFormatShort = if(Locale.getDefault().language == Locale("th").language) "%d %s" else "%d%s"
        val multiLanguageFormatLong = if(Locale.getDefault().language == Locale("th").language) "%d %s %d %s" else "%d%s %d%s"

        val hours = durationSeconds / 3600
        val minutes = (durationSeconds % 3600) / 60

        return when {
            hours != 0 && minutes != 0 -> String.format(
                multiLanguageFormatLong,
                hours, ChoiceFormatter.pickChoice(mDataManager.getDict("hour_alias"), hours),
                minutes, ChoiceFormatter.pickChoice(mDataManager.getDict("minute_alias"), minutes)
            )
            hours != 0 && minutes == 0 -> String.format(multiLanguageFormatShort, hours, ChoiceFormatter.pickChoice(mDataManager.getDict("hour_alias"), hours))
            else -> String.format(multiLanguageFormatShort, minutes, ChoiceFormatter.pickChoice(mDataManager.getDict("minute_alias"), minutes))
        }
    }

    /**
     * Always writes both parts, so 1800 gives a 0-hours choice followed by 30 minutes; the caller
     * supplies the dictionary keys.
     */
    fun formatDurationWithKeys(mDataManager: DataManager, durationSeconds: Int, dictHours: String, dictMinutes: String): String {

        val hours = durationSeconds / 3600
        val minutes = (durationSeconds % 3600) / 60

        return String.format("%s %s", ChoiceFormatter.formatChoice(mDataManager.getDict(dictHours), hours), ChoiceFormatter.formatChoice(mDataManager.getDict(dictMinutes), minutes))
    }

    /**
     * month is 1-based, unlike the Calendar months taken by formatIsoDateTime and formatDate;
     * anything outside 1..12 gives ''.
     */
    fun getMonthName(mDataManager: DataManager, month: Int): String {
        return when (month) {
            1 -> mDataManager.getDict("january")
            2 -> mDataManager.getDict("february")
            3 -> mDataManager.getDict("march")
            4 -> mDataManager.getDict("april")
            5 -> mDataManager.getDict("may")
            6 -> mDataManager.getDict("june")
            7 -> mDataManager.getDict("july")
            8 -> mDataManager.getDict("august")
            9 -> mDataManager.getDict("september")
            10 -> mDataManager.getDict("october")
            11 -> mDataManager.getDict("november")
            12 -> mDataManager.getDict("december")
            else -> ""
        }
    }

    /**
     * True only when strictly more than 24 hours have passed since the parsed time; a future time
     * gives false.
     */
    fun isOlderThanOneDay(time: String): Boolean {
        return Calendar.getInstance().time.time - parseDateTime2(time).time > 86400000L
    }

    /**
     * Ticks every second, writing the time_left label with the remaining time, and calls
     * tickWarning once when the threshold set by warnSeconds is crossed; finish runs when the
     * countdown completes.
     */
    class TimeLeftTimer(private val view: TextView,
                        private val manager: DataManager,
                        private val warnSeconds: Int,
                        private var warned: Boolean,
                        private val tickWarning: VoidCallback<Unit>,
                        private val finish: VoidCallback<Unit>,
                        millis: Long) : CountDownTimer(millis, 1000) {
        override fun onFinish() {
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            val timeFormat: String
            val remaining = millisUntilFinished
            // From one hour up, the text shows hours, minutes within the hour and seconds within
            // the minute, so 3725 s left gives '01:02:05' after the label. Below an hour it shows
            // only minutes and seconds.
            if (TimeUnit.MILLISECONDS.toSeconds(remaining) >= 3600f) {
                timeFormat = String.format("%s : %02d:%02d:%02d", manager.getDict("time_left"),
                        TimeUnit.MILLISECONDS.toHours(remaining),
                        TimeUnit.MILLISECONDS.toMinutes(remaining) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remaining)),
                        TimeUnit.MILLISECONDS.toSeconds(remaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remaining))
                )
                view.text = timeFormat
            } else  {
                timeFormat = String.format("%s : %02d:%02d", manager.getDict("time_left"),
                        TimeUnit.MILLISECONDS.toMinutes(remaining) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remaining)),
                        TimeUnit.MILLISECONDS.toSeconds(remaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remaining))
                )
                view.text = timeFormat
            }
            // warnSeconds of 300..600 warns at 120 seconds left, and 601 or more warns at 300
            // seconds; below 300 no warning is raised. warned limits tickWarning to a single call
            // per timer.
            when(warnSeconds) {
                in 300..600 -> {
                    if (TimeUnit.MILLISECONDS.toSeconds(remaining) <= 120 && !warned) {
                        tickWarning()
                        warned = true
                    }
                }
                in 601..Int.MAX_VALUE -> {
                    if (TimeUnit.MILLISECONDS.toSeconds(remaining) <= 300 && !warned) {
                        tickWarning()
                        warned = true
                    }
                }
            }
        }
    }
    /**
     * Shows the resend label with the whole seconds left, truncated, so 59,400 ms shows 59.
     */
    class ResendCountDownTimer(private val view: TextView,
                               private val manager: DataManager,
                               private val finish: VoidCallback<Unit>,
                               millis: Long) : CountDownTimer(millis, 1000) {
        override fun onFinish() {
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            val remaining = millisUntilFinished
            val timeFormat = "%s (%d)"
            view.text = String.format(timeFormat, manager.getDict("resend"), TimeUnit.MILLISECONDS.toSeconds(remaining))
        }
    }
    /**
     * Builds a device-locale formatter for any pattern; SimpleDateFormat throws
     * IllegalArgumentException on an invalid pattern.
     */
    fun createFormatter(type: String): SimpleDateFormat {
        return SimpleDateFormat(type, Locale.getDefault())
    }

    /**
     * typeFormat chooses the display by exact string match and also serves as the format itself,
     * so any other string leaves the view unchanged on every tick. textShow is used only by the
     * '%s (%d)' form.
     */
    class FormatCountDownTimer(private val typeFormat: String,
                               private val view: TextView,
                               private val manager: DataManager,
                               private val textShow: String,
                               private val finish: VoidCallback<Unit>,
                               millis: Long) : CountDownTimer(millis, 1000) {
        override fun onFinish() {
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {

            when(typeFormat) {
                "%s : %02d:%02d:%02d" -> {
                    val remaining = millisUntilFinished
                    val timeFormat = String.format(typeFormat, manager.getDict("time_left"),
                            TimeUnit.MILLISECONDS.toHours(remaining),
                            TimeUnit.MILLISECONDS.toMinutes(remaining) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remaining)),
                            TimeUnit.MILLISECONDS.toSeconds(remaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remaining))
                    )
                    view.text = timeFormat
                }
                "%s (%d)" -> {
                    val remaining = millisUntilFinished
                    val timeFormat = String.format(typeFormat, textShow, TimeUnit.MILLISECONDS.toSeconds(remaining))
                    view.text = timeFormat
                }
            }
        }
    }

    /**
     * Holds the most recently started timer of any of the three kinds; each start method
     * overwrites it.
     */
    private var timer: CountDownTimer? = null
}
