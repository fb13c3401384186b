/*
 * Binds one text question of a dynamic form to a recycled RecyclerView row and reports what the
 * user types. bind, or bindSection for a question from a survey section, fills the header and
 * field, then runs applyRequiredMark, setupTextWatcher and fillAnswer in that order. The watcher
 * is attached before fillAnswer calls setText, so restoring a stored answer or clearing the field
 * is itself reported to TextFieldChangeListener. The mode, the current question and the one
 * attached watcher are holder state that each later bind replaces.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.textfield

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import style.setTextColorHex

/**
 * formAnswer is only read here, to restore answers; typed text leaves only through
 * textFieldChangeListener.
 */
class TextFieldViewHolder2(context: Context, itemView: View,
                          private val mDataManager: DataManager,
                           private val formAnswer:HashMap<String, String>,
                          val textFieldChangeListener: TextFieldChangeListener): RecyclerView.ViewHolder(itemView) {

        companion object {}

        /**
         * Set first in bind and bindSection; answerKey and the watcher read it, so neither may run
         * before a bind.
         */
        lateinit var mQuestionForm: BaseQuestion
        // Mode 2 keys answers by the question's key, any other mode by its id
        private var mode = 0
        // The answer's key in formAnswer and to the listener; a mode 2 question without a key uses
        // its id.
        private val answerKey: String
            get() = (if (mode == 2) mQuestionForm.key else null) ?: mQuestionForm.id.toString()
        /**
         * Kept so the next setupTextWatcher can remove it; otherwise a recycled row would report
         * each edit once per earlier bind.
         */
        private var textWatcher: TextWatcher? = null

        interface TextFieldChangeListener{
            /**
             * answer is null once the field is empty, otherwise its full text.
             */
            fun onAnswerChanged2(key:String, answer:String?)
        }

        /**
         * Mode 2 localises texts and sets input rules from question.key, mode 1 shows a numbered
         * question that may be read-only, and any other mode shows only the raw name; position and
         * editable matter only in mode 1.
         */
        fun bind(question: BaseQuestion, mode: Int, position:Int = 1, editable:Boolean = true) {
            mQuestionForm = question
            this.mode = mode

            when (this.mode) {
                2 -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.HEADER).text = mDataManager.getDict(question.name)

                    itemView.findViewById<EditTextCustom>(ViewIds.FIELD).hint =
                            String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(question.placeholder ?:""))

                    // run yields Unit, so the fallback runs only when max_length is null. A limit
                    // of 50 replaces all filters with [LengthFilter(50)]; no limit drops only
                    // length filters, so no earlier question's cap stays on a recycled field.
                    question.max_length?.toInt()?.run{
                        itemView.findViewById<EditTextCustom>(ViewIds.FIELD).filters = arrayOf(InputFilter.LengthFilter(this))
                    } ?: run{
                        val field = itemView.findViewById<EditTextCustom>(ViewIds.FIELD)
                        field.filters = field.filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray()
                    }

                    // The fallback runs only for a null key. Password keys only add masking and
                    // leave inputType as it was; every other key sets inputType.
                    question.key?.run{
                        when (question.key) {
                            "email" -> {
                                itemView.findViewById<EditTextCustom>(ViewIds.FIELD).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                            }
                            "password","confirm_password" -> {
                                itemView.findViewById<EditTextCustom>(ViewIds.FIELD).transformationMethod = PasswordTransformationMethod()
                            }
                            else -> {
                                itemView.findViewById<EditTextCustom>(ViewIds.FIELD).inputType = InputType.TYPE_CLASS_TEXT
                            }
                        }
                    } ?: run{
                        itemView.findViewById<EditTextCustom>(ViewIds.FIELD).inputType = InputType.TYPE_CLASS_TEXT
                    }
                }
                1 -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.HEADER).text = question.name
                    itemView.findViewById<TextViewCustom>(ViewIds.QUESTION_NUMBER).setTextColorHex(mDataManager.getPrimaryColor())
                    itemView.findViewById<TextViewCustom>(ViewIds.QUESTION_NUMBER).text =
                            String.format("%s %d : ", mDataManager.getDict("question"), position)
                    itemView.findViewById<TextViewCustom>(ViewIds.QUESTION_NUMBER).visibility = View.VISIBLE
                }
                else->{
                    itemView.findViewById<TextViewCustom>(ViewIds.HEADER).text = question.name
                }
            }

            // Runs after the header text is set, so the star lands on the new text.
            applyRequiredMark()
            setupTextWatcher()
            fillAnswer()

            // Reset because the row may come from a read-only binding.
            itemView.findViewById<LinearLayout>(ViewIds.READ_ONLY).visibility = View.GONE
            itemView.findViewById<EditTextCustom>(ViewIds.FIELD).visibility = View.VISIBLE
            if (mode == 1){
                // Amounts to !editable or is_editable == false, so a null is_editable stays
                // editable; fillAnswer has already run, so the restored answer is what gets
                // copied.
                if (!editable || (editable && question.is_editable == false)) {
                    showReadOnlyAnswer()
                }
            }
        }

        /**
         * A null question_list throws NullPointerException; position 2 of 5 shows 3/5. mode is
         * untouched, so answerKey follows the last bind's mode, or the id if there was none.
         */
        fun bindSection(mSurveySection: SurveySection, position:Int) {
            mQuestionForm = mSurveySection.question_list!![position]

            itemView.findViewById<TextViewCustom>(ViewIds.HEADER).text = String.format("%s %d/%d", mDataManager.getDict("question"), position+1, mSurveySection.question_list.size)

            itemView.findViewById<TextViewCustom>(ViewIds.QUESTION).text = mQuestionForm.name
            itemView.findViewById<TextViewCustom>(ViewIds.QUESTION).visibility = View.VISIBLE

            applyRequiredMark()
            setupTextWatcher()
            fillAnswer()
        }

        private fun showReadOnlyAnswer() {
            itemView.findViewById<LinearLayout>(ViewIds.READ_ONLY).visibility = View.VISIBLE
            itemView.findViewById<EditTextCustom>(ViewIds.FIELD).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.READ_ONLY_ANSWER).text = itemView.findViewById<EditTextCustom>(ViewIds.FIELD).text.toString()
        }

        fun setupTextWatcher() {
            textWatcher?.let { itemView.findViewById<EditTextCustom>(ViewIds.FIELD).removeTextChangedListener(it) }
            itemView.findViewById<EditTextCustom>(ViewIds.FIELD).addTextChangedListener((object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                }

                override fun afterTextChanged(editable: Editable) {
                    // Read on each change, so it follows the question currently bound.
                    val key:String = answerKey

                    if (editable.toString().isEmpty()){
                        textFieldChangeListener.onAnswerChanged2(key,null)
                    }else{
                        textFieldChangeListener.onAnswerChanged2(key, editable.toString())
                    }
                }
            }).also { textWatcher = it })
        }

        fun applyRequiredMark() {
            // A required question headed Name shows Name* with a red star; Color.parseColor throws
            // IllegalArgumentException if the getRedColor value cannot be parsed.
            if (!mQuestionForm.is_optional) {
                val builder = SpannableString("*")
                builder.setSpan(
                    ForegroundColorSpan(
                        Color.parseColor(
                            mDataManager.getRedColor())), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                itemView.findViewById<TextViewCustom>(ViewIds.HEADER).append(builder)
            }
        }

        fun fillAnswer() {
            // Clearing keeps a recycled row from showing an earlier answer and reports null
            // through the watcher.
            if (!formAnswer.containsKey(answerKey))
                itemView.findViewById<EditTextCustom>(ViewIds.FIELD).setText("")
            // Keys are unique, so at most one entry matches.
            formAnswer.keys.asSequence().filter {
                it == answerKey }.forEach {
                itemView.findViewById<EditTextCustom>(ViewIds.FIELD).setText(formAnswer[it])
            }
        }

}
