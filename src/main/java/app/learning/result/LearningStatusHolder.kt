/*
 * Shows the pass-or-failed choice of the learning result form as two radio buttons. Construction
 * collapses the row when the result has no learning status answer, and otherwise runs bindStatus.
 * bindStatus sets labels, tint, font and size, marks a required status with a red asterisk and
 * checks Pass by default. When the result has no submit button, the radios are disabled, grayed
 * and set from the stored learning_status; for codes 1 and 2, both checked states are copied into
 * the shared formInfo map. getLearningStatus turns the current choice back into a code.
 */
package app.learning.result

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult
import com.talsazo.hrd.util.FontUtils
import con.conicle.aia.betogether.R
import style.setRadioButtonTintHex
import style.setTextColorRes
import java.util.Locale

class LearningStatusHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningResult: LearningResult,
    private val formInfo: HashMap<String, Any?>,
    private val uploadFileListener: LearningResultHolder.AttachmentListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        setupStatusVisibility()
    }

    /**
     * True when is_show_submit_button is false or null; it selects the read-only branch at the end
     * of bindStatus.
     */
    private val isSubmitHidden get() = learningResult.is_show_submit_button != true

    fun setupStatusVisibility() {
        val statusExists = learningResult.answer_list.any { it == "learning_result_learning_status" }

        if (!statusExists) {
            itemView.rootView.layoutParams.height = 0
        } else {
            bindStatus()
        }
    }

    /**
     * Returns 1 only when Pass is checked and 2 otherwise. A state with neither button checked, as
     * set for learning_status 0, also reads as 2.
     */
    fun getLearningStatus(): Int {
        return if (itemView.findViewById<RadioButton>(ViewIds.radioPass).isChecked) 1 else 2
    }

    fun bindStatus() {
        itemView.findViewById<TextView>(ViewIds.tv_learning_status)
            .setText(dataManager.getDict("learning_result_learning_status").uppercase(Locale.getDefault()))

        itemView.findViewById<RadioButton>(ViewIds.radioPass).setText(dataManager.getDict("pass"))
        itemView.findViewById<RadioButton>(ViewIds.radioFailed).setText(dataManager.getDict("failed"))
        itemView.findViewById<android.widget.RadioButton>(ViewIds.radioPass).setRadioButtonTintHex(dataManager.primaryColor)
        itemView.findViewById<android.widget.RadioButton>(ViewIds.radioFailed).setRadioButtonTintHex(dataManager.primaryColor)

        // Pass is checked before the read-only branch runs. In editable mode, or for a
        // learning_status other than 0, 1 or 2, Pass stays checked.
        itemView.findViewById<RadioButton>(ViewIds.radioPass).isChecked = true

        itemView.findViewById<RadioButton>(ViewIds.radioPass)
            .setTypeface(FontUtils.getAppTypeface(itemView.getContext()))
        // getDimension returns pixels, so COMPLEX_UNIT_PX is used to keep the value from being
        // scaled a second time.
        itemView.findViewById<RadioButton>(ViewIds.radioPass)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.text_14))
        itemView.findViewById<RadioButton>(ViewIds.radioFailed)
            .setTypeface(FontUtils.getAppTypeface(itemView.getContext()))
        itemView.findViewById<RadioButton>(ViewIds.radioFailed)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.text_14))

        //required texts
        val isMandatoryStatus = learningResult.require_answer_list.count { it == "learning_result_learning_status" } != 0
        // Any entry equal to learning_result_learning_status makes the status required, since the
        // count is only compared with zero.
        if (isMandatoryStatus) {
            // The span covers the single character, so only the asterisk turns red; parseColor
            // throws IllegalArgumentException if redColor is not a valid color string. The
            // asterisk is appended after the header's setText, so rebinding resets the header and
            // does not stack asterisks.
            val asterisk = SpannableString("*")
            asterisk.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.redColor)),
                0,
                asterisk.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tv_learning_status)
                .append(asterisk)
        }

        // In read-only mode both radios are disabled and grayed before being set from
        // learning_status.
        if (isSubmitHidden) {
            itemView.findViewById<RadioButton>(ViewIds.radioPass).setEnabled(false)
            itemView.findViewById<RadioButton>(ViewIds.radioFailed).setEnabled(false)
            itemView.findViewById<android.widget.TextView>(ViewIds.radioPass).setTextColorRes(R.color.gray)
            itemView.findViewById<android.widget.TextView>(ViewIds.radioFailed).setTextColorRes(R.color.gray)

            when (learningResult.learning_status) {
                // Code 0 clears both radios and writes nothing into formInfo, so any earlier
                // LearningStatusSection values in the map stay as they were.
                0 -> {
                    itemView.findViewById<RadioButton>(ViewIds.radioPass).isChecked = false
                    itemView.findViewById<RadioButton>(ViewIds.radioFailed).isChecked = false
                }
                1 -> {
                    itemView.findViewById<RadioButton>(ViewIds.radioPass).isChecked = true
                    itemView.findViewById<RadioButton>(ViewIds.radioFailed).isChecked = false
                    // Both keys are read back from the radios just set. Code 1 stores Pass true
                    // and Fail false; code 2 stores Pass false and Fail true.
                    formInfo["LearningStatusSectionPass"] = itemView.findViewById<RadioButton>(ViewIds.radioPass).isChecked
                    formInfo["LearningStatusSectionFail"] = itemView.findViewById<RadioButton>(ViewIds.radioFailed).isChecked
                }
                2 -> {
                    itemView.findViewById<RadioButton>(ViewIds.radioPass).isChecked = false
                    itemView.findViewById<RadioButton>(ViewIds.radioFailed).isChecked = true
                    formInfo["LearningStatusSectionPass"] = itemView.findViewById<RadioButton>(ViewIds.radioPass).isChecked
                    formInfo["LearningStatusSectionFail"] = itemView.findViewById<RadioButton>(ViewIds.radioFailed).isChecked

                }
            }
        }
    }
}
