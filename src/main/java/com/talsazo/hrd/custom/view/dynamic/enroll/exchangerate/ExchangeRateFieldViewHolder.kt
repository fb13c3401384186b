/*
 * Renders one exchange-rate question in a form list: it sets the title, number and required mark,
 * then builds one rate entry per currency in the question's choices and fills it from answers
 * already saved under the question id. It then shows either an editable list through
 * ExchangeRateAdapter or a read-only text summary. Edits from the adapter come back through
 * onRateChanged, which updates the shared exchangeRates list and passes the whole list to the
 * outer listener. bind must run before the other public methods, because they read mQuestionForm.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.exchangerate

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import exchangerate.ExchangeRateAdapter
import style.setTextColorHex
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * ViewHolder for an exchange-rate question in an enrollment form.
 */
class ExchangeRateFieldViewHolder(private val context: Context,
        itemView: View,
        private val mDataManager: DataManager,
        private val formAnswer: HashMap<String, Any>,
                                  private val exchangeRateFieldChangeListener: ExchangeRateChangeListener) : RecyclerView.ViewHolder(itemView), ExchangeRateAdapter.ExchangeRateChangeListener {

    /**
     * Set only by bind; any method that reads it before bind throws.
     */
    private lateinit var mQuestionForm: BaseQuestion
    private lateinit var adapter: ExchangeRateAdapter
    /**
     * This one list instance is handed to the adapter and to the outer listener, so it is cleared
     * and refilled in place rather than replaced.
     */
    private val exchangeRates = ArrayList<QuestionExchangeRate>()

    /**
     * Reformats a yyyy-MM-dd string as dd/MM/yyyy. Null or empty input gives an empty string; text
     * that does not match the input pattern makes parse throw.
     */
    private fun formatDate(date: String?): String {
        if (date.isNullOrEmpty()) return ""
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val inDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)
        return simpleDateFormat.format(inDate?.time) ?: ""
    }

    /**
     * Switches to summary mode by hiding the list and the baht notice. With no rates it shows the
     * dictionary text instead. Otherwise it writes one line per rate, with the rate grouped and
     * rounded to two places, e.g. 1234.5 becomes "1,234.50".
     */
    private fun showExchangeRates() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutExchangeRateSummary).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(ViewIds.tvAllThaiBaht).visibility = View.GONE
        itemView.findViewById<RecyclerView>(ViewIds.rvExchangeRate).visibility = View.GONE
        if (exchangeRates.isEmpty()) itemView.findViewById<TextViewCustom>(ViewIds.tvExchangeRateSummary).text = mDataManager.getDict("all_input_expense_are_thai_baht")
        else {
            var rates = ""
            for (rate in exchangeRates) {
                val ex = String.format("%,.2f", rate.exchange_rate?.toDouble())
                // Lowercased with the device locale, not Locale.US.
                val showAtText = mDataManager.getDict("as_of").lowercase(Locale.getDefault())
                rates += String.format("%s %s %s %s %s \n", "$ex", mDataManager.getDict("baht_per_1"), rate.currency, showAtText, formatDate(rate.exchange_date))
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvExchangeRateSummary).text = rates
        }
    }

    /**
     * The title is set before showRequiredMark because that call appends to it. showExchangeRates
     * runs after loadExchangeRates and overrides its visibility. The list stays visible only in
     * review mode when is_editable is true or null.
     */
    fun bind(mQuestionForm: BaseQuestion, questionNo: Int, isReview: Boolean) {
        this.mQuestionForm = mQuestionForm
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvAllThaiBaht).text = mDataManager.getDict("all_input_expense_are_thai_baht")
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(mDataManager.primaryColor)
        // Gives the dictionary word followed by the number, e.g. questionNo 3 gives "<word> 3 : ".
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text = String.format("%s %d : ", mDataManager.getDict("question"), questionNo)
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE
        showRequiredMark()
        loadExchangeRates()
        if (!isReview || isReview && mQuestionForm.is_editable == false) showExchangeRates()
    }

    /**
     * Each call creates a new adapter. Editing is allowed when is_editable is true or null. It is
     * only reached after loadExchangeRates has checked that choice_list is not empty.
     */
    fun setupAdapter() {
        adapter = ExchangeRateAdapter()
        adapter.setData(context, mDataManager, exchangeRates, mQuestionForm.choice_list!!, mQuestionForm.is_editable != false)
        adapter.setExchangeRateItemFieldChangeListener(this)
    }

    /**
     * Adds a red "*" to the title for required questions. This relies on bind having just reset
     * the title text; calling it again would add a second mark.
     */
    fun showRequiredMark() {
        if (!mQuestionForm.is_optional) {
            val spannable = SpannableString("*")
            spannable.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor())), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(spannable)
        }
    }

    /**
     * Must follow setupAdapter, because adapter is lateinit.
     */
    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvExchangeRate).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rvExchangeRate).adapter = adapter
    }

    /**
     * When the question has no choices, it shows only the baht notice and reports null rates for
     * this question id.
     */
    fun loadExchangeRates() {
        exchangeRates.clear()
        if (mQuestionForm.choice_list.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvAllThaiBaht).visibility = View.VISIBLE
            itemView.findViewById<RecyclerView>(ViewIds.rvExchangeRate).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvExchangeRateLabel).visibility = View.GONE
            exchangeRateFieldChangeListener.onExchangeRatesChanged(mQuestionForm.id.toString(), null)
            return
        } else {
            // Each currency starts with a null rate and date until a saved answer fills it.
            for (choice in mQuestionForm.choice_list!!) exchangeRates.add(QuestionExchangeRate(choice.currency, null, null))
            // Restore previously saved rates for this question
            for (answer in formAnswer.asSequence()
                    .filter { it.key == mQuestionForm.id.toString() && it.value != null }) {
                // Only List values are used. The cast is unchecked, so each element is assumed to
                // be a QuestionExchangeRate. If a currency appears twice among the saved entries,
                // the later entry wins.
                if (answer.value is List<*>) {
                    val rates = answer.value as List<QuestionExchangeRate>
                    for (r in exchangeRates) {
                        for (i in rates.indices) {
                            if (r.currency == rates[i].currency) {
                                r.exchange_date = rates[i].exchange_date
                                r.exchange_rate = rates[i].exchange_rate
                            }
                        }
                    }
                }
            }
            // Sets list mode by default. bind may still switch to the summary afterwards.
            itemView.findViewById<LinearLayout>(ViewIds.layoutExchangeRateSummary).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvAllThaiBaht).visibility = View.GONE
            itemView.findViewById<RecyclerView>(ViewIds.rvExchangeRate).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvExchangeRateLabel).visibility = View.VISIBLE
            setupAdapter()
            setupRecyclerView()
        }
    }

    /**
     * Copies the date and rate into every entry with the same currency, so duplicate currencies
     * stay in sync. The listener gets the full list even when no currency matched.
     */
    override fun onRateChanged(mQuestionExchangeRate: QuestionExchangeRate) {
        val ratesMatched = ArrayList<QuestionExchangeRate>()
        for (r in exchangeRates) if (r.currency == mQuestionExchangeRate.currency) ratesMatched.add(r)
        for (r in ratesMatched) {
            r.exchange_date = mQuestionExchangeRate.exchange_date
            r.exchange_rate = mQuestionExchangeRate.exchange_rate
        }
        exchangeRateFieldChangeListener.onExchangeRatesChanged(mQuestionForm.id.toString(), exchangeRates)
    }

    @Keep
    data class QuestionExchangeRate(var currency: String? = null, var exchange_rate: Float? = null, var exchange_date: String? = null)

    /**
     * rates is null when the question has no currencies. Otherwise it is the holder's live list.
     */
    interface ExchangeRateChangeListener {
        fun onExchangeRatesChanged(questionID: String, rates: ArrayList<QuestionExchangeRate>?)
    }
}
