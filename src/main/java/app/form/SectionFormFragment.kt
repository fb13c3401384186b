/*
 * Shows one form section as a list of question rows and passes each row's answer change to the
 * hosting activity, which must implement both AnswerUpdater and UploadStatusListener. newInstance
 * packs the section, description and answer map into arguments, which onCreate reads back;
 * onViewCreated then attaches the upload presenter before initForm fills and shows the adapter.
 * For a file question, uploadFile stores the row's key and views and starts a gallery pick, asking
 * for storage permissions first when needed. The picked image goes through the presenter, and its
 * progress moves the stored bar. showUploadResult then stores the returned id as that question's
 * answer. Only one upload's key and views are held at a time, so the upload callbacks act on
 * whichever row called uploadFile last.
 */
package app.form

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
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.mvp.BaseFragment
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
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.base.BaseUpload
import com.talsazo.hrd.data.model.response.success.form.FormList.SectionForm
import com.talsazo.hrd.data.remote.ProgressUploadFile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_nest_recyclerview.*
import app.survey.SurveyQuestionAdapter
import app.survey.ui2.ScaleViewHolder
import rating.RatingViewHolder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class
SectionFormFragment : BaseFragment(),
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
    ProgressUploadFile.UploadCallbacks
{

    companion object Factory {
        private const val ARGS_SECTION_FORM = "ARGS_SECTION_FORM"
        private const val ARGS_FORM_DESCRIPTION = "ARGS_FORM_DESCRIPTION"
        private const val ARGS_FORM_ANSWER = "ARGS_FORM_ANSWER"

        /**
         * The answer map is stored as Serializable, and readArguments casts it back to
         * HashMap<String, String> without checking, so values are not type-checked at that point.
         */
        fun newInstance(
            mSectionForm: SectionForm,
            formDescription: String,
            formAnswer: HashMap<String, Any?>
        ): SectionFormFragment {
            val args = Bundle()
            args.putParcelable(ARGS_SECTION_FORM, mSectionForm)
            args.putString(ARGS_FORM_DESCRIPTION, formDescription)
            args.putSerializable(ARGS_FORM_ANSWER, formAnswer)
            val fragment =
                SectionFormFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // The key of the question whose upload is in progress. uploadFile sets it, and clearUpload
    // and showUploadResult read it. Only one upload is tracked at a time, so a new pick replaces
    // the previous key.
    private var key = ""

    @Inject
    lateinit var  presenter: UploadPresenter

    @Inject
    lateinit var adapter: SurveyQuestionAdapter

    private lateinit var layoutProgress: RelativeLayout
    private lateinit var uploadProgressBar: ProgressBar
    private lateinit var layoutUpload: RelativeLayout

    // Set only in showUploadResult. deleteFile reads ids from uploadsByKey instead.
    private lateinit var mUpload: BaseUpload
    // Maps a question key to the upload the server returned for it while this fragment instance
    // lives. showUploadResult fills it and deleteFile reads it; clearUpload leaves its entries in
    // place.
    private val uploadsByKey = HashMap<String, BaseUpload>()
    private lateinit var mSectionForm: SectionForm
    // Handed to the adapter in bindQuestions as the answers already given, so rows can show them.
    private lateinit var formAnswer: HashMap<String, String>
    private var description = ""

    // Must run before initForm, since bindQuestions, the size check, the network checks and the
    // alerts all read mDataManager, and reading a lateinit field before it is set throws.
    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    override fun showError(error: Throwable) {
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    // The form shows no loading state of its own while an upload runs; the row's progress bar does.
    override fun hideProgress() {}

    override fun showContent() {}

    // Only the row's file view opens a file (FileClickListener); this form passes none.
    override fun openFile(questionId: String) {}

    private lateinit var mDataManager: DataManager

    // onAttach sets these by casting the host context, so a host that lacks either interface
    // throws ClassCastException on attach.
    private lateinit var updateAnswer: AnswerUpdater
    private lateinit var uploadStatusListener: UploadStatusListener
    // Set only in uploadFile; showUploadResult calls through it, so a result can only be handled
    // after some row has started an upload.
    private lateinit var uploadFileCallBack: UploadFileViewHolder.UploadFileListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        updateAnswer = context as AnswerUpdater
        uploadStatusListener = context as UploadStatusListener
    }

    // Injection has to come first because it supplies the presenter and adapter that the view
    // setup uses.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        readArguments()
    }

    // Detaching here, paired with the attach in onViewCreated, stops presenter results from
    // reaching views that no longer exist.
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before initForm because initForm calls presenter.openUploadScreen straight
        // away.
        presenter.attachView(this)
        initForm()
    }

    fun initForm() {
        presenter.openUploadScreen()
        bindQuestions()
        setupRecyclerView()
        // Called once the rows are bound, so the host can re-evaluate the answers it already holds
        // for this section.
        updateAnswer.notifyAnswersChanged()
    }

    fun bindQuestions() {
        // The adapter expects an empty slot at position 0 ahead of the questions
        val questions = ArrayList<BaseQuestion?>()
        // Example: a section with three questions yields a list of four, with the questions at
        // positions 1 to 3. The same fragment is then passed for every listener slot, so all row
        // events arrive here.
        questions.add(0, null)
        mSectionForm.question_list.forEach { questions.add(it) }
        adapter.setData(requireBaseActivity(), mDataManager, questions, formAnswer, null, description)
        adapter.setListeners(
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this,
            this
        )
    }


    override fun onScaleSelected(key: String, value: String) {
        // Each answer callback below follows the same two steps: store the value under the
        // question key, then tell the host that answers changed.
        updateAnswer.setAnswer(key, value)
        updateAnswer.notifyAnswersChanged()
    }

    fun setupRecyclerView() {
        // rv_enroll_fields comes from the synthetic import for the layout given by getLayoutId, so
        // it can only be reached once the view exists.
        rv_enroll_fields.layoutManager = LinearLayoutManager(requireBaseActivity())
        rv_enroll_fields.isNestedScrollingEnabled = false
        rv_enroll_fields.adapter = adapter
    }

    override fun onProgressUpdate(percentage: Int) {
        // Writes to the bar stored by the latest uploadFile call, so it relies on that call having
        // run first.
        uploadProgressBar.progress = percentage
    }

    override fun onError() {
    }

    override fun getLayoutId(): Int = R.layout.view_nest_recyclerview

    override fun uploadFile(
        key: String,
        layoutProgress: RelativeLayout,
        uploadProgress: ProgressBar,
        layoutUpload: RelativeLayout,
        tvImageName: TextView
    ) {
        // Uploads are routed back through this fragment, so uploadImage and pickFile run
        // here.
        setUploadFileCallback(this)
        this.key = key
        this.layoutProgress = layoutProgress
        // These views belong to the row that started the pick; uploadImage, pickFile and
        // clearUpload change them later, after the picker returns.
        this.uploadProgressBar = uploadProgress
        this.layoutUpload = layoutUpload
        // 999 opens the gallery picker, 5 asks for the storage permissions first
        if (!(PermissionUtils.isReadStoragePermissionMissing(
                requireBaseActivity()
            ) || PermissionUtils.isWriteStoragePermissionMissing(
                requireBaseActivity()
            ))
        ) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, 999)
        } else {
            requestPermissions(PermissionUtils.getStoragePermissions(), 5)
        }
    }

    fun setUploadFileCallback(listener: UploadFileViewHolder.UploadFileListener) {
        this.uploadFileCallBack = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request 999 is handled. File.length is in bytes, so the
        // limit is in bytes too. Example: with a limit of 5,000,000, a 4,800,000-byte image is
        // uploaded and a 5,200,000-byte one is not.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 999) {
            val path = ImageUtils.getImagePath(data!!, requireBaseActivity())
            val fileSize = File(path).length()
            if (fileSize <= mDataManager.limitUploadFileSize) {
                uploadImage(path)
            }
        }
    }

    fun uploadImage(imagePath: String) {
        // The progress row replaces the upload row before any network check is made.
        layoutProgress.visibility = View.VISIBLE
        layoutUpload.visibility = View.GONE
        val file = File(imagePath)
        // Wrapping the file in ProgressUploadFile with this fragment as its callback is what sends
        // byte progress to onProgressUpdate and completion to onFinish.
        val requestFile =
            ProgressUploadFile(file, this)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val descriptionString =
            "file".toRequestBody("text/plain".toMediaTypeOrNull())
        // The host is told the upload started, and the presenter sends the parts, only when the
        // network check passes.
        if (NetworkUtils.checkNetworkAvailable(
                requireBaseActivity(),
                true,
                mDataManager
            )
        ) {
            uploadStatusListener.onUploadStart()
            presenter.upload(body, descriptionString)
        }
    }

    override fun onFinish() {
        // Forces the bar to full when the request body reports it is done, whatever the last
        // reported percentage was.
        uploadProgressBar.progress = 100
    }

    fun readArguments() {
        // With no arguments, mSectionForm and formAnswer stay unset, and bindQuestions would then
        // throw when it reads them.
        if (arguments != null) {
            mSectionForm = arguments!!.getParcelable(ARGS_SECTION_FORM)!!
            formAnswer =
                arguments!!.getSerializable(ARGS_FORM_ANSWER) as HashMap<String, String>
            description = arguments!!.getString(ARGS_FORM_DESCRIPTION) ?: ""

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. Once it is granted, the same gallery pick as in
        // uploadFile starts.
        if (requestCode == 5 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val intent =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, 999)
        }
    }

    override fun showProgress(type: Int) {
        // Passes the presenter's type code to ServiceResult.onAlertError together with the data
        // manager.
        ServiceResult.onAlertError(requireBaseActivity(), type, mDataManager)
    }

    // Reached from showUploadResult with the new upload id as value. A null value hides the
    // uploaded-file row and any other value shows it; in both cases the progress row is hidden and
    // the answer is stored.
    override fun pickFile(key: String,  value: String?) {
        layoutProgress.visibility = View.GONE
        if (value == null) {
            layoutUpload.visibility = View.GONE
        } else {
            layoutUpload.visibility = View.VISIBLE
        }
        updateAnswer.setAnswer(key, value)
        updateAnswer.notifyAnswersChanged()
    }

    override fun clearUpload() {
        // Acts on the stored key rather than a parameter, so it clears the question that last
        // started an upload. It sets an empty string and, unlike the change callbacks, does not
        // call notifyAnswersChanged.
        layoutUpload.visibility = View.GONE
        updateAnswer.setAnswer(key, "")
    }

    override fun showUploadedFile(
        key: String,
        uploadQuestion: UploadFileViewHolder.QuestionUpload?,
        layoutProgress: RelativeLayout,
        uploadProgress: ProgressBar,
        layoutUpload: RelativeLayout
    ) {
    }

    // Only uploads recorded in uploadsByKey during this fragment's life can be deleted here; a key
    // with no entry sends no request.
    override fun deleteFile(key: String) {
        if (NetworkUtils.checkNetworkAvailable(
                requireBaseActivity(),
                true,
                mDataManager
            )
        ) {
            // This deletes the upload finished this session for the key passed in, if any.
            uploadsByKey[key]?.let { presenter.deleteUpload(it.id) }
        }
    }

    // The server id is stored as a string answer under the key captured in uploadFile.
    override fun showUploadResult(mUpload: BaseUpload) {
        this.mUpload = mUpload
        // Example: if key is "q7" when an upload with id 42 returns, uploadsByKey["q7"] holds it
        // and the answer for "q7" becomes "42".
        uploadsByKey[key] = mUpload
        uploadFileCallBack.pickFile(key,mUpload.id.toString())
    }

    override fun onAnswerChanged2(key: String, answer: String?) {
        updateAnswer.setAnswer(key, answer)
        updateAnswer.notifyAnswersChanged()
    }

    override fun onChoicesChanged(key: String, choices: ArrayList<String>?) {
        // Checkbox answers are stored as a list, which is why setAnswer takes Any?.
        updateAnswer.setAnswer(key, choices)
        updateAnswer.notifyAnswersChanged()
    }

    override fun onChoiceSelected(key: String, value: String) {
        updateAnswer.setAnswer(key, value)
        updateAnswer.notifyAnswersChanged()
    }

    override fun onAnswerChanged(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
        updateAnswer.notifyAnswersChanged()
    }

    override fun onAnswerChanged3(key: String?, answer: String?) {
        // These listeners declare a nullable key; the !! makes a null key throw
        // NullPointerException before any answer is stored.
        updateAnswer.setAnswer(key!!, answer)
        updateAnswer.notifyAnswersChanged()
    }

    override fun onRatingSelected(key: String?, value: String?) {
        updateAnswer.setAnswer(key!!, value)
        updateAnswer.notifyAnswersChanged()
    }

    override fun onAnswerSelected(key: String, value: String) {
        updateAnswer.setAnswer(key, value)
        updateAnswer.notifyAnswersChanged()
    }

    override fun onNumberFieldChanged(key: String,  value: String?) {
        updateAnswer.setAnswer(key, value)
        updateAnswer.notifyAnswersChanged()
    }

    override fun onDateFieldChanged(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
        updateAnswer.notifyAnswersChanged()
    }

    override fun onDateTimeChanged(key: String, value: String?) {
        updateAnswer.setAnswer(key, value)
        updateAnswer.notifyAnswersChanged()
    }


    // Contract the host activity must meet: setAnswer records one question's value, and
    // notifyAnswersChanged lets the host react to the whole set.
    interface AnswerUpdater {
        fun notifyAnswersChanged()
        fun setAnswer(key: String, value: Any?)
    }

    // uploadImage calls onUploadStart just before presenter.upload, and only after the network
    // check has passed.
    interface UploadStatusListener {
        fun onUploadStart()
    }
}
