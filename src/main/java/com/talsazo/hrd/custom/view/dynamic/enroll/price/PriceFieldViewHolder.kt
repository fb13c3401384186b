/*
 * Renders one price question in a dynamic enrollment form: a spinner of the question's choices
 * beside a numeric price field, or a formatted read-out of both. bind drives the sequence. It
 * resets the holder's QuestionPrice, fills the spinner adapter from choice_list and restores any
 * saved answer from the shared formAnswers map, which is keyed by question id. It then attaches
 * listeners and writes the price text. The spinner listener and the text watcher both mutate that
 * one QuestionPrice and report it through PriceFieldChangeListener. restoreSelections must run
 * before setupPriceInput, because setupPriceInput reads the restored price to fill the field.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.price

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import con.conicle.aia.betogether.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import style.setTextColorHex
import style.setTextColorRes

/**
 * formAnswer maps question ids to answers; this holder only reads it and casts the value for its
 * own question to QuestionPrice.
 */
class PriceFieldViewHolder(context: Context, itemView: View, mDataManager: DataManager,
                           formAnswer: HashMap<String, Any?>, priceFieldChangeListener: PriceFieldChangeListener):
    RecyclerView.ViewHolder(itemView) {

    /**
     * choice_id is the id of the selected entry in choice_list, not its spinner position; price
     * becomes 0f rather than null once the field has been set or cleared.
     */
    @Keep
    data class QuestionPrice(
        var choice_id: Int? = null,
        var price: Float? = null
    )

    interface PriceFieldChangeListener {
        /**
         * Receives the holder's live QuestionPrice object, which later edits keep mutating.
         */
        fun onPriceChanged(questionId: String, price: QuestionPrice)
    }

    private var context: Context
    private lateinit var questionForm: BaseQuestion
    private var choiceNames: ArrayList<String> = ArrayList()
    private lateinit var choiceAdapter: ArrayAdapter<String>
    private var dataManager: DataManager
    private var formAnswers: HashMap<String, Any?>
    /**
     * Replaced with a fresh instance on every bind, so a recycled holder does not carry the
     * previous question's choice or price.
     */
    private var questionPrice: QuestionPrice = QuestionPrice()
    private var priceFormat: DecimalFormat
    private var readOnly = true
    private var priceFieldChangeListener: PriceFieldChangeListener

    init {
        this.context = context
        this.dataManager = mDataManager
        this.formAnswers = formAnswer
        // Locale.ROOT keeps '.' as the decimal separator, so the text written into the field can
        // be parsed back by toFloat in the text watcher.
        this.priceFormat = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT))
        this.priceFieldChangeListener = priceFieldChangeListener
    }

    fun bind(mQuestionForm: BaseQuestion, questionNumber: Int, readOnly: Boolean) {
        this.questionForm = mQuestionForm
        this.readOnly = readOnly
        this.itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).text = mQuestionForm.name
        this.itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(this.dataManager.primaryColor)
        this.itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text =
            java.lang.String.format("%s %d : ", dataManager.getDict("question"), questionNumber)
        this.itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
        showRequiredMark()
        this.questionPrice = QuestionPrice()
        loadChoices()
        setupSpinner()
        restoreSelections()
        setupPriceInput()
        // The price is shown as plain text when the form is not read-only, or when it is read-only
        // and the question is marked not editable; otherwise the input layout is left as it is.
        if (readOnly && this.questionForm.is_editable == false || !readOnly) {
            showPriceText()
        }
    }

    private fun showPriceText() {
        this.itemView.findViewById<LinearLayout>(ViewIds.layoutPriceText).visibility = View.VISIBLE
        this.itemView.findViewById<LinearLayout>(ViewIds.layoutPriceInput).visibility = View.GONE
        // Parses the field text already set by setupPriceInput and appends the selected choice
        // name; for example, "1234.50" with choice "X" becomes "1,234.50 X" under a locale that
        // groups digits with commas.
        this.itemView.findViewById<TextViewCustom>(ViewIds.tvPriceText).text =
            java.lang.String.format("%,.2f %s",
                this.itemView.findViewById<EditTextCustom>(ViewIds.etPriceValue).text.toString().toDouble(),
                this.itemView.findViewById<Spinner>(ViewIds.spinnerPriceChoice).selectedItem.toString())
    }

    fun showRequiredMark() {
        // The colored asterisk is appended after the name set in bind, and only for questions that
        // are not optional.
        if (!questionForm.is_optional) {
            val spannable = SpannableString("*")
            spannable.setSpan(ForegroundColorSpan(Color.parseColor(dataManager.redColor)), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).append(spannable)
        }
    }

    fun loadChoices() {
        choiceNames.clear()
        // Adapter positions match choice_list indices, and ItemSelectedListener relies on that to
        // map a position back to a choice.
        for (choice in this.questionForm.choice_list!!) {
            choiceNames.add(choice.name!!)
        }

        this.choiceAdapter = ArrayAdapter(
            this.context,
            R.layout.view_text_spinner,
            choiceNames)
    }

    fun setupPriceInput() {
        itemView.findViewById<Spinner>(ViewIds.spinnerPriceChoice).onItemSelectedListener = ItemSelectedListener(this.itemView,this)

        val priceFormat = priceFormat
        lateinit var price: String
        this.itemView.findViewById<EditTextCustom>(ViewIds.etPriceValue).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                var questionId: String = questionForm.id.toString()
                price = text.toString()
                // An empty field or a lone "." counts as 0f, so that partial input never reaches
                // toFloat; "12." parses to 12.0.
                if (!price.isNullOrEmpty() && "." != price) {
                    questionPrice.price = price.toFloat()
                } else {
                    questionPrice.price = 0f
                }

                // Fires on every edit, including the setText at the end of this method, so binding
                // itself reports the restored price or the zero price.
                priceFieldChangeListener.onPriceChanged(questionId, questionPrice)

                if (price.isNullOrEmpty() || "." == price) {
                    itemView.findViewById<EditTextCustom>(ViewIds.etPriceValue).hint = "0.00"
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // A missing or zero price is written as "0.00"; otherwise, for example, 5.5f is written as
        // "5.50".
        if (questionPrice.price == null || 0f == questionPrice.price) {
            this.itemView.findViewById<EditTextCustom>(ViewIds.etPriceValue).setText("0.00")
        } else {
            this.itemView.findViewById<EditTextCustom>(ViewIds.etPriceValue).setText(priceFormat.format(questionPrice.price).toString())
        }
    }

    private class ItemSelectedListener(private val root: View, private val holder: PriceFieldViewHolder) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            root.findViewById<EditTextCustom>(ViewIds.etPriceValue).clearFocus()
            val questionId = holder.questionForm.id.toString()
            val choiceList = holder.questionForm.choice_list!!
            // Only choice_id changes here; the price already held in the shared object is sent
            // along with it.
            holder.getQuestionPrice().choice_id = choiceList[position].id
            holder.getPriceFieldChangeListener().onPriceChanged(questionId, holder.getQuestionPrice())

            // Uses the same condition as the text mode in bind: when the question is shown as
            // text, the view for the selected item is grayed.
            if (!holder.isReadOnly() || holder.isReadOnly() && holder.questionForm.is_editable == false) {
                (parent?.getChildAt(0) as TextView).setTextColorRes(R.color.gray)
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    fun setupSpinner() {
        val spinner = this.itemView.findViewById<Spinner>(ViewIds.spinnerPriceChoice)
        spinner.adapter = choiceAdapter

        // With no stored answer, the first choice is selected; otherwise restoreSelections picks
        // the saved one.
        if (hasNoAnswer()) {
            this.itemView.findViewById<Spinner>(ViewIds.spinnerPriceChoice).setSelection(0)
        }
    }

    fun hasNoAnswer(): Boolean {
        // Returns false as soon as one entry matches this question's id with a non-null value; an
        // entry whose value is null counts as no answer.
        for ((key, value) in formAnswers.filter { it.key == questionForm.id.toString() && it.value != null }) {
            return false
        }
        return true
    }

    fun restoreSelections() {
        val root = this.itemView

        for ((key, value) in formAnswers.filter { it.key == questionForm.id.toString() && it.value != null }) {
            val choiceList = questionForm.choice_list
            // Map keys are unique, so this loop runs at most once; the stored value must be a
            // QuestionPrice, or the cast throws.
            this.questionPrice.choice_id = (value as QuestionPrice).choice_id
            // Selects the spinner position whose choice id equals the saved one; if no choice
            // matches, the spinner selection is left unchanged.
            for (choiceIndex in choiceList!!.indices.filter { value.choice_id == choiceList[it].id }) {
                root.findViewById<Spinner>(ViewIds.spinnerPriceChoice).setSelection(choiceIndex)
            }

            // A null saved price is normalized to 0f, which makes setupPriceInput write "0.00".
            if (value.price != null && 0f != value.price) {
                this.questionPrice.price = value.price
            } else {
                this.questionPrice.price = 0f
            }
        }
    }

    fun isReadOnly(): Boolean {
        return readOnly
    }

    fun getQuestionPrice(): QuestionPrice {
        return questionPrice
    }

    fun getPriceFieldChangeListener(): PriceFieldChangeListener {
        return priceFieldChangeListener
    }
}
