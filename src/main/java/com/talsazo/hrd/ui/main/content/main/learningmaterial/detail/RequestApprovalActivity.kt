/*
 * Lets a user edit one user-generated learning item (flashcard, video or audio) and manage its
 * approval request; the item arrives as a parcel in the launching intent. onCreate injects the
 * presenter, reads the item into mFlashCardMain and calls setupViews, which fills the form,
 * attaches listeners and locks the inputs when a request status already exists. Every exit path
 * (back, toolbar edit or preview, submit, go-to button) runs the same three checks: a non-blank
 * name, tags when settings require them, and no visible emoji warning. It then calls
 * uploadMaterial, which sends a patch chosen by the content type code. Submit opens a confirm
 * dialog; its onOption callback either cancels the request or patches, then reloads the item after
 * a delay and rebuilds the views. Form state lives in fields (categoryId, minutes, imageBase64,
 * selectedTags), which the listeners and result handlers update and every patch reads.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Spannable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiSpan
import androidx.fragment.app.commit
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog3
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadFlashcardImageRequest
import com.talsazo.hrd.data.model.request.UploadUgcPatchRequest
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.MaterialListFragment
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selectcategory.SelectCategoryActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selecttag.SelectTagActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc.UGCMaterialCreateActivity
import com.talsazo.hrd.ui.main.videopreview.PreviewMaterialActivity
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.PermissionUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import app.ui.ChoiceFormatter
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_flash_card_ugc.*
import kotlinx.android.synthetic.main.view_tag_for_select.view.*
import logging.Logger
import org.json.JSONArray
import style.setDebouncedClickListener
import style.bindTextChangedCallback
import style.loadImage
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setImageTintRes
import style.setStrokeHexAndColor
import style.setTextColorHex

/**
 * Serves as the view the presenter reports to and as the listener for the confirm dialog opened by
 * the submit button, whose choice arrives in onOption.
 */
class RequestApprovalActivity() : BaseMvpActivity(), LearningMaterialBaseView, ConfirmDialog3.ConfirmListener {
    @Inject
    lateinit var presenter: LearningMaterialDetailPresenter2
    /**
     * Assigned in onCreate before readIntentExtras and setupViews; every dictionary text, colour
     * and setting lookup in this class goes through it, so nothing may touch it earlier.
     */
    private lateinit var mDataManager: DataManager

    /**
     * Id of the chosen category, sent in every patch; seeded from the item in setupViews (0 when
     * the item has none) and replaced by a result under request code 17.
     */
    private var categoryId = 0
    /**
     * The item being edited. It is set from the intent in readIntentExtras and replaced by each
     * reload in onOption. setupViews, the menu and every patch read it, so it must be initialised
     * before any of them run.
     */
    lateinit var mFlashCardMain: UgcMainResponse
    /**
     * Estimated time in whole minutes, derived as duration / 60 with integer division (a duration
     * of 150 gives 2). The plus and minus buttons change it, and minus never takes it below 0.
     * Only flashcard patches send it.
     */
    private var minutes = 0
    /**
     * Registered as a field initialiser so the registration happens before the activity starts, as
     * registerForActivityResult requires. On a successful crop it decodes the cropped URI to a
     * bitmap, stores it as Base64 for the next flashcard patch and shows it; a failed or cancelled
     * crop leaves both unchanged.
     */
    private val cropImageLauncher = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, result.uriContent)
            imageBase64 = ImageUtils.toBase64(bitmap)
            thumbImageView.setImageBitmap(bitmap)
        }
    }
    /**
     * Base64 of the thumbnail, filled asynchronously by the Glide load in setupViews or by a crop;
     * until one of them completes, any flashcard patch sends this empty value.
     */
    private var imageBase64 = ""
    /**
     * Tags currently shown and validated. A tag-selection result replaces this list rather than
     * merging into it, and the patch calls read it only after copying it into selectedTagIds.
     */
    private var selectedTags = arrayListOf<BaseTagType.TagContent>()
    /**
     * Rebuilt from selectedTags right before each patch; a tag without an id contributes 0.
     */
    private var selectedTagIds = arrayListOf<Int>()
    /**
     * Read from the intent; picks the go-to button label, and the label in turn decides what that
     * button does when clicked.
     */
    private var isFromHome = false
    /**
     * Cleared and refilled from the card list response in the edit path; its first element
     * supplies the card id that opens the detail screen.
     */
    private var flashCards: ArrayList<UgcMainResponse.FlashResponseCardIdResponse> = arrayListOf()
    /**
     * Read from the EXTRAS_CONTENT_CODE extra; empty when the extra is absent.
     */
    private var contentCode = ""

    override fun getLayoutId(): Int = R.layout.activity_flash_card_ugc

    /**
     * Checks if a string contains any emoji characters.
     * Useful for detecting emoji input in form validation.
     *
     * @param str The string to check
     * @return true if string contains emoji, false otherwise
     */
    private fun containsEmoji(str: String): Boolean {
        // True as soon as countEmojis finds one emoji; the text-change callbacks use it to toggle
        // the warning labels that the validation checks later read.
        return countEmojis(str) != 0
    }

    /**
     * Counts the number of emoji characters in a string.
     * Uses EmojiCompat for emoji detection.
     *
     * @param charSequence The string to analyze
     * @return Number of emoji characters found
     */
    fun countEmojis(charSequence: CharSequence): Int {
        // With REPLACE_STRATEGY_ALL, every emoji EmojiCompat recognises is wrapped in an
        // EmojiSpan, so the span count equals the emoji count; EmojiCompat must have been
        // initialised, or get() throws.
        val processed = EmojiCompat.get()
            .process(charSequence, 0, charSequence.length, Integer.MAX_VALUE, EmojiCompat.REPLACE_STRATEGY_ALL) //handle emoji


        // process may return a plain, non-Spannable sequence, for example a String with no emoji
        // to wrap; spannable then stays null and the count falls through to 0.
        var spannable : Spannable ? = null
        if (processed is Spannable) {
            spannable = processed
        } //convert to spannable to use .getSpans()

        // Collects every EmojiSpan across the full length; text holding one emoji yields one span
        // and a result of 1.
        val allSpans = spannable?.getSpans(0, spannable.length, EmojiSpan::class.java)
        val numEmojis = allSpans?.size

        // Returning here whenever no spans were found keeps the non-null assertion below from ever
        // seeing null.
        if(allSpans == null) return 0
        return numEmojis!!
    }

    /**
     * Injection must come before attachView, because the presenter only exists after injection,
     * and mDataManager must be set before readIntentExtras and setupViews use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectRequestApproval(this)
        presenter.attachView(this)

        mDataManager = dataManagerUtils.dataManager

        readIntentExtras()
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate so the presenter drops this view once the activity is
        // destroyed.
        presenter.detachView()
    }

    /**
     * Tints every menu icon with the header text colour; mutate() gives each icon its own drawable
     * state, so the colour filter does not spread to other users of the same drawable.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_approval_result, menu)

        val menuSize = menu.size()
        for (i in 0 until menuSize) {
            val drawable = menu.getItem(i).icon
            drawable?.mutate()
            drawable?.setColorFilter(
                    Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)

            // Only the first menu item is affected: it is hidden when the status label is approve,
            // waiting_for_approve or in_progress, and stays visible for any other label or a null
            // request.
            if (i==0) {
                when (mFlashCardMain.content_request?.status_label) {
                    "approve" -> menu.getItem(i).isVisible = false
                    "waiting_for_approve" -> menu.getItem(i).isVisible = false
                    "in_progress" -> menu.getItem(i).isVisible = false
                }
            }
        }

        return true
    }

    /**
     * Both menu branches repeat the form checks, and on failure they return without patching; the
     * home item goes through onBackPressed and its checks.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_edit -> {
                // True when the name field is blank; in that case the name error is shown and
                // nothing else happens.
                val hasTitleContent = nameEditText.text.isNullOrBlank()

                if (hasTitleContent) {
                    tv_validate_form_name.visibility = View.VISIBLE
                    tv_validate_form_name.text = String.format(mDataManager.getDict("input_xx_name"), mDataManager.getDict("title").lowercase())
                    return super.onOptionsItemSelected(item)
                }

                // The tag check applies only when settings mark tags as required; otherwise an
                // empty selection passes.
                if (mDataManager.tagMaterialIsRequired) {
                    if (selectedTags.isEmpty()) {
                        tv_validate_form_tag.visibility = View.VISIBLE
                        tv_validate_form_tag.text = String.format("%s %s ", mDataManager.getDict("please_select"), mDataManager.getDict("tag").lowercase())
                        return super.onOptionsItemSelected(item)
                    }
                }

                // Reads the visibility of the emoji warnings that the text callbacks maintain
                // instead of rescanning the text, so the two callbacks in setupViews are the only
                // source of this check.
                val nameContainsEmoji = tvEmojiValidate.visibility == View.VISIBLE
                val descriptionContainsEmoji = tvWarningEmoji.visibility == View.VISIBLE
                val containsEmoji = nameContainsEmoji || descriptionContainsEmoji
                if (containsEmoji) {
                    return super.onOptionsItemSelected(item)
                } else {
                    // The action depends on the content type code. For a flashcard, the screen
                    // finishes and the card list is loaded. For video or audio, the create screen
                    // opens without an image, marked with the type, and this screen finishes. Any
                    // other code does nothing here, but uploadMaterial below still runs for every
                    // type.
                    when(mFlashCardMain.content_type?.code) {
                        "flashcard.flashcard" -> {
                            finish()

                            presenter.loadCardList(mFlashCardMain.id ?: 0) { flashCardList ->
                                flashCards.clear()
                                val gson = Gson()
                                val type = object : TypeToken<ArrayList<UgcMainResponse.FlashResponseCardIdResponse>>() {}.type
                                // The raw results go through a JSONArray string and back through
                                // Gson; the TypeToken keeps the element type, which generic
                                // erasure would otherwise lose, so the list holds typed card
                                // objects.
                                val jsonString = JSONArray(flashCardList.results).toString()
                                flashCards.addAll(gson.fromJson<ArrayList<UgcMainResponse.FlashResponseCardIdResponse>>(jsonString, type))

                                // An empty card list opens nothing, so the user is left without a
                                // detail screen.
                                if (flashCards.isNotEmpty()) {
                                    // Opens the detail at the first card, passing the item id,
                                    // that card's id (0 if null), the total card count, a starting
                                    // index of 0 and the item itself.
                                    LearningMaterialFlashCardDetailActivity.start(
                                        this,
                                        mFlashCardMain.id ?: 0,
                                        flashCards[0]?.id ?: 0,
                                        flashCards.size,
                                        0,
                                        mFlashCardMain
                                    )
                                }
                            }

                        }
                        "video.video" -> {
                            UGCMaterialCreateActivity.startWithoutImage(this, mFlashCardMain, false, "video")
                            finish()
                        }
                        "audio.audio" -> {
                            UGCMaterialCreateActivity.startWithoutImage(this, mFlashCardMain, false, "audio")
                            finish()
                        }
                    }
                    // update
                    uploadMaterial()
                    return super.onOptionsItemSelected(item)
                }

            }
            // Preview patches the form first, then opens the preview for the type. The flashcard
            // preview also finishes this screen; video and audio keep it open and pass the image
            // and URL, with empty strings when either is null.
            R.id.menu_preview -> {
                val hasTitleContent = nameEditText.text.isNullOrBlank()
                if (hasTitleContent) {
                    tv_validate_form_name.visibility = View.VISIBLE
                    tv_validate_form_name.text = String.format(mDataManager.getDict("input_xx_name"), mDataManager.getDict("title").lowercase())
                    return super.onOptionsItemSelected(item)
                }

                if (mDataManager.tagMaterialIsRequired) {
                    if (selectedTags.isEmpty()) {
                        tv_validate_form_tag.visibility = View.VISIBLE
                        tv_validate_form_tag.text = String.format("%s %s ", mDataManager.getDict("please_select"), mDataManager.getDict("tag").lowercase())
                        return super.onOptionsItemSelected(item)

                    }
                }

                val nameContainsEmoji = tvEmojiValidate.visibility == View.VISIBLE
                val descriptionContainsEmoji = tvWarningEmoji.visibility == View.VISIBLE
                val containsEmoji = nameContainsEmoji || descriptionContainsEmoji
                if (containsEmoji) {
                    return super.onOptionsItemSelected(item)
                } else {
                    uploadMaterial()

                    when(mFlashCardMain.content_type?.code) {
                        "flashcard.flashcard" -> {
                            LearningMaterialFlashCardPreviewActivity.startPreview(this, mFlashCardMain.id ?: 0, true)
                            finish()
                        }
                        "video.video" -> {
                            PreviewMaterialActivity.start(
                                this,
                                mFlashCardMain.image ?: "",
                                mFlashCardMain.url ?: ""
                            )
                        }
                        "audio.audio" -> {
                            PreviewMaterialActivity.start(
                                this,
                                mFlashCardMain.image ?: "",
                                mFlashCardMain.url ?: ""
                            )
                        }
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Back is blocked until the form passes the checks. An item whose label is approve leaves
     * through cancelAndExit with RESULT_CANCELED. Any other item is patched and returns RESULT_OK
     * to the caller, which started this screen with request code 999.
     */
    override fun onBackPressed() {
        val hasTitleContent = nameEditText.text.isNullOrBlank()

        if (hasTitleContent) {
            tv_validate_form_name.visibility = View.VISIBLE
            tv_validate_form_name.text = String.format(mDataManager.getDict("input_xx_name"), mDataManager.getDict("title").lowercase())
            return
        }

        if (mDataManager.tagMaterialIsRequired) {
            if (selectedTags.isEmpty()) {
                tv_validate_form_tag.visibility = View.VISIBLE
                tv_validate_form_tag.text = String.format("%s %s ", mDataManager.getDict("please_select"), mDataManager.getDict("tag").lowercase())
                return
            }
        }

        val nameContainsEmoji = tvEmojiValidate.visibility == View.VISIBLE
        val descriptionContainsEmoji = tvWarningEmoji.visibility == View.VISIBLE
        val containsEmoji = nameContainsEmoji || descriptionContainsEmoji
        if (containsEmoji) {
            return
        } else {
            if (mFlashCardMain.content_request?.status_label == "approve") {
                cancelAndExit()
            } else {
                // update
                uploadMaterial()

                // The result is set before super.onBackPressed finishes the activity, so the
                // caller receives it.
                setResult(Activity.RESULT_OK)
                super.onBackPressed()
                finish()
            }
        }

    }

    /**
     * Repeats the form checks; on success it patches and finishes with RESULT_CANCELED. When an
     * emoji warning is showing, it does nothing and the screen stays open.
     */
    fun cancelAndExit() {
        val hasTitleContent = nameEditText.text.isNullOrBlank()
        if (hasTitleContent) {
            tv_validate_form_name.visibility = View.VISIBLE
            tv_validate_form_name.text = String.format(mDataManager.getDict("input_xx_name"), mDataManager.getDict("title").lowercase())
            return
        }

        if (mDataManager.tagMaterialIsRequired) {
            if (selectedTags.isEmpty()) {
                tv_validate_form_tag.visibility = View.VISIBLE
                tv_validate_form_tag.text = String.format("%s %s ", mDataManager.getDict("please_select"), mDataManager.getDict("tag").lowercase())
                return
            }
        }

        val nameContainsEmoji = tvEmojiValidate.visibility == View.VISIBLE
        val descriptionContainsEmoji = tvWarningEmoji.visibility == View.VISIBLE
        val containsEmoji = nameContainsEmoji || descriptionContainsEmoji
        if (containsEmoji) {
            // no action
        } else {

            // update
            uploadMaterial()

            setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
            finish()
        }
    }

    /**
     * Runs from onCreate and again after every reload in onOption, re-reading all displayed values
     * from mFlashCardMain and reassigning the click listeners each time.
     */
    fun setupViews() {
        // common
        applyDictionaryTexts()
        setupToolbar(toolBar, "", mDataManager)
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        submitButton.setBackgroundTintHex(mDataManager.primaryColor)
        goToMaterialButton.setStrokeHexAndColor(3, mDataManager.primaryColor)
        goToMaterialButton.setTextColorHex(mDataManager.primaryColor)
        tvEmojiValidate.text = mDataManager.getDict("your_content_name_must_contains")
        tvWarningEmoji.text = mDataManager.getDict("your_content_name_must_contains")

        // Colours the content ID badge by content type; a missing type passes an empty code.
        val colorCode = ContentTypeHelper.getContentColor(
                mDataManager,
                mFlashCardMain.content_type?.code ?: ""
        )
        contentIdTextView.setTextColorHex(colorCode)
        contentIdTextView.setStrokeHexAndColor(2, colorCode)
        contentIdTextView.text = mFlashCardMain.code

        val currentName = mFlashCardMain.name_content
        // The counter shows the name length against a fixed limit of 30; a 12-character name shows
        // 12/30 followed by the dictionary label.
        tv_flash_card_name_count.text = String.format("%d/%s %s", currentName?.length, "30", mDataManager.getDict("character_limit"))

        thumbImageView.loadImage(mFlashCardMain.image)

        nameEditText.setText(mFlashCardMain.name_content)
        // Loads the existing image as a bitmap to prefill imageBase64, so a flashcard patch made
        // without a new crop resends the current image; the load is asynchronous, so an early
        // patch can still send an empty string.
        Glide.with(this).asBitmap()
                .load(mFlashCardMain.image)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        imageBase64 = ImageUtils.toBase64(resource)
                    }
                })

        // Integer division drops leftover seconds: a duration of 125 gives 2 for both the stepper
        // and the word chosen by ChoiceFormatter.
        minutes = (mFlashCardMain.duration ?: 0) / 60
        tv_minute.text = ChoiceFormatter.pickChoice(mDataManager.getDict("minutes"), mFlashCardMain.duration?.div(60))
        tv_minute_size.text = minutes.toString()

        // Only flashcards get the editable minute stepper; other types show the duration as
        // formatted read-only text, with 0 when it is null.
        when (mFlashCardMain.content_type?.code){
            "flashcard.flashcard" -> {
                ll_number_tag.visibility = View.VISIBLE
                tv_input_duration.visibility = View.GONE
            }
            else -> {
                ll_number_tag.visibility = View.GONE
                tv_input_duration.visibility = View.VISIBLE
                tv_input_duration.text = DateTimeUtil.formatDurationWithUnit(mDataManager, mFlashCardMain.duration ?: 0, false)
            }
        }

        // Only an explicit true shows the publish state; false or null shows unpublish.
        if (mFlashCardMain.is_display == true) {
            imgStatus.setImageTintRes(R.color.color_success)
            tv_display.text = mDataManager.getDict("publish")
        } else {
            imgStatus.setImageTintRes(R.color.color_error_100)
            tv_display.text = mDataManager.getDict("unpublish")
        }

        // Updates the counter and clears the name error once any text exists. It also sets the
        // emoji warning, whose visibility is what the name part of the emoji check reads.
        nameEditText.bindTextChangedCallback {
            tv_flash_card_name_count.text = String.format("%d/%s %s", it?.length ?: 0, "30", mDataManager.getDict("character_limit"))
            if ((it?.length ?: 0) != 0) {
                tv_validate_form_name.visibility = View.GONE
            }

            if (!it.isNullOrEmpty()) {
                tvEmojiValidate.isVisible = containsEmoji(it.toString())
            } else {
                tvEmojiValidate.isVisible = false
            }
        }

        // Same pattern for the description, with a 300-character counter; its warning feeds the
        // description part of the emoji check.
        descEditText.bindTextChangedCallback {
            tv_message_count.text = String.format("%d/%s %s", it?.length ?: 0, "300", mDataManager.getDict("character_limit"))

            if (!it.isNullOrEmpty()) {
                tvWarningEmoji.isVisible = containsEmoji(it.toString())
            } else {
                tvWarningEmoji.isVisible = false
            }
        }

        descEditText.hint = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict("message"))

        descEditText.setText(mFlashCardMain.desc)
        tv_created.text = mFlashCardMain.created_by?.name
        // The update time is normalised once, then shown as a short date and a time of day joined
        // by a space.
        val datetimeSource = mFlashCardMain.datetime_update
        val datetimeUpdate = DateTimeUtil.normalizeDateTime(datetimeSource)
        tv_updated.text = String.format("%s %s", DateTimeUtil.formatDateTimeShort(datetimeUpdate), DateTimeUtil.formatTimeOfDay(datetimeUpdate))

        // When a request status exists, it picks a colour number and a label. Codes 0 and 21 both
        // become waiting_approve with number 1. Code 30 becomes approved with the status itself as
        // the number. Any other code uses the server label and the status as the number.
        if (mFlashCardMain.content_request?.status != null){
            val status = mFlashCardMain.content_request?.status
            var statusLabel = ""
            var number = 0
            when (status) {
                0 -> {
                    number = 1
                    statusLabel = "waiting_approve"
                }
                21 -> {
                    number = 1
                    statusLabel = "waiting_approve"
                }
                30 -> {
                    number = mFlashCardMain.content_request?.status ?: 0
                    statusLabel = "approved"
                }
                else -> {
                    number = mFlashCardMain.content_request?.status ?: 0
                    statusLabel = mFlashCardMain.content_request?.status_label ?: ""
                }
            }

            tv_status_content.visibility = View.VISIBLE
            requestStatusTextView.visibility = View.VISIBLE

            // The badge text uses the progress colour, and its background uses the same colour at
            // opacity 30.
            val color = ColorShadeUtils.getProgressColor(mDataManager, number)
            val backgroundColor = ColorShadeUtils.withOpacity(color, 30)
            requestStatusTextView.setBackgroundTintHex(backgroundColor)
            requestStatusTextView.setTextColorHex(color)

            // Approved turns submit grey and disables it. Waiting relabels submit as
            // cancel_request, so the dialog and onOption take the cancel path. Rejected and any
            // other label keep submit_to_approve and differ only in the remark text.
            when (statusLabel) {
                "approved" -> {
                    submitButton.text = mDataManager.getDict("submit_to_approve")

                    requestStatusTextView.text = mDataManager.getDict(mFlashCardMain.content_request?.status_label ?: "")

                    submitButton.setBackgroundTintHex(mDataManager.buttonDisableColor)

                    tv_remark.text = mDataManager.getDict("request_approved_remark")

                    submitButton.isEnabled = false
                }
                "waiting_approve" -> {
                    requestStatusTextView.text = mDataManager.getDict("waiting_approve")

                    submitButton.text = mDataManager.getDict("cancel_request")

                    tv_remark.text = mDataManager.getDict("request_waiting_remark")

                }
                "rejected" -> {
                    submitButton.text = mDataManager.getDict("submit_to_approve")

                    requestStatusTextView.text = mDataManager.getDict(mFlashCardMain.content_request?.status_label ?: "")

                    tv_remark.text = mDataManager.getDict("request_failed_remark")

                }
                else -> {
                    submitButton.text = mDataManager.getDict("submit_to_approve")

                    requestStatusTextView.text = mDataManager.getDict(mFlashCardMain.content_request?.status_label ?: "")

                    tv_remark.text = mDataManager.getDict("request_expired_remark")

                }
            }

            // With any request status, name, description, category and tag become read-only, and
            // the stepper and image listeners below are never attached.
            ll_approved_date.visibility = View.VISIBLE
            nameEditText.isEnabled = false

            //description
            descEditText.isEnabled = false

            tv_category.isEnabled = false

            tag.isEnabled = false

        } else {
            // Without a request the form stays editable: the stepper works, and flashcards get an
            // image picker.
            submitButton.text = mDataManager.getDict("submit_to_approve")

            //minus
            iv_minus.setOnClickListener { view ->
                if (minutes != 0) {
                    minutes -= 1
                }

                tv_minute_size.text = minutes.toString()
                tv_minute.text = ChoiceFormatter.pickChoice(mDataManager.getDict("minutes"), minutes)

                // redraw
                tv_minute_size.invalidate()
                tv_minute.invalidate()

            }
            //plus
            iv_plus.setOnClickListener { view ->
                minutes += 1

                tv_minute_size.text = minutes.toString()
                tv_minute.text = ChoiceFormatter.pickChoice(mDataManager.getDict("minutes"), minutes)

                // redraw
                tv_minute_size.invalidate()
                tv_minute.invalidate()

            }

            when (mFlashCardMain.content_type?.code){
                "flashcard.flashcard" -> {
                    // Tapping the image first ensures storage permission (request code 5 on API 23
                    // and up; below that, nothing happens without permission). With permission, it
                    // opens the gallery picker under request code 7, and onActivityResult hands
                    // the chosen image to the cropper.
                    iv_image.setOnClickListener { view ->
                        when {
                            !PermissionUtils.isStoragePermissionGranted(this) -> when {
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> requestPermissions(
                                        PermissionUtils.getStoragePermissions(),
                                        5
                                )

                            }
                            else -> {
                                val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select image"), 7)
                            }
                        }
                    }
                }
                else -> {
                    // Video and audio cannot change their image here, so the picker is hidden.
                    iv_image.visibility = View.GONE
                }
            }
        }

        //submit

        submitButton.setDebouncedClickListener {
            // Submit runs the form checks, patches, then shows confirm dialog 8 for
            // waiting_for_approve or in_progress and 9 otherwise; the same two labels decide in
            // onOption whether the confirmation cancels or patches.
            val hasTitleContent = nameEditText.text.isNullOrBlank()
            if (hasTitleContent) {
                tv_validate_form_name.visibility = View.VISIBLE
                tv_validate_form_name.text = String.format(mDataManager.getDict("input_xx_name"), mDataManager.getDict("title").lowercase())
                return@setDebouncedClickListener
            }

            if (mDataManager.tagMaterialIsRequired) {
                if (selectedTags.isEmpty()) {
                    tv_validate_form_tag.visibility = View.VISIBLE
                    tv_validate_form_tag.text = String.format("%s %s ", mDataManager.getDict("please_select"), mDataManager.getDict("tag").lowercase())
                    return@setDebouncedClickListener
                }
            }

            val nameContainsEmoji = tvEmojiValidate.visibility == View.VISIBLE
            val descriptionContainsEmoji = tvWarningEmoji.visibility == View.VISIBLE
            val containsEmoji = nameContainsEmoji || descriptionContainsEmoji
            if (containsEmoji) {
                // no action
            } else {
                uploadMaterial()

                var dialog_no: Int

                if (mFlashCardMain.content_request?.status_label == "waiting_for_approve"
                        || mFlashCardMain.content_request?.status_label == "in_progress") {
                    dialog_no = 8
                } else {
                    dialog_no = 9
                }

                ConfirmDialog3(this, mDataManager, "")
                    .show(dialog_no, this)
            }
        }

        // The label chosen here also drives the click behaviour, because the click handler
        // compares the button text with the go_to_homepage dictionary text.
        if (isFromHome) {
            goToMaterialButton.text = String.format("%s", mDataManager.getDict("go_to_homepage"))
        } else {
            goToMaterialButton.text = String.format(mDataManager.getDict("go_to_xx"),mDataManager.getDict("my_material"))
        }
        // After the checks, the homepage label leaves through cancelAndExit; any other label
        // patches and swaps frameLayout to the material list fragment while this activity stays
        // open.
        goToMaterialButton.setOnClickListener { view ->
                val hasTitleContent = nameEditText.text.isNullOrBlank()
                if (hasTitleContent) {
                    tv_validate_form_name.visibility = View.VISIBLE
                    tv_validate_form_name.text = String.format(mDataManager.getDict("input_xx_name"), mDataManager.getDict("title").lowercase())
                    return@setOnClickListener
                }

                if (mDataManager.tagMaterialIsRequired) {
                    if (selectedTags.isEmpty()) {
                        tv_validate_form_tag.visibility = View.VISIBLE
                        tv_validate_form_tag.text = String.format("%s %s ", mDataManager.getDict("please_select"), mDataManager.getDict("tag").lowercase())
                        return@setOnClickListener

                    }
                }

                val nameContainsEmoji = tvEmojiValidate.visibility == View.VISIBLE
                val descriptionContainsEmoji = tvWarningEmoji.visibility == View.VISIBLE
                val containsEmoji = nameContainsEmoji || descriptionContainsEmoji
                if (containsEmoji) {
                    // no action
                } else {
                    if (goToMaterialButton.text == mDataManager.getDict("go_to_homepage")) {
                        cancelAndExit()
                    } else {
                        //update and go to my material
                        uploadMaterial()

                        supportFragmentManager.commit {
                            replace(R.id.frameLayout, MaterialListFragment.newInstance())
                        }
                    }
                }
         }

        // The category name is shown when either a non-blank name or a non-zero id exists; a tap
        // opens the selection with the current id, and the chosen category returns under request
        // code 17.
        tv_category.hint = String.format(mDataManager.getDict("select_xx"), mDataManager.getDict("category"))

        categoryId = mFlashCardMain.category?.id ?: 0
        if (!mFlashCardMain.category?.name.isNullOrBlank() || categoryId != 0) {
            tv_category.text = mFlashCardMain.category?.name ?: ""
        }
        tv_category.setOnClickListener { view ->
            SelectCategoryActivity.start(this, categoryId)

        }

        // The tag row exists only when the display setting is on; the asterisk marks it required.
        // A null or empty list shows the hint, otherwise chips are drawn, and selectedTags is
        // seeded from the item either way.
        if (mDataManager.tagMaterialIsDisplay) {
            if (mDataManager.tagMaterialIsRequired) {
                tv_tag_require.visibility = View.VISIBLE
                tv_tag_require.text = "*"
            }

            if (mFlashCardMain.tag_list.isNullOrEmpty()) {
                tv_tag.visibility = View.VISIBLE
                ll_select_tag.visibility = View.GONE
                tv_tag.hint = String.format(mDataManager.getDict("select_xx"), mDataManager.getDict("tag"))
            } else {
                tv_tag.visibility = View.GONE
                ll_select_tag.visibility = View.VISIBLE
                selectedTags = mFlashCardMain.tag_list ?: arrayListOf()
                renderTags()
            }
            selectedTags = mFlashCardMain.tag_list ?: arrayListOf()

            tag.setOnClickListener { view ->
                SelectTagActivity.startWithSelection(this, selectedTags)
            }

        } else {
            // With tag display off, the tag row and its label are hidden, so no tag can be chosen.
            tag.visibility = View.GONE
            tv.visibility = View.GONE
        }
    }

    /**
     * Progress and light codes both go to ServiceResult.onAlertError with the given int;
     * hideProgress switches emptyView to its empty state.
     */
    override fun showContent() {
        emptyView.showContent()
    }

    override fun showProgress(progress: Int) {
        ServiceResult.onAlertError(this, progress, mDataManager)
    }

    override fun hideProgress() {
        emptyView.showEmpty()
    }

    override fun showLight(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    /**
     * Logs the message, shows it as a toast, then hands the throwable to ServiceResult for further
     * handling.
     */
    override fun showError(error: Throwable) {
        Logger.debug(error.message.toString())

        showToast(error.message.toString())

        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Called when the confirm dialog is accepted; the option argument is not read, so any
     * confirmation takes the same path for the item's content type.
     */
    override fun onOption(option: Int) {
        when(mFlashCardMain.content_type?.code) {
            "flashcard.flashcard" -> {
                // Items waiting for approval or in progress have their request cancelled through
                // the type-specific presenter call; all others are patched, and the patch callback
                // then loads the content.
                if (mFlashCardMain.content_request?.status_label == "waiting_for_approve" ||
                    mFlashCardMain.content_request?.status_label == "in_progress") {
                    presenter.cancelContent(mFlashCardMain.id ?: 0)
                } else {
                    selectedTagIds.clear()
                    selectedTags.forEach {
                        selectedTagIds.add(it.id ?: 0)
                    }

                     // Only the flashcard patch carries image and duration; the video and audio
                     // patches send name, description, category and tags.
                     presenter.patchFlashCardUgc(
                            mFlashCardMain.id ?: 0,
                            UploadFlashcardImageRequest(
                                    name_content = nameEditText.text.toString(),
                                    image = imageBase64,
                                    duration = minutes,
                                    desc = descEditText.text.toString(),
                                    category = categoryId,
                                    tag_list = selectedTagIds
                            )
                        ) {
                         presenter.loadContent(mFlashCardMain.id ?: 0)
                     }

                }

                //call api again
                Handler().postDelayed({
                    hideProgress()
                    presenter.loadFlashCardUgc(mFlashCardMain.id ?: 0) {
                        mFlashCardMain = it
                        setupViews()
                    }
                }, 2000)

            }
            "video.video" -> {
                if (mFlashCardMain.content_request?.status_label == "waiting_for_approve" ||
                    mFlashCardMain.content_request?.status_label == "in_progress") {
                    presenter.cancelVideoContent(mFlashCardMain.id ?: 0)
                } else {
                    selectedTagIds.clear()
                    selectedTags.forEach {
                        selectedTagIds.add(it.id ?: 0)
                    }

                    presenter.patchVideoUgc(
                            mFlashCardMain.id ?: 0,
                            UploadUgcPatchRequest(
                                    name_content = nameEditText.text.toString(),
                                    desc = descEditText.text.toString(),
                                    category = categoryId,
                                    tag_list = selectedTagIds
                            )
                    ) {
                        presenter.loadVideoContent(mFlashCardMain.id ?: 0)
                    }

                }

                //call api again
                Handler().postDelayed({
                    hideProgress()
                    presenter.loadVideoUgc(mFlashCardMain.id ?: 0) {
                        mFlashCardMain = it
                        setupViews()
                    }
                }, 2000)

            }
            "audio.audio" -> {
                if (mFlashCardMain.content_request?.status_label == "waiting_for_approve" ||
                    mFlashCardMain.content_request?.status_label == "in_progress") {
                    presenter.cancelAudioContent(mFlashCardMain.id ?: 0)
                } else {
                    selectedTagIds.clear()
                    selectedTags.forEach {
                        selectedTagIds.add(it.id ?: 0)
                    }

                    presenter.patchAudioUgc(
                            mFlashCardMain.id ?: 0,
                            UploadUgcPatchRequest(
                                    name_content = nameEditText.text.toString(),
                                    desc = descEditText.text.toString(),
                                    category = categoryId,
                                    tag_list = selectedTagIds
                            )
                    ) {
                        presenter.loadAudioContent(mFlashCardMain.id ?: 0)
                    }

                }

                //call api again
                Handler().postDelayed({
                    hideProgress()
                    presenter.loadAudioUgc(mFlashCardMain.id ?: 0) {
                        mFlashCardMain = it
                        setupViews()
                    }
                }, 2000)

            }
        }
    }

    /**
     * Clears the container and inflates one chip per selected tag, each marked with the selected
     * background. Inflating with a null parent ignores the chip root's layout params. An empty
     * list leaves the container visible but empty.
     */
    fun renderTags() {
        ll_select_tag.visibility = View.VISIBLE
        ll_select_tag.removeAllViews()

        selectedTags.forEach { model ->
            val view : View =  LayoutInflater.from(this).inflate(R.layout.view_tag_for_select, null)

            view.tvTagName.text = model.name
            view.tvTagName.setBackgroundResource(R.drawable.bg_tag_selected)

            ll_select_tag.addView(view)
        }
    }

    /**
     * Precondition: launch through start. A bundle without the item parcel throws at the
     * assertion, and no extras at all leaves mFlashCardMain uninitialised for the first later
     * read.
     */
    fun readIntentExtras() {
        val bundle = intent.extras
        bundle?.let {
            mFlashCardMain = it.getParcelable<UgcMainResponse>("EXTRAS_FLASHCARDRESPONSE")!!

            isFromHome = it.getBoolean("EXTRAS_IS_FROM_HOME")

            contentCode = it.getString("EXTRAS_CONTENT_CODE") ?: ""
        }
    }

    /**
     * Sends the current form as a patch chosen by content type, with an empty callback, so callers
     * continue at once, often finishing the screen, without waiting for the response. An unknown
     * type sends nothing.
     */
    fun uploadMaterial() {
        selectedTagIds.clear()
        selectedTags.forEach {
            selectedTagIds.add(it.id ?: 0)
        }

        when(mFlashCardMain.content_type?.code) {
            "flashcard.flashcard" -> {
                presenter.patchFlashCardUgc(
                        mFlashCardMain.id ?: 0,
                        UploadFlashcardImageRequest(
                                name_content = nameEditText.text.toString(),
                                image = imageBase64,
                                duration = minutes,
                                desc = descEditText.text.toString(),
                                category = categoryId,
                                tag_list = selectedTagIds
                        )
                ) {
                }
            }
            "video.video" -> {
                presenter.patchVideoUgc(
                        mFlashCardMain.id ?: 0,
                        UploadUgcPatchRequest(
                                name_content = nameEditText.text.toString(),
                                desc = descEditText.text.toString(),
                                category = categoryId,
                                tag_list = selectedTagIds
                        )
                ) {
                }
            }
            "audio.audio" -> {
                presenter.patchAudioUgc(
                        mFlashCardMain.id ?: 0,
                        UploadUgcPatchRequest(
                                name_content = nameEditText.text.toString(),
                                desc = descEditText.text.toString(),
                                category = categoryId,
                                tag_list = selectedTagIds
                        )
                ) {
                }
            }
        }

    }

    /**
     * Handles the picked image (7), category (17) and tag (18) results; every branch ignores
     * results other than RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            7 -> if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the picker must return an intent with a URI, since both are
                // asserted non-null.
                val selectedImage = data!!.data!!
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = contentResolver.query(selectedImage, filePathColumn, null, null, null)
                cursor?.moveToFirst()

                val columnIndex = cursor?.getColumnIndex(filePathColumn[0])
                val picturePath =  columnIndex?.takeIf { it >= 0 }?.let { cursor?.getString(it) }
                cursor?.close()

                // Cropping starts on the picked URI itself with guidelines on; the crop result
                // arrives in cropImageLauncher.
                cropImageLauncher.launch(
                        options(data.data) {
                            setGuidelines(CropImageView.Guidelines.ON)
                        }
                )
            }
            17 -> if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    // A missing extra falls back to id 0 and an empty name.
                    categoryId = it.getIntExtra("KEY_SELECTED_CATEGORY_ID", 0)
                    tv_category.text = it.getStringExtra("KEY_SELECTED_CATEGORY_NAME") ?: ""
                }
            }
            18 -> if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    // The returned list replaces the selection. A non-empty list redraws the
                    // chips; an empty one restores the hint and clears the tag error.
                    selectedTags = (it.getParcelableArrayListExtra("KEY_SELECTED_TAG_LIST")) ?: arrayListOf()
                    if (selectedTags.isNotEmpty()) {
                        tv_tag.visibility = View.GONE
                        renderTags()
                    } else {
                        tv_tag.visibility = View.VISIBLE
                        ll_select_tag.visibility = View.GONE
                        tv_validate_form_tag.visibility = View.GONE
                        tv_tag.hint = String.format(mDataManager.getDict("select_xx"), mDataManager.getDict("tag"))
                    }
                }
            }
        }
    }

    /**
     * Sets the static labels from the dictionary; the go-to text set here is overwritten later in
     * setupViews by the isFromHome choice.
     */
    private fun applyDictionaryTexts() {
        tbtv_type.text = mDataManager.getDict("title_name_material")
        lbtv_name.text = mDataManager.getDict("content_id")
        lbtv_message.text = mDataManager.getDict("description")
        lbtv_forwarded_from.text = mDataManager.getDict("create_by")
        lbtv_updated.text = mDataManager.getDict("update_date")
        time.text = mDataManager.getDict("estimate_time")
        lbtv_category.text = mDataManager.getDict("category")
        tv.text = mDataManager.getDict("tag")
        tv4.text = mDataManager.getDict("status")
        goToMaterialButton.text = String.format(mDataManager.getDict("go_to_xx"),mDataManager.getDict("my_material") )
        goToMaterialButton.text = String.format(mDataManager.getDict("go_to_xx"),mDataManager.getDict("my_material") )
    }

    companion object {
         /**
          * Packs the item, the home flag and the content code under the keys that readIntentExtras
          * reads, and starts for result with 999, so the caller gets RESULT_OK or RESULT_CANCELED
          * depending on how the user leaves.
          */
         fun start(
                 activity: Activity,
                 mFlashCardMain: UgcMainResponse,
                 contentCode: String,
                 isFromHome: Boolean
             ) {
            val intent = Intent(activity, RequestApprovalActivity::class.java)
            intent.putExtra("EXTRAS_FLASHCARDRESPONSE", mFlashCardMain)
            intent.putExtra("EXTRAS_IS_FROM_HOME", isFromHome)
            intent.putExtra("EXTRAS_CONTENT_CODE", contentCode)

            activity.startActivityForResult(intent, 999)

        }
    }
}
