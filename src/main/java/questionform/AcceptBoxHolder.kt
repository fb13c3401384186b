/*
 * RecyclerView holder for a checkbox question that reports the question key and checked state to
 * an AcceptBoxChangeListener. bind stores the question on every call but runs bindCheckBox only on
 * the first, which shows, tints, tags and titles the checkbox and sets the newsletter default from
 * formAnswer. The change listener reads mQuestionForm when it fires, so it always reports the most
 * recently bound question's key.
 */
package questionform

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import style.setCheckBoxTintHex

class AcceptBoxHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, String>,
    private val acceptBoxListener: AcceptBoxChangeListener
) : RecyclerView.ViewHolder(itemView) {

    lateinit var mQuestionForm: BaseQuestion
    /**
     * The cast throws at construction if the context is not an Activity.
     */
    private var activity: Activity = context as Activity

    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked
        ->
        onCheckedChanged(isChecked)
    }

    private fun onCheckedChanged(isChecked: Boolean) {
        // Reads mQuestionForm at event time, not at bind time.
        acceptBoxListener.onAccept(mQuestionForm.key.toString(), isChecked)
    }

    private fun bindCheckBox() {
        val dict = mDataManager.getDict(mQuestionForm.name)
        val key = mQuestionForm.key!!
        // Compares translated texts, not names; when they match, the checkbox is left untouched
        // but the holder still counts as bound.
        if (dict != mDataManager.getDict("accept_term_and_condition")) {
            itemView.apply {
                findViewById<CheckBox>(ViewIds.checkBox).visibility = View.VISIBLE
                findViewById<CheckBox>(ViewIds.checkBox).setCheckBoxTintHex(mDataManager.primaryColor)
                findViewById<CheckBox>(ViewIds.checkBox).tag = key
                findViewById<TextViewCustom>(ViewIds.tv_title).text = dict
                // The listener is attached before isChecked is set below, so a default that
                // changes the state also fires onAccept.
                findViewById<CheckBox>(ViewIds.checkBox).setOnCheckedChangeListener(checkedChangeListener)
                // set subscribe checked value from form answer
                if (mQuestionForm.name == "subscribe_newsletter") {
                    // The stored value is parsed as an Int: "1" checks, "0" unchecks, non-numeric
                    // text throws; with no stored value the box starts checked.
                    if (formAnswer["is_subscribe"] != null) {
                        findViewById<CheckBox>(ViewIds.checkBox).isChecked =
                            formAnswer["is_subscribe"].toString().toInt() == 1
                    } else {
                        findViewById<CheckBox>(ViewIds.checkBox).isChecked = true
                    }
                }
            }
        }
        bound = true
    }

    /**
     * Starts false at construction even though it is declared below bindCheckBox.
     */
    private var bound = false

    fun bind(mQuestionForm: BaseQuestion, newData: Boolean) {
        this.mQuestionForm = mQuestionForm
        // Once bound, a recycled holder keeps the first question's title, tag and tint; only
        // mQuestionForm is replaced.
        if (!bound) {
            bindCheckBox()
        }
    }

    /**
     * Implemented by the adapter's owner; receives the question key and new checked state on each
     * change.
     */
    interface AcceptBoxChangeListener {
        fun onAccept(key: String, isChecked: Boolean)
    }

}
