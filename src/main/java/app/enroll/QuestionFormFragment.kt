/*
 * Shows one question of a form as a list of field rows from EnrollAdapter and acts as the listener
 * for those rows, so each answer change reaches the host activity as a key and value through
 * AnswerUpdater. onAttach takes both AnswerUpdater and UploadStatusListener by casting the
 * context, so the host must implement both. onCreate reads the arguments set by newInstance, and
 * onViewCreated attaches the presenter, then binds the adapter data and listeners to the
 * RecyclerView. File uploads share one set of row views and one fieldKey: a row hands in its
 * views, the picker result starts uploadFile, and the presenter's success or error hides the
 * progress row and tells the host the upload settled. Learners are added through LearnerActivity
 * and removed after a delete confirmation dialog.
 */
package app.enroll

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.learner.LearnerAdapter
import logging.Logger

import con.conicle.aia.betogether.R

import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.DeleteConfirmDialog
import com.talsazo.hrd.custom.view.dynamic.enroll.checkbox.QuestionCheckBoxHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datefield.DateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield.DateTimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.exchangerate.ExchangeRateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.learner.LearnerViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.learningdate.DateViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.location.LocationFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.numberfield.NumberFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.price.PriceFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.radio.RadioQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textarea.TextAreaViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder2
import com.talsazo.hrd.custom.view.dynamic.enroll.timefield.TimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.uploadfile.UploadFileViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.vat.VatField
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.base.BaseUpload
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.remote.ProgressUploadFile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.question.learner.LearnerActivity
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener
import com.talsazo.hrd.util.FilePathUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils

import java.io.File
import javax.inject.Inject

import kotlinx.android.synthetic.main.view_nest_recyclerview.recyclerView

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Because this fragment implements the listener types itself, initAdapterData can pass the same
 * object into all nineteen listener slots of the adapter.
 */
class QuestionFormFragment : BaseFragment(), QuestionFormView, RadioQuestionViewHolder.OnChoiceSelectedListener,
        QuestionCheckBoxHolder.OnChoiceChangedListener, TextAreaViewHolder.TextAreaChangeListener,
        TextFieldViewHolder2.TextFieldChangeListener, TextFieldViewHolder.TextFieldChangeListener,
        NumberFieldViewHolder.NumberFieldChangeListener, DropdownViewHolder.DropDownFieldChangeListener,
        DateTimeFieldViewHolder.DateTimeFieldChangeListener, DateFieldViewHolder.DateFieldChangeListener,
        TimeFieldViewHolder.TimeFieldChangeListener,
        UploadFileViewHolder.UploadFileListener, ProgressUploadFile.UploadCallbacks, PriceFieldViewHolder.PriceFieldChangeListener,
        LearnerViewHolder.LearnerChangeListener, LearnerAdapter.ClickListener,
        DateViewHolder.DateChangeListener, LocationFieldViewHolder.LocationChangeListener,
        VatField.Listener, ExchangeRateFieldViewHolder.ExchangeRateChangeListener,
        DeleteConfirmDialog.DeleteConfirmListener, UploadFileViewHolder.FileClickListener {

    @Inject lateinit var presenterFile: DownloadFileListener
    @Inject lateinit var presenter: UploadPresenter
    @Inject lateinit var adapter: EnrollAdapter
    /**
     * Assigned only in setDataManager; the network checks, alerts, dialogs and size limit all read
     * it, so it must be set before any of them run.
     */
    private lateinit var mDataManager: DataManager

    private var requestFormId: Int = 0
    private var requestNumber = 1
    private lateinit var mQuestion: BaseQuestion
    private lateinit var formAnswer: HashMap<String, Any?>
    private var domesticLocations: ArrayList<Location> = arrayListOf()
    private var overseasLocations: ArrayList<Location> = arrayListOf()
    private var learners: ArrayList<Learner> = arrayListOf()
    private var isEditor = true
    private lateinit var updateAnswer: AnswerUpdater
    private lateinit var uploadStatusListener: UploadStatusListener

    private lateinit var uploadFileCallBack: UploadFileViewHolder.UploadFileListener
    private lateinit var layoutProgress: RelativeLayout
    private lateinit var uploadProgressBar: ProgressBar
    private lateinit var layoutUpload: RelativeLayout
    private lateinit var tvImageName: TextView
    private lateinit var mUpload: BaseUpload
    /**
     * Id of the latest upload or pick, whichever field it came from; uploadIds keeps the per-field
     * values.
     */
    private var uploadId: String = ""
    /**
     * Maps each upload field key to its id string, so deleteFile can find the id of any field, not
     * just the latest.
     */
    private val uploadIds = HashMap<String, String>()
    private var selectedLearner: Learner? = null
    /**
     * Key of the upload field that last started a pick or a delete; onUploadSuccess and
     * clearUpload apply their result to whatever key is held here when they arrive.
     */
    private var fieldKey = ""

    /**
     * Implemented by the host activity; every answer change on this page ends in setAnswer, and
     * clearing an upload passes null.
     */
    interface AnswerUpdater {
        fun setAnswer(key: String, value: Any?)
    }

    /**
     * onUploadStarting is called only from uploadFile once a request is sent; onUploadSettled
     * comes from applyUploadState, pickFile, or onError when the progress row was visible.
     */
    interface UploadStatusListener {
        fun onUploadStarting()
        fun onUploadSettled()
    }

    companion object {
        /**
         * Stores the values under the keys readArguments reads back; formAnswer goes in as
         * Serializable, so the map and its values must be serializable.
         */
        fun newInstance(requestFormId: Int, requestNumber: Int, mQuestion: BaseQuestion, isEditor: Boolean,
                        formAnswer: HashMap<String, Any>, mLocationDomestic: ArrayList<Location>,
                        mLocationOverseas: ArrayList<Location>): QuestionFormFragment {
            val fragment = QuestionFormFragment()
            val args = Bundle()
            args.putInt("ARGS_REQUEST_FORM_ID", requestFormId)
            args.putInt("ARGS_REQUEST_NUMBER", requestNumber)
            args.putParcelable("ARGS_QUESTION", mQuestion)
            args.putBoolean("ARGS_IS_EDITOR", isEditor)
            args.putSerializable("ARGS_FORM_ANSWER", formAnswer)
            args.putParcelableArrayList("ARGS_LOCATION_DOMESTIC", mLocationDomestic)
            args.putParcelableArrayList("ARGS_LOCATION_OVERSEAS", mLocationOverseas)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Called from onActivityResult with a resolved path, so it relies on the row views that
     * uploadFile(key, ...) stored. The progress row replaces the file row, and the file goes out
     * as multipart part "file" with a text part as its type.
     */
    fun uploadFile(imagePath: String) {
        layoutProgress.visibility = View.VISIBLE
        layoutUpload.visibility = View.GONE
        val file = File(imagePath)

        // Passing this as UploadCallbacks links the body to onProgressUpdate and onFinish, which
        // move uploadProgressBar.
        val fileBody = ProgressUploadFile(file, this)
        val body = MultipartBody.Part.createFormData("file", file.name, fileBody)
        val type = RequestBody.create("text/plain".toMediaTypeOrNull(), "file")
        tvImageName.text = file.name

        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            // The host is told an upload started only when a request is actually sent;
            // applyUploadState, pickFile or onError later report it as settled.
            uploadStatusListener.onUploadStarting()
            presenter.uploadForm(body, type)
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    /**
     * onError runs first so a visible progress row is hidden and the host is told the upload
     * settled before the alert appears.
     */
    override fun showError(throwable: Throwable) {
        onError()
        ServiceResult.onThrowableException(requireBaseActivity(), throwable)
    }

    // The page has no loading state of its own; an upload shows its row's progress bar.
    override fun hideProgress() {}

    override fun showContent() {}

    // A saved file opens through FileClickListener (onFileClicked), which the adapter also gets.
    override fun openFile(questionId: String) {}

    override fun onVatChanged(key: String, value: String) {
        updateAnswer.setAnswer(key, value)
    }

    /**
     * The id is converted to Double for QuestionUpload, the same form showUploadedFile receives,
     * so both paths store ids alike.
     */
    override fun onUploadSuccess(mUpload: BaseUpload) {
        this.mUpload = mUpload
        applyUploadState(fieldKey, UploadFileViewHolder.QuestionUpload(mUpload.file, mUpload.id.toDouble()))
    }

    /**
     * Clearing ends in uploadFileCallBack.pickFile with a null path; after setUploadCallback that
     * is this fragment, so the key's stored id becomes empty and the host is told the upload
     * settled.
     */
    override fun clearUpload() {
        layoutUpload.visibility = View.GONE
        uploadId = ""
        updateAnswer.setAnswer(fieldKey, null)
        uploadFileCallBack.pickFile(fieldKey, null)
    }

    /**
     * The isInitialized check lets this run before any upload row has been bound; only a visible
     * progress row counts as an upload in flight, so an error with nothing uploading tells the
     * host nothing.
     */
    override fun onError() {
        if (::layoutProgress.isInitialized && layoutProgress.visibility == View.VISIBLE) {
            layoutProgress.visibility = View.GONE
            uploadStatusListener.onUploadSettled()
        }
    }

    /**
     * Example: id 42 arrives as 42.0 and is stored in uploadIds as "42.0", which deleteFile later
     * turns back into 42. A null value hides the file row and stores an empty id, which deleteFile
     * skips.
     */
    private fun applyUploadState(key: String, value: UploadFileViewHolder.QuestionUpload?) {
        layoutProgress.visibility = View.GONE
        if (value == null) {
            layoutUpload.visibility = View.GONE
        } else {
            layoutUpload.visibility = View.VISIBLE
        }
        uploadId = value?.id?.toDouble()?.toString() ?: ""
        uploadIds[key] = uploadId
        updateAnswer.setAnswer(key, value)
        uploadStatusListener.onUploadSettled()
    }

    /**
     * Any MIME type may be chosen; the result returns to onActivityResult under request code 877.
     */
    private fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(intent, 877)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_nest_recyclerview
    }

    /**
     * Injection has to come before presenterFile is used, and the arguments are read here so they
     * are ready before onViewCreated binds the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        presenterFile.attach(requireBaseActivity(), lifecycle, this, 3)
        readArguments()
    }

    /**
     * The presenter is attached before initialize because initialize calls presenter.notifyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        initialize()
    }

    /**
     * Adapter data and listeners are set before the adapter is given to the RecyclerView, so the
     * first bind already has them.
     */
    fun initialize() {
        presenter.notifyView()
        initAdapterData()
        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated.
        presenter.detachView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the host activity does not implement
        // AnswerUpdater and UploadStatusListener.
        updateAnswer = context as AnswerUpdater
        uploadStatusListener = context as UploadStatusListener
    }

    // Set static data to every field view holders.
    fun initAdapterData() {
        // learners is empty at this point; only onActivityResult and onDeleteConfirmed change it
        // later, through setLearnerList.
        adapter.setData(requireBaseActivity(), mDataManager, requestNumber, mQuestion, learners, isEditor, formAnswer,
                domesticLocations, overseasLocations)
        adapter.setListeners(this, this, this, this, this ,
                this, this, this, this,
                this, this, this, this,
                this, this, this, this,
                this, this)
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireBaseActivity())
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    /**
     * Despite the name this is an error path: it settles any visible upload row through onError,
     * then shows an alert for errorCode.
     */
    override fun showProgress(errorCode: Int) {
        onError()
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, mDataManager)
    }

    override fun onFinish() {
        // Sets the bar to 100 regardless of the last value onProgressUpdate gave.
        uploadProgressBar.progress = 100
    }

    override fun onProgressUpdate(percentage: Int) {
        uploadProgressBar.progress = percentage
    }

    // Field change listeners
    override fun uploadFile(key: String, layoutProgress: RelativeLayout, uploadProgress: ProgressBar,
                                   layoutUpload: RelativeLayout, tvImageName: TextView) {
        // Called by an upload row when the user wants to pick a file. It stores that row's key and
        // views, then either asks for storage permission under request code 5, which
        // onRequestPermissionsResult answers, or opens the picker at once.
        setUploadCallback(this)
        fieldKey = key
        // These views replace the lateinit ones used by uploadFile, onProgressUpdate and
        // applyUploadState, so those must not run before some field has called this method or
        // showUploadedFile.
        this.layoutProgress = layoutProgress
        this.uploadProgressBar = uploadProgress
        this.layoutUpload = layoutUpload
        this.tvImageName = tvImageName
        // If either the read or the write permission is missing, the whole storage set is
        // requested together.
        if (PermissionUtils.isReadStoragePermissionMissing(requireBaseActivity())
                || PermissionUtils.isWriteStoragePermissionMissing(requireBaseActivity())) {
            requestPermissions(PermissionUtils.getStoragePermissions(), 5)
        } else {
            openFilePicker()
        }
    }

    /**
     * Binding copies the saved answer back into the host through setAnswer and records the upload id
     * under the field's key, so deleteFile finds the id of the field it is asked about.
     */
    override fun showUploadedFile(key: String, answer: UploadFileViewHolder.QuestionUpload?,
                                 layoutProgress: RelativeLayout, uploadProgress: ProgressBar,
                                 layoutUpload: RelativeLayout) {
        // Unlike uploadFile it leaves fieldKey and tvImageName unchanged, so an upload result
        // still goes to the key that was set when the user picked a file.
        setUploadCallback(this)
        this.layoutProgress = layoutProgress
        this.uploadProgressBar = uploadProgress
        this.layoutUpload = layoutUpload
        uploadId = answer?.id?.toDouble()?.toString() ?: ""
        uploadIds[key] = uploadId
        updateAnswer.setAnswer(key, answer)
    }

    /**
     * Both row entry points set this to the fragment itself, and clearUpload calls back through
     * it.
     */
    fun setUploadCallback(listener: UploadFileViewHolder.UploadFileListener) {
        uploadFileCallBack = listener
    }

    /**
     * A null path clears the field: the file row hides, the key's stored id becomes empty so
     * deleteFile skips it, and the host gets a null answer.
     */
    override fun pickFile(key: String, filePath: String?) {
        layoutProgress.visibility = View.GONE
        if (filePath == null) layoutUpload.visibility = View.GONE
        else layoutUpload.visibility = View.VISIBLE
        uploadId = filePath ?: ""
        uploadIds[key] = uploadId
        updateAnswer.setAnswer(key, filePath)
        uploadStatusListener.onUploadSettled()
    }

    override fun onFileClicked(fileId: Int, fileName: String) {
        // Without a file id, fall back to the id of the last uploaded file.
        val downloadId = if (fileId != 0) fileId else mUpload.id
        presenterFile.download(itemId = downloadId, fileName = fileName)
    }

    /**
     * fieldKey is set first so that a later clearUpload or onUploadSuccess acts on this field.
     * Example: uploadIds["a"] = "42.0" sends 42 to deleteUpload; a missing or empty entry sends
     * nothing.
     */
    override fun deleteFile(key: String) {
        fieldKey = key
        val keyUploadId = uploadIds[key] ?: ""
        if (keyUploadId.isNotEmpty()) {
            if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
                presenter.deleteUpload(keyUploadId.toDouble().toInt())
            }
        }
    }

    // Choice question
    override fun onChoiceSelected(key: String, text: String) {
        updateAnswer.setAnswer(key, text)
    }

    override fun onChoicesChanged(key: String, value: ArrayList<String>?) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onAnswerSelected(key: String, text: String) {
        updateAnswer.setAnswer(key, text)
    }

    override fun onNumberFieldChanged(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onAnswerChanged(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
    }

    // Both text field holders report through onAnswerChanged2.
    override fun onAnswerChanged2(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onAnswerChanged3(key: String?, value: String?) {
        // This listener type reports a nullable key; the !! throws if a holder sends null.
        updateAnswer.setAnswer(key!!, value)
    }

    override fun onDateTimeChanged(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onDateFieldChanged(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onDateChanged(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onPriceChanged(key: String, value: PriceFieldViewHolder.QuestionPrice) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onLearnersChanged(key: String, value: ArrayList<Learner>) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onLocationChanged(key: String, value: LocationFieldViewHolder.QuestionLocation) {
        updateAnswer.setAnswer(key, value)
    }

    override fun onExchangeRatesChanged(key: String, value: ArrayList<ExchangeRateFieldViewHolder.QuestionExchangeRate>?) {
        updateAnswer.setAnswer(key, value)
    }

    // learner
    override fun onAddClick() {
        // Passes the current learners and mQuestion.max_select; onActivityResult replaces the list
        // when a result arrives under code 891 with a "learner" extra.
        LearnerActivity.start(requireBaseActivity(), this, requestFormId, learners, mQuestion.max_select)
    }

    override fun onLearnerClick(mLearner: Learner) {
        selectedLearner = mLearner
        // The dialog reports back through onDeleteConfirmed, with this fragment as its listener.
        DeleteConfirmDialog(requireBaseActivity(), mDataManager).show(1, this)
    }

    override fun onDeleteConfirmed() {
        // selectedLearner is set by onLearnerClick just before the dialog opens; removing a learner
        // no longer in the list changes nothing.
        learners.remove(selectedLearner)
        adapter.setLearnerList(learners)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.log("requestCode is $requestCode")
        // Code 5 is the storage request from uploadFile(key, ...); code 9 is passed on to
        // presenterFile, and other codes are ignored.
        when (requestCode) {
            5 -> {
                // Only the first result is checked, and a denial opens no picker and leaves the
                // row unchanged.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker()
                }
            }
            9 -> {
                presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                877 -> {
                    data?.data?.also {
                        // normalize URI path for getting file
                        val uri = FilePathUtils.getPath(requireBaseActivity(), it) ?: return@also
                        val file = File(uri)
                        val size = file.length()
                        // Both sides are compared in bytes, since File.length returns bytes; a
                        // larger file is dropped without an upload. Example: with a limit of 1000,
                        // a 1000-byte file uploads and a 1001-byte file does not.
                        if (size <= mDataManager.limitUploadFileSize) {
                            uploadFile(uri)
                        }
                    }
                }
                891 -> {
                    // The !! throws if the result has no data or no "learner" extra.
                    learners = data?.getParcelableArrayListExtra("learner")!!
                    adapter.setLearnerList(learners)
                }
            }
        }
    }

    /**
     * Relies on arguments set by newInstance, since mQuestion and formAnswer are lateinit and are
     * assigned only here.
     */
    fun readArguments() {
        arguments?.let {
            requestFormId = it.getInt("ARGS_REQUEST_FORM_ID")
            requestNumber = it.getInt("ARGS_REQUEST_NUMBER")
            mQuestion = it.getParcelable("ARGS_QUESTION")!!
            // This map is only handed to the adapter; answer changes go to the host through
            // setAnswer, not into this map.
            formAnswer = it.getSerializable("ARGS_FORM_ANSWER") as HashMap<String, Any?>
            domesticLocations = it.getParcelableArrayList("ARGS_LOCATION_DOMESTIC") ?: arrayListOf()
            overseasLocations = it.getParcelableArrayList("ARGS_LOCATION_OVERSEAS") ?: arrayListOf()
            isEditor = it.getBoolean("ARGS_IS_EDITOR")
        }
    }
}
