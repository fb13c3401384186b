/*
 * Screen for building an audio or video learning item. It takes a UgcMainResponse and a content
 * type from the launch intent, then refetches the item through the presenter. The item is bound
 * either as a preview with a player and a cover list, when url is set, or as an upload prompt. A
 * file chosen in the picker is read into 1 MiB chunks and handed to the presenter for upload, and
 * a cover picked from the list or cropped from the gallery also goes to the presenter.
 * mMainResponse is the shared state that every presenter callback replaces; cover changes and
 * showUgcMain relaunch this activity with the new response and finish the old one.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog3
import com.talsazo.hrd.custom.dialog.custom.ReuploadDialog
import com.talsazo.hrd.custom.dialog.custom.WarningDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadUgcImageAudioSelectRequest
import com.talsazo.hrd.data.model.request.UploadUgcImageSelectRequest
import com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.RequestApprovalActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.FilePathUtils
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import com.google.android.exoplayer2.Player
import kotlinx.android.synthetic.main.activity_create_ugc.*
import logging.Logger
import io.reactivex.disposables.CompositeDisposable
import style.loadImage
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setDebouncedClickListener
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject

/**
 * Acts as the presenter's view and as the listener for the cover list and both dialogs, so
 * callbacks from all of them land on this one instance and read the same mMainResponse and
 * contentType.
 */
class UGCMaterialCreateActivity : BaseMvpActivity(), UgcMaterialView, UgcImageViewHolder.ClickListener,
    ConfirmDialog3.ConfirmListener, ReuploadDialog.ConfirmListener {

    /**
     * Attached in onCreate right after injection and detached in onDestroy; its fetch and update
     * calls hand the refreshed response back through a lambda.
     */
    @Inject
    lateinit var presenter: UgcMaterialPresenter

    /**
     * Horizontal list of cover images, set up in bindMainResponse only when the item already has a
     * url.
     */
    @Inject
    lateinit var adapter: UgcImageAdapter

    /**
     * Plays the uploaded media in the preview; it is paused before going back, posting, picking a
     * gallery image and selecting a cover.
     */
    @Inject
    lateinit var exoPlayer: LivePlayerController

    private var disposables: CompositeDisposable? = null

    //Extras
    private var selectedImage = 0
    /**
     * Indexes picked in onImageSelected, cleared once the presenter confirms the selection.
     */
    private var selectedIds = arrayListOf<Int>()
    /**
     * Must be set from the intent in parseIntentExtras before anything reads it; a launch without
     * extras leaves it unset, and the first read throws UninitializedPropertyAccessException.
     */
    private lateinit var mMainResponse: UgcMainResponse
    /**
     * Holds the last cropped cover as Base64, filled in onCropResult before it goes into
     * UploadUgcImageUploadRequest.
     */
    private var imageBase64: String = ""

    /**
     * Matched against "video" and "audio". Fetch, upload texts and cover updates do nothing for
     * other values, while the post action treats them as video and the wrong-file warning treats
     * them as audio.
     */
    private var contentType: String = ""

    override fun getLayoutId(): Int = R.layout.activity_create_ugc

    /**
     * Set through setDataManager; the menu, texts, colors and network checks all read it, so they
     * need that call to have happened first.
     */
    private lateinit var mDataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView and every later use of presenter, adapter and
        // exoPlayer, since they are lateinit.
        activityComponent.injectUgcMaterialCreate(this)
        presenter.attachView(this)
        // Extras are parsed before fetchMainResponse because the fetch reads mMainResponse.id and
        // contentType.
        parseIntentExtras()
        presenter.openUploadPage()
        presenter.closeUploadPage()
        disposables = CompositeDisposable()
        fetchMainResponse()
    }

    /**
     * Reads the extras put by start or startWithoutImage; after startWithoutImage, getInt returns
     * 0 for the selected image.
     */
    fun parseIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            selectedImage = extras.getInt(EXTRAS_SELECTED_IMAGE)
            val isFromHomeActivity = extras.getBoolean(EXTRAS_IS_FROM_HOME)
            mMainResponse =
                extras.getParcelable<UgcMainResponse>(EXTRAS_MAIN_RESPONSE) as UgcMainResponse
            // A missing type turns into the text "null" through toString, which matches no branch.
            contentType = extras.getString(EXTRAS_CONTENT_TYPE).toString()
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)

    }

    /**
     * Styles the first menu item's title, the dictionary word for "post", with the header text
     * color and the text_14 size over its whole length; Color.parseColor throws
     * IllegalArgumentException if headerTextColor is not a valid color string.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_text, menu)
        val uploadPrimaryItem = menu?.getItem(0)
        val textUpload = mDataManager.getDict("post")
        val spannableString = SpannableString(textUpload)
        val headerTextColor = Color.parseColor(mDataManager.headerTextColor)
        val text14 = resources.getDimensionPixelSize(R.dimen.text_14)
        spannableString.setSpan(
            ForegroundColorSpan(headerTextColor),
            0,
            spannableString.length,
            0
        ) // Span包含要设置文字颜色的文字
        spannableString.setSpan(
            AbsoluteSizeSpan(text14),
            0,
            spannableString.length,
            0
        )
        uploadPrimaryItem?.title = spannableString
        return true
    }

    /**
     * The post item only acts once the item has a url, meaning media is already uploaded; it hands
     * the response to RequestApprovalActivity with a type tag and closes this screen. Both menu
     * branches still fall through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_text) {
            if (mMainResponse.url != null) {
                exoPlayer.pause()
                // Any content type other than "audio" is sent with the video tag.
                RequestApprovalActivity.start(
                    this,
                    mMainResponse,
                    if (contentType == "audio") "audio.audio" else "video.video",
                    false
                )

                finish()
            }
        } else if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter and disposes the subscription container after super.onDestroy.
        presenter.detachView()
        disposables?.dispose()
    }

    override fun showProgress(index: Int) {
        ServiceResult.onAlertError(this, index, mDataManager)
    }

    override fun hideProgress() {
        mEmptyView?.showEmpty()

    }

    override fun showError(error: Throwable) {

    }

    /**
     * Loads the whole file into memory as a list of 1 MiB chunks. When the network check passes,
     * it calls presenter.uploadAudioChunk with the item id (0 if null), 0, the chunks and the
     * File. For example, a 3.2 MiB file becomes four chunks, the last about 0.2 MiB.
     */
    fun uploadAudioFile(filePath: String) {
        val file = File(filePath)


        // A missing file makes this constructor throw FileNotFoundException before anything is
        // read.
        val fileInputStream = FileInputStream(file)
        // A second stream is opened on the same file so the chunk pass starts again from the
        // beginning.
        val dataSize = FileInputStream(file)
        val data = arrayListOf<ByteArray>()

        // First pass only reads through the whole file
        fileInputStream.use { fis ->
            var readCount = 0
            do {
                readCount = fis.read(ByteArray(1048576))
            } while (readCount != -1)
        }

        // Second pass collects the file in 1 MB chunks
        dataSize.use { fis ->

            var readCount = 0
            do {
                // A read error ends the loop with the chunks gathered so far, and those are still
                // passed on.
                readCount = try {
                    val byteArray = ByteArray(1048576)
                    val chunkReadCount = fis.read(byteArray)
                    // Each buffer is trimmed to the bytes actually read. For example, a 2.5 MiB
                    // file ends with a half-size third chunk.
                    if (chunkReadCount > 0) data.add(byteArray.copyOf(chunkReadCount))
                    chunkReadCount

                } catch (ex: Exception) {

                    break
                }
            } while (readCount != -1)
        }

        // When the network helper reports no connection, nothing is uploaded and the chunks are
        // dropped.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            presenter.uploadAudioChunk(
                mMainResponse.id ?: 0,
                0,
                data, file
            )
        }
    }

    /**
     * Uses the same two-pass chunking as uploadAudioFile, but the chunks go to
     * presenter.uploadVideoChunk.
     */
    fun uploadVideoFile(filePath: String) {
        val file = File(filePath)


        val fileInputStream = FileInputStream(file)
        val dataSize = FileInputStream(file)
        val data = arrayListOf<ByteArray>()

        // First pass only reads through the whole file
        fileInputStream.use { fis ->
            var readCount = 0
            do {
                readCount = fis.read(ByteArray(1048576))
            } while (readCount != -1)
        }

        // Second pass collects the file in 1 MB chunks
        dataSize.use { fis ->

            var readCount = 0
            do {
                readCount = try {
                    val byteArray = ByteArray(1048576)
                    val chunkReadCount = fis.read(byteArray)
                    if (chunkReadCount > 0) data.add(byteArray.copyOf(chunkReadCount))
                    chunkReadCount

                } catch (ex: Exception) {

                    break
                }
            } while (readCount != -1)
        }

        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            presenter.uploadVideoChunk(
                mMainResponse.id ?: 0,
                0,
                data, file
            )
        }
    }

    /**
     * Landscape turns the screen into a black fullscreen player by hiding the header, upload
     * button, preview container and cover list; portrait shows them again on a white background
     * and leaves fullscreen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivHeader.setVisibility(View.GONE)
            btnUpload.setVisibility(View.GONE)
            rl.setVisibility(View.GONE)
            rvContent.setVisibility(View.GONE)
            wrapper.setBackgroundDrawable(ColorDrawable(Color.BLACK))
            this@UGCMaterialCreateActivity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            ivHeader.setVisibility(View.VISIBLE)
            btnUpload.setVisibility(View.VISIBLE)
            rl.setVisibility(View.VISIBLE)
            rvContent.setVisibility(View.VISIBLE)
            wrapper.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            this@UGCMaterialCreateActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Reports upload progress in percent. Every call hides the content views; values other than
     * 100 show the overlay with bar and number, so 42 sets the bar to 42 and the text to "42",
     * while exactly 100 hides the overlay.
     */
    override fun showPageProgress(index: Int) {
        llBottom.setVisibility(View.GONE)
        cvPreview.setVisibility(View.GONE)
        rl.setVisibility(View.GONE)
        rvContent.setVisibility(View.GONE)
        btnUpload.setVisibility(View.GONE)
        // Parses primaryColor on each call, so an invalid color string throws here.
        val progressColor = ColorStateList.valueOf(Color.parseColor(mDataManager.primaryColor))


        pbUploading.progressTintList = progressColor

        if (index != 100) {
            layoutUploading.visibility = View.VISIBLE
            pbUploading.progress = index
            tvPercent.setText(String.format("%s", index))
        } else {
            layoutUploading.visibility = View.GONE
        }

    }

    override fun showContent() {
        mEmptyView?.showContent()

    }

    override fun hideLoading() {
        // Uses name_content as the toolbar title, or an empty title when it is null.
        setupToolbar(toolBar, mMainResponse.name_content ?: "", mDataManager)
    }

    override fun onBackPressed() {
        exoPlayer.pause()
        super.onBackPressed()
    }


    /**
     * Chooses between the preview layout, when the item has a url, and the upload prompt
     * otherwise; the click handlers at the end are set in both cases.
     */
    override fun bindMainResponse() {

        Logger.log("/api/-----mainResponse" + mMainResponse)
        if (mMainResponse.url != null) {
            llBottom.setVisibility(View.GONE)
            cvPreview.setVisibility(View.VISIBLE)
            rl.setVisibility(View.VISIBLE)
            mytv.setText(mMainResponse.name)
            exlnewrl.setVisibility(View.VISIBLE)
            // Duration falls back to 0 when null before DateTimeUtil formats it as a clock.
            tvDuration.setText(DateTimeUtil.formatClock(mMainResponse.duration ?: 0))

            img_cover.loadImage(mMainResponse.image)

            // Divides file_size by 1024*1024 so it shows as megabytes with two decimals between
            // the dictionary words.
            tvFileSize.setText(
                String.format(
                    "%s %.2f%s",
                    mDataManager.getDict("file_size"),
                    mMainResponse.file_size?.div(1024 * 1024),
                    mDataManager.getDict("mb")
                )
            )

            val primaryColor = mDataManager.primaryColor
            exoPlayer.init(
                this,
                primaryColor,
                playerView,
                true,
                true,
                mMainResponse.image
            )

            exoPlayer.playUrl(
                mMainResponse.url, false,
                0, 0
            )

            setupPlayerListener()
            rvContent.setVisibility(View.VISIBLE)
            val layoutManager = LinearLayoutManager(this)
            // Cover images scroll horizontally, and the adapter receives the current response and
            // selectedImage.
            rvContent.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
            rvContent.setAdapter(adapter)
            adapter.setup(this, mDataManager, mMainResponse, selectedImage, this)
        } else {
            // Without a url only the prompt texts change: the upload_a_xx template gets the
            // dictionary word for the type, and the description names MP4 or MP3.
            if (contentType == "video") {
                tvUploadTitle.setText(
                    String.format(
                        mDataManager.getDict("upload_a_xx"),
                        mDataManager.getDict("video")
                    )
                )
                tvUploadDescription.setText(
                    String.format(
                        "%s %s",
                        mDataManager.getDict("accept_only"),
                        "MP4"
                    )
                )

            } else if (contentType == "audio") {
                tvUploadTitle.setText(
                    String.format(
                        mDataManager.getDict("upload_a_xx"),
                        mDataManager.getDict("audio")
                    )
                )
                tvUploadDescription.setText(
                    String.format(
                        "%s %s",
                        mDataManager.getDict("accept_only"),
                        "MP3"
                    )
                )
            }

        }

        // Tapping the cover hides the overlay, shows the player view and resumes playback.
        layoutCenter.setDebouncedClickListener {

            exlnewrl.setVisibility(View.GONE)
            playerView.setVisibility(View.VISIBLE)
            exoPlayer.resume()
        }
        btnUpload.setBackgroundTintHex(mDataManager.primaryColor)

        // With media present, the button asks for reupload confirmation first. Without it, a
        // missing read or write storage permission triggers a request with code 10 on API 23 and
        // above, where runtime permissions exist; otherwise the file picker opens.
        btnUpload.setDebouncedClickListener {
            if (mMainResponse.url != null) {
                ConfirmDialog3(this, mDataManager, "warning_confirm_reupload")
                    .show(0x0A, this)
            } else {
                if (PermissionUtils.isReadStoragePermissionMissing(this)
                    || PermissionUtils.isWriteStoragePermissionMissing(this)
                ) {
                    // We don't have permissions, so request them
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(PermissionUtils.getStoragePermissions(), 10)
                    }
                } else {
                    openFilePicker()
                }
            }
        }
    }

    /**
     * Refreshes the item from the server by its id (0 if null), picking the video or audio call by
     * contentType. Each result replaces mMainResponse and rebinds the screen; without network
     * nothing is fetched.
     */
    override fun fetchMainResponse() {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            if (contentType == "video") {
                presenter.fetchVideoUgc(
                    mMainResponse.id ?: 0
                ) {
                    mMainResponse = it
                    bindMainResponse()
                }


            } else if (contentType == "audio") {
                presenter.fetchAudioUgc(
                    mMainResponse.id ?: 0
                ) {
                    mMainResponse = it
                    bindMainResponse()
                }


            }
        }
    }

    /**
     * Both launchers start this activity for a result with request code 999 and the same extra
     * keys; startWithoutImage only leaves out the selected image index.
     */
    companion object {
        private const val EXTRAS_IS_FROM_HOME = "EXTRAS_IS_FROM_HOME"
        private const val EXTRAS_MAIN_RESPONSE = "EXTRAS_MAIN_RESPONSE"
        private const val EXTRAS_SELECTED_IMAGE = "EXTRAS_SELECTED_IMAGE"
        private const val EXTRAS_CONTENT_TYPE = "EXTRAS_CONTENT_TYPE"
        fun start(
            activity: Activity,
            mMainResponse: UgcMainResponse,
            selectedImage: Int,
            isFromHomeActivity: Boolean,
            contentType: String
        ) {
            val intent = Intent(activity, UGCMaterialCreateActivity::class.java)
            intent.putExtra(EXTRAS_IS_FROM_HOME, isFromHomeActivity)
            intent.putExtra(EXTRAS_SELECTED_IMAGE, selectedImage)
            intent.putExtra(EXTRAS_MAIN_RESPONSE, mMainResponse)
            intent.putExtra(EXTRAS_CONTENT_TYPE, contentType)
            activity.startActivityForResult(intent, 999)
        }

        fun startWithoutImage(
            activity: Activity,
            mMainResponse: UgcMainResponse,
            isFromHomeActivity: Boolean,
            contentType: String
        ) {
            val intent = Intent(activity, UGCMaterialCreateActivity::class.java)
            intent.putExtra(EXTRAS_IS_FROM_HOME, isFromHomeActivity)
            intent.putExtra(EXTRAS_MAIN_RESPONSE, mMainResponse)
            intent.putExtra(EXTRAS_CONTENT_TYPE, contentType)
            activity.startActivityForResult(intent, 999)
        }
    }

    private fun setupPlayerListener() {
        // Adds a player listener only when getPlayer returns a player.
        exoPlayer.getPlayer()?.addListener(object : Player.Listener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            }

        })
    }

    /**
     * Registered in a property initializer so the launcher exists before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    private val cropLauncher = registerForActivityResult(CropImageContract()) {
        onCropResult(result = it)
    }

    /**
     * On a successful crop, turns the image into Base64 and sends it to the video or audio cover
     * call by contentType. The callback relaunches the screen with the returned response and
     * closes this one; failed or cancelled crops are ignored.
     */
    private fun onCropResult(result: CropImageView.CropResult) {
        if (result.isSuccessful) {
            // use the cropped image

            val bitmap =
                MediaStore.Images.Media.getBitmap(contentResolver, result.uriContent)

            imageBase64 = ImageUtils.toBase64(bitmap)

            if (contentType == "video") {
                presenter.updateImageUpload(
                    mMainResponse.id ?: 0,
                    UploadUgcImageUploadRequest(imageBase64)
                ) {
                    mMainResponse = it
                    start(this, mMainResponse, 99, false, "video")
                    finish()
                }
            } else if (contentType == "audio") {
                presenter.updateImageUploadAudio(
                    mMainResponse.id ?: 0,
                    UploadUgcImageUploadRequest(imageBase64)
                ) {
                    mMainResponse = it
                    start(this, mMainResponse, 99, false, "audio")
                    finish()
                }
            }


        }
    }

    /**
     * A cover picked in the list is saved as selectedImage and sent to the call for the content
     * type. Once the presenter answers, the screen restarts with the new response and that index,
     * so the list and preview are rebuilt from fresh extras.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onImageSelected(index: Int) {
        exoPlayer.pause()

        selectedImage = index
        selectedIds.add(index)

        if (contentType == "video") {
            presenter.updateImageSelect(
                mMainResponse.id ?: 0,
                UploadUgcImageSelectRequest(selectedImage)
            ) {
                selectedIds.clear()
                mMainResponse = it
                Logger.log("/api/-----mainResponse" + mMainResponse)
                start(this, mMainResponse, selectedImage, false, "video")
                finish()
            }
        } else if (contentType == "audio") {
            presenter.updateImageSelectAudio(
                mMainResponse.id ?: 0,
                UploadUgcImageAudioSelectRequest(selectedImage)
            ) {
                selectedIds.clear()
                mMainResponse = it
                start(this, mMainResponse, selectedImage, false, "audio")
                finish()
            }
        }
    }

    /**
     * Asks for storage permission with code 5 when it is missing; otherwise opens a gallery
     * chooser with code 7, whose result onActivityResult sends to the cropper.
     */
    override fun onUploadClick() {
        exoPlayer.pause()
        if (!PermissionUtils.isStoragePermissionGranted(this)) {
            // We don't have permissions, so request them
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PermissionUtils.getStoragePermissions(), 5)
            }
        } else {
            startActivityForResult(Intent.createChooser
                (Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select image"), 7);
        }

    }

    override fun onOk() {

    }

    /**
     * Runs the same permission check and picker launch as the upload button does for an item
     * without media.
     */
    override fun onOption(index: Int) {
        if (PermissionUtils.isReadStoragePermissionMissing(this) || PermissionUtils.isWriteStoragePermissionMissing(
                this
            )
        ) {
            // We don't have permissions, so request them
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PermissionUtils.getStoragePermissions(), 10)
            }
        } else {
            openFilePicker()
        }

    }

    private fun openFilePicker() {
        var chooseFile = Intent(Intent.ACTION_GET_CONTENT)
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
        chooseFile.type = "*/*"
        val mimetypes = arrayOf("audio/*", "video/*")
        chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)
        startActivityForResult(chooseFile, 877)


    }


    /**
     * Restarts the screen for the returned item without a selected image, keeping the current
     * content type.
     */
    override fun showUgcMain(response: UgcMainResponse) {
        startWithoutImage(this, response, false, contentType)
        finish()
    }

    /**
     * Handles two results: code 7 (gallery image) leads to cropping, and code 877 (media file)
     * leads to type checks and chunked upload. Other codes and non-OK results do nothing beyond
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result without data or a uri throws here.
                val selectedImageUri = data!!.data!!
                // Get the path from the Uri

                val cursor: Cursor? =
                    contentResolver.query(selectedImageUri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                cursor?.moveToFirst()

                val columnIndex = cursor?.getColumnIndex(MediaStore.Images.Media.DATA)
                val picturePath = columnIndex?.takeIf { it >= 0 }?.let { cursor?.getString(it) }
                cursor?.close()
                // The crop is fixed to 16:9 with guidelines shown, and its result arrives in
                // onCropResult.
                cropLauncher.launch(options(selectedImageUri) {
                    setGuidelines(CropImageView.Guidelines.ON)
                    setAspectRatio(16, 9)
                    setFixAspectRatio(true)
                })
            }
        } else if (requestCode == 877) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val uri = it.data
                    uri?.let { fileUri ->
                        val file = FilePathUtils.getPath(this, fileUri) ?: return
                        val mFile = File(file)
                        // File type is judged by substrings anywhere in the path together with
                        // contentType. "/Movies/clip.mp4" passes for video and "/Music/song.mp3"
                        // for audio, while an mp4 under audio, or any other mismatch, shows a
                        // warning with the file name and the expected extension.
                        if ((file.contains("video") ||
                                    file.contains("mp4") ||
                                    file.contains(".mp4")) &&
                            contentType == "video"
                        ) {
                            uploadVideoFile(file)
                        } else if ((file.contains("mp3") ||
                                    file.contains("audio")) &&
                            contentType == "audio"
                        ) {
                            uploadAudioFile(file)
                        } else {
                            // Any content type other than video gets the mp3 hint.
                            if (contentType == "video") {
                                WarningDialog2(
                                    this,
                                    mDataManager
                                ).show(
                                    0x01,
                                    String.format(
                                        "%s %s %s ",
                                        mFile.name,
                                        mDataManager.getDict("upload_invalid_file_type"),
                                        ".mp4"
                                    )
                                )
                            } else {
                                WarningDialog2(
                                    this,
                                    mDataManager
                                ).show(
                                    0x01,
                                    String.format(
                                        "%s %s %s ",
                                        mFile.name,
                                        mDataManager.getDict("upload_invalid_file_type"),
                                        ".mp3"
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
