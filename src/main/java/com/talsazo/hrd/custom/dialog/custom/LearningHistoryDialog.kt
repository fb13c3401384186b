/*
 * Shows a cancelable dialog with the details of one LearningHistory record: an ID line, the
 * content name and the provider. The window is prepared once in the constructor. show fills the
 * text views, attaches the close-icon handler and then displays the dialog.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistory
import con.conicle.aia.betogether.R

class LearningHistoryDialog(
    private val context: Context,
    private val dataManager: DataManager,
    private val learningHistory: LearningHistory
) {

    private val dialog = Dialog(context)
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_learning_history_detail, null, false)

    init {
        setupWindow()
    }

    /**
     * requestFeature has to precede setContentView, which is why the window calls come first and
     * run from init.
     */
    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Cancelable, so back press or an outside tap closes it as well as the close icon.
        dialog.setCancelable(true)
    }

    fun bindClickListeners() {
        view.findViewById<ImageView>(ViewIds.ivClose).setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

    private fun bindDetails() {
        // Builds "<id label> : <code>"; for a label X and a null code it shows "X : ".
        view.findViewById<TextViewCustom>(ViewIds.tvCode).text = String.format(
            "%s : %s",
            dataManager.getDict("id"),
            learningHistory.code ?: ""
        )

        // Null name or provider fall back to an empty string.
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = learningHistory.content_name ?: ""

        view.findViewById<TextViewCustom>(ViewIds.tvProvider).text = learningHistory.provider ?: ""
    }

    fun show() {
        bindDetails()
        bindClickListeners()
        dialog.show()
    }
}
