/*
 * Lets the user toggle two playlist permissions, follow and duplicate, and hands the chosen pair
 * to a SettingListener as a PostPlaylistSetting. Window setup and the localized texts from
 * DataManager.getDict are applied once in init. showWithSettings sets the checkbox states, tints
 * and click handlers on every call before it shows the dialog. Confirm does not dismiss the
 * dialog, so the caller closes it with dismissIfShowing, while back and close dismiss it without
 * reporting anything.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistSetting
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.dialog_playlist_setting.view.*
import style.setBackgroundTintHex

class PlaylistSettingDialog(
    private val context: Context,
    private val dataManager: DataManager,
    private val listener: SettingListener,
) {

    interface SettingListener {
        fun onSettingConfirmed(settings: PostPlaylistSetting)
    }

    private val dialog = Dialog(context, R.style.DialogFullscreen)
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_playlist_setting, null, false)

    init {
        setupDialogWindow()
        bindViews()
    }

    /**
     * States are matched in order, so a checked box takes the primary color and any other box
     * takes the gray resource; Color.parseColor throws IllegalArgumentException if the primary
     * color string cannot be parsed.
     */
    private fun createCheckTint(): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),   // checked state
            intArrayOf(-android.R.attr.state_checked)   // unchecked state
        )

        val colors = intArrayOf(
            Color.parseColor(dataManager.getPrimaryColor()), // primary color
            ContextCompat.getColor(context, R.color.gray) // gray
        )

        return ColorStateList(states, colors)
    }

    private fun bindViews() {
        rootView.tvSettingPlaylist.text = dataManager.getDict("setting_playlist")
        rootView.tvSelectWhatViewerCanDo.text = dataManager.getDict("select_what_viewer_can_do")
        rootView.tvFollow.text = dataManager.getDict("follow")
        rootView.tvViewerFollowDesc.text = dataManager.getDict("viewer_follow_desc")
        rootView.tvDuplicate.text = dataManager.getDict("duplicate")
        rootView.tvViewerDuplicateDesc.text = dataManager.getDict("viewer_duplicate_desc")
        rootView.tvBack.text = dataManager.getDict("back")
        rootView.btnConfirm.text = dataManager.getDict("confirm")
        rootView.btnConfirm.setBackgroundTintHex(dataManager.getPrimaryColor())

        // Back and close both only dismiss, so no settings reach the listener.
        rootView.tvBack.setOnClickListener { dialog.dismiss() }
        rootView.imgClose.setOnClickListener { dialog.dismiss() }
    }

    /**
     * The guard makes this a no-op on a dialog that was never shown or is already closed.
     */
    fun dismissIfShowing() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun setupDialogWindow() {
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        // Not cancelable, so the back key and outside taps leave it open.
        dialog.setCancelable(false)
    }

    fun showWithSettings(isFollowEnabled: Boolean, isDuplicateEnabled: Boolean) {
        // Checkbox state is reset from the arguments on each call, which discards unconfirmed
        // toggles from an earlier showing.
        rootView.cbFollow.isChecked = isFollowEnabled
        rootView.cbFollow.buttonTintList = createCheckTint()
        rootView.cbDuplicate.isChecked = isDuplicateEnabled
        rootView.cbDuplicate.buttonTintList = createCheckTint()

        // The whole row toggles its checkbox, not only the box itself.
        rootView.btnFollowCheckbox.setOnClickListener {
            rootView.cbFollow.isChecked = !rootView.cbFollow.isChecked
        }

        rootView.btnDuplicateCheckbox.setOnClickListener {
            rootView.cbDuplicate.isChecked = !rootView.cbDuplicate.isChecked
        }

        // The boxes are read at click time, in the order follow then duplicate; for example,
        // follow checked and duplicate unchecked gives PostPlaylistSetting(true, false).
        rootView.btnConfirm.setOnClickListener {
            listener.onSettingConfirmed(
                PostPlaylistSetting(
                    rootView.cbFollow.isChecked,
                    rootView.cbDuplicate.isChecked,
                )
            )
        }

        dialog.show()
    }
}
