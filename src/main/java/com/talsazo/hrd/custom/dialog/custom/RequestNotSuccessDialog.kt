/*
 * Shows a full-screen error dialog for a numeric error code, filling the icon, title, description
 * and button text from the dictionary and choosing what its single button does. The dialog cannot
 * be cancelled by back or outside taps, so the button is the only way out. show binds both the
 * content and the click handler for the given code before displaying the dialog, and calling show
 * again with another code rebinds both on the same inflated view.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ui.anim.DialogHelper
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.MainActivity
import con.conicle.aia.betogether.R

class RequestNotSuccessDialog(private val activity: Activity, private val mDataManager: DataManager) {
    private val dialog = Dialog(activity, R.style.DialogFullscreenWidth95)
    private val view = LayoutInflater.from(activity).inflate(R.layout.dialog_request_not_success, null, false)

    init {
        initWindow()
    }

    /**
     * requestFeature has to come before setContentView, because the platform rejects feature
     * requests once content has been added. Width and height are set to match the parent so the
     * transparent window covers the whole screen.
     */
    fun initWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        dialog.setContentView(view)
        dialog.setCancelable(false)
    }

    fun show(code: Int, isShowLogout: Boolean = false) {
        bindErrorContent(code)
        bindCloseClick(code, isShowLogout)
        DialogHelper.attachToDialog(dialog)
        dialog.show()
    }

    /**
     * A code outside the listed cases sets nothing, so the view keeps whatever image and texts it
     * had from the layout or from an earlier show. For example, 502 shares the 500 content, while
     * 501 matches no branch.
     */
    fun bindErrorContent(code: Int) {
        when(code) {
            997 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.error_unpublish_content)
                view.findViewById<TextViewCustom>(ViewIds.tvErrorTitle).setText(mDataManager.getDict("error_unpublish_case_1"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorDesc).setText(mDataManager.getDict("error_unpublish_case_1_1"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorButton).setText(mDataManager.getDict("go_to_homepage"))
            }
            999 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.error_network_connection_custom3)
                view.findViewById<TextViewCustom>(ViewIds.tvErrorTitle).setText(mDataManager.getDict("error_network_title"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorDesc).setText(mDataManager.getDict("error_network_desc"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorButton).setText(mDataManager.getDict("try_again"))
            }
            998 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.error_server_maintenance)
                view.findViewById<TextViewCustom>(ViewIds.tvErrorTitle).setText(mDataManager.getDict("error_server_maintenance_title"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorDesc).setText(mDataManager.getDict("error_server_maintenance_desc"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorButton).setText(mDataManager.getDict("close_application"))
            }
            404 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.error_custom3)
                view.findViewById<TextViewCustom>(ViewIds.tvErrorTitle).setText(mDataManager.getDict("error_404_title"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorDesc).setText(mDataManager.getDict("error_404_desc"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorButton).setText(mDataManager.getDict("go_to_homepage"))
            }
            403 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.error_no_permission_custom3)
                view.findViewById<TextViewCustom>(ViewIds.tvErrorTitle).setText(mDataManager.getDict("error_no_permission"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorDesc).setText(mDataManager.getDict("error_400_desc"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorButton).setText(mDataManager.getDict("ok"))
            }
            400 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.error_400_custom3)
                view.findViewById<TextViewCustom>(ViewIds.tvErrorTitle).setText(mDataManager.getDict("error_400_title"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorDesc).setText(mDataManager.getDict("error_400_desc"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorButton).setText(mDataManager.getDict("ok"))
            }
            500, 502 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.error_500_custom3)
                view.findViewById<TextViewCustom>(ViewIds.tvErrorTitle).setText(mDataManager.getDict("error_500_title"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorDesc).setText(mDataManager.getDict("error_500_desc"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorButton).setText(mDataManager.getDict("ok"))
            }
            504 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.error_time_out_custom3)
                view.findViewById<TextViewCustom>(ViewIds.tvErrorTitle).setText(mDataManager.getDict("error_504_title"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorDesc).setText(mDataManager.getDict("error_504_desc"))
                view.findViewById<TextViewCustom>(ViewIds.tvErrorButton).setText(mDataManager.getDict("ok"))
            }
        }
    }

    /**
     * The lambda captures code and isShowLogout, so each show replaces the previous listener with
     * one for the new code.
     */
    fun bindCloseClick(code: Int, isShowLogout: Boolean) {
        view.findViewById<RelativeLayout>(ViewIds.btnErrorAction).setOnClickListener{ handleButtonClick(code, isShowLogout, it) }
    }

    private fun handleButtonClick(code: Int, isShowLogout: Boolean, view: View) {
        when (code) {
            // Finishing the activity and starting it again with its own intent reloads the current
            // screen, and the zero transitions suppress both animations.
            999 -> {
                // Restart the current screen without animation
                activity.finish()
                activity.startActivity(activity.intent)
                activity.overridePendingTransition(0, 0)
            }
            // Dismisses first, then opens the main screen through its launcher, again with the
            // transition disabled; the current activity is not finished here.
            404 -> {
                dialog.dismiss()
                MainActivity.launcher.start(activity, true)
                activity.overridePendingTransition(0, 0)
            }
            else -> {
                dialog.dismiss()
                if (!isShowLogout) {
                    if (activity.isTaskRoot) {
                        activity.onBackPressed()
                    }
                    else activity.finish()
                }
            }
        }
    }
}
