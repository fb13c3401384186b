/*
 * Shows a non-cancelable new-version notice with an update button and an optional no-thanks
 * button, and reports the press through VersionListener along with the option code given to show.
 * show sets the texts and button visibility for the code, binds both buttons to it, stores the
 * listener and displays the dialog. Update leads to onUpdate and no-thanks to onOptionSelected,
 * and both dismiss the dialog first.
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
import style.setTextColorHex
import style.setTextColorRes

class VersionDialog(
    private val context: Context,
    private val dataManager: DataManager) {

    private val dialog = Dialog(context)
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_version_custom, null, false)

    private lateinit var clickListener: VersionListener

    companion object {
        /**
         * DOWNLOAD, SKIP and APK_DOWNLOAD_RESTART hide the no-thanks button, which leaves update
         * as the only way out; UPDATE and RE_LOGIN show both buttons.
         */
        const val UPDATE = 0
        const val DOWNLOAD = 1
        const val RE_LOGIN = 2
        const val SKIP = 3
        const val APK_DOWNLOAD_RESTART = 4
    }

    init {
        setupWindow()
    }

    /**
     * The option passes through unchanged, so the listener can tell a SKIP acknowledgement from an
     * UPDATE request even though both arrive through onUpdate.
     */
    private fun onUpdateClicked(option: Int, view: View) {
        dialog.dismiss()
        clickListener.onUpdate(option)
    }

    private fun onNoThanksClicked(option: Int, view: View) {
        dialog.dismiss()
        clickListener.onOptionSelected(option)
    }

    fun setClickListener(clickListener: VersionListener){
        this.clickListener = clickListener
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(view)

        // Back presses and outside taps cannot close the dialog, so it closes only through one of
        // its buttons.
        dialog.setCancelable(false)
    }

    fun bindClickListeners(option: Int) {
        view.findViewById<RelativeLayout>(ViewIds.btnNoThanks).setOnClickListener {
            onNoThanksClicked(option, it)
        }
        view.findViewById<RelativeLayout>(ViewIds.btnUpdate).setOnClickListener {
            onUpdateClicked(option, it)
        }
    }

    fun bindContent(option: Int) {
        // Default texts are set for every option, and the switch below then changes only what
        // differs.
        view.findViewById<TextViewCustom>(ViewIds.tvVersionTitle).text = dataManager.getDict("new_version_available")
        view.findViewById<TextViewCustom>(ViewIds.tvVersionTitle).setTextColorHex(dataManager.getPrimaryColor())
        view.findViewById<TextViewCustom>(ViewIds.tvVersionDesc).text = dataManager.getDict("version_desc")
        view.findViewById<TextViewCustom>(ViewIds.tvNothanks).text = dataManager.getDict("no_thanks")
        view.findViewById<TextViewCustom>(ViewIds.tvUpdate).text = dataManager.getDict("updates")
        when(option) {
            // DOWNLOAD and SKIP get the same layout: a single button relabeled ok, whose press
            // still arrives as onUpdate with its option code.
            DOWNLOAD -> {
                view.findViewById<RelativeLayout>(ViewIds.btnNoThanks).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.tvUpdate).text = dataManager.getDict("ok")
            }
            SKIP -> {
                view.findViewById<RelativeLayout>(ViewIds.btnNoThanks).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.tvUpdate).text = dataManager.getDict("ok")
            }
            // Keeps the updates label but removes no-thanks, so the user can only press update.
            APK_DOWNLOAD_RESTART -> {
                view.findViewById<RelativeLayout>(ViewIds.btnNoThanks).visibility = View.GONE
            }
        }

        // Colors are applied after the switch so every option gets a gray no-thanks label and a
        // primary-colored update label.
        view.findViewById<TextViewCustom>(ViewIds.tvNothanks).setTextColorRes(R.color.gray)
        view.findViewById<TextViewCustom>(ViewIds.tvUpdate).setTextColorHex(dataManager.getPrimaryColor())
    }

    fun show(option: Int, clickListener: VersionListener) {
        bindContent(option)
        bindClickListeners(option)
        setClickListener(clickListener)
        dialog.show()
    }

    interface VersionListener {
        fun onUpdate(option: Int)
        fun onOptionSelected(option: Int)
    }

}
