/*
 * Builds the bottom button row of the learning result form, with Clear and Submit actions. The
 * constructor runs setupView at once. When the result shows no submit button, the row collapses to
 * zero height and nothing else is bound. Otherwise labels, visibility and styling are applied,
 * click handlers are attached, and the enabled look follows the isAllowSubmit flag given by the
 * creator. Clicks are forwarded to two listeners, and the holder keeps no form state of its own.
 */
package app.learning.result

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setTextColorRes
import logging.Logger

class AttachmentSectionHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningResult: LearningResult,
    formInfo: HashMap<String, Any?>,
    private val uploadFileListener: LearningResultHolder.AttachmentListener,
    private val submitListener: SubmitListener,
    private val isAllowSubmit: Boolean
) : RecyclerView.ViewHolder(itemView) {

    init {
        setupView()
    }

    /**
     * True when is_show_submit_button is false or null. It is a getter with no backing field, so
     * init can read it even though it is declared later.
     */
    private val isSubmitHidden get() = learningResult.is_show_submit_button != true

    private fun setupButtonListeners() {

        // Each tap on Clear first notifies the submit listener, then asks the upload listener to
        // drop uploaded files, in that order.
        itemView.findViewById<ButtonCustom>(ViewIds.btnClear).setOnClickListener {
            submitListener.onClear()
            uploadFileListener.onClearUploads()
        }


        itemView.findViewById<ButtonCustom>(ViewIds.btnSubmit).setOnClickListener {
            submitListener.onSubmit()
        }
    }

    fun setupView() {
        if (isSubmitHidden) {
            // The row is collapsed rather than hidden, and in this state no labels are set and no
            // click listeners are attached.
            itemView.rootView.layoutParams.height = 0
        } else {
            bindButtons()
            setupButtonListeners()
        }
    }

    /**
     * The disabled branch also hides Clear, but the enabled branch never sets visibility. A Clear
     * button hidden here or by bindButtons therefore stays hidden after enabling.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        if (enabled) {
            // Clear gets a whole drawable background, while Submit is tinted with the primary
            // color hex from DataManager.
            itemView.findViewById<ButtonCustom>(ViewIds.btnClear).background = itemView.getContext().getDrawable(R.drawable.bg_white_stroke_gray_rad_3)
            itemView.findViewById<android.view.View>(ViewIds.btnSubmit).setBackgroundTintHex(dataManager.primaryColor)

            itemView.findViewById<android.widget.TextView>(ViewIds.btnClear).setTextColorRes(R.color.gray)
            itemView.findViewById<android.widget.TextView>(ViewIds.btnSubmit).setTextColorRes(R.color.white)

            itemView.findViewById<ButtonCustom>(ViewIds.btnClear).isEnabled = true
            itemView.findViewById<ButtonCustom>(ViewIds.btnSubmit).isEnabled = true
        } else {
            itemView.findViewById<ButtonCustom>(ViewIds.btnClear).visibility = View.GONE
            itemView.findViewById<android.view.View>(ViewIds.btnClear).setBackgroundTintRes(R.color.gray_opacity_30)
            itemView.findViewById<android.view.View>(ViewIds.btnSubmit).setBackgroundTintRes(R.color.gray_opacity_30)
            
            itemView.findViewById<android.widget.TextView>(ViewIds.btnClear).setTextColorRes(R.color.gray)
            itemView.findViewById<android.widget.TextView>(ViewIds.btnSubmit).setTextColorRes(R.color.gray)
            itemView.findViewById<ButtonCustom>(ViewIds.btnClear).isEnabled = false
            itemView.findViewById<ButtonCustom>(ViewIds.btnSubmit).isEnabled = false
        }
    }

    /**
     * The last step calls setButtonsEnabled. When isAllowSubmit is false, that step hides Clear
     * whatever the checks below decided.
     */
    fun bindButtons() {
        val attachmentExists = learningResult.answer_list
            .any { it == "learning_result_attachment" }

        // Either condition alone hides Clear. For example, an attachment answer with an empty or
        // null upload_list still hides it.
        if (!attachmentExists) {
            itemView.findViewById<ButtonCustom>(ViewIds.btnClear).setVisibility(View.GONE)
        }
        if (learningResult.upload_list.isNullOrEmpty()
        ) itemView.findViewById<ButtonCustom>(ViewIds.btnClear).setVisibility(View.GONE)

        if (!learningResult.is_show_submit_button) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSubmitBtn).setVisibility(View.GONE)
        }
        // Button labels come from the DataManager dictionary under the keys clear_all and submit.
        itemView.findViewById<ButtonCustom>(ViewIds.btnClear).setText(dataManager.getDict("clear_all"))
        itemView.findViewById<ButtonCustom>(ViewIds.btnSubmit).setText(dataManager.getDict("submit"))

        Logger.log(" isAllowSubmit $isAllowSubmit")
        setButtonsEnabled(isAllowSubmit)
    }

    interface SubmitListener {
        fun onSubmit()
        fun onClear()
    }
}
