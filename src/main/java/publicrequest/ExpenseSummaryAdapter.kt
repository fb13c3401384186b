/*
 * Shows a list of expense summary entries as RecyclerView rows, each with a dictionary-translated
 * title and an amount followed by the dictionary text for "baht". The caller passes the list and
 * DataManager through setData, which must run before the RecyclerView asks for the item count or
 * binds rows, because both fields are lateinit. On each bind the holder asks DataManager whether
 * that expense key is enabled. Disabled rows collapse to zero height, and visible rows get back
 * the height and margins the holder saved on its first bind. The final row is drawn in black bold
 * text.
 */
package publicrequest

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Summary
import com.talsazo.hrd.util.LayoutUtils

import con.conicle.aia.betogether.R

import java.text.DecimalFormat
import java.util.ArrayList

import style.inflate
import style.setTextColorRes

class ExpenseSummaryAdapter() : RecyclerView.Adapter<ExpenseSummaryAdapter.ExpenseViewHolder>() {

    /**
     * Read by getItemCount, onBindViewHolder and every bind, including the last-row check; the
     * adapter keeps the caller's list reference as given.
     */
    private lateinit var summaryList: ArrayList<Summary.Expense>
    private lateinit var dataManager: DataManager

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpenseViewHolder {
        val rootView = parent.inflate(R.layout.vh_public_request_summary_item)
        return ExpenseViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ExpenseViewHolder, position: Int) {
        holder.bind(this.summaryList[position])
    }

    override fun getItemCount(): Int {
        return summaryList.size
    }

    /**
     * Call this before the adapter is attached or notified, or getItemCount reads an uninitialized
     * lateinit and throws UninitializedPropertyAccessException; the context is cast to Activity,
     * so any other Context throws ClassCastException.
     */
    fun setData(context: Context, mDataManager: DataManager, mSummaryList: ArrayList<Summary.Expense>) {
        val activity = context as Activity
        this.dataManager = mDataManager
        this.summaryList = mSummaryList
    }

    open inner class ExpenseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Snapshot of the row's layout params, taken on this holder's first bind before any
         * collapse, so that a recycled holder shrunk for a hidden expense can get its height and
         * margins back.
         */
        private var originalParams: RecyclerView.LayoutParams? = null

        fun bind(mExpense: Summary.Expense) {
            if (originalParams == null) originalParams = RecyclerView.LayoutParams(itemView.layoutParams as RecyclerView.LayoutParams)
            // Uses the default locale's separators, groups thousands and prints at most two
            // decimals with trailing zeros dropped; in an English locale 1234.5 becomes "1,234.5"
            // and 1500.0 becomes "1,500".
            val decimalFormat = DecimalFormat("###,###,###.##")

            if (isExpenseVisible(mExpense.key)) {
                val params = itemView.layoutParams as RecyclerView.LayoutParams
                // Copying only height and margins from the snapshot undoes the collapse done in
                // the else branch when this holder is reused for a visible expense.
                originalParams?.let { params.height = it.height; params.setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
                itemView.layoutParams = params
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict(mExpense.key)

                // Only Double and Int values are written; for any other type, tvDetail keeps
                // whatever text it already held.
                if (mExpense.value is Double) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = String.format("%s %s", decimalFormat.format(mExpense.value.toDouble()).toString(), dataManager.getDict("baht"))
                } else if (mExpense.value is Int) {
                    // Int amounts bypass DecimalFormat and always show two zero decimals with no
                    // grouping, so 1500 renders as "1500.00" while the Double 1500.0 renders as
                    // "1,500".
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = String.format("%d.00 %s", mExpense.value, dataManager.getDict("baht"))
                }

                // The last row is shown in bold black
                if (this.absoluteAdapterPosition == summaryList.size - 1) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorRes(R.color.black)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTypeface(Typeface.createFromAsset(itemView.context.assets, itemView.context.getString(R.string.custom_font_bold)))
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorRes(R.color.black)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTypeface(Typeface.createFromAsset(itemView.context.assets, itemView.context.getString(R.string.custom_font_bold)))
                }
            } else {
                // Collapse rows of disabled expense types
                LayoutUtils.setMargins2(itemView.context, (itemView.layoutParams as RecyclerView.LayoutParams), 0, 0, 0, 0, itemView)
                itemView.rootView.layoutParams.height = 0
            }
        }

        /**
         * Returns false only for the accommodation, allowance and apparel keys whose fee type
         * DataManager reports as disabled; every other key, and each of those three while its fee
         * type is enabled, counts as visible.
         */
        private fun isExpenseVisible(s: String): Boolean {
            if (!dataManager.getRequestFormLearnerAccommodationFeeIsEnable()) {
                if (s == "question_key_expense_accommodation") {
                    return false
                }
            }
            if (!dataManager.getRequestFormLearnerAllowanceFeeEnable()) {
                if (s == "question_key_expense_allowance") {
                    return false
                }
            }
            if (!dataManager.getRequestFormLearnerApparelFeeEnable()) {
                if (s == "question_key_expense_apparel") {
                    return false
                }
            }

            return true
        }
    }
}
