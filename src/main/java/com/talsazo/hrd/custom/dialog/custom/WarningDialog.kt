/*
 * Builds a reusable warning popup from a platform Dialog holding one inflated two-button layout,
 * and hands the confirm button's click back to a caller-supplied listener. The constructor sets up
 * the window once. showForState then fills in the text, colors and submit handler for a numeric
 * state, attaches the cancel and exit handlers, and shows the dialog. Delete (1) and edit (2)
 * report their state as actionType, while the other states report null. Because the same view is
 * reused on every call, text, visibility and listeners set by one state stay in place until
 * another state overwrites them.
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
import com.talsazo.hrd.util.ColorShadeUtils
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setImageTintRes
import style.setTextColorHex

/**
 * Each instance owns one dialog and one view. Showing it again under a different state rewrites
 * only the fields that the new branch touches.
 */
class WarningDialog(
    private val context: Context,
    private val mDataManager: DataManager,
    private val clickListener: DialogListener
) {
    /**
     * Built from the constructor's context, so that context has to be able to host a window when
     * show is called.
     */
    private val dialog = Dialog(context)
    /**
     * Inflated without a parent, so the root's layout params from XML are not applied until
     * setContentView attaches it.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_warning_2_button_custom, null, false)

    /**
     * actionType defaults to null. Only the delete and edit confirmations pass a value (1 and 2),
     * so a listener can tell those two apart from every other submit.
     */
    interface DialogListener {
        fun onSubmitButtonClicked(dialog: Dialog, actionType: Int? = null)
    }

    /**
     * The window has to be configured here, before any content is set, because setupWindow calls
     * requestFeature.
     */
    init {
        setupWindow()
    }

    fun setupWindow() {
        // The platform requires requestFeature to run before content is added. Moving
        // setContentView above this line would make the window throw.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        // A transparent background removes the default dialog frame, so only the inflated layout's
        // own drawing shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Back presses and outside touches do not close the dialog. It closes only through the
        // click handlers below or a listener that dismisses the dialog it receives.
        dialog.setCancelable(false)
    }

    fun setupContent(state: Int) {
        // Only states 0 to 6 are handled. Any other value changes nothing, so the layout keeps its
        // XML defaults or whatever an earlier call left behind.
        when (state) {
            0 -> {
                // No branch sets a view back to VISIBLE. After state 1, 2, 4 or 5 has hidden the
                // icon, the cancel or the exit button, a later state 0 on the same instance still
                // shows it hidden.
                view.findViewById<ImageView>(ViewIds.imgAlert).setImageResource(R.drawable.ic_new_warning)
                view.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text =
                    mDataManager.getDict("warning")
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    mDataManager.getDict("confirm")
                view.findViewById<TextViewCustom>(ViewIds.tvCancel).text =
                    mDataManager.getDict("cancel")
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).text =
                    mDataManager.getDict("leave_form_warning")

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setBackgroundTintHex(mDataManager.getPrimaryColor())

                view.findViewById<ImageView>(ViewIds.imgAlert).setImageTintRes(R.color.status_warning)
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).setTextColorHex(mDataManager.getSecondaryColor())
                view.findViewById<ImageView>(ViewIds.btnExit).setImageTintHex("#AFB1B4")

                // onWarningSubmit does not dismiss, so the listener decides whether the dialog
                // closes.
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setOnClickListener { onWarningSubmit(it) }
            }
            1 -> { // delete
                view.findViewById<ImageView>(ViewIds.imgAlert).visibility = View.GONE
                // "%s %s" joins the two dictionary entries with one space, for example "Delete"
                // and "Discussion" become "Delete Discussion".
                view.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text =
                    String.format("%s %s", mDataManager.getDict("delete"), mDataManager.getDict("discussion"))
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    mDataManager.getDict("delete")
                view.findViewById<TextViewCustom>(ViewIds.tvCancel).text =
                    mDataManager.getDict("cancel")
                // The confirm_delete_xx entry is used as the format pattern, and its placeholder
                // receives the "discussion" entry lowercased with the default locale.
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).text =
                    String.format(
                        mDataManager.getDict("confirm_delete_xx"),
                        mDataManager.getDict("discussion").toLowerCase()
                    )

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setBackgroundTintHex(mDataManager.getPrimaryColor())

                view.findViewById<ImageView>(ViewIds.imgAlert).setImageTintRes(R.color.status_warning)
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).setTextColorHex(mDataManager.getSecondaryColor())
                // The exit icon tint comes from ColorShadeUtils.withOpacity applied to the
                // secondary color with the value 25, unlike states 0, 3 and 6, which use a fixed
                // grey.
                view.findViewById<ImageView>(ViewIds.btnExit).setImageTintHex(
                    ColorShadeUtils.withOpacity(mDataManager.getSecondaryColor(), 25)
                )

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setOnClickListener { onDeleteConfirmed(it) }
            }
            2 -> { // edit
                view.findViewById<ImageView>(ViewIds.imgAlert).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text =
                    String.format("%s %s", mDataManager.getDict("edit"), mDataManager.getDict("discussion"))
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    mDataManager.getDict("edit")
                view.findViewById<TextViewCustom>(ViewIds.tvCancel).text =
                    mDataManager.getDict("cancel")
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).text =
                    String.format(
                        mDataManager.getDict("confirm_edit_xx"),
                        mDataManager.getDict("discussion").toLowerCase()
                    )

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setBackgroundTintHex(mDataManager.getPrimaryColor())

                view.findViewById<ImageView>(ViewIds.imgAlert).setImageTintRes(R.color.status_warning)
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).setTextColorHex(mDataManager.getSecondaryColor())
                view.findViewById<ImageView>(ViewIds.btnExit).setImageTintHex(
                    ColorShadeUtils.withOpacity(mDataManager.getSecondaryColor(), 25)
                )

                // Like delete, the edit confirmation dismisses before calling the listener, and
                // passes actionType 2.
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setOnClickListener { onEditConfirmed(it) }
            }
            // Reupload uses the ic_warning drawable, while states 0 and 6 use ic_new_warning.
            // Apart from that and its description, its setup matches state 0.
            3 -> { // reupload
                view.findViewById<ImageView>(ViewIds.imgAlert).setImageResource(R.drawable.ic_warning)
                view.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text =
                    mDataManager.getDict("warning")
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    mDataManager.getDict("confirm")
                view.findViewById<TextViewCustom>(ViewIds.tvCancel).text =
                    mDataManager.getDict("cancel")
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).text =
                    mDataManager.getDict("warning_confirm_reupload")

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setBackgroundTintHex(mDataManager.getPrimaryColor())

                view.findViewById<ImageView>(ViewIds.imgAlert).setImageTintRes(R.color.status_warning)
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).setTextColorHex(mDataManager.getSecondaryColor())
                view.findViewById<ImageView>(ViewIds.btnExit).setImageTintHex("#AFB1B4")

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setOnClickListener { onReuploadConfirmed(it) }
            }
            // States 4 and 5 set identical content. Their handlers both call the listener with a
            // null actionType and then dismiss, so the listener cannot tell them apart.
            4 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text =
                    mDataManager.getDict("auto_logout")
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).text =
                    mDataManager.getDict("auto_logout_change_revision_description")
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    mDataManager.getDict("ok")
                // With exit and cancel hidden and the dialog not cancelable, the OK button is the
                // only way out of this state.
                view.findViewById<ImageView>(ViewIds.btnExit).visibility = View.GONE
                view.findViewById<ImageView>(ViewIds.imgAlert).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.tvCancel).visibility = View.GONE

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setBackgroundTintHex(mDataManager.getPrimaryColor())

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setOnClickListener { onOkClick(it) }
            }
            5 -> {
                view.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text =
                    mDataManager.getDict("auto_logout")
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).text =
                    mDataManager.getDict("auto_logout_change_revision_description")
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    mDataManager.getDict("ok")
                view.findViewById<ImageView>(ViewIds.btnExit).visibility = View.GONE
                view.findViewById<ImageView>(ViewIds.imgAlert).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.tvCancel).visibility = View.GONE

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setBackgroundTintHex(mDataManager.getPrimaryColor())

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setOnClickListener { onLogoutOkClick(it) }
            }
            // Unlike state 0, this submit also relies on the listener to dismiss, because
            // onDeleteAccountSubmit does not close the dialog.
            6 -> { // delete account
                view.findViewById<ImageView>(ViewIds.imgAlert).setImageResource(R.drawable.ic_new_warning)
                view.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text =
                    mDataManager.getDict("warning")
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    mDataManager.getDict("confirm")
                view.findViewById<TextViewCustom>(ViewIds.tvCancel).text =
                    mDataManager.getDict("cancel")
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).text =
                    mDataManager.getDict("do_you_confirm_to_delete_account")

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setBackgroundTintHex(mDataManager.getPrimaryColor())

                view.findViewById<ImageView>(ViewIds.imgAlert).setImageTintRes(R.color.status_warning)
                view.findViewById<TextViewCustom>(ViewIds.tvAlertDes).setTextColorHex(mDataManager.getSecondaryColor())
                view.findViewById<ImageView>(ViewIds.btnExit).setImageTintHex("#AFB1B4")

                view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setOnClickListener { onDeleteAccountSubmit(it) }
                // bindListeners runs after setupContent in showForState and replaces this listener
                // with onExitClick. Both only dismiss, so the result is the same.
                view.findViewById<ImageView>(ViewIds.btnExit).setOnClickListener { onDeleteAccountExit(it) }
            }
        }
    }

    /**
     * Has to run after setupContent. It attaches the same dismiss-only handlers for every state,
     * overwriting any exit listener a state set.
     */
    fun bindListeners() {
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).setOnClickListener { onCancelClick(it) }
        view.findViewById<ImageView>(ViewIds.btnExit).setOnClickListener { onExitClick(it) }
    }

    private fun onExitClick(view: View) {
        dialog.dismiss()
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    /**
     * The dialog stays open here. The listener gets the dialog itself so it can dismiss it.
     */
    private fun onWarningSubmit(view: View) {
        clickListener.onSubmitButtonClicked(dialog)
    }

    /**
     * Dismisses first, so the dialog is already closing when the listener receives it with
     * actionType 1.
     */
    private fun onDeleteConfirmed(view: View) {
        dialog.dismiss()
        clickListener.onSubmitButtonClicked(dialog, 1)
    }

    private fun onEditConfirmed(view: View) {
        dialog.dismiss()
        clickListener.onSubmitButtonClicked(dialog, 2)
    }

    /**
     * Calls the listener before dismissing, so the dialog is still showing while the callback
     * runs.
     */
    private fun onReuploadConfirmed(view: View) {
        clickListener.onSubmitButtonClicked(dialog)
        dialog.dismiss()
    }

    private fun onOkClick(view: View) {
        clickListener.onSubmitButtonClicked(dialog)
        dialog.dismiss()
    }

    private fun onLogoutOkClick(view: View) {
        clickListener.onSubmitButtonClicked(dialog)
        dialog.dismiss()
    }

    /**
     * The dialog stays open after the callback, so closing it is up to the listener.
     */
    private fun onDeleteAccountSubmit(view: View) {
        clickListener.onSubmitButtonClicked(dialog)
    }

    private fun onDeleteAccountExit(view: View) {
        dialog.dismiss()
    }

    /**
     * The order matters: the content and submit handler come first, then the shared cancel and
     * exit handlers, then show. Calling setupContent alone leaves cancel and exit without
     * listeners and never shows the dialog.
     */
    fun showForState(state: Int) {
        setupContent(state)
        bindListeners()
        dialog.show()
    }

    companion object {
    }
}
