/*
 * Shows a blocking confirmation popup for deleting a comment or removing a learner, and reports a
 * confirmed choice to a caller-supplied listener. The constructor inflates one layout and
 * configures the window once. Each show call then fills the texts from dictionary keys, attaches
 * the button handlers, stores the listener and displays the dialog. Only the confirm button
 * reaches the listener; cancel just dismisses.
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
import android.widget.RelativeLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import java.util.Locale

class DeleteConfirmDialog(
    private val context: Context,
    private val mDataManager: DataManager
) {

    companion object

    private val dialog = Dialog(context)
    private val view =
        LayoutInflater.from(context).inflate(R.layout.dialog_delete_custom, null, false)

    /**
     * Read only when confirm is tapped. The dialog is shown only through show, which assigns this
     * listener before calling dialog.show, so a click cannot find it uninitialised.
     */
    private lateinit var clickListener: DeleteConfirmListener

    interface DeleteConfirmListener {
        fun onDeleteConfirmed()
    }

    init {
        setupWindow()
    }

    fun setClickListener(clickListener: DeleteConfirmListener) {
        this.clickListener = clickListener
    }

    /**
     * Runs once from init. requestFeature must come before setContentView, so calling this again
     * after the content is set makes Android throw. The transparent window background leaves only
     * the inflated layout visible. Because the dialog is non-cancelable, back presses and outside
     * taps do not close it.
     */
    fun setupWindow() {
        dialog.apply {
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
            window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(view)
            setCancelable(false)
        }
    }

    fun bindButtons() {
        view.apply {
            findViewById<RelativeLayout>(ViewIds.rl_confirm).setOnClickListener {
                onDeleteClick(it)
            }
            findViewById<RelativeLayout>(ViewIds.rl_neg).setOnClickListener {
                onCancelClick(it)
            }
        }
    }

    private fun onDeleteClick(view: View) {
        // The dialog is dismissed first, so it is already closing when the listener runs.
        dialog.dismiss()
        clickListener.onDeleteConfirmed()
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    /**
     * Type 0 fills the title and subtitle for deleting a comment. Type 1 builds the title by
     * formatting the confirm_remove_xx entry with the learner entry lowercased in the default
     * locale, and hides the subtitle. Any other type leaves both as the layout defines them.
     * Button labels are set for every type.
     */
    fun bindTexts(type: Int) {
        view.apply {
            when (type) {
                0 -> {
                    view.findViewById<TextViewCustom>(ViewIds.tv_m).text = mDataManager.getDict("delete_comment")
                    view.findViewById<TextViewCustom>(ViewIds.tv_s).text = mDataManager.getDict("are_you_sure_to_delete_this_comment")
                }
                1 -> {
                    findViewById<TextViewCustom>(ViewIds.tv_m).text = String.format(
                        mDataManager.getDict("confirm_remove_xx"),
                        mDataManager.getDict("learner").lowercase(Locale.getDefault())
                    )
                    findViewById<TextViewCustom>(ViewIds.tv_s).visibility = View.GONE
                }
            }
            view.findViewById<TextViewCustom>(ViewIds.tv_confirm).text = mDataManager.getDict("confirm")
            view.findViewById<TextViewCustom>(ViewIds.tv_neg).text = mDataManager.getDict("cancel")
        }
    }

    /**
     * Texts and handlers are rebound on every call, so one instance can be shown again with a
     * different type.
     */
    fun show(type: Int, clickListener: DeleteConfirmListener) {
        bindTexts(type)
        bindButtons()
        setClickListener(clickListener)
        dialog.show()
    }


}
