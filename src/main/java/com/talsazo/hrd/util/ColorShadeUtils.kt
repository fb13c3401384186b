/*
 * Turns content type codes, label names and progress ids into hex color strings read from a
 * DataManager, and applies colors to views and to the activity window. withOpacity puts an alpha
 * byte in front of a "#RRGGBB" string, and updateSubmitButton uses it for the dimmed button.
 * isLightColor feeds applyStatusBarStyle, which sets the status bar icon contrast before it sets
 * the bar color. The object holds no state, so every method works only from its arguments.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.talsazo.hrd.data.DataManager
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import con.conicle.aia.betogether.R

object ColorShadeUtils {

    /**
     * Unknown codes, including an empty string, fall to the public-learning color. This table
     * differs from ContentTypeHelper.getContentColor. It has no "event.session" or "live.live"
     * case, so those codes fall to the default here. It maps "event_program.eventprogram" to
     * blackColor and ignores video type, so the two methods can return different colors for the
     * same code.
     */
    fun getColorForContentType(mDataManager: DataManager, contentTypeCode: String): String {
        return when(contentTypeCode){
            "material.pdf" -> {
                mDataManager.materialDocumentColor
            }

            "material.article" -> {
                mDataManager.materialArticleColor
            }

            "event.event" -> {
                mDataManager.contentEventColor
            }

            "audio.audio" -> {
                mDataManager.materialAudioColor
            }

            "exam.exam" -> {
                mDataManager.contentExamColor
            }

            "video.video" -> {
                mDataManager.materialVideoColor
            }

            "onboard.onboard" -> {
                mDataManager.contentOnboardColor
            }

            "course.course" -> {
                mDataManager.contentCourseColor
            }

            "instructor.instructor" -> {
                // Instructors have no type color of their own and reuse the primary color.
                mDataManager.primaryColor
            }

            "flashcard.flashcard" -> {
                mDataManager.materialFlashCardColor
            }

            "learning_path.learningpath" -> {
                mDataManager.contentLearningPathColor
            }

            "activity.activity" -> {
                mDataManager.contentActivityColor
            }

            "survey.survey" -> {
                mDataManager.contentSurveyColor
            }

            "event_program.eventprogram" -> {
                mDataManager.blackColor
            }

            else -> {
                mDataManager.contentPublicLearningColor
            }
        }
    }

    /**
     * Expects a "#RRGGBB" string and inserts the alpha byte right after the "#", so
     * withOpacity("#112233", 50) returns "#80112233". Only multiples of 5 from 5 to 100 are
     * matched. Any other opacity, such as 0 or 42, returns the input unchanged. replace acts on
     * each "#" in the string, not just the first.
     */
    fun withOpacity(color: String, opacity: Int): String {
        return when (opacity) {
            100 -> color.replace("#","#FF",false)
            95 -> color.replace("#","#F2",false)
            90 -> color.replace("#","#E6",false)
            85 -> color.replace("#","#D9",false)
            80 -> color.replace("#","#CC",false)
            75 -> color.replace("#","#BF",false)
            70 -> color.replace("#","#B3",false)
            65 -> color.replace("#","#A6",false)
            60 -> color.replace("#","#99",false)
            55 -> color.replace("#","#8C",false)
            50 -> color.replace("#","#80",false)
            45 -> color.replace("#","#73",false)
            40 -> color.replace("#","#66",false)
            35 -> color.replace("#","#59",false)
            30 -> color.replace("#","#4D",false)
            25 -> color.replace("#","#40",false)
            20 -> color.replace("#","#33",false)
            15 -> color.replace("#","#26",false)
            10 -> color.replace("#","#1A",false)
            5 -> color.replace("#","#0D",false)
            else -> color
        }
    }

    /**
     * Each listed label key has its own color, and any other name falls back to
     * labelCanceledColor.
     */
    fun getLabelColor(mDataManager: DataManager, labelName: String): String {
        when(labelName){
            "content_label_full" -> {
                return mDataManager.labelFullColor
            }
            "content_label_upcoming" -> {
                return mDataManager.labelUpcomingColor
            }
            "content_label_enrolled" -> {
                return mDataManager.labelEnrolledColor
            }
            "content_label_ongoing" -> {
                return mDataManager.labelOngoingColor
            }
            "content_label_ended" -> {
                return mDataManager.labelEndedColor
            }
            "content_label_end_to_enroll" -> {
                return mDataManager.labelEndToEnrollColor
            }
            "content_label_assigned" -> {
                return mDataManager.labelAssignedColor
            }
            "content_label_open_to_enroll" -> {
                return mDataManager.labelOpenToEnrollColor
            }
            "content_label_new" -> {
                return mDataManager.labelNewColor
            }
            else -> {
                return mDataManager.labelCanceledColor
            }
        }
    }

    /**
     * Ids are matched exactly, and several share a color. 23, 5 and 1 return the waiting-approve
     * color, and -6 and -2 return the expired color. -11, -4, -1 and every unlisted id return the
     * canceled color. Only -3 yields blackColor.
     */
    fun getProgressColor(mDataManager: DataManager, progressId: Int): String {
        when(progressId){
            -3 -> {
                return mDataManager.blackColor
            }

            -11 -> {
                return mDataManager.progressCanceledColor
            }
            -5 -> {
                return mDataManager.progressFailedColor
            }
            30 -> {
                return mDataManager.progressCompletedColor
            }
            21 -> {
                return mDataManager.progressInProgressColor
            }
            23 -> {
                return mDataManager.progressWaitingApproveColor
            }
            22 -> {
                return mDataManager.progressVerifyingColor
            }
            5 -> {
                return mDataManager.progressWaitingApproveColor
            }
            6 -> {
                return mDataManager.progressReSubmitColor
            }
            3 -> {
                return mDataManager.progressWaitingFormColor
            }
            2 -> {
                return mDataManager.progressWaitingListColor
            }
            -6,-2 -> {
                return mDataManager.progressExpiredColor
            }
            -4,-1 -> {
                return mDataManager.progressCanceledColor
            }
            1 -> {
                return mDataManager.progressWaitingApproveColor
            }
            0 -> {
                return mDataManager.progressNotStartColor
            }
            else -> {
                return mDataManager.progressCanceledColor
            }
        }
    }

    // true when the perceived luminance of the color is at most 0.5
    fun isLightColor(color: Int): Boolean {
        // Each channel is 0–255, so dividing the weighted sum by 255 gives a brightness from 0.0
        // to 1.0, with green weighted most and alpha ignored.
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        // Example: pure red (255, 0, 0) gives 0.299, and 1 - 0.299 = 0.701 ≥ 0.5, so the result is
        // true. White gives 1.0 and false. Mid-grey (128, 128, 128) gives about 0.502, so 0.498 <
        // 0.5 and the result is false.
        val brightness = (r * 0.299 + g * 0.587 + b * 0.114) / 255
        // The comparison is inclusive, so a brightness of exactly 0.5 returns true.
        return 1 - brightness >= 0.5
    }

    /**
     * Enables the button only when max is non-zero and wordCount has reached it. max 10 with 10
     * words enables it, while max 10 with 9 words, or max 0 with any count, disables it. The
     * disabled tint is the primary color at 50% opacity through withOpacity, which changes the
     * color only when primaryColor is a "#RRGGBB" string.
     */
    fun updateSubmitButton(max: Int, wordCount: Int,btnPost: View, mDataManager:DataManager) {
        if (max != 0 && max <= wordCount) {
            btnPost.setBackgroundTintHex(mDataManager.primaryColor)
            btnPost.isEnabled = true
        } else {
            btnPost.setBackgroundTintHex(withOpacity(mDataManager.primaryColor, 50))
            btnPost.isEnabled = false
        }
    }

    /**
     * Marks active formatting buttons with the same grey. Bold and bullet get a left-rounded
     * drawable and underline a right-rounded one, each tinted grey, while italic and number only
     * receive a flat background color. An inactive button has its background resource set to 0,
     * which removes whatever background the active branch set earlier.
     */
    fun updateEditorToolbar(
        isBold: Boolean,
        isItalic: Boolean,
        isUnderline: Boolean,
        isBullet: Boolean,
        isNumber: Boolean,
        btnBold: LinearLayout,
        btnItalic: LinearLayout,
        btnUnderline: LinearLayout,
        btnBullet: LinearLayout,
        btnNumber: LinearLayout,
        ) {

        if(isBold == true){
            // The shape drawable is set first so that the tint on the next line applies to it.
            btnBold.setBackgroundResource(R.drawable.bg_rad_left_4)
            btnBold.setBackgroundTintHex("#d7d8d9")
        }else{
            btnBold.setBackgroundResource(0)
        }
        if(isItalic == true){
            btnItalic.setBackgroundColorHex("#d7d8d9")
        }else{
            btnItalic.setBackgroundResource(0)
        }
        if(isUnderline == true){
            btnUnderline.setBackgroundResource(R.drawable.bg_rad_right_4)
            btnUnderline.setBackgroundTintHex("#d7d8d9")
        }else{
            btnUnderline.setBackgroundResource(0)
        }
        if(isBullet == true){
            btnBullet.setBackgroundResource(R.drawable.bg_rad_left_4)
            btnBullet.setBackgroundTintHex("#d7d8d9")
        }else{
            btnBullet.setBackgroundResource(0)
        }
        if(isNumber == true){
            btnNumber.setBackgroundColorHex("#d7d8d9")
        }else{
            btnNumber.setBackgroundResource(0)
        }
    }

    /**
     * The color comes from colorInt first, then from defaultHeaderBackgroundColor when it is
     * non-empty, and otherwise from the black color resource. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse, so a non-empty header color must be a
     * valid color string such as "#1A2B3C".
     */
    fun applyStatusBarStyle(activity: Activity, defaultHeaderBackgroundColor: String, colorInt: Int? = null) {
        val color = when {
            colorInt != null -> colorInt
            defaultHeaderBackgroundColor != "" -> {
                val parsedColors = Color.parseColor(defaultHeaderBackgroundColor)
                parsedColors
            }

            else -> ContextCompat.getColor(activity, R.color.black)
        }

        // Icon contrast is set per API level. API 30 and up use WindowInsetsController, and 26–29
        // and 23–25 use decorView system UI flags. Below 23 no branch runs and only the bar color
        // changes.
        val apiVersion = Build.VERSION.SDK_INT
        when {
            apiVersion >= Build.VERSION_CODES.R -> { // Android 11+
                // isLightColor is true for colors with luminance ≤ 0.5. In that case the
                // light-status-bar appearance is cleared, so the system draws light icons.
                // Otherwise the appearance is set, giving dark icons on a bright bar.
                if (isLightColor(color)) {
                    // The ?. call skips the update when the window returns no insets controller.
                    activity.window.insetsController?.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    )
                } else {
                    activity.window.insetsController?.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    )
                }
            }

            apiVersion >= Build.VERSION_CODES.O -> { // Android 8.0+
                if (isLightColor(color)) {
                    val decorView = activity.window.decorView
                    // Masks out only the two light flags and keeps any other system UI flags
                    // already set.
                    decorView.systemUiVisibility = decorView.systemUiVisibility and
                        (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
                } else {
                    // Assigns the light status and light navigation bar flags as the whole
                    // systemUiVisibility value.
                    activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }

            // The light navigation bar flag needs API 26, so this level toggles only the status
            // bar flag.
            apiVersion >= Build.VERSION_CODES.M -> { // Android 6.0+
                if (isLightColor(color)) {
                    val decorView = activity.window.decorView
                    decorView.systemUiVisibility =
                        decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                } else {
                    activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }

        // The bar color is applied after the icon appearance on every API level. The window paints
        // statusBarColor only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so that flag is added
        // as well.
        activity.window.statusBarColor = color
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }


}
