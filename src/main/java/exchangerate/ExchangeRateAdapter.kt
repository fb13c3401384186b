/*
 * Shows a list of exchange-rate entries, each paired by position with a question choice that
 * supplies its currency label, and lets the user edit the rate and pick an as-of date. setData
 * must run before the RecyclerView lays out rows, because the lists and DataManager are lateinit.
 * The change listener must be set before any edit or date pick. Each view holder writes edits
 * straight into the bound QuestionExchangeRate object and then passes that same object to
 * onRateChanged.
 */
package exchangerate

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.custom.dialog.custom.CalendarDialog
import com.talsazo.hrd.custom.view.dynamic.enroll.exchangerate.ExchangeRateFieldViewHolder.QuestionExchangeRate
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion

import con.conicle.aia.betogether.R

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.vh_question_type_exchange_rate_field_item.view.*

import style.inflate
import style.setImageTintHex
import style.setTextColorRes

class ExchangeRateAdapter : RecyclerView.Adapter<ExchangeRateAdapter.ExchangeRateViewHolder>() {

    private lateinit var mDataManager: DataManager
    private lateinit var mExchangeRateList: ArrayList<QuestionExchangeRate>
    private lateinit var exchangeRateItemFieldChangeListener: ExchangeRateChangeListener
    private lateinit var mChoiceList: List<BaseQuestion.QuestionChoice>

    private var editable: Boolean = true

    override fun onBindViewHolder(holder: ExchangeRateViewHolder, position: Int) {
        // Position indexes both lists, so mChoiceList must be at least as long as
        // mExchangeRateList.
        holder.bind(mExchangeRateList[position], mChoiceList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExchangeRateViewHolder {
        return ExchangeRateViewHolder(parent.inflate(R.layout.vh_question_type_exchange_rate_field_item))
    }

    /**
     * The count follows the rate list only; extra choices are ignored.
     */
    override fun getItemCount(): Int = mExchangeRateList.size

    /**
     * The lists are stored by reference, so edits made by the rows change the caller's objects.
     * The editable flag affects rows bound after this call.
     */
    fun setData(context: Context, mDataManager: DataManager, mExchangeRateList: ArrayList<QuestionExchangeRate>, mChoiceList: List<BaseQuestion.QuestionChoice>, editable: Boolean) {
        val activity = context as Activity
        this.mDataManager = mDataManager
        this.mExchangeRateList = mExchangeRateList
        this.mChoiceList = mChoiceList
        this.editable = editable
    }

    fun setExchangeRateItemFieldChangeListener(exchangeRateItemFieldChangeListener: ExchangeRateChangeListener) {
        this.exchangeRateItemFieldChangeListener = exchangeRateItemFieldChangeListener
    }

    inner class ExchangeRateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CalendarDialog.CalendarListener {
        /**
         * Reassigned on every bind; the date callback writes into whichever item is bound now.
         */
        private lateinit var mQuestionExchangeRate: QuestionExchangeRate
        /**
         * Holds the current pick and is passed to CalendarDialog as its preselection. It is
         * cleared when the bound item has no date, so a recycled holder does not offer the
         * previous row's date.
         */
        private val selectedDates = ArrayList<Calendar>()
        /**
         * Formats the stored rate with two decimals, e.g. 32.5f becomes "32.50".
         */
        private val rateFormat = DecimalFormat("0.00")
        private var priceRateWatcher: TextWatcher? = null

        fun bind(mQuestionExchangeRate: QuestionExchangeRate, mChoice: BaseQuestion.QuestionChoice) {
            this.mQuestionExchangeRate = mQuestionExchangeRate

            itemView.tvAsOf.text = mDataManager.getDict("as_of").toLowerCase()
            itemView.tvDate.hint = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict("date").toLowerCase())

            itemView.iconDate.setImageTintHex(mDataManager.primaryColor)

            itemView.tvRate.text = String.format("%s %s", mDataManager.getDict("baht_per_1"), mChoice.currency)

            // The stored date is expected as yyyy-MM-dd and is shown as dd/MM/yyyy.
            mQuestionExchangeRate.exchange_date?.let { date ->
                showDate(date)
            } ?: run {
                itemView.tvDate.text = null
                selectedDates.clear()
            }

            // The previous item's watcher is removed before the current item's is added, so
            // setText below only writes into the bound item and notifies the listener.
            priceRateWatcher?.let { itemView.edtPriceRate.removeTextChangedListener(it) }
            val watcher = ExchangeRateTextWatcher(mQuestionExchangeRate, this@ExchangeRateAdapter, itemView)
            priceRateWatcher = watcher
            itemView.edtPriceRate.addTextChangedListener(watcher)
            // Both null and 0 show "0.00". Because the watcher is already attached, this setText
            // fires afterTextChanged, which parses "0.00" and sets exchange_rate to 0f. So binding
            // turns a null rate into 0f and calls onRateChanged.
            if (mQuestionExchangeRate.exchange_rate == null || (mQuestionExchangeRate.exchange_rate == 0f)) {
                itemView.edtPriceRate.setText("0.00")
            } else {
                itemView.edtPriceRate.setText("${rateFormat.format(mQuestionExchangeRate.exchange_rate)}")
            }

            itemView.exchange_date_layout.setOnClickListener {
                // Clears focus from the rate field before the dialog opens.
                itemView.edtPriceRate.clearFocus()
                // 1 = single date selection
                CalendarDialog(itemView.context, mDataManager).show(1, selectedDates, this)
            }

            if (!editable) {
                applyReadOnlyStyle()
            }

        }

        /**
         * Only type 1 is handled. Any other type clears the selection but leaves the shown text
         * and the model unchanged. With several dates, the last one is used.
         */
        override fun onDatesSelected(type: Int, date: ArrayList<Calendar>) {
            selectedDates.clear()
            if (type == 1) {
                selectedDates.addAll(date)

                val dateDisplayFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                val dateRequestFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

                itemView.tvDate.text = dateDisplayFormat.format(date.last().time)
                mQuestionExchangeRate.exchange_date = dateRequestFormat.format(date.last().time)
                exchangeRateItemFieldChangeListener.onRateChanged(mQuestionExchangeRate)
            }
        }

        private fun showDate(date: String) {
            val dateDisplayFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            val dateRequestFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

            // SimpleDateFormat.parse throws ParseException when the string does not match
            // yyyy-MM-dd.
            itemView.tvDate.text = dateDisplayFormat.format(dateRequestFormat.parse(date).time)

        }

        private fun applyReadOnlyStyle() {
            itemView.tvRate.setTextColorRes(R.color.gray)
            itemView.tvAsOf.setTextColorRes(R.color.gray)
            itemView.edtPriceRate.setTextColorRes(R.color.gray)
            itemView.tvDate.setTextColorRes(R.color.gray)
            itemView.iconDate.visibility = View.GONE

            // make read only
            itemView.edtPriceRate.isEnabled = false
        }

        /**
         * Keeps the item it was created with, so it writes only into that row's object even while
         * another holder is being bound.
         */
        private inner class ExchangeRateTextWatcher(private val rate: QuestionExchangeRate,
                                                    private val adapter: ExchangeRateAdapter,
                                                    private val itemView: View) : TextWatcher {
            override fun afterTextChanged(text: Editable?) {

                val textString = text.toString()

                // An empty field or a lone "." counts as 0f; "12.5" becomes 12.5f.
                if (textString.isNotEmpty() && textString != ".") {
                    rate.exchange_rate = text.toString().toFloat()
                } else {
                    rate.exchange_rate = 0f
                }
                // Runs on every keystroke and also on the setText made during bind.
                adapter.exchangeRateItemFieldChangeListener.onRateChanged(rate)

                // Once the field is cleared, the "0.00" hint shows the value the model now holds.
                if (textString.isEmpty() || textString == ".") {
                    itemView.edtPriceRate.hint = "0.00"
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        }
    }

    /**
     * The callback receives the already-updated item itself, not a copy.
     */
    interface ExchangeRateChangeListener {
        fun onRateChanged(rate: QuestionExchangeRate)
    }
}
