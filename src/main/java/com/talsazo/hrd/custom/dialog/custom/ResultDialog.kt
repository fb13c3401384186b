/*
 * Shows a result message with one button, which closes the dialog and then calls onOk on the
 * listener. The constructor inflates the layout and configures a non-cancelable window. Each show
 * call fills the icon and texts for the given type, wires the button and stores the listener, then
 * displays the dialog. SURVEY_SUCCESS takes its texts from the optional DataManager, while
 * ERROR_CONFIG uses app string resources, so the error message works without a DataManager.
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
import android.widget.RelativeLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R

class ResultDialog(private val context: Context, private val dataManager: DataManager?) {
    private val dialog: Dialog
    private lateinit var clickListener: ResultClickListener
    private val rootView: View

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_success_custom, null, false)
        dialog = Dialog(context)
        setWindow()

    }

    interface ResultClickListener {
        fun onOk()
    }

    fun setClickListener(clickListener: ResultClickListener) {
        this.clickListener = clickListener
    }

    fun setWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        // Back presses and outside taps do nothing, so the submit button is the only way to close
        // this dialog.
        dialog.setCancelable(false)
    }

    fun clickOkCancel() {
        this.rootView.findViewById<RelativeLayout>(ViewIds.btnSubmit).setOnClickListener { view: View? ->
            dialog.dismiss()
            // The dialog is dismissed before onOk runs.
            clickListener.onOk()
        }
    }

    /**
     * Types other than SURVEY_SUCCESS and ERROR_CONFIG change nothing, so the layout's own icon
     * and texts remain.
     */
    fun setValue(type: Int) {
        when (type) {
            SURVEY_SUCCESS -> {
                rootView.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_v2_check_in)
                // When dataManager is null, the safe calls yield null and these views receive null
                // text.
                rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager?.getDict("survey_completed")
                rootView.findViewById<TextViewCustom>(ViewIds.tvDescription).text = dataManager?.getDict("survey_complete_detail")
                rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = dataManager?.getDict("ok")
            }
            ERROR_CONFIG -> {
              // The icon is hidden, and the title's margins are then reset through
              // LayoutUtils.setMargins2 with the values 0, 16, 0, 8.
              rootView.findViewById<ImageView>(ViewIds.imgIcon).visibility = View.GONE
              LayoutUtils.setMargins2(
                  rootView.context,
                  rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).layoutParams,
                  0, 16, 0, 8, rootView.findViewById(ViewIds.tvTitle))
              rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = rootView.context.getString(R.string.error_config_title)
              rootView.findViewById<TextViewCustom>(ViewIds.tvDescription).text = rootView.context.getString(R.string.error_config_des)
              rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = rootView.context.getString(R.string.try_again)
            }
        }
    }

    fun show(type: Int, clickListener: ResultClickListener) {
        setValue(type)
        clickOkCancel()
        setClickListener(clickListener)
        dialog.show()
    }

    companion object {
        /**
         * Values accepted as type by show and setValue.
         */
        const val SURVEY_SUCCESS = 0
        const val ERROR_CONFIG = 1
    }
}
