/*
 * Binds the attachment section of a checklist item: localized labels and primary-color styling,
 * the note area, the upload file list and the button handlers. Construction calls bind, which
 * wires clicks, then sets labels, then sets up the upload controls and finally the recycler, in
 * that order. The result of canUploadFile decides both what the note area shows and which mode
 * value the shared UploadFileAdapter is initialized with. User actions go to an
 * AttachmentItemListener, while the adapter receives the note views and a separate
 * UploadFileListener.
 */
package app.checklist2

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import con.conicle.aia.betogether.R
import exam.upload.ui.UploadFileAdapter
import java.util.Locale
import style.setGradientColorRes
import style.setImageTintHex
import style.setStrokeHex
import style.setStrokeResAndColor

/**
 * Every step looks its views up by ViewIds on itemView, so the inflated layout must contain each
 * id used here or the typed lookups fail when a method is called on the result.
 */
class AttachmentViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mChecklist: CheckList,
    private val adapter: UploadFileAdapter,
    private val uploadFileListener: AttachmentItemListener,
    private val clickListener: UploadFileAdapter.UploadFileListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binding runs once per construction, and mChecklist is a val, so showing another checklist
     * takes a new holder.
     */
    init {
        bind()
    }

    /**
     * Prefers the attach_file status when it exists and falls back to the overall progress status,
     * returning false only when the chosen status is 0 or 21. Example: attach_file status 21 gives
     * false even if the progress status is 5, and attach_file null with a progress status of 0
     * also gives false.
     */
    private fun canUploadFile(): Boolean {
        val uploadStatus = mChecklist.progress?.attach_file?.status
        return if (uploadStatus == null) {
            mChecklist.progress?.status !in listOf(0, 21)
        } else {
            uploadStatus !in listOf(0, 21)
        }
    }

    /**
     * Inside with(itemView), this is itemView, so each handler looks up its sibling views from the
     * whole item rather than from the clicked view.
     */
    fun setupClickListeners() = with(itemView) {
        findViewById<LinearLayout>(ViewIds.btnUpload).setOnClickListener {
            onLimitHintClick(this)
        }
        findViewById<EditTextCustom>(ViewIds.edtNote).setOnTouchListener { view, event ->
            onNoteTouch(view, event)
        }
        findViewById<ButtonCustom>(ViewIds.btnClear).setOnClickListener {
            onClearClick(this)
        }
        findViewById<ButtonCustom>(ViewIds.btnSubmit).setOnClickListener {
            onSubmitClick(this)
        }
    }

    /**
     * Sets every label and style first; only when canUploadFile is true does it hide the upload
     * controls and show an earlier note read-only, and it attaches the note watcher last.
     */
    fun setupLabels() = with(itemView) {
        findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("attachment").uppercase(Locale.getDefault())
        findViewById<LinearLayout>(ViewIds.btnUpload).setStrokeHex(2, mDataManager.getPrimaryColor())
        findViewById<TextViewCustom>(ViewIds.tvUpload).setTextColor(Color.parseColor(mDataManager.getPrimaryColor()))
        findViewById<ImageView>(ViewIds.imgUpload).setImageTintHex(mDataManager.getPrimaryColor())
        // The 10 MB limit shown here is a fixed string and is not read from DataManager.
        findViewById<TextViewCustom>(ViewIds.tvMaxFileSize).text = String.format("%s : %s", mDataManager.getDict("maximum_upload_file_size"), "10 MB")
        findViewById<TextViewCustom>(ViewIds.tvNoteTitle).text = mDataManager.getDict("note")
        findViewById<ButtonCustom>(ViewIds.btnClear).text = mDataManager.getDict("clear_all")
        findViewById<ButtonCustom>(ViewIds.btnSubmit).text = mDataManager.getDict("submit")
        // The counter starts at 0 of a fixed 2000, and NoteTextWatcher rewrites it with the same
        // format on each edit, so both format strings must change together.
        findViewById<TextViewCustom>(ViewIds.tvCharacterLimit).text = String.format("%d/%s %s", 0, "2000", mDataManager.getDict("character_limit"))
        findViewById<TextViewCustom>(ViewIds.tvLimited).text = mDataManager.getDict("upload_file_is_too_large")

        // clear color background
        findViewById<EditTextCustom>(ViewIds.edtNote).setStrokeResAndColor(
            2,
            R.color.gray
        )
        findViewById<EditTextCustom>(ViewIds.edtNote).setGradientColorRes(
            R.color.white
        )
        findViewById<ButtonCustom>(ViewIds.btnClear).setStrokeResAndColor(
            2,
            R.color.gray
        )
        findViewById<ButtonCustom>(ViewIds.btnClear).setGradientColorRes(
            R.color.white
        )

        // A null progress makes canUploadFile true, so the note check below treats it as having
        // no note.
        if (canUploadFile()) {
            // The upload button and hint are hidden only in this branch; when canUploadFile is
            // false their visibility stays as the layout set it.
            findViewById<LinearLayout>(ViewIds.btnUpload).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutUploadHint).visibility = View.GONE

            // note của lần submit trước
            if (!mChecklist.progress?.note.isNullOrEmpty()) {
                // Shows the stored note as plain text in tvNote instead of the editable field and
                // its counter.
                findViewById<LinearLayout>(ViewIds.layoutNote).visibility = View.VISIBLE
                findViewById<EditTextCustom>(ViewIds.edtNote).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvCharacterLimit).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvNote).visibility = View.VISIBLE
                // The !! is covered by the check above, which passes only for a non-null progress
                // with a non-empty note.
                findViewById<TextViewCustom>(ViewIds.tvNote).text = mChecklist.progress!!.note
            } else {
                findViewById<LinearLayout>(ViewIds.layoutNote).visibility = View.GONE
            }
        }

        // Registered whatever the canUploadFile branch did, so the counter follows edits whenever
        // the field is shown.
        val textWatcher = NoteTextWatcher(this, this@AttachmentViewHolder)
        findViewById<EditTextCustom>(ViewIds.edtNote).addTextChangedListener(textWatcher)
    }

    private fun setupUploadControls() = with(itemView) {
        // Initialize adapter based on upload status
        if (canUploadFile()) {
            // The last argument is 0 when canUploadFile is true and 1 otherwise; what each value
            // changes is decided inside UploadFileAdapter.
            adapter.initialize(context, mDataManager, mChecklist.upload_list, 0)
        } else {
            adapter.initialize(context, mDataManager, mChecklist.upload_list, 1)
        }

        // Configure note section
        val noteSection = findViewById<LinearLayout>(ViewIds.layoutNote)
        val clearButton = findViewById<ButtonCustom>(ViewIds.btnClear)
        val submitButton = findViewById<ButtonCustom>(ViewIds.btnSubmit)
        val noteInput = findViewById<EditTextCustom>(ViewIds.edtNote)

        // The adapter keeps references to these note views and buttons alongside this holder.
        adapter.bindNoteViews(
            noteSection,
            submitButton,
            clearButton,
            noteInput
        )

        // Set adapter click listener
        adapter.setClickListener(clickListener)
    }

    /**
     * Runs after setupUploadControls, so the adapter already holds the upload list when it is
     * attached to the RecyclerView.
     */
    private fun setupRecycler() = with(itemView) {
        // Setup RecyclerView
        findViewById<RecyclerView>(ViewIds.rvUploadFile).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(ViewIds.rvUploadFile).adapter = adapter
        // With nested scrolling off, the inner list does not scroll on its own inside its
        // scrolling parent.
        findViewById<RecyclerView>(ViewIds.rvUploadFile).isNestedScrollingEnabled = false
    }

    fun bind() {
        setupClickListeners()
        setupLabels()
        setupUploadControls()
        setupRecycler()
    }

    /**
     * Hides tvLimited and then passes that same view to the listener, which receives it in its
     * hidden state.
     */
    private fun onLimitHintClick(view: View) = with(view) {
        findViewById<TextViewCustom>(ViewIds.tvLimited).visibility = View.GONE
        uploadFileListener.onLimitTextShown(findViewById<TextViewCustom>(ViewIds.tvLimited))
    }

    private fun onNoteTouch(view: View, event: MotionEvent): Boolean {
        // Stops ancestors such as an enclosing RecyclerView from taking over the gesture, so the
        // note field can scroll its own text, and returning false keeps the EditText's normal
        // touch handling.
        view.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    /**
     * Clear and submit both hide the size warning before they notify the listener.
     */
    private fun onClearClick(view: View) = with(view) {
        findViewById<TextViewCustom>(ViewIds.tvLimited).visibility = View.GONE
        uploadFileListener.onClearClicked()
    }

    private fun onSubmitClick(view: View) = with(view) {
        findViewById<TextViewCustom>(ViewIds.tvLimited).visibility = View.GONE
        // Reads the note at click time, so an empty field sends an empty string rather than null.
        val note = findViewById<EditTextCustom>(ViewIds.edtNote).text.toString()
        uploadFileListener.onSubmitNote(note)
    }

    /**
     * onNoteChanged is never called from this holder; the note text reaches the listener only
     * through onSubmitNote.
     */
    interface AttachmentItemListener {
        fun onNoteChanged(note: String)

        fun onClearClicked()

        fun onSubmitNote(note: String)

        fun onLimitTextShown(view: TextView)
    }

    /**
     * Updates the character counter after each edit, and it takes the holder only to reach its
     * DataManager for the localized label.
     */
    class NoteTextWatcher(
        private val itemView: View,
        private val holder: AttachmentViewHolder
    ) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            // Counts editable.length, so typing 15 characters shows 15/2000 followed by the label.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCharacterLimit).text = String.format("%d/%s %s", editable.length, "2000", holder.getDataManager().getDict("character_limit"))
        }
    }

    /**
     * Used by NoteTextWatcher, which is a nested class with no implicit outer instance and so
     * calls this through its holder reference.
     */
    fun getDataManager(): DataManager {
        return mDataManager
    }
}
