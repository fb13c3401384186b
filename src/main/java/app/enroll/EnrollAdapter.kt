/*
 * Renders one dynamic enrollment question as the single row of a RecyclerView, choosing a view
 * holder from the question's numeric type and binding it to that question. Callers pass in the
 * question, its shared answer map, the learner and location lists, and one listener per field kind
 * through setData and setListeners. Both calls must run before the list first lays out, because
 * holder creation and binding read those lateinit fields. getItemViewType returns the question
 * type, onCreateViewHolder maps it to a layout and a holder that receives the same answer map and
 * its matching listener, and onBindViewHolder dispatches on the holder's class to push in the
 * question, its index and the editable flag. setLearnerList swaps the learner list and forces a
 * rebind.
 */
package app.enroll

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.learner.LearnerAdapter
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
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import con.conicle.aia.betogether.R
import style.ViewInflater
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds state for exactly one question; nothing here is keyed by adapter position, so all
 * per-question data lives in plain fields rather than in a list.
 */
class EnrollAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by getItemViewType and by every bind call; reading it before setData has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mQuestion: BaseQuestion

    private lateinit var mDataManager: DataManager
    /**
     * Passed to every holder's bind as the question's index; stays 1 until setData replaces it.
     */
    private var questionIndex: Int = 1
    /**
     * Passed to each bind so the holder can render the question read-only; defaults to true until
     * setData sets it.
     */
    private var isEditable = true

    /**
     * One listener per field kind; onCreateViewHolder hands each holder only the listener or
     * listeners its type needs. Every one of these fields is lateinit, so setListeners must run
     * before the first holder is created, even when the question's type uses just one of them.
     */
    private lateinit var radioClickListener: RadioQuestionViewHolder.OnChoiceSelectedListener
    private lateinit var checkChangListener: QuestionCheckBoxHolder.OnChoiceChangedListener
    private lateinit var textAreaChangeListener: TextAreaViewHolder.TextAreaChangeListener
    private lateinit var textFieldChangeListener: TextFieldViewHolder2.TextFieldChangeListener
    private lateinit var textFieldChangeListener2: TextFieldViewHolder.TextFieldChangeListener
    private lateinit var numberFieldChangeListener: NumberFieldViewHolder.NumberFieldChangeListener
    private lateinit var dropDownFieldChangeListener: DropdownViewHolder.DropDownFieldChangeListener
    private lateinit var dateTimeFieldChangeListener: DateTimeFieldViewHolder.DateTimeFieldChangeListener
    private lateinit var dateFieldChangeListener: DateFieldViewHolder.DateFieldChangeListener
    private lateinit var timeFieldChangeListener: TimeFieldViewHolder.TimeFieldChangeListener
    private lateinit var uploadFileListener: UploadFileViewHolder.UploadFileListener
    private lateinit var downloadFileListener: UploadFileViewHolder.FileClickListener
    private lateinit var priceFieldListener: PriceFieldViewHolder.PriceFieldChangeListener
    private lateinit var learnerFieldListener: LearnerViewHolder.LearnerChangeListener
    private lateinit var learnerFieldAdapterListener: LearnerAdapter.ClickListener
    private lateinit var learningDateFieldChangeListener: DateViewHolder.DateChangeListener
    private lateinit var locationFieldChangedListener: LocationFieldViewHolder.LocationChangeListener
    private lateinit var vatChangedListener: VatField.Listener
    private lateinit var exchangeRateFieldChangeListener: ExchangeRateFieldViewHolder.ExchangeRateChangeListener

    /**
     * The one answer map, shared by reference with whichever holder is created. Holders read and
     * write it under their own expected value type, so the caller sees the answers in the same map
     * object it passed to setData.
     */
    private lateinit var formAnswer: HashMap<String, Any?>
    /**
     * Only LearnerViewHolder (type 30) reads this list, and it does so at bind time.
     */
    private lateinit var mLearnerList: ArrayList<Learner>
    /**
     * The domestic and overseas lists go only to LocationFieldViewHolder (type 31), and only at
     * creation time, so a holder that already exists keeps the list objects it was built with even
     * after setData assigns new ones.
     */
    private lateinit var mLocationDomestic: ArrayList<Location>
    private lateinit var mLocationOverseas: ArrayList<Location>

    /**
     * Unlike setData, this calls notifyDataSetChanged, so the row rebinds and
     * LearnerViewHolder.bind receives the new list; any other holder kind is rebound too, with
     * unchanged data.
     */
    fun setLearnerList(mLearnerList: ArrayList<Learner>) {
        this.mLearnerList = mLearnerList
        notifyDataSetChanged()
    }

    /**
     * Stores all inputs without notifying the adapter. A caller that changes the data of a list
     * that is already attached must trigger a refresh itself. A first call made before attaching
     * needs no refresh, because the first layout reads these fields.
     */
    fun setData(
        context: Context,
        mDataManager: DataManager,
        questionIndex: Int,
        mQuestion: BaseQuestion,
        mLearnerList: ArrayList<Learner>,
        isEditable: Boolean,
        formAnswer: HashMap<String, Any?>,
        mLocationDomestic: ArrayList<Location>,
        mLocationOverseas: ArrayList<Location>) {

        // The cast requires an Activity context; any other Context makes setData throw
        // ClassCastException before any field is assigned.
        val activity = context as Activity

        this.mDataManager = mDataManager
        this.questionIndex = questionIndex
        this.mQuestion = mQuestion
        this.mLearnerList = mLearnerList
        this.isEditable = isEditable
        this.formAnswer = formAnswer
        this.mLocationDomestic = mLocationDomestic
        this.mLocationOverseas = mLocationOverseas
    }

    /**
     * Only stores references and triggers no refresh. downloadFileListener comes last in this
     * signature although its field sits beside uploadFileListener, so callers passing arguments by
     * position must follow this order.
     */
    fun setListeners(
        radioClickListener: RadioQuestionViewHolder.OnChoiceSelectedListener,
        checkChangListener: QuestionCheckBoxHolder.OnChoiceChangedListener,
        textAreaChangeListener: TextAreaViewHolder.TextAreaChangeListener,
        textFieldChangeListener: TextFieldViewHolder2.TextFieldChangeListener,
        textFieldChangeListener2: TextFieldViewHolder.TextFieldChangeListener,
        numberFieldChangeListener: NumberFieldViewHolder.NumberFieldChangeListener,
        dropDownFieldChangeListener: DropdownViewHolder.DropDownFieldChangeListener,
        dateTimeFieldChangeListener: DateTimeFieldViewHolder.DateTimeFieldChangeListener,
        dateFieldChangeListener: DateFieldViewHolder.DateFieldChangeListener,
        timeFieldChangeListener: TimeFieldViewHolder.TimeFieldChangeListener,
        uploadFileListener: UploadFileViewHolder.UploadFileListener,
        priceFieldListener: PriceFieldViewHolder.PriceFieldChangeListener,
        learnerFieldListener: LearnerViewHolder.LearnerChangeListener,
        learnerFieldAdapterListener: LearnerAdapter.ClickListener,
        learningDateFieldChangeListener: DateViewHolder.DateChangeListener,
        locationFieldChangedListener: LocationFieldViewHolder.LocationChangeListener,
        vatChangedListener: VatField.Listener,
        exchangeRateFieldChangeListener: ExchangeRateFieldViewHolder.ExchangeRateChangeListener,
        downloadFileListener: UploadFileViewHolder.FileClickListener
    ) {

        this.radioClickListener = radioClickListener
        this.checkChangListener = checkChangListener
        this.textAreaChangeListener = textAreaChangeListener
        this.textFieldChangeListener = textFieldChangeListener
        this.textFieldChangeListener2 = textFieldChangeListener2
        this.numberFieldChangeListener = numberFieldChangeListener
        this.dropDownFieldChangeListener = dropDownFieldChangeListener
        this.dateTimeFieldChangeListener = dateTimeFieldChangeListener
        this.dateFieldChangeListener = dateFieldChangeListener
        this.timeFieldChangeListener = timeFieldChangeListener
        this.uploadFileListener = uploadFileListener
        this.priceFieldListener = priceFieldListener
        this.learnerFieldListener = learnerFieldListener
        this.learnerFieldAdapterListener = learnerFieldAdapterListener
        this.learningDateFieldChangeListener = learningDateFieldChangeListener
        this.locationFieldChangedListener = locationFieldChangedListener
        this.vatChangedListener = vatChangedListener
        this.exchangeRateFieldChangeListener = exchangeRateFieldChangeListener
        this.downloadFileListener = downloadFileListener
    }

    /**
     * Always exactly one row, because the adapter shows a single question; position is never used
     * to pick data.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * The question's type code doubles as the view type, so RecyclerView reuses a holder only for
     * a question of the same type. A question of another type leads to a fresh onCreateViewHolder
     * call.
     */
    override fun getItemViewType(position: Int): Int {
        return mQuestion.type
    }

    /**
     * Maps the type code to a layout and a holder class. Codes not listed below, for example 1, 7
     * or 35, fall into the else branch and get the exchange-rate holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // viewType is the question type reported by getItemViewType. Each holder reads the one
        // shared answer map with the value type it was written for (unchecked casts below).
        when (viewType) {
            2 -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_question_type_radio)
                return RadioQuestionViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, String>,
                    radioClickListener
                )
            }

            3 -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_question_type_check_box)
                return QuestionCheckBoxHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, String>,
                    checkChangListener
                )
            }

            4 -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_question_type_text_area)
                return TextAreaViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, String>,
                    textAreaChangeListener
                )
            }

            5 -> {
                // Type 5 picks its layout from a DataManager setting that is read at creation
                // time. The value "0" gives TextFieldViewHolder2 with textFieldChangeListener; any
                // other value, "1" or empty included, gives TextFieldViewHolder with
                // textFieldChangeListener2. The choice is fixed for the life of the holder, so a
                // changed setting shows up only once a new holder is created.
                if (mDataManager.configLoginLayout == "0") {
                    var view = ViewInflater.inflate(
                        parent,
                        R.layout.vh_question_type_text_field
                    )
                    return TextFieldViewHolder2(
                        parent.context,
                        view,
                        mDataManager,
                        formAnswer as HashMap<String, String>,
                        textFieldChangeListener
                    )
                } else {
                    var view = ViewInflater.inflate(
                        parent,
                        R.layout.vh_new_question_type_text_field
                    )
                    // The two trailing arguments, an empty string and false, are the same for
                    // every question handled by this branch.
                    return TextFieldViewHolder(
                        parent.context,
                        view,
                        mDataManager,
                        formAnswer as HashMap<String, String>,
                        textFieldChangeListener2,
                        "", false
                    )
                }
            }

            6 -> {
                val view = ViewInflater.inflate(
                    parent,
                    R.layout.vh_new_question_type_number_field
                )
                return NumberFieldViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, String>,
                    numberFieldChangeListener
                )
            }

            8 -> {
                val view = ViewInflater.inflate(
                    parent,
                    R.layout.vh_new_question_type_drop_down_field
                )
                return DropdownViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, String>,
                    dropDownFieldChangeListener
                )
            }

            9 -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_question_type_date_time_field)
                return DateTimeFieldViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, String>,
                    dateTimeFieldChangeListener
                )
            }

            10 -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_question_type_date_field)
                return DateFieldViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, String>,
                    dateFieldChangeListener
                )
            }

            11 -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_question_type_time_field)
                return TimeFieldViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, String>,
                    timeFieldChangeListener
                )
            }

            20 -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_question_type_upload_file)
                return UploadFileViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, String>,
                    uploadFileListener,
                    downloadFileListener
                )
            }

            32 -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_question_type_price_field)
                // Unlike most branches, the price, location and VAT holders take the map with its
                // declared HashMap<String, Any?> type, without any cast.
                return PriceFieldViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer,
                    priceFieldListener
                )
            }

            30 -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_question_type_learner_field)
                // The learner, learning-date and exchange-rate holders take the map cast to
                // HashMap<String, Any>. Because of type erasure the cast is unchecked, so it never
                // fails here; only the holder's own reads can run into a value of an unexpected
                // type.
                return LearnerViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, Any>,
                    learnerFieldListener,
                    learnerFieldAdapterListener
                )
            }

            33 -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_question_type_learning_date_field)
                return DateViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, Any>,
                    learningDateFieldChangeListener
                )
            }

            31 -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_question_type_location)
                // This holder receives both location lists at creation time, not at bind time.
                return LocationFieldViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer,
                    mLocationDomestic,
                    mLocationOverseas,
                    locationFieldChangedListener
                )
            }

            34 -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_question_type_vat)
                return VatField(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer,
                    vatChangedListener
                )
            }
            else -> {
                // Default for every unlisted type code, so a question with an unknown type still
                // gets a holder instead of an exception.
                val view = ViewInflater.inflate(parent, R.layout.vh_question_type_exchange_rate_field)
                return ExchangeRateFieldViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    formAnswer as HashMap<String, Any>,
                    exchangeRateFieldChangeListener
                )
            }
        }
    }

    /**
     * Dispatches on the holder's runtime class rather than on viewType. Every holder class that
     * onCreateViewHolder can return has a branch here; a holder matching no branch would be left
     * unbound. position is ignored because there is only one row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RadioQuestionViewHolder -> {
                // The four-argument binds receive a fixed 1 as their second argument, because the
                // adapter has a single row.
                holder.bindQuestion(
                    mQuestion,
                    1,
                    questionIndex,
                    isEditable
                )
            }

            is QuestionCheckBoxHolder -> {
                holder.bindQuestion(
                    mQuestion,
                    1,
                    questionIndex,
                    isEditable
                )
            }

            is TextAreaViewHolder -> {
                holder.bindQuestion(
                    mQuestion,
                    1,
                    questionIndex,
                    isEditable
                )
            }

            is TextFieldViewHolder2 -> {
                holder.bind(
                    mQuestion,
                    1,
                    questionIndex,
                    isEditable
                )}

            is TextFieldViewHolder -> {
                holder.bind(
                    mQuestion,
                    1,
                    questionIndex,
                    isEditable
                )
            }

            is NumberFieldViewHolder -> {
                holder.bindQuestion(
                    mQuestion,
                    1,
                    questionIndex,
                    isEditable
                )
            }

            is DropdownViewHolder -> {
                holder.bindQuestion(
                    mQuestion,
                    1,
                    questionIndex,
                    isEditable
                )
            }

            is DateTimeFieldViewHolder -> holder.bind(
                mQuestion,
                1,
                questionIndex,
                isEditable
            )

            is DateFieldViewHolder -> {
                holder.bindQuestion(
                    mQuestion,
                    1,
                    questionIndex,
                    isEditable
                )
            }

            is TimeFieldViewHolder -> {
                holder.bind(
                    mQuestion,
                    1,
                    questionIndex,
                    isEditable
                )
            }

            is UploadFileViewHolder -> {
                holder.bindQuestion(
                    mQuestion,
                    1,
                    questionIndex,
                    isEditable
                )
            }

            is PriceFieldViewHolder -> {
                // The price, learning-date, location, VAT and exchange-rate holders take only the
                // question, its index and the editable flag.
                holder.bind(mQuestion, questionIndex, isEditable)
            }

            is LearnerViewHolder -> {
                // The learner list is read here at bind time, which is why the refresh in
                // setLearnerList reaches this holder.
                holder.bind(mQuestion, mLearnerList, questionIndex, isEditable)
            }

            is DateViewHolder -> {
                holder.bind(mQuestion, questionIndex, isEditable)
            }

            is LocationFieldViewHolder -> {
                holder.bind(mQuestion, questionIndex, isEditable)
            }

            is VatField -> {
                holder.bindQuestion(mQuestion, questionIndex, isEditable)
            }

            is ExchangeRateFieldViewHolder -> {
                holder.bind(mQuestion, questionIndex, isEditable)
            }
        }
    }
}
