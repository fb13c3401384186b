/*
 * Shows the instructor field of a learning-result form and keeps the shared formInfo map in step
 * with what the user types. Construction runs updateVisibility, which collapses the row or calls
 * bindView. bindView restores saved text from formInfo, draws the "n/200" counter and the required
 * marker, and in read-only mode swaps the editor for a plain label. A TextWatcher writes each edit
 * into formInfo and refreshes the counter, while a focus listener reports the map through
 * textChangeListener. LearningResultAdapter reads the current text through getInstructorText when
 * submitting.
 */
package app.learning.result

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult
import java.util.Locale

class InstructorViewHolder(
    context: Context, itemView: View, private val mDataManager: DataManager,
    private val mLearningResult: LearningResult,
    private val formInfo: HashMap<String, Any?>,
    private val textChangeListener: LearningResultHolder.TextChangeListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        updateVisibility()
    }

    /**
     * True when no submit button is shown; bindView then treats the section as read-only.
     */
    private fun isSubmitButtonHidden(): Boolean {
        return !mLearningResult.is_show_submit_button
    }

    fun updateVisibility(){
        // Collapses the row when the form has no instructor section
        if (mLearningResult.answer_list.filter { it == "learning_result_instructor" }.isEmpty()){
            itemView.rootView.layoutParams.height = 0
        }else{
            bindView()
        }
    }

    /**
     * Reads the EditText directly, so it returns the current text even in read-only mode, where
     * the field is hidden; the adapter substitutes "" only when this holder was never created.
     */
    fun getInstructorText(): String {
        return itemView.findViewById<EditTextCustom>(ViewIds.vh_public_request_edt_instructor).text.toString()
    }

    fun getFormInfo() = formInfo
    fun getDataManager() = mDataManager
    fun getTextChangeListener() = textChangeListener

    fun bindView() {
        itemView.findViewById<TextViewCustom>(ViewIds.vh_public_request_tv_instructor).text =
            mDataManager.getDict("learning_result_instructor").uppercase(Locale.getDefault())
        // Any non-null stored value is shown through toString. On the first bind no watcher is
        // attached yet, so this setText does not write back into formInfo.
        if (formInfo["learning_result_instructor"] != null) {
            itemView.findViewById<EditTextCustom>(ViewIds.vh_public_request_edt_instructor)
                .setText(formInfo["learning_result_instructor"].toString())
        }

        // The counter reflects the restored text: 12 restored characters give "12/200" followed by
        // the character_limit dictionary text.
        val number =  itemView.findViewById<EditTextCustom>(ViewIds.vh_public_request_edt_instructor).text.length
        itemView.findViewById<TextViewCustom>(ViewIds.vh_public_request_tv_instructor_length).text =
            String.format("%d/%s %s", number, "200", mDataManager.getDict("character_limit"))

        val isShow =
            mLearningResult.answer_list.filter { it == "learning_result_instructor" }.isNotEmpty()
        // The title text was reset just above, so each bind appends a single red asterisk.
        if (mLearningResult.require_answer_list.filter { it == "learning_result_instructor" }
                .isNotEmpty()) {
            val spannable = SpannableString("*")
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(mDataManager.redColor)),
                0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.vh_public_request_tv_instructor).append(
                spannable
            )
        }
        if (!isShow) {
            itemView.findViewById<LinearLayout>(ViewIds.vh_public_request_instructor_container).visibility =
                View.GONE
        }else{
            itemView.findViewById<LinearLayout>(ViewIds.vh_public_request_instructor_container).visibility =
                View.VISIBLE
        }
        // In read-only mode the editor and counter are hidden, and instructor_count shows
        // mLearningResult.instructor, or "-" when that is null or empty.
        if (isSubmitButtonHidden()) {
            itemView.findViewById<EditTextCustom>(ViewIds.vh_public_request_edt_instructor).visibility =
                View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.vh_public_request_tv_instructor_length).visibility =
                View.GONE

            itemView.findViewById<TextViewCustom>(ViewIds.vh_public_request_tv_instructor_count)
                .visibility = View.VISIBLE
            if (mLearningResult.instructor.isNullOrEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.vh_public_request_tv_instructor_count)
                    .text = "-"
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.vh_public_request_tv_instructor_count)
                    .text = mLearningResult.instructor
            }
        }

        itemView.findViewById<EditTextCustom>(ViewIds.vh_public_request_edt_instructor).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Each keystroke stores the whole current text under
                    // "learning_result_instructor", so formInfo holds the latest value before any
                    // focus callback reads it.
                    formInfo["learning_result_instructor"] =
                        charSequence.toString()
                    // The focus listener is installed only after the first edit and is replaced on
                    // each later one. It fires onFormUpdated with the whole map on both gaining
                    // and losing focus.
                    itemView.findViewById<EditTextCustom>(ViewIds.vh_public_request_edt_instructor)
                        .setOnFocusChangeListener { _, _ ->
                            textChangeListener.onFormUpdated(formInfo)
                        }
                }

                // This uses the final editable length, so typing "abc" into an empty field makes
                // the counter read "3/200" plus the dictionary text.
                override fun afterTextChanged(editable: Editable) {
                    itemView.findViewById<TextViewCustom>(ViewIds.vh_public_request_tv_instructor_length).text =
                        String.format(
                            "%d/%s %s",
                            editable.length,
                            "200", mDataManager.getDict("character_limit")
                        )
                }
            }
        )
    }
}
