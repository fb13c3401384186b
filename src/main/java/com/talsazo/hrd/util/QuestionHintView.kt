/*
 * Fills the hint, question-material, result and question-type areas of an exam question screen,
 * finding its views by ID in the host Activity. Before each hint entry point fills the panes, it
 * calls bindViews, which hides every hint pane. Exactly one show helper then sets the visibility
 * of all six panes. Video and audio hints are played through a LivePlayerController. Taps on
 * materials go back to a MessageListener or a click lambda. Numeric status codes become localized
 * DataManager labels and colors, and the lateinit view fields must be bound before any show helper
 * or hideAllHints runs.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.MessageListener
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.exam.ExamSlot
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.google.android.exoplayer2.ui.PlayerView
import con.conicle.aia.betogether.R
import style.loadCircularImage
import style.loadImage
import style.setBackgroundTintHex
import style.setGradientColorHex
import style.setGradientColorRes
import style.setTextColorRes

/**
 * The constructor needs a Context that is an Activity, because the activity field is made by
 * casting it.
 */
class QuestionHintView(private val context: Context, mDataManager: DataManager) {

    private val dataManager = mDataManager
    /**
     * The cast runs when the object is built, so any non-Activity context throws
     * ClassCastException at once. Every findViewById lookup then searches this activity's current
     * content view.
     */
    private var activity: Activity = context as Activity

    /**
     * Result type of getStatusStyle: the localized label, a color string from DataManager, and
     * whether the control should accept input.
     */
    data class HintStyle(
        val label: String,
        val color: String,
        val isEnabled: Boolean
    ) {
        /**
         * The printed key reads isEnable, not isEnabled, so log parsers must match that spelling.
         */
        override fun toString(): String {
            return "Label(label=$label, color=$color, isEnable=$isEnabled)"
        }
    }

    /**
     * This and the other lateinit view fields are set only in bindViews. Reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var hintImage: ImageView
    private lateinit var hintText: TextView

    private lateinit var layoutHintMaterial: LinearLayout

    private lateinit var hintVdo: ConstraintLayout
    private lateinit var hintVdoPlayerView: PlayerView

    private lateinit var hintAudio: ConstraintLayout
    private lateinit var hintAudioPlayerView: PlayerView
    private lateinit var iconAudioHint: ImageView
    private lateinit var tvNameAudioHint: TextView

    private lateinit var layoutHintButton: LinearLayout
    private lateinit var iconBtnHint: ImageView
    private lateinit var tvNameBtnHint: TextView
    private lateinit var btnHint: Button

    /**
     * Binds by ID again on each call, so later calls pick up views from whatever layout the
     * activity shows at that time.
     */
    fun bindViews() {

        hintImage = activity.findViewById(R.id.hintImage)
        hintText = activity.findViewById(R.id.hintText)

        layoutHintMaterial = activity.findViewById(R.id.layoutHintMaterial)

        hintVdo = activity.findViewById(R.id.constraintVdo)
        hintVdoPlayerView = activity.findViewById(R.id.playerView)

        hintAudio = activity.findViewById(R.id.constraintAudio)
        hintAudioPlayerView = activity.findViewById(R.id.playerViewAudio)
        iconAudioHint = activity.findViewById(R.id.iconAudioHint)
        tvNameAudioHint = activity.findViewById(R.id.tvNameAudioHint)

        layoutHintButton = activity.findViewById(R.id.layoutHintButton)
        iconBtnHint = activity.findViewById(R.id.iconBtnHint)
        tvNameBtnHint = activity.findViewById(R.id.tvNameBtnHint)

        btnHint = activity.findViewById(R.id.btnHint)
        // The hint button is tinted with the primary color on every bind, so a changed
        // primaryColor shows up the next time bindViews runs.
        btnHint.setBackgroundTintHex(dataManager.primaryColor)

        // Each entry point that calls bindViews starts from all panes hidden before it applies its
        // own show helper.
        hideAllHints()

    }

    /**
     * Sets all six hint containers to GONE, including the text view that some show helpers reveal.
     */
    fun hideAllHints() {
        hintText.setVisibility(View.GONE)

        hintImage.setVisibility(View.GONE)

        layoutHintMaterial.setVisibility(View.GONE)

        hintVdo.setVisibility(View.GONE)

        hintAudio.setVisibility(View.GONE)

        layoutHintButton.setVisibility(View.GONE)
    }

    /**
     * Maps a progress status code to a label, color and enabled flag. Status 0 splits on retake
     * permission and on attempt count. For example, attempts 2 with retake not allowed gives the
     * retest label, buttonDisableColor and false. Any code not listed, including 300, falls to the
     * submitted label with blackColor, disabled.
     */
    fun getStatusStyle(
        attempts: Int,
        status: Int,
        isRetakeAllowed: Boolean
    ): HintStyle {
        return when (status) {
            0 -> {
                if (isRetakeAllowed) {
                    // The test is at most 1, so zero or negative attempts also get the start label
                    // rather than retest.
                    if (attempts <= 1) {
                        HintStyle(dataManager.getDict("start_testing"), dataManager.primaryColor, true)
                    } else {
                        HintStyle(dataManager.getDict("retest"), dataManager.primaryColor, true)
                    }
                } else {
                    if (attempts <= 1) {
                        HintStyle(dataManager.getDict("start_testing"), dataManager.buttonDisableColor, false)
                    } else {
                        HintStyle(dataManager.getDict("retest"), dataManager.buttonDisableColor, false)
                    }
                }
            }
            // Apart from status 0 with retake allowed, this is the only case that returns an
            // enabled style.
            21 -> HintStyle(dataManager.getDict("continue_testing"), dataManager.primaryColor, true)
            22 -> HintStyle(dataManager.getDict("verifying"), dataManager.progressVerifyingColor, false)
            -5 -> HintStyle(dataManager.getDict("failed"), dataManager.progressFailedColor, false)
            30 -> HintStyle(dataManager.getDict("pass"), dataManager.progressCompletedColor, false)
            -3 -> HintStyle(dataManager.getDict("you_were_rejected"), dataManager.buttonDisableColor, false)
            -2 -> HintStyle(dataManager.getDict("expired"), dataManager.progressExpiredColor, false)
            else -> HintStyle(dataManager.getDict("submitted"), dataManager.blackColor, false)
        }
    }

    /**
     * Each show helper sets all six panes explicitly. Calling one fully replaces whatever layout
     * an earlier helper left.
     */
    fun showTextHint() {

        hintText.setVisibility(View.VISIBLE)

        hintImage.setVisibility(View.GONE)

        layoutHintMaterial.setVisibility(View.GONE)

        hintVdo.setVisibility(View.GONE)

        hintAudio.setVisibility(View.GONE)

        layoutHintButton.setVisibility(View.GONE)
    }

    /**
     * The image hint keeps the caption text visible next to the picture.
     */
    fun showImageHint() {

        hintText.setVisibility(View.VISIBLE)

        hintImage.setVisibility(View.VISIBLE)

        layoutHintMaterial.setVisibility(View.GONE)

        hintVdo.setVisibility(View.GONE)

        hintAudio.setVisibility(View.GONE)

        layoutHintButton.setVisibility(View.GONE)
    }

    fun showVideoHint() {

        hintText.setVisibility(View.GONE)

        hintImage.setVisibility(View.GONE)

        // The container is set GONE and then VISIBLE, so it ends up visible because the second
        // call wins.
        layoutHintMaterial.setVisibility(View.GONE)
        layoutHintMaterial.setVisibility(View.VISIBLE)

        hintVdo.setVisibility(View.VISIBLE)

        hintAudio.setVisibility(View.GONE)

        layoutHintButton.setVisibility(View.GONE)

    }

    fun showAudioHint() {

        hintText.setVisibility(View.GONE)

        hintImage.setVisibility(View.GONE)

        layoutHintMaterial.setVisibility(View.VISIBLE)

        hintVdo.setVisibility(View.GONE)

        hintAudio.setVisibility(View.VISIBLE)

        layoutHintButton.setVisibility(View.GONE)
    }

    /**
     * The button hint also shows hintText, so the caption can appear above the icon and button
     * row.
     */
    fun showButtonHint() {

        hintText.setVisibility(View.VISIBLE)

        hintImage.setVisibility(View.GONE)

        layoutHintMaterial.setVisibility(View.GONE)

        hintVdo.setVisibility(View.GONE)

        hintAudio.setVisibility(View.GONE)

        layoutHintButton.setVisibility(View.VISIBLE)

    }

    /**
     * Any materialType other than exactly "video.video" takes the audio path. Both paths
     * force-unwrap content.url and throw if it is null. Hint text is revealed only when showHint
     * is true and the hint has non-null text. Otherwise the text stays GONE from the show helper.
     */
    fun playHintMaterial(
        materialType: String,
        mExamSlot: ExamSlot,
        exoPlayer: LivePlayerController,
        hint: Section.Question.Hint?,
        showHint: Boolean
    ) {

        bindViews()

        val isVideo = materialType == "video.video"

        if (isVideo) {

            showVideoHint()

            // The audio icon and name sit outside the video pane. They are hidden explicitly so
            // values left from an earlier audio hint do not show.
            iconAudioHint.setVisibility(View.GONE)

            tvNameAudioHint.setVisibility(View.GONE)

            val primaryColor = dataManager.primaryColor
            // The player is given the video PlayerView and a null final argument. The audio branch
            // passes the audio view, false and the content image instead.
            exoPlayer.init(
                activity,
                primaryColor,
                hintVdoPlayerView,
                true,
                false,
                null
            )
            exoPlayer.playUrl(mExamSlot.content.url!!, false)
            // The video container gets a 16 by 9 ratio after playUrl is called.
            exoPlayer.setAspectRatio(hintVdo, 16, 9)

        } else {
            showAudioHint()

            iconAudioHint.setVisibility(View.VISIBLE)
            tvNameAudioHint.setVisibility(View.VISIBLE)

            // SRC_IN redraws the audio icon's opaque pixels in solid black, whatever color the
            // drawable had.
            iconAudioHint.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)

            tvNameAudioHint.setText(mExamSlot.content.name)

            val primaryColor = dataManager.primaryColor
            exoPlayer.init(
                activity,
                primaryColor,
                hintAudioPlayerView,
                false,
                false,
                mExamSlot.content.image
            )
            exoPlayer.playUrl(mExamSlot.content.url!!, false)
        }

        if (showHint) {

            hint?.let {
                it.text?.let { text ->
                    hintText.setVisibility(View.VISIBLE)
                    hintText.setText(text)
                }
            }
        }
    }

    /**
     * Shows or hides the regrade banner, writes the number-prefixed question text, and appends one
     * view per supported material. layout may be null, and then the banner steps are skipped.
     */
    fun bindQuestionMaterials(
        tvQuestion: TextView,
        layoutQuestionMaterial: LinearLayout,
        layout: LinearLayout?,
        mQuestion: Section.Question,
        questionListener: MessageListener,
    ) {
        // Comparing with true treats a null is_regrade as not regraded.
        if (mQuestion.is_regrade == true) {
            layout?.setVisibility(View.VISIBLE)
            layout?.findViewById<TextViewCustom>(R.id.tvRegraded)?.setText(dataManager.getDict("warning_regrade_question"))
        }else{
            layout?.setVisibility(View.GONE)

        }

        // Display Question Description
        var myTxt = String.format("%d : %s", mQuestion.number, mQuestion.desc)
        // The SPANNABLE buffer type makes the stored text a Spannable. Without it the cast on the
        // next line could fail.
        tvQuestion.setText(myTxt, TextView.BufferType.SPANNABLE)
        val span = tvQuestion.text as Spannable
        // Colors the leading digits of the number. For number 7 the text "7 : ..." colors index 0
        // to 1. For 12 it colors 0 to 2. For 123 only "12" is colored, and for -1 the span covers
        // "-1".
        if (mQuestion.number in 0..9) {
            span.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.primaryColor)),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            span.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.primaryColor)),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Display Question Materials
        if (mQuestion.material_list.isNotEmpty()) {
            // Loop Materials
            for (content in mQuestion.material_list) {

                // A new ImageView and a new ButtonCustom are built for every material, but each
                // type branch adds at most one of them.
                val image = ImageView(context)
                // If code is null, the content type's code is used. When content_type is null as
                // well, the !! throws.
                val code = content.code ?: content.content_type!!.code
                val slot_id = content.slot_id
                image.setAdjustViewBounds(true)
                val params = LinearLayout.LayoutParams(
                    context.resources.getDimension(R.dimen.width_16_9_x20).toInt(),
                    context.resources.getDimension(R.dimen.height_16_9_x20).toInt()
                )
                LayoutUtils.setMargins2(context, params, 16, 0, 16, 8, image)
                image.setLayoutParams(params)

                val button = ButtonCustom(context)
                button.setTextColor(Color.WHITE)
                button.setBackgroundTintHex(dataManager.primaryColor)
                val paramsBtn = LinearLayout.LayoutParams(
                    context.getResources().getDimension(R.dimen.width_16_9_x10)
                        .toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
                )
                LayoutUtils.setMargins2(context, paramsBtn, 16, 0, 16, 8, button)
                button.setLayoutParams(paramsBtn)

                // Codes not listed match no branch, so that material adds no view at all.
                when (content.code ?: content.content_type!!.code) {
                    "audio.audio", "video.video" -> {
                        image.setImageResource(R.drawable.thumb_material_question)
                        // slot_id and code are force-unwrapped only when tapped, so a null value
                        // throws on click and not while binding.
                        image.setOnClickListener {
                            questionListener.onMessage(
                                slot_id!!, code!!
                            )
                        }
                        layoutQuestionMaterial.addView(image)
                    }

                    "material.image" -> {
                        val url = content.url
                        image.loadImage(url)
                        image.setOnClickListener {
                            // The URL is unwrapped at tap time. A null URL loads no image and then
                            // throws when tapped.
                            PhotoDisplayActivity.start(activity, url!!)
                        }
                        layoutQuestionMaterial.addView(image)
                    }

                    "material.pdf" -> {
                        button.text = dataManager.getDict("open_document")
                        button.setOnClickListener {
                            questionListener.onMessage(
                                slot_id!!, code!!
                            )
                        }
                        layoutQuestionMaterial.addView(button)
                    }

                    "material.weblink" -> {
                        button.text = dataManager.getDict("open_link")
                        button.setOnClickListener {
                            questionListener.onMessage(
                                slot_id!!, code!!
                            )
                        }
                        layoutQuestionMaterial.addView(button)
                    }
                }
            }// End for loop Materials

            // Views are appended without clearing the container, so binding twice into the same
            // layout gives a second set. With an empty list the visibility is left as it was.
            layoutQuestionMaterial.setVisibility(View.VISIBLE)
        } // End if Materials
    }

    /**
     * Shows a button-style hint with a document icon, the material name, and the caption text if
     * there is any. A tap calls the caller's lambda.
     */
    fun showDocumentHint(hint: Section.Question.Hint?, click: () -> Unit) {

        bindViews()

        showButtonHint()

        hint?.let {
            it.text?.let { text ->
                hintText.setVisibility(View.VISIBLE)
                hintText.setText(text)
            }
        }

        iconBtnHint.setImageResource(R.drawable.ic_v2_document)

        // A missing hint or material gives an empty name instead of throwing.
        tvNameBtnHint.setText(hint?.material?.name ?: "")

        btnHint.setText(dataManager.getDict("open_document"))

        btnHint.setOnClickListener { click.invoke() }
    }

    /**
     * Shows the caption with a circular thumbnail. A tap opens PhotoDisplayActivity with the
     * hint's material URL.
     */
    fun bindHintImage(hint: Section.Question.Hint?) {

        bindViews()

        showImageHint()

        hint?.let {
            it.text?.let { text ->
                hintText.setVisibility(View.VISIBLE)
                hintText.setText(text)
            }
        }

        hintImage.loadCircularImage(hint?.material?.url
        )

        hintImage.setOnClickListener {
            // The URL is read again at tap time, and a missing value falls back through the elvis
            // instead of throwing.
            val url = hint?.material?.url ?: ""
            PhotoDisplayActivity.start(activity, url)
        }
    }

    /**
     * A text-only hint: it rebinds, shows only hintText, and sets the given string.
     */
    fun showHintText(mHintText: String) {

        bindViews()

        showTextHint()

        hintText.setText(mHintText)
    }

    fun showWeblinkHint(hint: Section.Question.Hint?, click: () -> Unit) {

        bindViews()

        showButtonHint()

        hint?.let {

            it.text?.let { text ->
                hintText.setVisibility(View.VISIBLE)
                hintText.setText(text)
            }
        }

        iconBtnHint.setImageResource(R.drawable.ic_v2_weblinks)

        // Unlike showDocumentHint, a null hint or material throws NullPointerException here.
        tvNameBtnHint.setText(hint?.material!!.name)

        btnHint.setText(dataManager.getDict("open_link"))

        btnHint.setOnClickListener {
            click.invoke()
        }
    }

    /**
     * Chooses between the result row and a score-announcement date. Status 22 always shows the
     * result. Otherwise an inactive announcement with no date shows the result, an inactive one
     * with a date shows only the announcement, and an active one shows the result.
     */
    fun bindResult(
        mSubmit: Exam.Progress.Submit,
        layoutResult: LinearLayout,
        tvResult: TextView,
        tvScoreAnnouncement: TextView,
        tvStatus: TextView,
    ) {

        if (mSubmit.status == 22) {
            layoutResult.setVisibility(View.VISIBLE)
            tvScoreAnnouncement.setVisibility(View.GONE)
            var result = String.format("%s : ", dataManager.getDict("result"))
            tvResult.setText(result)
            bindStatus(tvStatus, mSubmit.status)
        } else {
            // Both content_period_announcement and is_active must be non-null for any status other
            // than 22, or the !! throws.
            val booleanIsActive = mSubmit.content_period_announcement!!.is_active!!
            val datetimeActive = mSubmit.content_period_announcement!!.datetime_active

            if (!booleanIsActive && datetimeActive == null) {
                layoutResult.setVisibility(View.VISIBLE)
                tvScoreAnnouncement.setVisibility(View.GONE)
                var result = String.format("%s : ", dataManager.getDict("result"))
                tvResult.setText(result)
                bindStatus(tvStatus, mSubmit.status)
            } else {
                // The date is normalized before is_active is checked, so this call also runs when
                // the announcement is active and the date is not shown.
                val convertDatetimeActive =
                    DateTimeUtil.normalizeDateTime(mSubmit.content_period_announcement!!.datetime_active)

                if (!booleanIsActive) {
                    layoutResult.setVisibility(View.GONE)
                    tvScoreAnnouncement.setVisibility(View.VISIBLE)

                    var scoreAnnouncement = String.format(
                        "%s : %s",
                        dataManager.getDict("score_announcement"),
                        DateTimeUtil.formatDisplayDate(convertDatetimeActive)
                    )
                    tvScoreAnnouncement.setText(scoreAnnouncement)
                } else {
                    layoutResult.setVisibility(View.VISIBLE)
                    tvScoreAnnouncement.setVisibility(View.GONE)
                    var result = String.format("%s : ", dataManager.getDict("result"))
                    tvResult.setText(result)
                    bindStatus(tvStatus, mSubmit.status)
                }
            }
        }
    }

    /**
     * Codes not listed, such as 0 or 21, leave the TextView's earlier text and background as they
     * were.
     */
    fun bindStatus(tvStatus: TextView, status: Int) {

        when (status) {
            -2 -> {
                tvStatus.setText(dataManager.getDict("expired"))
                tvStatus.setGradientColorHex(dataManager.progressExpiredColor)
            }

            -3 -> {
                tvStatus.setText(dataManager.getDict("rejected"))
                tvStatus.setGradientColorHex(dataManager.progressRejectedColor)
            }

            -5 -> {
                tvStatus.setText(dataManager.getDict("failed"))
                tvStatus.setGradientColorHex(dataManager.progressFailedColor)
            }

            300 -> {
                tvStatus.setText(dataManager.getDict("submitted"))
                tvStatus.setGradientColorRes(R.color.text_50)
                // Only status 300 sets a text color. The other branches keep whatever color the
                // view already had.
                tvStatus.setTextColorRes(R.color.white)
            }

            22 -> {
                tvStatus.setText(dataManager.getDict("verifying"))
                tvStatus.setGradientColorHex(dataManager.progressVerifyingColor)
            }

            30 -> {
                tvStatus.setText(dataManager.getDict("pass"))
                tvStatus.setGradientColorHex(dataManager.progressCompletedColor)
            }
        }
    }

    // Show Question Type
    fun bindQuestionTypes(questionTypeList: List<Int>, layoutQuestionType: LinearLayout) {

        // Each type adds one bulleted TextView. A code outside 1, 2, 3, 4 and 6, for example 5,
        // still adds a blank TextView, because addView sits outside the when.
        for (type in questionTypeList) {
            var tv = TextViewCustom(context)
            tv.setLayoutParams(
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            tv.setTextColorRes(R.color.black)
            // The dimen's pixel size goes through DisplayHelper.pxToDp, and the result is passed
            // to setTextSize, which treats a bare float as scaled pixels.
            tv.setTextSize(
                DisplayHelper(context).pxToDp(context.resources.getDimension(R.dimen.text_14).toInt()).toFloat()
            )
            // The params object set just above is read back, so setMargins2 changes the params the
            // view already holds.
            val layoutParams =
                tv.getLayoutParams()
            LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, 8, tv)
            when (type) {
                1 -> {
                    tv.setText(String.format("\u2022 %s", dataManager.getDict("multiple_choice")))
                }
                2 -> {
                    tv.setText(String.format("\u2022 %s", dataManager.getDict("matching")))
                }
                3 -> {
                    tv.setText(String.format("\u2022 %s", dataManager.getDict("fill_in_number")))
                }
                4 -> {
                    tv.setText(String.format("\u2022 %s", dataManager.getDict("fill_in_description")))
                }
                6 -> {
                    tv.setText(String.format("\u2022 %s", dataManager.getDict("fill_in_answer")))
                }
            }

            layoutQuestionType.addView(tv)
        }
    }
}
