/*
 * Shows a registration form as a RecyclerView list, one row per BaseQuestion, choosing the row's
 * view holder from the question's integer type. setRegister supplies the question list,
 * DataManager, shared answer map, read-only flag, message and error list, and setChangeListeners
 * supplies one listener per field kind. Both must run before the RecyclerView counts or creates
 * rows, because the lateinit fields they fill throw UninitializedPropertyAccessException if read
 * first. Holders get formAnswers, message and readOnly once, when they are created, and then get
 * errorList each time they are bound.
 */
package com.talsazo.hrd.ui.login.register

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.dynamic.enroll.datefield.DateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield.DateTimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownEnrollViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.numberfield.NumberFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.radio.RadioQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textarea.TextAreaViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.timefield.TimeFieldViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.register.Register
import con.conicle.aia.betogether.R
import style.ViewInflater
import questionform.AcceptBoxHolder

class RegisterQuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only by setChangeListeners, and read only in onCreateViewHolder, where each listener
     * goes to the one holder kind that takes it.
     */
    private lateinit var radioClickListener: RadioQuestionViewHolder.OnChoiceSelectedListener
    private lateinit var textAreaChangeListener: TextAreaViewHolder.TextAreaChangeListener
    private lateinit var acceptBoxListener: AcceptBoxHolder.AcceptBoxChangeListener
    private lateinit var textFieldChangeListener: TextFieldViewHolder.TextFieldChangeListener
    private lateinit var numberFieldChangeListener: NumberFieldViewHolder.NumberFieldChangeListener
    private lateinit var dropDownFieldChangeListener: DropdownViewHolder.DropDownFieldChangeListener
    private lateinit var dropDown2FieldChangeListener: DropdownEnrollViewHolder.OnExperienceChangeListener
    private lateinit var dateFieldChangeListener: DateFieldViewHolder.DateFieldChangeListener
    private lateinit var timeFieldChangeListener: TimeFieldViewHolder.TimeFieldChangeListener
    private lateinit var dateTimeFieldChangeListener: DateTimeFieldViewHolder.DateTimeFieldChangeListener
    
    /**
     * Comes from the Register's field_list. Its indexes are the adapter positions, so
     * getItemCount, getItemViewType and onBindViewHolder all index this same list.
     */
    private lateinit var mQuestionList: List<BaseQuestion>

    /**
     * Reaches only TextFieldViewHolder, and only at creation, so a later setRegister does not
     * change rows that were already built.
     */
    private var readOnly = false

    private lateinit var mDataManager: DataManager
    /**
     * Starts as an empty map and is replaced by the caller's map in setRegister. Every holder
     * created after that receives this same map object.
     */
    private var formAnswers = HashMap<String, String>()

    /**
     * Like readOnly, this is passed only to TextFieldViewHolder at creation time.
     */
    private var message : String = ""

    /**
     * Unlike message and readOnly, this goes in on every bind, so rebinding a row passes it
     * whatever list setRegister last stored.
     */
    private var errorList: ArrayList<String> = ArrayList()

    /**
     * Picks the bind call by the holder's class rather than by viewType, so each branch must match
     * a class made in onCreateViewHolder. A holder matching no branch is left unbound. Most
     * branches pass the same trailing arguments 2, 0 and false.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TextAreaViewHolder) {
            holder.bindQuestion(
                mQuestionList[position],
                2,
                0,
                false,errorList
            )
        } else if (holder is RadioQuestionViewHolder) {
            holder.bindQuestion(
                mQuestionList[position],
                2,
                0,
                false,errorList
            )
        } else if (holder is AcceptBoxHolder) {
            // The accept box takes only the question and true, with no error list.
            holder.bind(
                mQuestionList[position],true
            )
        } else if (holder is TextFieldViewHolder) {
            holder.bind(
                mQuestionList[position],
                2,
                0,
                false,errorList
            )
        }
        else if (holder is NumberFieldViewHolder) {
            holder.bindQuestion(
                mQuestionList[position],
                2,
                0,
                false,errorList
            )
        }
        else if (holder is DropdownViewHolder) {
            holder.bindQuestion(
                mQuestionList[position],
                2,
                0,
                false,errorList
            )
        }
        else if (holder is DateTimeFieldViewHolder) {
            // The date-time and time holders are bound without errorList, so they never receive it
            // from this adapter.
            holder.bind(
                mQuestionList[position],
                2,
                0,
                false
            )
        }
        else if (holder is DateFieldViewHolder) {
            holder.bindQuestion(
                mQuestionList[position],
                2,
                0,
                false,errorList
            )
        }
        else if (holder is TimeFieldViewHolder) {
            holder.bind(
                mQuestionList[position],
                2,
                0,
                false
            )
        }
        else if (holder is DropdownEnrollViewHolder) {
            holder.bind(
                mQuestionList[position],
                2,
                0,
                false,errorList
            )
        }

    }

    /**
     * viewType is the question's raw type from getItemViewType. For example, a question of type 5
     * gets TextFieldViewHolder with the text-field layout. A type with no case here, such as 1, 3
     * or 7, falls through to the final return.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            4 -> return TextAreaViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_question_type_text_area),
                mDataManager,
                formAnswers,
                textAreaChangeListener
            )

            2 -> return RadioQuestionViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_new_question_type_radio),
                mDataManager,
                formAnswers,
                radioClickListener
            )

            // This is the only holder built with message and readOnly. It keeps the values current
            // at creation, even if the holder is later recycled for another type-5 question.
            5 -> return TextFieldViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_new_question_type_text_field),
                mDataManager,
                formAnswers,
                textFieldChangeListener,
                message,
                readOnly
            )

            6 -> return NumberFieldViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_new_question_type_number_field),
                mDataManager,
                formAnswers,
                numberFieldChangeListener
            )

            8 -> return DropdownViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_new_question_type_drop_down_field),
                mDataManager,
                formAnswers,
                dropDownFieldChangeListener
            )

            9 -> return DateTimeFieldViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_question_type_date_time_field),
                mDataManager,
                formAnswers,
                dateTimeFieldChangeListener
            )

            10 -> return DateFieldViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_question_type_new_date_field),
                mDataManager,
                formAnswers,
                dateFieldChangeListener
            )

            11 -> return TimeFieldViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_question_type_time_field),
                mDataManager,
                formAnswers,
                timeFieldChangeListener
            )
            // Type 13 is the only one that takes dropDown2FieldChangeListener, which
            // setChangeListeners receives as its last argument.
            13 -> return DropdownEnrollViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_new_question_type_drop_down_2_field),
                mDataManager,
                formAnswers,
                dropDown2FieldChangeListener
            )
        }
        // Any other type is shown as an accept box
        return AcceptBoxHolder(
            parent.context,
            ViewInflater.inflate(parent, R.layout.vh_question_type_accept_box),
            mDataManager,
            formAnswers,
            acceptBoxListener
        )
    }

    /**
     * Returning the type itself means RecyclerView recycles holders only between questions of the
     * same type.
     */
    override fun getItemViewType(position: Int): Int {
        return mQuestionList[position].type
    }

    /**
     * Replaces the adapter's data but does not notify observers. A RecyclerView already showing
     * this adapter redraws only after the caller calls a notify method or sets the adapter again.
     */
    fun setRegister(
        context: Context, mDataManager: DataManager, mRegister: Register,
        formAnswer: HashMap<String, String>, isBox: Boolean, message: String,
        readOnly: Boolean,errorList: ArrayList<String>
    ) {
        setContext(context)
        // The cast throws ClassCastException unless the context really is an Activity, so an
        // application context cannot be passed here.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        // A null field_list throws NullPointerException here. An empty list is accepted and gives
        // zero rows.
        this.mQuestionList = mRegister.field_list!!
        // Stores the caller's map reference, so the caller and the holders created afterwards work
        // on one map rather than on copies.
        this.formAnswers = formAnswer
        this.readOnly = readOnly
        this.message = message
        this.errorList = errorList
    }

    /**
     * Throws if setRegister has not yet stored mQuestionList.
     */
    override fun getItemCount(): Int {
        return mQuestionList.size
    }

    fun setActivity(activity: Activity) {
    }

    fun setContext(context: Context) {
    }

    /**
     * All ten listeners are required and non-null. The parameter order differs from the field
     * order, so pass them by position with care or use named arguments. Call this before the first
     * onCreateViewHolder, since creating any holder reads its listener.
     */
    fun setChangeListeners(textAreaChangeListener: TextAreaViewHolder.TextAreaChangeListener,
                           radioClickListener: RadioQuestionViewHolder.OnChoiceSelectedListener,
                           acceptBoxListener: AcceptBoxHolder.AcceptBoxChangeListener,
                           textFieldChangeListener: TextFieldViewHolder.TextFieldChangeListener,
                           numberFieldChangeListener: NumberFieldViewHolder.NumberFieldChangeListener,
                           dropDownFieldChangeListener: DropdownViewHolder.DropDownFieldChangeListener,
                           dateFieldChangeListener: DateFieldViewHolder.DateFieldChangeListener,
                           timeFieldChangeListener: TimeFieldViewHolder.TimeFieldChangeListener,
                           dateTimeFieldChangeListener: DateTimeFieldViewHolder.DateTimeFieldChangeListener,
                           dropDown2FieldChangeListener: DropdownEnrollViewHolder.OnExperienceChangeListener
                           )
    {

        this.textAreaChangeListener = textAreaChangeListener
        this.radioClickListener = radioClickListener
        this.acceptBoxListener = acceptBoxListener
        this.textFieldChangeListener = textFieldChangeListener
        this.numberFieldChangeListener = numberFieldChangeListener
        this.dropDownFieldChangeListener = dropDownFieldChangeListener
        this.dateFieldChangeListener = dateFieldChangeListener
        this.timeFieldChangeListener = timeFieldChangeListener
        this.dateTimeFieldChangeListener = dateTimeFieldChangeListener
        this.dropDown2FieldChangeListener = dropDown2FieldChangeListener
    }
}
