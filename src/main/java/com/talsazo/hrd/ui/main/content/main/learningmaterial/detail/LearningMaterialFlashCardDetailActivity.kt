/*
 * Flash card editor screen. It loads the shape and sticker lists, then the card's saved
 * components, and rebuilds them as text, image, shape, sticker and video views over the card area,
 * plus an optional quiz box. Edits live in the views themselves: contentDescription gives the
 * type, and view tags hold colour, style, alignment, scale and source. collectCards reads those
 * views back into percent-based components and sends them through the presenter, and every exit
 * path runs it first. Media picked from the device is uploaded first and placed as a view only
 * when the server returns it, with request codes 5, 7 and 999 linking permissions, the picker and
 * this screen's launch to the result callbacks.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.WarningDialog2
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.FlashCardComponentRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.flashcard.DropboxComponent
import com.talsazo.hrd.data.model.response.success.flashcard.QuizLayout
import com.talsazo.hrd.data.model.response.success.flashcard.ShapeList
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.stickerview.ImageSticker
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.stickerview.TextSticker
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.stickerview.VideoSticker
import com.talsazo.hrd.util.FilePathUtils
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import app.flashcard.edit.ColorPickerAdapter
import app.flashcard.edit.FlashCardEditSheet
import keyboard.KeyboardObserver
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.roundToInt
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import app.flashcard.QuizChoiceViewHolder
import style.setBackgroundColorHex
import style.setBackgroundTintRes

class LearningMaterialFlashCardDetailActivity : BaseMvpActivity(),
    FlashCardDetailView, FlashCardEditSheet.EditListener,
    QuizChoiceViewHolder.QuizClickListener {


    /**
     * Last raw touch position for the quiz drag. A gesture that starts with ACTION_DOWN replaces
     * the -1 start values before any move delta is computed.
     */
    private var touchX: Float = -1f
    private var touchY = -1f
    /**
     * Last y given to the quiz box while dragging. The listener writes it and sets the view's y
     * from it.
     */
    private var dragY = 0f

    private var newName: String? = null
    /**
     * Set in the loadShapeList callback. It is lateinit, so reading it before that reply arrives
     * throws.
     */
    private lateinit var stickerResponse: BaseResponseList
    private lateinit var shapeResponse: BaseResponseList
    /**
     * Parsed from the list replies and handed to the edit sheet when the fab is tapped.
     */
    private var stickers: ArrayList<ShapeList> = arrayListOf()
    private var shapes: ArrayList<ShapeList> = arrayListOf()
    /**
     * Set by showStickerGrid so tab 2 builds the colour grid only once per screen.
     */
    var gridLoaded = false
    /**
     * Counts image uploads that the server has answered.
     */
    private var uploadedCount = 0

    /**
     * Read from the intent extras. Used for the title, the toolbar and the approval screen.
     */
    lateinit var flashCardMain: UgcMainResponse
    /**
     * Lateinit and attached in onCreate. Every network action on this screen goes through it.
     */
    lateinit var presenter: FlashCardDetailPresenter
    /**
     * Reused list of card ids for the delete request sent by the next button.
     */
    private var cardIds: ArrayList<Int> = arrayListOf()
    /**
     * Zero-based position of this card in its set. Requests send cardPosition + 1.
     */
    private var cardPosition = 0
    /**
     * Quiz choice adapter. loadFormOptions refills it, and setupCardRecycler attaches it to
     * rv_card.
     */
    lateinit var adapter: QuizFlashCardAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Number of cards in the set. It drives the position label, the next/add buttons and the
     * 24-card limit.
     */
    var cardSize: Int = 0
    /**
     * Saved data of this card. setupViews rebuilds the views from its components and background
     * colour.
     */
    lateinit var flashCardComponent: UgcMainResponse.FlashCardComponentResponse
    /**
     * flashCardId names the set and resultId the card. Both go with every component, upload and
     * delete request.
     */
    var flashCardId: Int = 0
    private var resultId: Int = 0
    /**
     * Forwarded unchanged to the approval screen when the card is posted.
     */
    private var isFromHome = false
    private var materialId: Int = 0
    /**
     * Read from the extras and the saved state.
     */
    private var learningPathType: Int = 0

    /**
     * Replaced by a new list for each new text sticker, which then keeps that list as its
     * text_style tag.
     */
    private var textStyles: ArrayList<String> = arrayListOf()
    /**
     * Quiz options keyed 0 to 3, plus key 99 for the answer index. The same map goes to the
     * adapter through loadFormOptions, and the quiz callbacks replace it whole.
     */
    private var formOptions: HashMap<Int, String> = hashMapOf()
    /**
     * Mirrors the quiz on screen: option texts, answer, shown flag and question description.
     * collectCards uses it to decide which options to save.
     */
    private var quizLayout = QuizLayout()
    /**
     * Rebuilt from scratch by each collectCards run.
     */
    private var quizAnswers = ArrayList<UgcMainResponse.QuizAnswer>()
    /**
     * Incremented after each video upload the server answers.
     */
    private var videoCount: Int = 0
    /**
     * Replaced by loadFlashResponseCards with the parsed results of a card list reply.
     */
    var flashResponseCards: ArrayList<UgcMainResponse.FlashResponseCardIdResponse> =
        arrayListOf()

    /** Background colour code (#RRGGBB) of the card whose components were loaded last. */
    var pendingText = ""
    /**
     * True while the quiz box is shown. It decides whether collectCards saves a questionnaire,
     * whether text controls appear with the keyboard, and what the edit sheet is told.
     */
    private var questionVisible = false
    /**
     * Default size of a new text sticker, in percent of the card width and height. onTextRequested
     * uses both for the size and the centring.
     */
    private val textWidthPercent = 78.1994f
    private val textHeightPercent = 20.80497f
    /**
     * stickerWidthPercent is an Int while the height percent is a Float, so the width and height
     * of a new graphic use different arithmetic.
     */
    private val stickerWidthPercent = 30
    private val stickerHeightPercent = 20.10296f
    private var dropboxComponents: ArrayList<DropboxComponent> = arrayListOf()
    /**
     * Starts as white. onColorSelected or the loaded card colour replaces it, and every save sends
     * it.
     */
    private var backgroundColor: UgcMainResponse.BackgroundColor =
        UgcMainResponse.BackgroundColor("white", "#FFFFFF")
    /**
     * Filled by collectCards from the views on screen. The done button sends it again right after.
     */
    private var flashCardComponents: ArrayList<UgcMainResponse.FlashCardComponent> = arrayListOf()
    /**
     * Holds this activity for the keyboard observer and the keyboard show and hide calls.
     */
    private lateinit var activty: Activity
    /**
     * Set in onCreate from dataManagerUtils. Dictionary texts, dialogs and network checks all read
     * it.
     */
    private lateinit var mDataManager: DataManager


    /**
     * Adds a new text sticker in the middle of the card with default colour, no styles, centre
     * alignment and scale 1.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTextRequested() {

        // textStyles is a new list because it is also set as the sticker's tag; editing a shared
        // list would change every text sticker's styles.
        textStyles = arrayListOf()
        val textToAdd = TextSticker(this)
        textToAdd.text = "type text here"
        textToAdd.contentDescription = "text"
        val containerView = findViewById<RelativeLayout>(R.id.layoutCard)
        // childCount comes from layoutCard, but the sticker is added to frameLayoutt.
        val childCount = containerView.childCount
        // Text ids start at childCount + 11; ids of other types use larger offsets, but they are
        // not unique if the child count changes.
        textToAdd.id = childCount + 10 + 1
        textToAdd.setTag(R.string.text_color, "#000000")
        textToAdd.setTag(R.string.text_style, textStyles)
        textToAdd.setTag(R.string.text_alignment, "center")
        textToAdd.setTag(R.string.view_scale, 1f)
        textToAdd.setTextSize(1f)
        // resetStyle runs before the size and position are set, and setStyleTextExt then applies
        // the empty style list.
        textToAdd.resetStyle()
        // The sticker takes about 78% of the card width and 21% of its height; e.g. a 1000px wide
        // card gives a 781px wide box.
        val textWidth = (textWidthPercent * containerView.width).roundToInt() / 100
        val textHeight = (textHeightPercent * containerView.height).roundToInt() / 100
        val layoutParam = RelativeLayout.LayoutParams(
            textWidth, textHeight
        )

        val centerX = (containerView.width / 2).toFloat()
        val centerY = (containerView.height / 2).toFloat()
        // Centering subtracts half the box from the card centre, e.g. 500 - 390.997 = about 109 on
        // a 1000px card.
        val xPos = centerX - (textWidthPercent / 100) * containerView.width / 2
        val yPos = centerY - (textHeightPercent / 100) * containerView.height / 2

        textToAdd.x = xPos
        textToAdd.y = yPos
        textToAdd.layoutParams = layoutParam
        textToAdd.setStyleTextExt(textStyles)
        // Added to frameLayoutt, the container that collectCards scans, so the new text is saved
        // on the next collect.
        findViewById<FrameLayout>(R.id.frameLayoutt).addView(textToAdd)
    }

    /**
     * Adds a shape or sticker image centred on the card at 30% width and about 20% height. Its
     * source goes in shape_key or sticker_key, so collectCards can save it under the right type.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onGraphicSelected(graphic: String, index: Int) {

        // Index 98 marks a shape; any other index is treated as a sticker.
        val graphicType = if (index == 98) "shape" else "sticker"
        val imageSticker = ImageSticker(this)
        imageSticker.setImageFitCenter(graphic)
        imageSticker.contentDescription = graphicType
        val containerView = findViewById<RelativeLayout>(R.id.layoutCard)

        if (graphicType == "shape") {
            imageSticker.id = containerView.childCount + 200 + 1
            imageSticker.setTag(R.string.shape_key, graphic)
        } else {
            imageSticker.id = containerView.childCount + 400 + 1
            imageSticker.setTag(R.string.sticker_key, graphic)
        }
        // Scale is stored as a Float because collectCards casts view_scale to Float.
        imageSticker.setTag(R.string.view_scale, 1f)

        // stickerWidthPercent is an Int, so the width uses integer maths; e.g. 30 * 1000 / 100 =
        // 300.
        val stickerWidth =
            (stickerWidthPercent * containerView.width / 100).toFloat().roundToInt()
        val stickerHeight =
            (stickerHeightPercent * containerView.height / 100).roundToInt()
        val layoutParam = RelativeLayout.LayoutParams(
            stickerWidth, stickerHeight
        )

        // Calculate the position to center the sticker
        val centerX = (containerView.width / 2).toFloat()
        val centerY = containerView.height / 2
        // The width term is integer maths, e.g. 30 * 1000 / 100 / 2 = 150, so x = 500 - 150 = 350
        // on a 1000px card.
        imageSticker.x =
            centerX - stickerWidthPercent * containerView.width / 100 / 2 // Adjust for half of the width
        // stickerHeightPercent / 100 is Float maths, so y can be fractional, e.g. 500 - 0.2010296
        // * 1000 / 2 gives about 399.5 on a 1000px card.
        imageSticker.y =
            centerY - stickerHeightPercent / 100 * containerView.height / 2 // Adjust for half of the height

        imageSticker.layoutParams = layoutParam
        // Added to frameLayoutt so collectCards sees it. The tag holds the graphic string as
        // given.
        findViewById<FrameLayout>(R.id.frameLayoutt).addView(imageSticker)

    }

    /**
     * Moves the quiz box vertically only by the finger delta between events; the X values are
     * recorded but not applied.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val dragListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.rawX // Initial touch X position on the screen
                touchY = event.rawY // Initial touch Y position on the screen
            }

            MotionEvent.ACTION_MOVE -> {
                // Calculate the difference between current position and initial touch position
                val deltaY = event.rawY - touchY

                // Update the view's Y position by adding the difference
                dragY = v.y + deltaY
                // Only y changes, so the box keeps its x, and collectCards stores just its
                // vertical centre.
                v.y = dragY

                // Update the touch positions to the current position for the next move event
                touchX = event.rawX
                touchY = event.rawY
            }
        }
        // Returning true consumes the touch, so the view receives the MOVE events that follow
        // DOWN.
        true
    }

    override fun onBackPressed() {
        // The card is saved before leaving, and RESULT_OK tells the opener to refresh.
        collectCards()
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 5 is the storage permission request from onMediaRequested; on grant the same image
        // or video picker is opened with code 7.
        if (requestCode == 5) {
            // A denial or an empty result does nothing, so the picker opens only after a new
            // request through onMediaRequested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.type = "*/*"
                val mimeTypes = arrayOf("image/*", "video/*")
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                // Code 7 routes the chosen file to the media branch of onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Media"), 7)
            }
        }
    }

    /**
     * Joins the file name, the dictionary's invalid-type text and a fixed English list of accepted
     * types into one message for a warning dialog.
     */
    override fun showRejectReason(fileName: String) {
        val dialog: WarningDialog2 = WarningDialog2(this, mDataManager)
        val msg = String.format(
            "%s %s %s",
            fileName,
            mDataManager.getDict("upload_invalid_file_type"),
            "please upload files of type,mp4,jpg,jpeg and png"
        )
        dialog.show(
            1,
            msg
        )
    }

    override fun showInvalidFileType(errorCode: Int) {
        val dialog: WarningDialog2 = WarningDialog2(this, mDataManager)
        // Shows the dictionary's upload_invalid_file_type text in a warning dialog.
        dialog.show(
            1,
            mDataManager.getDict("upload_invalid_file_type")
        )
    }

    /**
     * Dispatches by request code. Code 7 is a picked image or video to upload and place, 777
     * closes with RESULT_OK, and 999 reloads the lists on RESULT_OK or leaves with RESULT_OK on
     * RESULT_CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                // data is asserted non-null, so a RESULT_OK with no intent throws here.
                val uri = data!!.data
                // The media kind is guessed from the text of the content URI: "image" or "img"
                // means image, "video" means video.
                if ("$uri".contains("image") || "$uri".contains("img")) {

                    val containerView = findViewById<FrameLayout>(R.id.frameLayoutt)
                    var imageCount = 0
                    // Counts existing images by walking the children of frameLayoutt and matching
                    // contentDescription "image".
                    for (views in containerView.children) {
                        val contentDescription = views.contentDescription
                        if (contentDescription == "image") {
                            imageCount += 1
                        }

                    }

                    // A card holds at most 20 images; the count covers the "image" children of
                    // frameLayoutt.
                    if (imageCount > 19) {
                        val dialog: WarningDialog2 = WarningDialog2(this, mDataManager)
                        dialog.show(
                            1,
                            mDataManager.getDict("warning_upload_card")
                        )
                    } else {

                        val projection = arrayOf(MediaStore.Images.Media.DATA)

                        contentResolver.query(
                            data.data!!,
                            projection,
                            null,
                            null,
                            null
                        )

                        val bitmap =
                            MediaStore.Images.Media.getBitmap(contentResolver, data.data)
                        ImageUtils.toBase64(bitmap)


                        // The file path is resolved for upload; the JPEG compression below writes
                        // into a buffer the upload does not use, so the raw file is sent.
                        val path = FilePathUtils.getPath(this, data.data!!) ?: return
                        val file = File(path)
                        // The bitmap is decoded from the file path. Its width and height size the
                        // sticker placed after the upload.
                        val myBitmap = BitmapFactory.decodeFile(file.absolutePath)
                        val byteArrayOutputStream = ByteArrayOutputStream()
                        myBitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            30,
                            byteArrayOutputStream
                        )

                        // The file goes under the form field "image" with type image/jpg. The
                        // video branch uses the field "file".
                        val part = MultipartBody.Part.createFormData(
                            "image", file.name,
                            file.asRequestBody("image/jpg".toMediaType())
                        )
                        // Resumable upload fields for one chunk that carries the whole file; the
                        // identifier is size plus name, e.g. "52341-photo".
                        val resumable = HashMap<String, RequestBody>()
                        resumable["resumableChunkNumber"] = createTextPart("1")
                        resumable["resumableChunkSize"] = createTextPart("1048576")
                        resumable["resumableCurrentChunkSize"] = createTextPart(file.length().toString())
                        resumable["resumableTotalSize"] = createTextPart(file.length().toString())
                        resumable["resumableType"] = createTextPart(FilePathUtils.getMimeTypeFromFile(file))
                        val identifier =
                            String.format("%s-%s", file.length().toString(), file.nameWithoutExtension)
                        resumable["resumableIdentifier"] = createTextPart(identifier)
                        resumable["resumableFilename"] = createTextPart(file.name)
                        resumable["resumableRelativePath"] = createTextPart(file.name)
                        resumable["resumableTotalChunks"] = createTextPart("1")

                        // Images of 10 MB or more are refused; the whole-megabyte division means a
                        // 10.9 MB file counts as 10 and is refused.
                        if (file.length() / 1024 / 1024 < 10) {
                            // With no network the upload is skipped and nothing is added to the
                            // card.
                            if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
                                presenter.uploadDropbox(
                                    flashCardId,
                                    resultId,
                                    part,
                                    resumable,
                                    file.name
                                ) {
                                    // The upload callback adds the sticker only after the server
                                    // returns the component, using its image as both the source
                                    // and the image_key tag.
                                    uploadedCount++
                                    addDropboxComponent(it)
                                    val imageToAdd = ImageSticker(this)

                                    // addDropboxComponent has just replaced the list, so lastIndex
                                    // reads the component returned by this upload.
                                    val newComponentSrc: DropboxComponent? =
                                        dropboxComponents[dropboxComponents.lastIndex]
                                    val source = newComponentSrc?.image ?: ""
                                    imageToAdd.setImageFitCenter(source)
                                    imageToAdd.contentDescription = "image"
                                    val containerView = findViewById<RelativeLayout>(R.id.layoutCard)
                                    val childCount = containerView.childCount
                                    // The 30000 offset matches the id given to images restored in
                                    // setupViews.
                                    imageToAdd.id =
                                        childCount + 30000 + 1
                                    imageToAdd.setTag(R.string.image_key, it.image)
                                    imageToAdd.setTag(R.string.view_scale, 1f)
                                    // The image is shown at half its bitmap size and centred; e.g.
                                    // an 800x600 bitmap on a 1000x1000 card gives 400x300 at (300,
                                    // 350).
                                    val xPos =
                                        (containerView.width / 2 - myBitmap.width / 4).toFloat()
                                    val yPos =
                                        (containerView.height / 2 - myBitmap.height / 4).toFloat()
                                    imageToAdd.x = xPos
                                    imageToAdd.y = yPos
                                    imageToAdd.layoutParams = RelativeLayout.LayoutParams(
                                        myBitmap.width / 2,
                                        myBitmap.height / 2,
                                    )
                                    findViewById<FrameLayout>(R.id.frameLayoutt).addView(imageToAdd)

                                }
                            }
                        } else {
                            val dialog: WarningDialog2 = WarningDialog2(this, mDataManager)
                            dialog.show(
                                1,
                                mDataManager.getDict("warning_upload_size")
                            )
                        }

                    }

                } else if (("$uri").contains("video")) {


                    // Existing videos are counted the same way as images, by contentDescription
                    // "video" among the children of frameLayoutt.
                    val containerView = findViewById<FrameLayout>(R.id.frameLayoutt)
                    var videoViews = 0
                    for (views in containerView.children) {
                        val contentDescription = views.contentDescription
                        if (contentDescription == "video") {
                            videoViews += 1
                        }

                    }

                    // A card holds at most one video.
                    if (videoViews > 0) {
                        val dialog: WarningDialog2 = WarningDialog2(this, mDataManager)
                        dialog.show(
                            1,
                            mDataManager.getDict("warning_upload_video_card")
                        )
                    } else {

                        val path = FilePathUtils.getPath(this, data.data!!) ?: return
                        val file = File(path)
                        // The player is opened from a Uri parsed from the file path, not from the
                        // picker's content URI.
                        val selectedVideoUri = Uri.parse(path)
                        // MediaPlayer is created just to read duration and size and is then
                        // released; create returns null when the file cannot be opened.
                        val mp = MediaPlayer.create(this, selectedVideoUri) ?: return
                        // MediaPlayer reports milliseconds, so dividing by 1000 gives whole
                        // seconds, e.g. 45250 ms gives 45.
                        val duration = mp.duration / 1000
                        val videoWidth = mp.videoWidth
                        val videoHeight = mp.videoHeight
                        mp.reset()
                        mp.release()

                        // Sent under the form field "file" with type video/mp4. The resumable
                        // fields below repeat the image branch.
                        val part = MultipartBody.Part.createFormData(
                            "file", file.name,
                            file.asRequestBody("video/mp4".toMediaType())
                        )
                        val resumable = HashMap<String, RequestBody>()
                        resumable["resumableChunkNumber"] = createTextPart("1")
                        resumable["resumableChunkSize"] = createTextPart("1048576")
                        resumable["resumableCurrentChunkSize"] = createTextPart(file.length().toString())
                        resumable["resumableTotalSize"] = createTextPart(file.length().toString())
                        resumable["resumableType"] = createTextPart(FilePathUtils.getMimeTypeFromFile(file))
                        val identifier =
                            String.format("%s-%s", file.length().toString(), file.nameWithoutExtension)
                        resumable["resumableIdentifier"] = createTextPart(identifier)
                        resumable["resumableFilename"] = createTextPart(file.name)
                        resumable["resumableRelativePath"] = createTextPart(file.name)
                        resumable["resumableTotalChunks"] = createTextPart("1")


                        // Only videos under 61 seconds are uploaded; duration is whole seconds, so
                        // 60.9 s counts as 60 and passes.
                        if (duration < 61) {
                            if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
                                presenter.uploadDropbox(
                                    flashCardId,
                                    resultId,
                                    part,
                                    resumable,
                                    file.name
                                ) {
                                    addDropboxComponent(it)
                                    videoCount++
                                    val imageToAdd = VideoSticker(this)

                                    val newComponentSrc: DropboxComponent? =
                                        dropboxComponents[dropboxComponents.lastIndex]
                                    // Videos take their source from the returned component's file,
                                    // where images take image.
                                    val source = newComponentSrc?.file ?: ""
                                    imageToAdd.setVideoPath(source)
                                    imageToAdd.contentDescription = "video"
                                    val containerView = findViewById<RelativeLayout>(R.id.layoutCard)
                                    val childCount = containerView.childCount
                                    imageToAdd.id =
                                        childCount + 4000 + 1
                                    imageToAdd.setTag(R.string.video_key, it.file)
                                    imageToAdd.setTag(R.string.view_scale, 1f)
                                    // The video is shown at half its resolution and centred, e.g.
                                    // 1920x1080 on a 1000x1000 card gives 960x540 at (20, 230).
                                    val layoutParam = RelativeLayout.LayoutParams(
                                        videoWidth / 2,
                                        videoHeight / 2,
                                    )
                                    val xPos =
                                        (containerView.width / 2 - videoWidth / 4).toFloat()
                                    val yPos =
                                        (containerView.height / 2 - videoHeight / 4).toFloat()
                                    imageToAdd.x = xPos
                                    imageToAdd.y = yPos
                                    imageToAdd.layoutParams = layoutParam

                                    findViewById<FrameLayout>(R.id.frameLayoutt).addView(imageToAdd)

                                }
                            }
                        } else {
                            val dialog: WarningDialog2 = WarningDialog2(this, mDataManager)
                            dialog.show(
                                1,
                                mDataManager.getDict("warning_upload_length")
                            )
                        }
                    }
                }
            }
        } else if (requestCode == 777) {

            // Code 777 closes this screen with RESULT_OK whatever result code came back.
            setResult(Activity.RESULT_OK)
            finish()

        } else if (requestCode == 999) {
            // For code 999, result codes other than OK and CANCELED do nothing.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    loadShapesAndStickers()
                }

                Activity.RESULT_CANCELED -> {
                    // super.onBackPressed skips this class's onBackPressed, so this path runs no
                    // collectCards save.
                    setResult(Activity.RESULT_OK)
                    super.onBackPressed()
                    finish()
                }
            }

        }
    }

    /**
     * Wraps a plain value as a multipart/form-data text part for the resumable fields.
     */
    fun createTextPart(s: String): RequestBody {
        return s.toRequestBody("multipart/form-data".toMediaType())
    }

    /**
     * Opens the image or video picker, asking for storage permission first on API 23 and above;
     * the result comes back under code 7.
     */
    override fun onMediaRequested() {

        if (!PermissionUtils.isStoragePermissionGranted(this)) {
            // Below API 23 with the permission missing, nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                    PermissionUtils.getStoragePermissions(),
                    5
                )
            }
        } else {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "*/*"
            val mimeTypes = arrayOf("image/*", "video/*")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            startActivityForResult(Intent.createChooser(intent, "Select Media"), 7)
        }
    }


    /**
     * Toggles a style on the focused text sticker; it throws if the focused child of frameLayoutt
     * is not a TextSticker.
     */
    fun toggleTextStyle(style: String) {
        val containerView = findViewById<FrameLayout>(R.id.frameLayoutt).focusedChild
        val currentFocusedItem: TextSticker = containerView as TextSticker
        // The styles are copied from the focused sticker's own tag, so the change stays on that
        // sticker.
        val styles = ArrayList(
            (currentFocusedItem.getTag(R.string.text_style) as? ArrayList<*>)?.map { it.toString() }
                ?: listOf()
        )
        if (styles.contains(style)) {
            styles.remove(style)
        } else {
            styles.add(style)
        }


        // The tag is written before setStyleTextExt and updateStyleButtons, so the sticker keeps
        // the new list as its saved style.
        currentFocusedItem.setTag(R.string.text_style, styles)
        currentFocusedItem.setStyleTextExt(styles)
        updateStyleButtons(currentFocusedItem)
    }

    /**
     * Lights the bold and italic buttons from the typeface style of the sticker's focused
     * EditTextCustom, not from its text_style tag. It throws if that focused child is missing or
     * of another type.
     */
    @SuppressLint("SwitchIntDef")
    fun updateStyleButtons(currentFocusedItem: TextSticker) {
        val style = currentFocusedItem.getTag(R.string.text_style) as ArrayList<*>
        val textView = currentFocusedItem.focusedChild as EditTextCustom
        // Typeface style is BOLD, ITALIC, BOLD_ITALIC or NORMAL, and NORMAL falls to the else
        // branch with both buttons white.
        val textStyle = textView.typeface.style
        val textDecorationFlags = textView.paintFlags

        //bold and italic
        when (textStyle) {
            Typeface.BOLD -> {
                findViewById<ImageView>(R.id.imgBold).setBackgroundTintRes(R.color.gray_light)
                findViewById<ImageView>(R.id.imgItalize).setBackgroundTintRes(R.color.white)
            }

            Typeface.ITALIC -> {
                findViewById<ImageView>(R.id.imgItalize).setBackgroundTintRes(R.color.gray_light)
                findViewById<ImageView>(R.id.imgBold).setBackgroundTintRes(R.color.white)
            }

            Typeface.BOLD_ITALIC -> {
                findViewById<ImageView>(R.id.imgItalize).setBackgroundTintRes(R.color.gray_light)
                findViewById<ImageView>(R.id.imgBold).setBackgroundTintRes(R.color.gray_light)
            }

            else -> {
                findViewById<ImageView>(R.id.imgItalize).setBackgroundTintRes(R.color.white)
                findViewById<ImageView>(R.id.imgBold).setBackgroundTintRes(R.color.white)
            }
        }

        // The underline button is lit only when paintFlags equals UNDERLINE_TEXT_FLAG exactly; any
        // other flag set at the same time leaves it unlit.
        when (textDecorationFlags) {
            Paint.UNDERLINE_TEXT_FLAG -> {
                findViewById<ImageView>(R.id.imgUnderline).setBackgroundTintRes(R.color.gray_light)
            }

            else -> {
                findViewById<ImageView>(R.id.imgUnderline).setBackgroundTintRes(R.color.white)
            }
        }
    }


    /**
     * Lights one of four alignment buttons from the gravity of the sticker's focused text field.
     * Any other gravity leaves all four buttons as they were.
     */
    @SuppressLint("SwitchIntDef")
    fun updateAlignmentButtons(currentFocusedItem: TextSticker) {
        val style = currentFocusedItem.getTag(R.string.text_style) as ArrayList<*>
        val textView = currentFocusedItem.focusedChild as EditTextCustom
        val gravity = textView.gravity

        when (gravity) {
            // Gravity values are matched whole, so each alignment lists both its plain form and
            // its form combined with TOP.
            Gravity.CENTER, Gravity.CENTER_HORIZONTAL or Gravity.TOP -> {
                findViewById<ImageView>(R.id.iv_alignment_left).setBackgroundResource(R.color.white)
                findViewById<ImageView>(R.id.iv_alignment_center).setBackgroundResource(R.color.gray_light)
                findViewById<ImageView>(R.id.iv_alignment_right).setBackgroundResource(R.color.white)
                findViewById<ImageView>(R.id.iv_alignment_justify).setBackgroundResource(R.color.white)
            }

            Gravity.FILL_HORIZONTAL or Gravity.TOP, Gravity.FILL -> {
                findViewById<ImageView>(R.id.iv_alignment_left).setBackgroundResource(R.color.white)
                findViewById<ImageView>(R.id.iv_alignment_center).setBackgroundResource(R.color.white)
                findViewById<ImageView>(R.id.iv_alignment_right).setBackgroundResource(R.color.white)
                findViewById<ImageView>(R.id.iv_alignment_justify).setBackgroundResource(R.color.gray_light)
            }

            Gravity.START, Gravity.START or Gravity.TOP -> {
                findViewById<ImageView>(R.id.iv_alignment_left).setBackgroundResource(R.color.gray_light)
                findViewById<ImageView>(R.id.iv_alignment_center).setBackgroundResource(R.color.white)
                findViewById<ImageView>(R.id.iv_alignment_right).setBackgroundResource(R.color.white)
                findViewById<ImageView>(R.id.iv_alignment_justify).setBackgroundResource(R.color.white)
            }

            Gravity.END, Gravity.END or Gravity.TOP -> {
                findViewById<ImageView>(R.id.iv_alignment_left).setBackgroundResource(R.color.white)
                findViewById<ImageView>(R.id.iv_alignment_center).setBackgroundResource(R.color.white)
                findViewById<ImageView>(R.id.iv_alignment_right).setBackgroundResource(R.color.gray_light)
                findViewById<ImageView>(R.id.iv_alignment_justify).setBackgroundResource(R.color.white)
            }

            else -> {


            }
        }
    }

    /**
     * A chosen background colour is stored with the code "color" for the next save.
     */
    override fun onColorSelected(color: String) {
        val containerView = findViewById<RelativeLayout>(R.id.layoutCard)
        // The card colour changes at once, while the stored backgroundColor carries it into the
        // next save.
        containerView.setBackgroundColorHex(color)
        backgroundColor = UgcMainResponse.BackgroundColor(
            "color", color
        )
    }


    /**
     * Fills gv_text_color with ColorPickerAdapter colours and shows the colour panel. The tab
     * listener calls it only while gridLoaded is false.
     */
    fun showStickerGrid() {
        val gridView = findViewById<GridView>(R.id.gv_text_color)
        val adapter = ColorPickerAdapter(this)
        gridView.adapter = adapter


        // Picking a colour updates the focused text and shows the check mark only on the picked
        // cell.
        gridView.setOnItemClickListener { parent, _, position, _ ->

            setTextColor(parent.getItemAtPosition(position).toString())
            // getChildAt covers visible children only, so with scrolling some cells may keep a
            // stale check mark.
            for (i in 0 until parent.count) {
                val v = parent.getChildAt(i)
                if (i == position) {
                    v.findViewById<ImageView>(R.id.iv_color_check).visibility =
                        View.VISIBLE
                } else {
                    v.findViewById<ImageView>(R.id.iv_color_check).visibility =
                        View.INVISIBLE
                }
            }
        }
        val linearLayout = findViewById<LinearLayout>(R.id.ll_text_color)
        linearLayout.visibility = View.VISIBLE
        // Set after the listener is attached, so later visits to tab 2 reuse the grid and its
        // check marks.
        gridLoaded = true
    }


    /**
     * Colours the focused text sticker and records the colour in text_color, which collectCards
     * saves. It throws if the focused child of frameLayoutt is not a TextSticker.
     */
    fun setTextColor(color: String) {
        val containerView = findViewById<FrameLayout>(R.id.frameLayoutt).focusedChild
        val currentFocusedItem: TextSticker = containerView as TextSticker
        currentFocusedItem.setTextColorExt(color)
        currentFocusedItem.setTag(R.string.text_color, color)
    }

    /**
     * These view callbacks have empty bodies, so reports sent through them change nothing on this
     * screen.
     */
    override fun showContent() {
    }

    override fun showError(error: Throwable) {
    }

    override fun hideProgress() {
    }

    override fun showProgress(progress: Int) {
    }

    override fun getLayoutId()
            : Int {
        return R.layout.activity_learning_material_flash_card
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection comes before presenter.attachView. presenter is a lateinit field that this
        // class never assigns itself.
        activityComponent.injectLearningMaterialFlashCardDetail(this)
        activty = this
        presenter.attachView(this)
        // mDataManager is set before the loads below, which read it for dictionary texts and the
        // network check.
        mDataManager = dataManagerUtils.dataManager

        // After recreation the extras are read again and the saved state applied, then the card is
        // loaded the same way as on a fresh start.
        if (savedInstanceState != null) {
            readIntentExtras()
            // restoreState runs after readIntentExtras, so the saved materialId and
            // learningPathType replace the values from the intent.
            restoreState(savedInstanceState)
            presenter.onEmpty()
            this.loadShapesAndStickers()
        } else {
            // A fresh start reads the extras, then loads shapes and stickers; the card itself is
            // loaded after that, in loadShapesAndStickers.
            readIntentExtras()
            presenter.onEmpty()
            this.loadShapesAndStickers()
        }
    }

    /**
     * The single menu item takes the dictionary's "post" text, coloured with the header text
     * colour and sized to text_14. Color.parseColor throws if that colour string is not a valid
     * colour.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_text, menu)
        val item = menu?.getItem(0)
        val title = SpannableString(mDataManager.getDict("post"))
        val color = Color.parseColor(mDataManager.headerTextColor)
        title.setSpan(ForegroundColorSpan(color), 0, title.length, 0)
        val textSize = resources.getDimensionPixelSize(R.dimen.text_14)
        title.setSpan(AbsoluteSizeSpan(textSize), 0, title.length, 0)
        item?.title = title
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_text -> {
                // Post saves the card, opens the approval screen and closes this one.
                collectCards()
                RequestApprovalActivity.start(this, flashCardMain, "flashcard.flashcard", isFromHome)
                finish()
            }
        }
        // Both handled items still go on to super, after onBackPressed or finish has run.
        return super.onOptionsItemSelected(item)
    }

    // Save activity state to bundle
    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)
        // Only materialId is written to the bundle.
        state.putInt("STATE_MATERIAL_ID", materialId)

    }

    // Restore activity state from bundle
    private fun restoreState(state: Bundle) {
        materialId = state.getInt("STATE_MATERIAL_ID")
        state.getInt("EXTRAS_LEARNINGPATH_ID")
        state.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
        state.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
        // Several values are read and then thrown away; only materialId and learningPathType are
        // kept.
        state.getParcelableArrayList<Parcelable>("EXTRAS_SCHEDULE_PATH_LIST") ?: arrayListOf()
        // learningPathType keeps its current value when the key is missing.
        learningPathType = state.getInt(
            "EXTRAS_LEARNINGPATH_TYPE", learningPathType
        )
        state.getInt("STATE_COURSE_ID")
        state.getInt("STATE_SLOT_ID")
        state.getInt("STATE_ONBOARD_ID")
        state.getInt("STATE_ONBOARD_SECTION_ID")

    }

    // Read the intent extras that were sent from the previous activity
    fun readIntentExtras() {
        // With no extras nothing is read, and the lateinit flashCardMain stays unset until
        // something assigns it.
        intent.extras?.let {
            materialId = it.getInt("EXTRAS_MATERIAL_ID")
            it.getInt("EXTRAS_LEARNINGPATH_ID")
            it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            it.getParcelableArrayList<Parcelable>("EXTRAS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)

            // Content opened from a link carries its id as a string
            if (materialId == 0) {
                // e.g. content_id "42" gives 42. A string that is not a whole number makes toInt
                // throw.
                materialId = if (it.getString("content_id") == null) 0
                else it.getString("content_id")!!.toInt()
            }

            it.getInt("EXTRAS_COURSE_ID")
            it.getInt("EXTRAS_SLOT_ID")
            it.getInt("EXTRAS_ONBOARD_ID")
            it.getInt("EXTRAS_ONBOARD_SECTION_ID")

            it.getInt("EXTRAS_LEARNINGPATH_ID")
            it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")

            // This second read replaces the earlier value and falls back to 0 instead of the
            // current value.
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
            // cardSize and cardPosition drive the position label and the next and add buttons in
            // setupViews. A missing key gives 0.
            cardSize = it.getInt("EXTRAS_CARD_SIZE")
            cardPosition = it.getInt("EXTRAS_CARD_POSITION")
            it.getParcelableArrayList<Parcelable>("EXTRAS_CARD_FLASH_CARD") ?: arrayListOf()

            // flashCardId and resultId go with every presenter call on this screen. Missing keys
            // give 0.
            flashCardId = it.getInt("EXTRAS_FLASH_CARD_ID")
            resultId = it.getInt("EXTRAS_MRESULT")
            // The same EXTRAS_CARD_FLASH_CARD key is read above as a list and here as a single
            // object; only this read is kept, and the cast throws if it is missing.
            this.flashCardMain =
                it.getParcelable<Parcelable>("EXTRAS_CARD_FLASH_CARD") as UgcMainResponse
            isFromHome = it.getBoolean("EXTRAS_IS_FROM_HOME")

        }

    }

    /**
     * Builds the editing screen from flashCardMain and flashCardComponent; flashCardComponent is
     * lateinit, so this must run only after it has been set or the first access throws.
     */
    @SuppressLint("ResourceType")
    override fun setupViews(
    ) {

        val myTextView: TextViewCustom = findViewById<TextViewCustom?>(R.id.tv_card_title)
        myTextView.text = flashCardMain.name_content ?: ""
        val myCardPosition: TextViewCustom =
            findViewById<TextViewCustom?>(R.id.tv_card_position)
        // The position is shown one-based, e.g. cardPosition 2 of cardSize 5 shows "3/5".
        myCardPosition.text = String.format("%s/%s", cardPosition + 1, cardSize)

        // On the last card the next button is hidden and the add button shown; a one-card set also
        // hides next below.
        if (cardPosition + 1 == cardSize) {
            findViewById<ImageView>(R.id.iv_flashcard_next).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_flashcard_add).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_flashcard_next).visibility = View.VISIBLE
        }

        if (cardSize == 1) {
            findViewById<ImageView>(R.id.iv_flashcard_next).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.iv_flashcard_add).setOnClickListener {
            // A flash card set holds at most 24 cards
            if (cardSize >= 24) {
                val dialog: WarningDialog2 = WarningDialog2(this, mDataManager)
                dialog.show(
                    1,
                    mDataManager.getDict("warning_maximum_card")
                )
            } else {
                // The current card is saved before the new card is created at the next position,
                // so its edits are sent first.
                collectCards()
                // The new card's position is this card's zero-based position plus one, the same
                // number sent for this card in collectCards.
                presenter.createCard(
                    flashCardId, cardPosition + 1,
                    FlashCardRequestHandler(this)
                )
            }
        }

        findViewById<ImageView>(R.id.iv_flashcard_next).setOnClickListener {
            // cardIds is reused, so it is cleared before holding just the current resultId for the
            // delete request.
            cardIds.clear()
            cardIds.add(resultId)
            presenter.deleteCard(
                flashCardId, cardIds,
                FirstCardNavigationCallback(
                    this
                )
            )
        }

        // collectCards already sends an update. The done button then sends a second update from
        // the same flashCardComponents, with FlashCardListLaunchHandler as its callback.
        findViewById<ImageView>(R.id.iv_flashcard_done).setOnClickListener {
            collectCards()
            val cardData = UgcMainResponse.FlashCardData(
                flashCardComponents,
                backgroundColor
            )
            val flashCardRequest = FlashCardComponentRequest(cardData, null, cardPosition + 1)

            presenter.updateComponent(
                flashCardId,
                resultId,
                flashCardRequest,
                FlashCardListLaunchHandler(this)
            )
        }

        // The card is saved before the preview opens, so the preview request goes out after the
        // save request.
        findViewById<ImageView>(R.id.iv_rabbit).setOnClickListener {
            collectCards()
            LearningMaterialFlashCardPreviewActivity.startPreview(this, flashCardId, true)
        }

        // Registers the tab listener each time setupViews runs.
        setupTextStyleTabs()

        // When the keyboard opens, the text controls show only if no quiz is visible, and the
        // style and colour panels are closed with the first tab reselected so they match the
        // keyboard state.
        KeyboardObserver.observe(activty) { isOpen ->
            if (isOpen) {
                if (!questionVisible) {
                    findViewById<LinearLayout>(R.id.ll_controls).visibility = View.VISIBLE
                    val containerView = findViewById<FrameLayout>(R.id.frameLayoutt).focusedChild
                    // focusedChild may be null when the keyboard opens for a field outside the
                    // stickers, such as the question text, so buttons are refreshed only for a
                    // focused sticker.
                    if (containerView != null) {
                        val currentFocusedItem: TextSticker = containerView as TextSticker
                        updateStyleButtons(currentFocusedItem)
                        updateAlignmentButtons(currentFocusedItem)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_controls).visibility = View.GONE
                }

                findViewById<LinearLayout>(R.id.ll_text_style).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_text_color).visibility = View.GONE
                val tabs = findViewById<TabLayout>(R.id.tabs)
                tabs.getTabAt(0)?.select()
            }
        }

        // Closing the controls also hides the keyboard, because the observer above shows the
        // controls again whenever the keyboard opens.
        findViewById<ImageView>(R.id.iv_controls_close).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_controls).visibility = View.GONE
            hideKeyboard(activty)
        }

        val fab = findViewById<LinearLayout>(R.id.fab)
        // The sheet gets the lists parsed so far and the current quiz flag. This activity is its
        // listener for text, graphic, media, colour and quiz events.
        fab.setOnClickListener {
            val editSheet = FlashCardEditSheet.Factory.create(
                mDataManager,
                shapes,
                stickers,
                questionVisible,
                this
            )
            editSheet.show(supportFragmentManager, editSheet.tag)
        }

        // Closing here hides the quiz and clears the flags but keeps formOptions, unlike
        // onQuizToggled(false), which clears it.
        findViewById<ImageView>(R.id.iv_quiz_close).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_quiz).visibility = View.GONE
            quizLayout.show = false
            questionVisible = false
        }

        // An empty colour code falls back to white, and a code without "#" gets one added so
        // setBackgroundColorHex sees a hex string; e.g. "FF0000" becomes "#FF0000".
        if (flashCardComponent.data.bg_color?.cl_code.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.layoutCard)?.setBackgroundColorHex("#FFFFFF")
        } else {
            if (!flashCardComponent.data.bg_color?.cl_code.toString()
                    .contains("#")
            ) {
                findViewById<RelativeLayout>(R.id.layoutCard)?.setBackgroundColorHex(
                    "#${flashCardComponent.data.bg_color?.cl_code}"
                )
            } else {
                findViewById<RelativeLayout>(R.id.layoutCard)?.setBackgroundColorHex(
                    "${flashCardComponent.data.bg_color?.cl_code}"
                )
            }
            // backgroundColor is updated only when a colour code exists; otherwise it keeps its
            // current value, white by default.
            this.backgroundColor = UgcMainResponse.BackgroundColor(
                flashCardComponent.data.bg_color?.code
                    ?: "white", flashCardComponent.data.bg_color?.cl_code
                    ?: "#FFFFFF"
            )
        }

        // Saved components are rebuilt from their percent values against the current layout size,
        // so this gives zero sizes if run before the card has been laid out.
        flashCardComponent.data.component?.forEach { component ->

            when (component.type) {
                "sticker" -> {
                    val containerWidth = findViewById<RelativeLayout>(R.id.layoutCard).width

                    val containerHeight = findViewById<RelativeLayout>(R.id.layoutCard).height
                    // Size uses the saved width and height percentages, e.g. 30% of a 1000px card
                    // gives 300.
                    val layoutWidth = containerWidth * component.width / 100
                    val layoutHeight = containerHeight * component.height / 100

                    // If position_x and width are integers, position_x / 100 truncates to 0 for
                    // any value under 100; the text and video branches convert to Float first.
                    val newLeft = component.position_x / 100 * containerWidth
                    val newRight = component.width / 100 * containerWidth
                    val newTop =
                        component.position_y / 100 * containerHeight - component.height / 100 * containerHeight / 2


                    val stickerToAdd = ImageSticker(this)
                    stickerToAdd.setImageFitCenter(component.src)
                    stickerToAdd.setTag(R.string.sticker_key, component.src)
                    stickerToAdd.contentDescription = "sticker"
                    // Saved x is the centre, so half the width is taken off to get the left edge;
                    // e.g. centre 50% and width 30% on a 1000px card gives x = 500 - 150 = 350.
                    stickerToAdd.x = newLeft - newRight / 2
                    stickerToAdd.y = newTop
                    stickerToAdd.rotation = component.rotation
                    stickerToAdd.setTag(R.string.view_scale, component.scale)
                    val containerView = findViewById<RelativeLayout>(R.id.layoutCard)
                    val childCount = containerView.childCount
                    // Ids are the child count plus a per-type offset (text 11, sticker 201, shape
                    // 401, video 4001, image 30001); the sticker branch here uses the 200 offset
                    // that onGraphicSelected gives to shapes, and the shape branch uses 400.
                    stickerToAdd.id = childCount + 200 + 1
                    val layoutParam = RelativeLayout.LayoutParams(
                        layoutWidth.roundToInt(),
                        layoutHeight.roundToInt()
                    )
                    stickerToAdd.layoutParams = layoutParam
                    findViewById<FrameLayout>(R.id.frameLayoutt).addView(stickerToAdd, layoutParam)
                }

                "text" -> {
                    val containerWidth = findViewById<RelativeLayout>(R.id.layoutCard).width
                    val containerHeight = findViewById<RelativeLayout>(R.id.layoutCard).height

                    // Float maths keeps fractions, e.g. position_x 50 and width 78 on a 1000px
                    // card give newLeft 500 and newRight 780, so x = 500 - 390 = 110.
                    val layoutWidth: Float = (containerWidth.toFloat() * component.width) / 100
                    val layoutHeight: Float = (containerHeight.toFloat() * component.height) / 100
                    val newLeft: Float = component.position_x.toFloat() / 100f * containerWidth
                    // Saved y is the centre, so half the height is taken off to get the top edge,
                    // e.g. centre 50% and height 20% on 1000px gives 400.
                    val newTop: Float = component.position_y.toFloat() /100f * containerHeight - ((component.height.toFloat() / 100f) * containerHeight)/2

                    val newRight: Float = component.width.toFloat() / 100f * containerWidth

                    val textToAdd = TextSticker(this)
                    textToAdd.text = component.text
                    textToAdd.setTextColorExt(component.text_color)
                    textToAdd.contentDescription = "text"
                    val containerView = findViewById<RelativeLayout>(R.id.layoutCard)
                    val childCount = containerView.childCount
                    textToAdd.id = childCount + 10 + 1
                    textToAdd.x = newLeft - newRight / 2
                    textToAdd.y = newTop
                    textToAdd.resetStyle()
                    textToAdd.rotation = component.rotation
                    // The saved scale goes back through setTextSize. collectCards divides the text
                    // size by the density factor when it saves.
                    textToAdd.setTextSize(component.scale)
                    textToAdd.setTag(R.string.text_color, component.text_color)
                    // A null text_style is stored as a null tag, while setStyleTextExt below gets
                    // an empty list instead.
                    textToAdd.setTag(R.string.text_style, component.text_style)
                    textToAdd.setTag(
                        R.string.text_alignment,
                        component.text_alignment
                    )
                    textToAdd.setAlignmentTextExt(component.text_alignment)
                    textToAdd.setStyleTextExt(
                        component.text_style ?: arrayListOf()
                    )
                    textToAdd.setTag(R.string.view_scale, component.scale)
                    val layoutParam = RelativeLayout.LayoutParams(
                        layoutWidth.roundToInt(),
                        layoutHeight.roundToInt()
                    )
                    textToAdd.layoutParams = layoutParam
                    findViewById<FrameLayout>(R.id.frameLayoutt).addView(textToAdd, layoutParam)


                }

                "image" -> {

                    val containerWidth = findViewById<RelativeLayout>(R.id.layoutCard).width
                    val containerHeight = findViewById<RelativeLayout>(R.id.layoutCard).height
                    val containerView = findViewById<FrameLayout>(R.id.frameLayoutt)
                    val fl_container_width = containerView.width
                    val fl_container_height = containerView.height
                    // Image position and size use frameLayoutt's size rather than layoutCard's,
                    // matching how collectCards measures images.
                    val newLeft = component.position_x.toFloat()/100 * fl_container_width - (component.width.toFloat()/100 * fl_container_width)/2
                    val newTop = component.position_y.toFloat() /100f * fl_container_height - (component.height.toFloat() /100 * fl_container_height)/2

                    // e.g. width 40% of a 1000px frameLayoutt gives 400.
                    val newWidth = fl_container_width * component.width / 100
                    val newHeight = fl_container_height * component.height / 100

                    val imageToAdd = ImageSticker(this)
                    imageToAdd.setImageFitCenter(component.src)
                    imageToAdd.setTag(R.string.image_key, component.src)
                    imageToAdd.contentDescription = "image"
                    imageToAdd.x = newLeft
                    imageToAdd.y = newTop
                    imageToAdd.rotation = component.rotation
                    imageToAdd.setTag(R.string.view_scale, component.scale)
                    val childCount = findViewById<RelativeLayout>(R.id.layoutCard).childCount
                    // Uses layoutCard's child count with the image offset, like new images added
                    // after an upload.
                    imageToAdd.id = childCount + 30000 + 1

                    val layoutParam = RelativeLayout.LayoutParams(
                        newWidth.roundToInt(),
                        newHeight.roundToInt()
                    )
                    imageToAdd.layoutParams = layoutParam
                    containerView.addView(imageToAdd, layoutParam)
                }

                "shape" -> {
                    val containerWidth = findViewById<RelativeLayout>(R.id.layoutCard).width
                    val containerHeight = findViewById<RelativeLayout>(R.id.layoutCard).height
                    val layoutWidth = containerWidth * component.width / 100
                    val layoutHeight = containerHeight * component.height / 100

                    val newLeft = component.position_x / 100 * containerWidth
                    val newRight = component.width / 100 * containerWidth
                    val newTop =
                        component.position_y / 100 * containerHeight - component.height / 100 * containerHeight / 2

                    val shapeToAdd = ImageSticker(this)
                    shapeToAdd.setImageFitCenter(component.src)
                    // The shape keeps its source in shape_key, which collectCards reads back for
                    // "shape".
                    shapeToAdd.setTag(R.string.shape_key, component.src)
                    shapeToAdd.contentDescription = "shape"
                    shapeToAdd.x = newLeft - newRight / 2
                    shapeToAdd.y = newTop
                    val childCount = findViewById<RelativeLayout>(R.id.layoutCard).childCount
                    shapeToAdd.id = childCount + 400 + 1
                    shapeToAdd.setTag(R.string.view_scale, component.scale)
                    val layoutParam = RelativeLayout.LayoutParams(
                        layoutWidth.roundToInt(),
                        layoutHeight.roundToInt()
                    )
                    shapeToAdd.layoutParams = layoutParam
                    shapeToAdd.rotation = component.rotation
                    findViewById<FrameLayout>(R.id.frameLayoutt).addView(shapeToAdd, layoutParam)
                }

                "video" -> {
                    val containerWidth = findViewById<RelativeLayout>(R.id.layoutCard).width
                    val containerHeight = findViewById<RelativeLayout>(R.id.layoutCard).height

                    val layoutWidth: Float = (containerWidth.toFloat() * component.width) / 100
                    val layoutHeight: Float = (containerHeight.toFloat() * component.height) / 100

                    val newLeft: Float = component.position_x.toFloat() / 100f * containerWidth
                    val newTop: Float = component.position_y.toFloat() /100f * containerHeight - ((component.height.toFloat() / 100f) * containerHeight)/2
                    val newRight: Float = component.width.toFloat() / 100f * containerWidth

                    val videoToAdd = VideoSticker(this)
                    // The same src is both played and kept in video_key for the next save.
                    videoToAdd.setVideoPath(component.src)
                    videoToAdd.contentDescription = "video"
                    val containerView = findViewById<RelativeLayout>(R.id.layoutCard)
                    val childCount = containerView.childCount
                    videoToAdd.id = childCount + 4000 + 1
                    videoToAdd.x = newLeft - newRight / 2
                    videoToAdd.y = newTop
                    videoToAdd.rotation = component.rotation
                    videoToAdd.setTag(R.string.view_scale, component.scale)
                    videoToAdd.setTag(R.string.video_key, component.src)
                    val layoutParam = RelativeLayout.LayoutParams(
                        layoutWidth.roundToInt(),
                        layoutHeight.roundToInt()
                    )
                    videoToAdd.layoutParams = layoutParam
                    findViewById<FrameLayout>(R.id.frameLayoutt).addView(videoToAdd, layoutParam)

                }

                "questionnaire" -> {
                    // Setting questionVisible makes collectCards save the quiz and keeps the text
                    // controls hidden when the keyboard opens.
                    questionVisible = true
                    val h5Quiz = findViewById<TextViewCustom>(R.id.tv_question)
                    h5Quiz.text = String.format("%s: ", mDataManager.getDict("question"))
                    val quizContainer = findViewById<LinearLayout>(R.id.ll_quiz)
                    quizContainer.visibility = View.VISIBLE
                    quizContainer.bringToFront()

                    // An empty saved question shows the dictionary placeholder, and collectCards
                    // then saves whatever text et_question holds.
                    if (component.detail.value.isNullOrEmpty())
                        findViewById<EditTextCustom>(R.id.et_question).setText(
                            mDataManager.getDict(
                                "write_your_question"
                            )
                        )
                    else
                        findViewById<EditTextCustom>(R.id.et_question).setText(component.detail.value)

                    // formOptions keys 0 to 3 hold the option texts, and key 99 holds the index of
                    // the choice marked as the answer.
                    component.detail.choice?.forEachIndexed { index, answer ->
                        formOptions.put(index, answer.value)

                        if (answer.is_answer) {
                            quizLayout.answer = index.toString()
                            formOptions.put(99, index.toString())
                        }
                    }

                    quizLayout.option1 = formOptions[0]
                    quizLayout.option2 = formOptions[1]
                    quizLayout.option3 = formOptions[2]
                    quizLayout.option4 = formOptions[3]

                    // The row count is the number of choices plus one, e.g. 2 choices give 3. This
                    // matches onQuizToggled, which loads 3 rows for two options.
                    loadFormOptions(
                        component.detail.choice?.let { it.size + 1 } ?: 1
                    )
                    setupCardRecycler()
                    // Posted so the quiz height is known; the saved y is its centre, so half the
                    // height is taken off and the result is clamped at 0 to keep the top on the
                    // card.
                    quizContainer.post(Runnable {
                        val initialPos =
                            (component.position_y / 100 * findViewById<RelativeLayout>(R.id.layoutCard).height)
                        var newPos = initialPos - quizContainer.height / 2
                        if (newPos < 0)
                            newPos = 0f
                        quizContainer.y = newPos
                    })


                    // Reuses the same drag listener as a newly shown quiz, so a restored quiz can
                    // also be moved vertically.
                    quizContainer.setOnTouchListener(dragListener)
                }

                else -> {

                }
            }

        }
    }

    /**
     * Loads the shape and sticker lists, then the card components; the card is loaded only after
     * the lists arrive, so the edit sheet has both.
     */
    override fun loadShapesAndStickers() {
        // Without a network nothing is requested, so no lists or components are loaded.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {

            presenter.loadShapeList { mShape, mSticker ->
                shapeResponse = mShape
                stickerResponse = mSticker

                // Results are turned into JSON and parsed into ShapeList items; addAll appends, so
                // calling this again duplicates the lists.
                this.shapes.addAll(Gson().fromJson(JSONArray(mShape.results).toString(),
                    object :
                        TypeToken<MutableList<ShapeList?>?>() {}.getType()))
                this.stickers.addAll(Gson().fromJson(JSONArray(mSticker.results).toString(),
                    object :
                        TypeToken<MutableList<ShapeList?>?>() {}.getType()))

                // Requested inside the list callback, so the component load starts only after both
                // lists have been parsed.
                presenter.loadFlashCardComponent(
                    flashCardId,
                    resultId,
                    BackgroundColorHandler(
                        this
                    )
                )
            }
        }
    }

    /**
     * Quiz callback for a change in the number of options. It takes the given map as formOptions,
     * copies options 0 to 3 into quizLayout and redraws the list with numberOfOptions rows.
     */
    override fun moveToField(formQuestion: HashMap<Int, String>, numberOfOptions: Int) {
        formOptions = formQuestion
        quizLayout.option1 = formQuestion[0]
        quizLayout.option2 = formQuestion[1]
        quizLayout.option3 = formQuestion[2]
        quizLayout.option4 = formQuestion[3]
        loadFormOptions(numberOfOptions)
        setupCardRecycler()
    }

    /**
     * Copies the edited texts without reloading the list, so the rows stay as they are while
     * typing.
     */
    override fun onAnswerEdited(formQuestion: HashMap<Int, String>) {
        formOptions = formQuestion
        quizLayout.option1 = formQuestion[0]
        quizLayout.option2 = formQuestion[1]
        quizLayout.option3 = formQuestion[2]
        quizLayout.option4 = formQuestion[3]
    }

    /**
     * Only the answer key is taken from the map; the option texts in quizLayout are left as they
     * were.
     */
    override fun onChoiceSelected(formQuestion: HashMap<Int, String>, numberOfOptions: Int, position: Int) {
        formOptions = formQuestion
        quizLayout.answer = formQuestion[99]
        loadFormOptions(numberOfOptions)
        setupCardRecycler()
    }

    /**
     * Hiding clears formOptions, so a quiz shown again starts from the default two options.
     */
    override fun onQuizToggled(isShown: Boolean) {
        questionVisible = isShown
        if (!isShown) {
            findViewById<LinearLayout>(R.id.ll_quiz).visibility = View.GONE
            quizLayout.show = false
            formOptions.clear()
            quizLayout.option3 = null
            quizLayout.option4 = null
        } else {
            val quizContainer = findViewById<LinearLayout>(R.id.ll_quiz)
            quizContainer.visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tv_question).text =
                String.format("%s: ", mDataManager.getDict("question"))
            findViewById<EditTextCustom>(R.id.et_question).setText(
                mDataManager.getDict("write_your_question")
            )
            quizLayout.show = true
            // A new question starts with two options, the first one being the answer
            formOptions[0] = "Option 1"
            formOptions[1] = "Option 2"
            // Key 99 set to "0" marks the first option as the answer.
            formOptions[99] = "0"
            quizLayout.option1 = formOptions[0]
            quizLayout.option2 = formOptions[1]
            quizLayout.answer = formOptions[99]
            quizContainer.bringToFront()
            // Three rows for two options, the same option-count-plus-one rule used when a quiz is
            // restored.
            loadFormOptions(3)
            setupCardRecycler()
            quizContainer.setOnTouchListener(dragListener)
        }
    }

    /**
     * Passes formOptions itself, so the adapter and this class share one map until a callback
     * swaps it.
     */
    fun loadFormOptions(items: Int) {
        adapter.setUp(this, mDataManager, items, formOptions, this)
    }

    fun hideKeyboard(activity: Activity) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view a new unattached View is used, whose window token is null, so
        // nothing is hidden then.
        manager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

    /**
     * Requests the keyboard implicitly for the focused view, or for a new unattached View when
     * nothing has focus.
     */
    fun showKeyboard(activity: Activity) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(activity.currentFocus ?: View(activity), InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Rebuilds the card from the views now on screen and sends it with updateComponent; every
     * leave path (back, post, add card, preview, done) calls this first so edits are not lost.
     * Positions are saved as the view centre in percent of the card, e.g. a 300px wide view at
     * x=100 on a 1000px card gives centreX 250 and 25%.
     */
    fun collectCards() {

        // Both lists are cleared first because this runs many times per screen; without it each
        // save would repeat every earlier component.
        flashCardComponents.clear()
        quizAnswers.clear()

        // The question text is read on every save, even when no quiz is shown.
        quizLayout.description = findViewById<EditTextCustom>(R.id.et_question).text.toString()


        val containerView = findViewById<FrameLayout>(R.id.frameLayoutt)
        for (componentItem in containerView.children) {
            // Only children with a default tag are saved; a view whose plain tag is null is
            // skipped even when its contentDescription matches a type.
            if (componentItem.tag != null) {
                // The component type is read from contentDescription, so the strings set when a
                // view is added ("text", "image", "sticker", "shape", "video") must match these
                // branches exactly.
                when (componentItem.contentDescription) {
                    "text" -> {
                        val size: Float
                        // Text size is stored as the sticker text size divided by a density
                        // factor, 27 on 420 dpi screens and 36 elsewhere; e.g. a size of 54 is
                        // saved as 2 on a 420 dpi device and 1.5 elsewhere.
                        size = if (resources.displayMetrics.densityDpi == 420) {
                            // findViewById with the view's own id returns the view itself, since
                            // View.findViewById checks the view before its children.
                            componentItem.findViewById<TextSticker>(componentItem.id).getTextSize() / 27f
                        } else {
                            componentItem.findViewById<TextSticker>(componentItem.id).getTextSize() / 36f
                        }

                        // In Kotlin, componentItem.width / 2 is integer division, so an odd width
                        // loses half a pixel before being added to the float x.
                        val centerX = componentItem.x + componentItem.width / 2

                        val mainLayout =
                            findViewById<RelativeLayout>(R.id.layoutCard)
                        // Dividing the centre by the card width turns pixels into percent; a zero
                        // card width here gives Infinity or NaN in the saved value.
                        val centerXF = centerX / mainLayout.width * 100

                        val centerY = componentItem.y + componentItem.height / 2

                        val centerYF = centerY / mainLayout.height * 100

                        val rotation = componentItem.rotation

                        // Width and height are saved as percentages of the card, e.g. a 300px view
                        // on a 1000px card gives 30.
                        val width = componentItem.width.toFloat() / mainLayout.width * 100f

                        val height = componentItem.height.toFloat() / mainLayout.height * 100f

                        val text =
                            componentItem.findViewById<TextSticker>(componentItem.id).text.toString()

                        // The unchecked cast expects the text_style tag to be an ArrayList of
                        // String; anything else set under this key throws here.
                        val textStyle =
                            componentItem.findViewById<TextSticker>(componentItem.id)
                                .getTag(R.string.text_style) as ArrayList<String>

                        // toString of a missing tag gives "null", which would be saved as the
                        // colour text.
                        val textColor =
                            componentItem.findViewById<TextSticker>(componentItem.id)
                                .getTag(R.string.text_color).toString()


                        val textAlignment =
                            componentItem.findViewById<TextSticker>(componentItem.id)
                                .getTag(R.string.text_alignment).toString()


                        val card: UgcMainResponse.FlashCardComponent =
                            UgcMainResponse.FlashCardComponent(
                                centerXF,
                                centerYF,
                                size,
                                rotation,
                                0,
                                "text",
                                width,
                                height,
                                "",
                                text,
                                textStyle,
                                textColor,
                                textAlignment,
                                "",
                                UgcMainResponse.QuizChoice(null, null, null)
                            )
                        flashCardComponents.add(card)
                    }

                    "image" -> {
                        val centerX = componentItem.x + componentItem.width / 2

                        // Images are measured against frameLayoutt, not layoutCard as the other
                        // types are, matching the frameLayoutt size used when images are restored
                        // in setupViews.
                        val mainLayout = findViewById<FrameLayout>(R.id.frameLayoutt)
                        val centerXF = centerX / mainLayout.width * 100

                        val centerY = componentItem.y + componentItem.height / 2

                        val centerYF = centerY / mainLayout.height * 100

                        // The cast needs view_scale to be a Float; every add path in this class
                        // stores it as 1f or component.scale, so a non-Float value would throw
                        // here.
                        val size: Float = componentItem.findViewById<ImageSticker>(componentItem.id)
                            .getTag(R.string.view_scale) as Float

                        val rotation = componentItem.rotation

                        val width = componentItem.width.toFloat() / mainLayout.width * 100f

                        val height = componentItem.height.toFloat() / mainLayout.height * 100f

                        // The source saved for an image is its image_key tag, set either from the
                        // upload reply or from the restored component.
                        val src =
                            componentItem.findViewById<ImageSticker>(componentItem.id)
                                .getTag(R.string.image_key).toString()


                        val card: UgcMainResponse.FlashCardComponent =
                            UgcMainResponse.FlashCardComponent(
                                centerXF,
                                centerYF,
                                size,
                                rotation,
                                0,
                                "image",
                                width,
                                height,
                                src,
                                "",
                                arrayListOf(),
                                "",
                                "",
                                "",
                                UgcMainResponse.QuizChoice(null, null, null)
                            )
                        flashCardComponents.add(card)
                    }

                    "sticker" -> {
                        val centerX = componentItem.x + componentItem.width / 2

                        val mainLayout =
                            findViewById<RelativeLayout>(R.id.layoutCard)
                        val centerXF = centerX / mainLayout.width * 100

                        val centerY = componentItem.y + componentItem.height / 2

                        val centerYF = centerY / mainLayout.height * 100

                        val size =
                            componentItem.findViewById<ImageSticker>(componentItem.id)
                                .getTag(R.string.view_scale) as Float

                        val rotation = componentItem.rotation

                        val width = componentItem.width.toFloat() / mainLayout.width * 100

                        val height = componentItem.height.toFloat() / mainLayout.height * 100

                        // The sticker source comes from sticker_key. A sticker added through
                        // onGraphicSelected as a shape carries shape_key instead and is saved
                        // under "shape".
                        val src =
                            componentItem.findViewById<ImageSticker>(componentItem.id)
                                .getTag(R.string.sticker_key).toString()


                        val card: UgcMainResponse.FlashCardComponent =
                            UgcMainResponse.FlashCardComponent(
                                centerXF,
                                centerYF,
                                size,
                                rotation,
                                0,
                                "sticker",
                                width,
                                height,
                                src,
                                "",
                                arrayListOf(),
                                "",
                                "",
                                "",
                                UgcMainResponse.QuizChoice(null, null, null)
                            )
                        flashCardComponents.add(card)
                    }


                    "shape" -> {
                        val centerX = componentItem.x + componentItem.width / 2

                        val mainLayout =
                            findViewById<RelativeLayout>(R.id.layoutCard)
                        val centerXF = centerX / mainLayout.width * 100

                        val centerY = componentItem.y + componentItem.height / 2

                        val centerYF = centerY / mainLayout.height * 100

                        val size =
                            componentItem.findViewById<ImageSticker>(componentItem.id)
                                .getTag(R.string.view_scale) as Float

                        val rotation = componentItem.rotation

                        val width = componentItem.width.toFloat() / mainLayout.width * 100

                        val height = componentItem.height.toFloat() / mainLayout.height * 100

                        val src =
                            componentItem.findViewById<ImageSticker>(componentItem.id)
                                .getTag(R.string.shape_key).toString()


                        val card: UgcMainResponse.FlashCardComponent =
                            UgcMainResponse.FlashCardComponent(
                                centerXF,
                                centerYF,
                                size,
                                rotation,
                                0,
                                "shape",
                                width,
                                height,
                                src,
                                "",
                                arrayListOf(),
                                "",
                                "",
                                "",
                                UgcMainResponse.QuizChoice(null, null, null)
                            )
                        flashCardComponents.add(card)
                    }

                    "video" -> {

                        val centerX = componentItem.x + componentItem.width / 2

                        val mainLayout =
                            findViewById<RelativeLayout>(R.id.layoutCard)
                        val centerXF = centerX / mainLayout.width * 100

                        val centerY = componentItem.y + componentItem.height / 2

                        val centerYF = centerY / mainLayout.height * 100

                        val size =
                            componentItem.findViewById<VideoSticker>(componentItem.id)
                                .getTag(R.string.view_scale) as Float

                        val rotation = componentItem.rotation

                        val width = componentItem.width.toFloat() / mainLayout.width * 100

                        val height = componentItem.height.toFloat() / mainLayout.height * 100

                        // The video's saved source is its video_key tag, not the path held by the
                        // VideoSticker.
                        val file =
                            componentItem.findViewById<VideoSticker>(componentItem.id)
                                .getTag(R.string.video_key).toString()


                        val card: UgcMainResponse.FlashCardComponent =
                            UgcMainResponse.FlashCardComponent(
                                centerXF,
                                centerYF,
                                size,
                                rotation,
                                0,
                                "video",
                                width,
                                height,
                                file,
                                "",
                                arrayListOf(),
                                "",
                                "",
                                "",
                                UgcMainResponse.QuizChoice(null, null, null)
                            )
                        flashCardComponents.add(card)

                    }

                    else -> {
                    }

                }
            }
        }

        // The quiz is saved only while questionVisible is true; hiding it drops it from the saved
        // card on the next save.
        if (questionVisible) {

            // An option is saved only when its quizLayout text is non-empty, but the saved text is
            // read from formOptions; the two are kept in step by the callbacks that assign both.
            if (!quizLayout.option1.isNullOrEmpty()) {
                // The answer check compares formOptions[99] with the zero-based index, e.g. 99 =
                // "2" marks option "3" as the answer.
                quizAnswers.add(
                    UgcMainResponse.QuizAnswer(
                        "1",
                        formOptions[0].toString(),
                        formOptions[99] == "0",
                        0f
                    )
                )
            }

            if (!quizLayout.option2.isNullOrEmpty()) {
                quizAnswers.add(
                    UgcMainResponse.QuizAnswer(
                        "2",
                        formOptions[1].toString(),
                        formOptions[99] == "1",
                        0f
                    )
                )
            }
            if (!quizLayout.option3.isNullOrEmpty()) {
                quizAnswers.add(
                    UgcMainResponse.QuizAnswer(
                        "3",
                        formOptions[2].toString(),
                        formOptions[99] == "2",
                        0f
                    )
                )
            }
            if (!quizLayout.option4.isNullOrEmpty()) {
                quizAnswers.add(
                    UgcMainResponse.QuizAnswer(
                        "4",
                        formOptions[3].toString(),
                        formOptions[99] == "3",
                        0f
                    )
                )
            }


            val quizContainer2 = findViewById<LinearLayout>(R.id.ll_quiz)

            val mainLayout = findViewById<RelativeLayout>(R.id.layoutCard)
            // Only the vertical centre of the quiz is stored; x is fixed at 50% below because the
            // quiz box is dragged vertically only.
            val centerY = quizContainer2.y + quizContainer2.height / 2

            val centerYF = centerY / mainLayout.height * 100

            // The quiz is saved at a fixed width and height percentage and scale 1, and the
            // choices and question text go in QuizChoice.
            val card: UgcMainResponse.FlashCardComponent =
                UgcMainResponse.FlashCardComponent(
                    50f,
                    centerYF,
                    1f,
                    0f,
                    0,
                    "questionnaire",
                    89.841270f,
                    47.438732f,
                    "",
                    "",
                    arrayListOf(),
                    "",
                    "",
                    "",
                    UgcMainResponse.QuizChoice(quizAnswers, quizLayout.description, null)
                )
            flashCardComponents.add(card)
        }

        // The background colour goes with every save, whether it came from the loaded card, a
        // picked colour or the white default.
        val cardData = UgcMainResponse.FlashCardData(
            flashCardComponents,
            backgroundColor
        )
        val flashCardRequest = FlashCardComponentRequest(cardData, null, cardPosition + 1)

        // The empty callback means this save does not wait or react; callers finish or navigate
        // right after without knowing if the request succeeded.
        presenter.updateComponent(
            flashCardId,
            resultId,
            flashCardRequest
        ) { }
    }

    /**
     * Stores the alignment string in the focused sticker's tag, applies it, then relights the
     * buttons from the resulting gravity. It throws if no TextSticker has focus.
     */
    fun setTextAlignment(alignment: String) {
        val containerView = findViewById<FrameLayout>(R.id.frameLayoutt).focusedChild
        val currentFocusedItem: TextSticker = containerView as TextSticker
        currentFocusedItem.setTag(R.string.text_alignment, alignment)
        currentFocusedItem.setAlignmentTextExt(alignment)



        updateAlignmentButtons(currentFocusedItem)
    }

    /**
     * Tab 0 shows the keyboard for typing, tab 1 the style and alignment buttons, and tab 2 the
     * colour grid. Tabs 1 and 2 hide the keyboard.
     */
    fun setupTextStyleTabs() {
        val tabs = findViewById<TabLayout>(R.id.tabs)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        showKeyboard(activty);
                        findViewById<LinearLayout>(R.id.ll_text_style).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.ll_text_color).visibility =
                            View.GONE
                        findViewById<GridView>(R.id.gv_text_color).visibility = View.GONE
                    }

                    1 -> {
                        hideKeyboard(activty);

                        findViewById<LinearLayout>(R.id.ll_text_style).visibility =
                            View.VISIBLE
                        findViewById<GridView>(R.id.gv_text_color).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_text_color).visibility =
                            View.GONE

                        // The click listeners are set again on every selection of tab 1. Each
                        // setOnClickListener replaces the last one, so a tap still toggles only
                        // once.
                        val bold = findViewById<LinearLayout>(R.id.ll_bold)
                        bold.setOnClickListener {
                            toggleTextStyle("bold")
                        }

                        val italic = findViewById<LinearLayout>(R.id.ll_italic)
                        italic.setOnClickListener { toggleTextStyle("italic") }

                        val underline = findViewById<LinearLayout>(R.id.ll_underline)
                        underline.setOnClickListener {
                            toggleTextStyle("underline")
                        }

                        val alignLeft = findViewById<ImageView>(R.id.iv_alignment_left)
                        alignLeft.setOnClickListener {
                            setTextAlignment("left")
                        }

                        val alignCenter = findViewById<ImageView>(R.id.iv_alignment_center)
                        alignCenter.setOnClickListener {
                            setTextAlignment("center")
                        }

                        val alignRight = findViewById<ImageView>(R.id.iv_alignment_right)
                        alignRight.setOnClickListener {
                            setTextAlignment("right")
                        }


                        val alignJustify = findViewById<ImageView>(R.id.iv_alignment_justify)
                        alignJustify.setOnClickListener {
                            setTextAlignment("justify")
                        }
                    }

                    2 -> {
                        hideKeyboard(activty);

                        findViewById<LinearLayout>(R.id.ll_text_style).visibility = View.GONE
                        findViewById<GridView>(R.id.gv_text_color).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_text_color).visibility =
                            View.VISIBLE
                        // The grid is built only on the first visit to tab 2.
                        if (!gridLoaded) {
                            showStickerGrid()
                        }
                    }
                }
            }

            // Unselect and reselect do nothing, so tapping the current tab does not reopen its
            // panel.
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    fun addDropboxComponent(mDropBoxComponent: DropboxComponent) {
        // The list is cleared before adding, so it holds only the latest upload and the upload
        // callbacks read it at lastIndex.
        dropboxComponents.clear()
        this.dropboxComponents.add(mDropBoxComponent)
    }

    /**
     * Rebuilds the toolbar with the card's title, or an empty title when name_content is null.
     */
    override fun onApprovalSent() {
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        setupToolbar(toolbar, flashCardMain.name_content ?: "", mDataManager)

    }

    /**
     * Creates a new LinearLayoutManager and reattaches the same adapter on every call, so rv_card
     * lays out its rows again.
     */
    fun setupCardRecycler() {
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_card).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_card).adapter = adapter
    }

    /**
     * The list is cleared first, so a reply with empty results leaves it empty.
     */
    fun loadFlashResponseCards(mCardlistResponse: UgcMainResponse.FlashCardList) {
        flashResponseCards.clear()

        // Replaces the card list with the parsed results.
        flashResponseCards.addAll(Gson().fromJson(JSONArray(mCardlistResponse.results).toString(),
            object :
                TypeToken<MutableList<UgcMainResponse.FlashResponseCardIdResponse?>?>() {}.getType()))

    }

    companion object {
        /**
         * Opens the editor for one card with request code 999, which onActivityResult handles for
         * reload or close.
         */
        fun start(
            activity: Activity,
            flashCardId: Int,
            mResult: Int,
            cardSize: Int,
            cardPosition: Int,
            mFlashCardMain: UgcMainResponse,
            isFromHome: Boolean = false
        ) {
            // The extras written here are the ones readIntentExtras reads back.
            val intent = Intent(activity, LearningMaterialFlashCardDetailActivity::class.java)
            intent.putExtra("EXTRAS_FLASH_CARD_ID", flashCardId)
            intent.putExtra("EXTRAS_MRESULT", mResult)
            intent.putExtra("EXTRAS_CARD_SIZE", cardSize)
            intent.putExtra("EXTRAS_CARD_POSITION", cardPosition)
            // The whole card set is put in as a Parcelable and read back as flashCardMain.
            intent.putExtra("EXTRAS_CARD_FLASH_CARD", mFlashCardMain)
            intent.putExtra("EXTRAS_IS_FROM_HOME", isFromHome)
            activity.startActivityForResult(intent, 999)
        }
    }

}
