/*
 * Turns raw content values into display text and button or badge labels: author lines, locations,
 * second counts, date pairs, enrollment state codes and id lists. Every translatable word comes
 * from the DataManager dictionary through getDict, and colors come from DataManager getters. The
 * class keeps no state, so its methods can be called in any order. The expiry and duration
 * formatters split a second count into hours, minutes and seconds in the same way. createLabel and
 * createLabelByName both return the Label data class.
 */
package com.talsazo.hrd.util

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.Keep

import com.talsazo.hrd.data.DataManager

import con.conicle.aia.betogether.R

import app.ui.ChoiceFormatter

import java.util.Locale


/**
 * Has no fields; each method reads only its arguments and the DataManager passed in.
 */
class LabelUtils {
    fun formatByAuthor(author: String?, mDataManager: DataManager): String {
        // The dictionary word for "by" is lowercased with the device's default locale before the
        // author is appended, so a dictionary value of "By" with author "X" gives "by X".
        return "${mDataManager.getDict("by").toLowerCase(Locale.getDefault())} $author"
    }
    fun formatBullet(name: String?): String {
        return " \u2022 %s".format(name)
    }
    fun formatLocation(city: String?, country: String?) : String{
        // Only a present city gets a trailing comma and space, and a missing country becomes " -",
        // so ("Lyon", "France") gives "Lyon, France" and (null, null) gives " -".
        val cityName: String = if (city != null) "%s, ".format(city) else ""
        val countryName: String = country ?: " -"
        return "%s%s".format(cityName, countryName)
    }
    fun formatParenthesized(review: String): String {
        return "(%s)".format(review)
    }
    fun formatExpiry(expiry: Int, mDataManager: DataManager): String {
        return if (expiry > 0) {
            // expiry is in seconds: 3725 splits into hour 1 and minute 2, and the leftover 5
            // seconds are dropped, giving 1 plus hour_alias, a space, then 2 plus minute_alias.
            val hour = (expiry / (60 * 60))
            val minute  = ((expiry % (60 * 60)) / 60)
            // Once hours are present the minute part is always shown, even at 0. Below one minute,
            // for example 45, the result falls back to no_expiry, the same as a non-positive
            // value.
            if (hour > 0) "%s%s %s%s".format(hour, mDataManager.getDict("hour_alias"), minute, mDataManager.getDict("minute_alias"))
            else if (minute > 0) "%s%s".format(minute, mDataManager.getDict("minute_alias"))
            else mDataManager.getDict("no_expiry")
        } else mDataManager.getDict("no_expiry")
    }
    fun formatDuration(duration: Int, mDataManager: DataManager): String {
        // Zero or negative seconds return "-" before any dictionary lookup is made.
        if (duration <= 0) return "-"
        var hour = (duration / (60 * 60))
        var minute  = ((duration % (60 * 60)) / 60)
        var second = duration % 60
        val choiceFormatter = ChoiceFormatter
        // Each unit's dictionary text is passed with its count to ChoiceFormatter.pickChoice. All
        // three unit words are computed even when the chosen branch uses fewer of them.
        val hourString = choiceFormatter.pickChoice(mDataManager.getDict("hrs"), hour)
        val minuteString = choiceFormatter.pickChoice(mDataManager.getDict("mins"), minute)
        val secondString = choiceFormatter.pickChoice(mDataManager.getDict("secs"), second)
        // At most two units are shown: hours with minutes, or minutes with seconds. 3725 gives "1
        // <hrs> 2 <mins>" with the seconds dropped, and 3605 gives only "1 <hrs>".
        return if (hour > 0) {
            if (minute != 0) "%s %s %s %s".format(hour, hourString, minute, minuteString)
            else "%s %s".format(hour, hourString)
        }
        else if (minute > 0) {
            if (second != 0) "%s %s %s %s".format(minute, minuteString, second, secondString)
            else "%s %s".format(minute, minuteString)
        }
        else if (second > 0) "%s %s".format(second, secondString)
        else "-"
    }
    fun formatDurationDetailed(duration: Int, mDataManager: DataManager): String {
        if (duration <= 0) return "-"
        var hour = (duration / (60 * 60))
        var minute  = ((duration % (60 * 60)) / 60)
        var second = duration % 60
        val choiceFormatter = ChoiceFormatter
        val hourString = choiceFormatter.pickChoice(mDataManager.getDict("hrs"), hour)
        val minuteString = choiceFormatter.pickChoice(mDataManager.getDict("mins"), minute)
        val secondString = choiceFormatter.pickChoice(mDataManager.getDict("secs"), second)
        // Unlike formatDuration, seconds are kept under hours, but only when minutes are non-zero.
        // 3725 gives hours, minutes and seconds, while 3605 gives hours alone because minute is 0.
        return if (hour > 0) {
            if (minute != 0) {
                if (second != 0) "%s %s %s %s %s %s".format(hour, hourString, minute, minuteString, second, secondString)
                else "%s %s %s %s".format(hour, hourString, minute, minuteString)
            }
            else "%s %s".format(hour, hourString)
        }
        else if (minute > 0) {
            if (second != 0) "%s %s %s %s".format(minute, minuteString, second, secondString)
            else "%s %s".format(minute, minuteString)
        }
        else if (second > 0) "%s %s".format(second, secondString)
        else "-"
    }
    fun formatExpiryRange(startDate: String?, endDate: String?, mDataManager: DataManager): String {
        // Both dates must be present. Each is run through DateTimeUtil.normalizeDateTime before
        // formatDateRange; otherwise the dictionary's no_expiry text is returned.
        return if (startDate != null && endDate != null) {
            val dateTimeUtil = DateTimeUtil
            dateTimeUtil.formatDateRange(dateTimeUtil.normalizeDateTime(endDate), dateTimeUtil.normalizeDateTime(startDate))
        } else mDataManager.getDict("no_expiry")
    }
    // Maps an enrollment state code to the action button's text, color and enabled state
    @SuppressLint("ResourceType")
    fun createLabel(context: Context, mDataManager: DataManager, label: Int, contentCode: String) : Label {
        // Codes 1, 2, 6, 7 and 15 give an enabled button, and only 15 also sets iconLock. Codes
        // not listed, such as 14 or 17, fall into the else branch.
        return when (label) {
            1 -> Label(mDataManager.getDict("enroll"), mDataManager.getButtonEnrollColor(), true, false)
            2 -> {
                // For code 2, the three learning content codes get start_learning and any other
                // content code gets check_in. Both use the black color resource, read with
                // getString.
                when (contentCode) {
                    "activity.activity", "course.course", "learning_path.learningpath" -> Label(mDataManager.getDict("start_learning"), context.getString(R.color.black), true, false)
                    else -> Label(mDataManager.getDict("check_in"), context.getString(R.color.black), true, false)
                }
            }
            3 -> Label(mDataManager.getDict("enroll"), mDataManager.getButtonDisableColor(), false, false)
            4 -> Label(mDataManager.getDict("closed_enrollment"), mDataManager.getButtonDisableColor(), false, false)
            5 -> Label(mDataManager.getDict("enroll"), mDataManager.getButtonDisableColor(), false, false)

            6 -> Label(mDataManager.getDict("waiting_list"), mDataManager.getButtonWaitingColor(), true, false)
            7 -> Label(mDataManager.getDict("waiting_approve"), mDataManager.getButtonWaitingColor(), true, false)
            8 -> Label(mDataManager.getDict("full"), mDataManager.getButtonFullColor(), false, false)
            9 -> Label(mDataManager.getDict("you_were_rejected"), mDataManager.getButtonDisableColor(), false, false)
            10 -> Label(mDataManager.getDict("canceled"), mDataManager.getButtonDisableColor(), false, false)

            11, 12, 13 -> Label(mDataManager.getDict("enroll"), mDataManager.getButtonDisableColor(), false,false)
            15 -> Label(mDataManager.getDict("enroll"), mDataManager.getButtonDisableColor(),true, true)

            16 -> Label(mDataManager.getDict("enrolled"), mDataManager.getButtonDisableColor(), false, false)
            18 -> Label(mDataManager.getDict("enroll"), mDataManager.getButtonDisableColor(), false, false)

            else -> {
                // This is the same content-code split as code 2, but the button is disabled and
                // uses the disable color.
                when (contentCode) {
                    "activity.activity", "course.course", "learning_path.learningpath" -> Label(mDataManager.getDict("start_learning"), mDataManager.getButtonDisableColor(), false, false)
                    else -> Label(mDataManager.getDict("check_in"), mDataManager.getButtonDisableColor(), false, false)
                }
            }
        }
    }
    /**
     * label holds already-translated text and color holds a color string. Every call in this class
     * passes all four arguments, so the defaults for isEnable and iconLock are not used here.
     */
    @Suppress("LocalVariableName")
    @Keep
    data class Label(
        val label: String,
        val color: String,
        val isEnable: Boolean = false,
        val iconLock: Boolean = false
    )
    fun createLabelByName(context: Context, mDataManager: DataManager, labelName:String): Label {
        /**
         * The displayed text is always the dictionary entry for labelName itself, and only the
         * color varies. Any name not listed gets the canceled color.
         */
        return when (labelName) {
            "content_label_full" -> Label(mDataManager.getDict(labelName), mDataManager.getLabelFullColor(), false, false)
            "content_label_upcoming" -> Label(mDataManager.getDict(labelName), mDataManager.getLabelUpcomingColor(), false, false)
            "content_label_ongoing" -> Label(mDataManager.getDict(labelName), mDataManager.getLabelOngoingColor(), false, false)
            "content_label_enrolled" -> Label(mDataManager.getDict(labelName), mDataManager.getLabelEnrolledColor(), false, false)
            "content_label_ended" -> Label(mDataManager.getDict(labelName), mDataManager.getLabelEndedColor(), false, false)
            "content_label_end_to_enroll" -> Label(mDataManager.getDict(labelName), mDataManager.getLabelEndToEnrollColor(), false, false)
            "content_label_assigned" -> Label(mDataManager.getDict(labelName), mDataManager.getLabelAssignedColor(), false, false)
            "content_label_open_to_enroll" -> Label(mDataManager.getDict(labelName), mDataManager.getLabelOpenToEnrollColor(), false, false)
            "content_label_new" -> Label(mDataManager.getDict(labelName), mDataManager.getLabelNewColor(), false, false)
            else -> Label(mDataManager.getDict(labelName), mDataManager.getLabelCanceledColor(), false, false)
        }
    }
    fun formatIdList(list: ArrayList<Int>): String {
        var string = ""
        // distinct keeps the order of first occurrence and every id is followed by a comma, so [3,
        // 7, 3] gives "3,7," and an empty list gives an empty string.
        for (data in list.distinct()) {
            string += "$data,"
        }
        return string
    }

    /**
     * The query form of a content-type filter: the ids of the picked types joined like
     * formatIdList ("3,7,"). The picks are content types, or their ids.
     */
    fun convertContentTypes(list: ArrayList<*>): String {
        val ids = ArrayList<Int>()
        for (item in list) {
            // Items that are neither a BaseContentType nor a Number are skipped without notice.
            // Numbers are truncated with toInt, so 7.9 becomes 7.
            when (item) {
                is com.talsazo.hrd.data.model.response.base.BaseContentType -> ids.add(item.id)
                is Number -> ids.add(item.toInt())
            }
        }
        return formatIdList(ids)
    }
}
