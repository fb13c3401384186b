/*
 * Feeds a RecyclerView with one row per survey question, picking a question-type holder for each
 * row and binding it either from a SurveySection or from a flat question list. setData fixes the
 * mode, the answer map, the DataManager and the item count, and setListeners supplies the
 * callbacks; both must run before the list lays out, since onCreateViewHolder reads those lateinit
 * fields. Every input holder is built with the same formAnswer map. In section mode a holder
 * receives the whole section plus its position; in list mode it receives only the question at that
 * position.
 */
package app.survey

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.form2.FormDescriptionViewHolder
import app.survey.ui2.ScaleViewHolder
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
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import con.conicle.aia.betogether.R
import rating.RatingViewHolder
import style.inflate
import survey.question.SurveyQuestionViewHolder
import java.util.HashMap

class SurveyQuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * In section mode setData overwrites this with section.question_list, so it is only read
     * directly in list mode, where each entry is force-unwrapped and a null entry throws.
     */
    private var questions: List<BaseQuestion?>? = null
    /**
     * A non-null section switches getItemViewType, onBindViewHolder and setData into section mode.
     */
    private var section: SurveySection? = null
    /**
     * Assigned only by setData; building an input holder before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var formAnswer: HashMap<String, String>
    private lateinit var mDataManager: DataManager
    /**
     * Cached by setData rather than derived from the list, so it stays 0 until setData runs and
     * does not follow later changes to the list.
     */
    private var itemCount: Int = 0
    /**
     * Handed to FormDescriptionViewHolder when it is constructed, so a later setData only reaches
     * holders created afterwards.
     */
    private var formDescription: String = ""

    /**
     * View-type codes compared with BaseQuestion.type; SURVEY_DESC is produced only by
     * getItemViewType for row 0 in list mode, never by a question.
     */
    companion object{
        const val INFORMATION = 0
        const val SCALE = 1
        const val RADIO = 2
        const val CHECKBOX = 3
        const val TEXTAREA = 4
        const val TEXTFIELD = 5
        const val NUMBERFIELD = 6
        const val RATING = 7
        const val DROPDOWNFIELD = 8
        const val DATETIME = 9
        const val DATE = 10
        const val TIME = 11
        const val SURVEY_DESC = 99
    }

    /**
     * Dispatch is on the holder's runtime class, and each mode calls a different bind method on
     * the same holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(section != null){
            section?.let {
                // The when has no else branch, so a holder of an unlisted class, such as
                // FormDescriptionViewHolder, is left unbound.
                when(holder){
                    is SurveyQuestionViewHolder -> holder.bindQuestion(it, position)
                    is ScaleViewHolder -> holder.bindSectionQuestion(it, position)
                    is RadioQuestionViewHolder -> holder.bindSection(it, position)
                    is QuestionCheckBoxHolder -> holder.bindSurveyQuestion(it, position)
                    is TextAreaViewHolder -> holder.bindSurveySection(it, position)
                    is TextFieldViewHolder2 -> holder.bindSection(it, position)
                    is TextFieldViewHolder -> holder.bindSection(it, position)
                    is NumberFieldViewHolder -> holder.bindSurveyQuestion(it, position)
                    is RatingViewHolder -> holder.bindSection(it, position)
                    is DropdownViewHolder -> holder.bindSection(it, position)
                    is DateTimeFieldViewHolder -> holder.bindSection(it, position)
                    is DateFieldViewHolder -> holder.bindSection(it, position)
                    is TimeFieldViewHolder -> holder.bindSection(it, position)
                    is UploadFileViewHolder -> holder.bindSurveySection(it, position)
                }
            }
        }else {
            // Each holder gets the single question at this position, with 0 passed alongside.
            // SurveyQuestionViewHolder has no branch here, so an INFORMATION row stays unbound in
            // list mode.
            questions?.let {
                when(holder){
                    is ScaleViewHolder -> holder.bindQuestion(it[position]!!)
                    is RadioQuestionViewHolder -> holder.bindQuestion(it[position]!!, 0)
                    is QuestionCheckBoxHolder -> holder.bindQuestion(it[position]!!, 0)
                    is TextAreaViewHolder -> holder.bindQuestion(it[position]!!, 0)
                    is TextFieldViewHolder2 -> holder.bind(it[position]!!, 0)
                    is TextFieldViewHolder -> holder.bind(it[position]!!, 0)
                    is NumberFieldViewHolder -> holder.bindQuestion(it[position]!!, 0)
                    is RatingViewHolder -> holder.bindQuestion(it[position]!!)
                    is DropdownViewHolder -> holder.bindQuestion(it[position]!!, 0)
                    is DateTimeFieldViewHolder -> holder.bind(it[position]!!, 0)
                    is DateFieldViewHolder -> holder.bindQuestion(it[position]!!, 0)
                    is TimeFieldViewHolder -> holder.bind(it[position]!!, 0)
                    is UploadFileViewHolder -> holder.bindQuestion(it[position]!!, 0)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType not listed, for example 12 or -1, falls through to the else branch and
        // becomes an upload-file row.
        return when(viewType) {
            SURVEY_DESC -> return FormDescriptionViewHolder(parent.inflate(R.layout.vh_question_desc), formDescription)
            // The information row gets no answer map or listener, only the DataManager.
            INFORMATION -> return SurveyQuestionViewHolder(parent.context, parent.inflate(R.layout.vh_question_type_information), mDataManager)
            SCALE -> {
                return ScaleViewHolder(parent.context, parent.inflate(R.layout.vh_question_type_scale), mDataManager, formAnswer, scaleClickListener)
            }
            RATING -> return RatingViewHolder(parent.context, parent.inflate(R.layout.vh_question_type_rating), mDataManager, formAnswer, ratingClickListener)
            RADIO -> return RadioQuestionViewHolder(parent.context, parent.inflate(R.layout.vh_question_type_radio), mDataManager, formAnswer, radioClickListener)
            TEXTAREA -> return TextAreaViewHolder(parent.context, parent.inflate(R.layout.vh_question_type_text_area), mDataManager, formAnswer, textAreaChangeListener)
            CHECKBOX -> return QuestionCheckBoxHolder(parent.context, parent.inflate(R.layout.vh_question_type_check_box), mDataManager, formAnswer, checkChangListener)

            TEXTFIELD -> {
                // A configLoginLayout of exactly "0" picks the older layout with
                // TextFieldViewHolder2 and textFieldChangeListener. Any other value, null
                // included, picks the new layout with TextFieldViewHolder and
                // textFieldChangeListener2, which match each holder's declared listener type.
                if (mDataManager.configLoginLayout == "0") {
                    return TextFieldViewHolder2(
                        parent.context,
                        parent.inflate(R.layout.vh_question_type_text_field),
                        mDataManager,
                        formAnswer,
                        textFieldChangeListener)
                } else {
                    // The trailing "" and false are the same fixed values for every text-field
                    // row.
                    return TextFieldViewHolder(
                        parent.context,
                        parent.inflate(R.layout.vh_new_question_type_text_field),
                        mDataManager,
                        formAnswer,
                        textFieldChangeListener2,
                        "",
                        false
                    )
                }
            }
            NUMBERFIELD -> return NumberFieldViewHolder(parent.context,
                parent.inflate(R.layout.vh_new_question_type_number_field), mDataManager,
                formAnswer, numberFieldChangeListener)
            DROPDOWNFIELD -> return DropdownViewHolder(
                parent.context, parent.inflate(R.layout.vh_new_question_type_drop_down_field),
                mDataManager,formAnswer, dropDownFieldChangeListener)

            DATETIME -> return DateTimeFieldViewHolder(parent.context, parent.inflate(R.layout.vh_question_type_date_time_field), mDataManager, formAnswer, dateTimeFieldChangeListener)

            DATE -> return DateFieldViewHolder(parent.context, parent.inflate(R.layout.vh_question_type_date_field), mDataManager, formAnswer, dateFieldChangeListener)

            TIME -> return TimeFieldViewHolder(parent.context, parent.inflate(R.layout.vh_question_type_time_field), mDataManager, formAnswer, timeFieldChangeListener)

            else -> return UploadFileViewHolder(parent.context, parent.inflate(R.layout.vh_question_type_upload_file), mDataManager, formAnswer, uploadFileListener)
        }
    }

    /**
     * context must be an Activity, or the cast in the body throws ClassCastException. The passed
     * questions are kept only when section is null.
     */
    fun setData(context: Context, mDataManager: DataManager, questions: List<BaseQuestion?>?,
                formAnswer: HashMap<String, String>, section: SurveySection?, mFormDescription: String = ""){
        this.setContext(context)
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.questions = questions
        this.formAnswer = formAnswer
        this.section = section
        this.formDescription = mFormDescription
        // Example: a section holding 4 questions gives 4 rows. A section whose question_list is
        // null gives 1 row, which getItemViewType reports as INFORMATION.
        if(section != null){
            this.questions = section.question_list
            itemCount = section.question_list?.size ?: 1
        }else{
            // questions must be non-null here, or !! throws. With a list of 3, rows 0 to 2 exist,
            // row 0 shows the description instead of questions[0], and rows 1 and 2 use their
            // questions' types.
            itemCount = questions!!.size
        }
    }

    /**
     * Each of these must be set through setListeners before onCreateViewHolder creates the holder
     * that takes it, or reading it throws.
     */
    private lateinit var scaleClickListener : ScaleViewHolder.ScaleClickListener
    private lateinit var radioClickListener : RadioQuestionViewHolder.OnChoiceSelectedListener
    private lateinit var checkChangListener : QuestionCheckBoxHolder.OnChoiceChangedListener
    private lateinit var textAreaChangeListener : TextAreaViewHolder.TextAreaChangeListener
    private lateinit var textFieldChangeListener : TextFieldViewHolder2.TextFieldChangeListener
    private lateinit var textFieldChangeListener2 : TextFieldViewHolder.TextFieldChangeListener
    private lateinit var numberFieldChangeListener: NumberFieldViewHolder.NumberFieldChangeListener
    private lateinit var dropDownFieldChangeListener : DropdownViewHolder.DropDownFieldChangeListener
    private lateinit var ratingClickListener : RatingViewHolder.RatingClickListener
    private lateinit var dateTimeFieldChangeListener : DateTimeFieldViewHolder.DateTimeFieldChangeListener
    private lateinit var dateFieldChangeListener : DateFieldViewHolder.DateFieldChangeListener
    private lateinit var timeFieldChangeListener : TimeFieldViewHolder.TimeFieldChangeListener
    private lateinit var uploadFileListener : UploadFileViewHolder.UploadFileListener

    /**
     * The ratingClickListener parameter comes before dropDownFieldChangeListener, unlike the field
     * order above, so positional callers must follow this parameter list.
     */
    fun setListeners(scaleClickListener : ScaleViewHolder.ScaleClickListener,
                     radioClickListener : RadioQuestionViewHolder.OnChoiceSelectedListener,
                     checkChangListener : QuestionCheckBoxHolder.OnChoiceChangedListener,
                     textAreaChangeListener : TextAreaViewHolder.TextAreaChangeListener,
                     textFieldChangeListener : TextFieldViewHolder2.TextFieldChangeListener,
                     textFieldChangeListener2 : TextFieldViewHolder.TextFieldChangeListener,
                     numberFieldChangeListener: NumberFieldViewHolder.NumberFieldChangeListener,
                     ratingClickListener : RatingViewHolder.RatingClickListener,
                     dropDownFieldChangeListener : DropdownViewHolder.DropDownFieldChangeListener,
                     dateTimeFieldChangeListener : DateTimeFieldViewHolder.DateTimeFieldChangeListener,
                     dateFieldChangeListener : DateFieldViewHolder.DateFieldChangeListener,
                     timeFieldChangeListener : TimeFieldViewHolder.TimeFieldChangeListener,
                     uploadFileListener : UploadFileViewHolder.UploadFileListener){
        this.scaleClickListener = scaleClickListener
        this.radioClickListener = radioClickListener
        this.checkChangListener = checkChangListener
        this.textAreaChangeListener = textAreaChangeListener
        this.textFieldChangeListener = textFieldChangeListener
        this.textFieldChangeListener2 = textFieldChangeListener2
        this.numberFieldChangeListener = numberFieldChangeListener
        this.ratingClickListener = ratingClickListener
        this.dropDownFieldChangeListener = dropDownFieldChangeListener
        this.dateTimeFieldChangeListener = dateTimeFieldChangeListener
        this.dateFieldChangeListener = dateFieldChangeListener
        this.timeFieldChangeListener = timeFieldChangeListener
        this.uploadFileListener = uploadFileListener

    }
    /**
     * Returns the count fixed by the last setData call, which is 0 before any call.
     */
    override fun getItemCount(): Int {
        return itemCount
    }


    override fun getItemViewType(position: Int): Int {
        if(section != null){
            section?.let {
                // When question_list is null the single row is INFORMATION. Otherwise the row
                // takes the type of the question at the same position, so positions must stay
                // below the list size.
                return if(it.question_list == null) INFORMATION else it.question_list!![position].type
            }
        }else{
            // Row 0 in list mode is always the description, whatever type questions[0] has.
            if (position == 0) {
                return SURVEY_DESC
            }
            // Rows from 1 up use the question's own type code, and a null entry throws.
            return questions!![position]!!.type
        }
        // Reached only if section turns null between the check and the let, which gives
        // INFORMATION, whose value is 0.
        return 0

    }

    fun setContext(context: Context) {

    }
    fun setActivity(activity: Activity) {

    }
}
