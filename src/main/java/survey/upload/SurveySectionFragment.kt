/*
 * Lists one survey section's questions in a RecyclerView through SurveyQuestionAdapter, with this
 * fragment registered as the listener for every question type. Each listener funnels into answer,
 * which sends the question key and value to the shared AnswerUpdater. An upload runs as a chain:
 * uploadFile records the row, then comes the storage permission and gallery pick, then the size
 * check in onActivityResult. uploadImage posts a multipart body through UploadPresenter, and
 * showUploadResult stores the returned id via pickFile. key, mUpload and the row views are single
 * fields that each uploadFile call overwrites, so one upload is tracked at a time.
 */
package survey.upload

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.form.UploadPresenter
import app.form.UploadView
import app.survey.SurveyQuestionAdapter
import app.survey.ui2.ScaleViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.dynamic.enroll.checkbox.QuestionCheckBoxHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datefield.DateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield.DateTimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.numberfield.NumberFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.radio.RadioQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textarea.TextAreaViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder2
import com.talsazo.hrd.custom.view.dynamic.enroll.timefield.TimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.uploadfile.UploadFileViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseUpload
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.data.remote.ProgressUploadFile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import con.conicle.aia.betogether.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import rating.RatingViewHolder
import java.io.File

/**
 * One page of SurveyFormActivity: the questions of one survey section. Every answer is written
 * into the form's shared answer map through the host (AnswerUpdater), which then re-checks
 * whether "next" may be enabled. Upload questions pick an image, upload it and store the upload
 * id as the answer, as the enrolment form's SectionFormFragment does.
 */
class SurveySectionFragment : BaseFragment(),
    UploadView,
    ScaleViewHolder.ScaleClickListener,
    RadioQuestionViewHolder.OnChoiceSelectedListener,
    QuestionCheckBoxHolder.OnChoiceChangedListener,
    TextAreaViewHolder.TextAreaChangeListener,
    TextFieldViewHolder.TextFieldChangeListener,
    TextFieldViewHolder2.TextFieldChangeListener,
    NumberFieldViewHolder.NumberFieldChangeListener,
    RatingViewHolder.RatingClickListener,
    DropdownViewHolder.DropDownFieldChangeListener,
    DateTimeFieldViewHolder.DateTimeFieldChangeListener,
    DateFieldViewHolder.DateFieldChangeListener,
    TimeFieldViewHolder.TimeFieldChangeListener,
    UploadFileViewHolder.UploadFileListener,
    ProgressUploadFile.UploadCallbacks {

    /** The host collects answers by question id and re-checks the page after each change. */
    interface AnswerUpdater {
        /**
         * Called once per change with the question id and the new value, which is a String, a list
         * of strings, or null.
         */
        fun putAnswer(key: String, value: Any?)
        /**
         * Called right after each putAnswer so the host can re-evaluate the page.
         */
        fun commit()
    }

    /** Told when an upload starts, so the host can hold "next" until the answer arrives. */
    interface UploadStatusListener {
        /**
         * Called just before presenter.upload, and only after the network check has passed.
         */
        fun showUploading()
    }

    companion object {
        private const val ARGS_SURVEY_SECTION = "ARGS_SURVEY_SECTION"
        private const val ARGS_FORM_ANSWER = "ARGS_FORM_ANSWER"

        // One host at a time: SurveyFormActivity binds itself for all its pages.
        private var answerUpdater: AnswerUpdater? = null

        /**
         * The section travels as a Parcelable and the answers as a Serializable, so both are
         * rebuilt from the arguments whenever the fragment is recreated.
         */
        fun newInstance(section: SurveySection, formAnswer: HashMap<String, Any?>): SurveySectionFragment {
            val args = Bundle()
            args.putParcelable(ARGS_SURVEY_SECTION, section)
            args.putSerializable(ARGS_FORM_ANSWER, formAnswer)
            val fragment = SurveySectionFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Replaces any earlier updater. Answers from every SurveySectionFragment go to whichever
         * one was bound last, and none are delivered before the first bind.
         */
        fun bindUpdateAnswer(updater: AnswerUpdater) {
            answerUpdater = updater
        }
    }

    private lateinit var mDataManager: DataManager
    private lateinit var presenter: UploadPresenter
    private val adapter = SurveyQuestionAdapter()
    private lateinit var mSurveySection: SurveySection
    private lateinit var formAnswer: HashMap<String, String>
    private var uploadStatusListener: UploadStatusListener? = null

    // The question whose upload is running, and its row's views.
    private var key = ""
    /**
     * Result of the last successful upload; deleteFile does nothing while this is null.
     */
    private var mUpload: BaseUpload? = null
    private var layoutProgress: RelativeLayout? = null
    private var uploadProgressBar: ProgressBar? = null
    private var layoutUpload: RelativeLayout? = null

    override fun getLayoutId(): Int = R.layout.view_nest_recyclerview

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves the listener null, instead of throwing, when the host does not implement
        // UploadStatusListener; uploads then proceed without notifying it.
        uploadStatusListener = context as? UploadStatusListener
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host survey form (a BaseMvpActivity) holds the app's DataManager.
        mDataManager = (requireActivity() as BaseMvpActivity).dataManagerUtils.dataManager
        // Created here but attached only in onViewCreated and detached in onDestroyView, so upload
        // results reach this fragment only while its view exists.
        presenter = UploadPresenter(mDataManager)
        requireArguments().let {
            // The !! fails immediately if the fragment was built without newInstance.
            mSurveySection = it.getParcelable(ARGS_SURVEY_SECTION)!!
            formAnswer = it.getSerializable(ARGS_FORM_ANSWER) as HashMap<String, String>
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        adapter.setData(requireBaseActivity(), mDataManager, null, formAnswer, mSurveySection)
        // The fragment fills all thirteen listener slots, one for each question type it
        // implements.
        adapter.setListeners(this, this, this, this, this, this, this, this, this, this, this, this, this)
        view.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireBaseActivity())
            // Nested scrolling is turned off so the list scrolls with its parent rather than on
            // its own.
            isNestedScrollingEnabled = false
            adapter = this@SurveySectionFragment.adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    private fun answer(key: String?, value: Any?) {
        // A null key, which the nullable text and rating listeners can pass, drops the change
        // without notifying the host.
        if (key == null) return
        answerUpdater?.putAnswer(key, value)
        answerUpdater?.commit()
    }

    /**
     * Each listener below only maps its own parameter names onto answer. The checkbox listener
     * passes a list; the others pass a string or null.
     */
    override fun onScaleSelected(questionId: String, score: String) = answer(questionId, score)
    override fun onChoiceSelected(key: String, value: String) = answer(key, value)
    override fun onChoicesChanged(questionId: String, values: ArrayList<String>?) = answer(questionId, values)
    override fun onAnswerChanged3(questionKey: String?, answer: String?) = answer(questionKey, answer)
    override fun onAnswerChanged2(key: String, value: String?) = answer(key, value)
    override fun onNumberFieldChanged(formKey: String, userInput: String?) = answer(formKey, userInput)
    override fun onRatingSelected(questionId: String?, rating: String?) = answer(questionId, rating)
    override fun onAnswerSelected(key: String, selectedId: String) = answer(key, selectedId)
    override fun onDateTimeChanged(key: String, datetime: String?) = answer(key, datetime)
    override fun onDateFieldChanged(key: String, value: String?) = answer(key, value)
    override fun onAnswerChanged(key: String, answer: String?) = answer(key, answer)

    // Uploads: 999 opens the gallery picker, 5 asks for the storage permissions first.
    override fun uploadFile(questionId: String, layoutProgress: RelativeLayout, uploadProgressBar: ProgressBar, layoutUpload: RelativeLayout, tvImageName: TextView) {
        // Stored first because the later permission, picker and upload callbacks carry no question
        // id and rely on these fields to know which row to update.
        key = questionId
        this.layoutProgress = layoutProgress
        this.uploadProgressBar = uploadProgressBar
        this.layoutUpload = layoutUpload
        if (PermissionUtils.isReadStoragePermissionMissing(requireBaseActivity()) ||
            PermissionUtils.isWriteStoragePermissionMissing(requireBaseActivity())) {
            // The result comes back through onRequestPermissionsResult with request code 5.
            requestPermissions(PermissionUtils.getStoragePermissions(), 5)
        } else {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 999)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked; if it was denied, nothing happens.
        if (requestCode == 5 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 999)
        }
    }

    // A file larger than limitUploadFileSize is not uploaded.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a null Intent leaves the row unchanged.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 999 && data != null) {
            val path = ImageUtils.getImagePath(data, requireBaseActivity())
            // The size is compared in bytes as File.length() reports it, so a file exactly at the
            // limit is still uploaded.
            if (File(path).length() <= mDataManager.limitUploadFileSize) {
                uploadImage(path)
            }
        }
    }

    private fun uploadImage(imagePath: String) {
        // The row swaps its upload layout for the progress layout before the request is made.
        layoutProgress?.visibility = View.VISIBLE
        layoutUpload?.visibility = View.GONE
        val file = File(imagePath)
        // ProgressUploadFile serves as the request body and reports back through the
        // UploadCallbacks methods of this fragment.
        val body = MultipartBody.Part.createFormData("file", file.name, ProgressUploadFile(file, this))
        // A separate plain-text part whose value is the literal word file.
        val name = "file".toRequestBody("text/plain".toMediaTypeOrNull())
        // The upload is skipped when NetworkUtils reports no network.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            uploadStatusListener?.showUploading()
            presenter.upload(body, name)
        }
    }

    override fun showUploadedFile(questionId: String, upload: UploadFileViewHolder.QuestionUpload?, layoutProgress: RelativeLayout, uploadProgressBar: ProgressBar, layoutUpload: RelativeLayout) {
    }

    // A new pick clears the stored answer; a finished upload stores its id.
    override fun pickFile(questionId: String, fileName: String?) {
        layoutProgress?.visibility = View.GONE
        // Here fileName is the upload id as text; null hides the uploaded-file layout.
        layoutUpload?.visibility = if (fileName == null) View.GONE else View.VISIBLE
        answer(questionId, fileName)
    }

    override fun deleteFile(questionId: String) {
        // With no upload recorded in this fragment, a delete request is ignored.
        val upload = mUpload ?: return
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            key = questionId
            // key is set again so that clearUpload clears this question's answer.
            presenter.deleteUpload(upload.id)
        }
    }

    // Only the row's file view opens a file (FileClickListener); this form passes none.
    override fun openFile(questionId: String) {}

    override fun onProgressUpdate(percentage: Int) {
        // Updates the progress bar of the row recorded in uploadFile.
        uploadProgressBar?.progress = percentage
    }

    override fun onError() {}

    override fun onFinish() {
        // Sets the bar to full when the body finishes, whatever the last reported percentage was.
        uploadProgressBar?.progress = 100
    }

    // UploadView
    override fun setDataManager(dataManager: DataManager) {
        mDataManager = dataManager
    }

    override fun showUploadResult(result: BaseUpload) {
        mUpload = result
        // The upload id becomes the recorded question's answer, as text; for example, id 42 is
        // stored as "42".
        pickFile(key, result.id.toString())
    }

    override fun clearUpload() {
        mUpload = null
        layoutUpload?.visibility = View.GONE
        // Stores null for the recorded question and commits, just as any other answer change does.
        answer(key, null)
    }

    override fun showError(throwable: Throwable) {
        // Thrown errors are handed to the shared ServiceResult handler.
        ServiceResult.onThrowableException(requireBaseActivity(), throwable)
    }

    override fun showProgress(stringResource: Int) {
        // The Int is passed to ServiceResult.onAlertError as the alert to show.
        ServiceResult.onAlertError(requireBaseActivity(), stringResource, mDataManager)
    }

    override fun hideProgress() {}

    override fun showContent() {}
}
