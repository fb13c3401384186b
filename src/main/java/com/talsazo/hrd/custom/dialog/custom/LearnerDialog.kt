/*
 * Shows a cancelable dialog with one learner's profile: organization details, name, photo,
 * employee ID and email. The constructor configures the window once. show fills the views from the
 * Learner, wires the close button and displays the dialog. Missing values become a dash, an empty
 * email or a hidden ID row, so no field keeps text from the layout or from an earlier learner.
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
import android.widget.TextView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.loadUserThumbnailUrl

class LearnerDialog(private val context: Context, private val mDataManager: DataManager) {

    private val dialog: Dialog = Dialog(context)
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_learner_description_custom, null, false)

    init {
        setupWindow()
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

    /**
     * Each detail row is a dictionary label, a colon and the value, with - for null; for example,
     * a null evp shows the evp label followed by : -.
     */
    private fun bindLearner(learner: Learner) {
        contentView.findViewById<TextView>(ViewIds.tvOrganizationUnit).text = String.format("%s : %s", mDataManager.getDict("organization_unit"), learner.organization ?: "-")
        contentView.findViewById<TextView>(ViewIds.tvEvp).text = String.format("%s : %s", mDataManager.getDict("evp"), learner.evp ?: "-")
        contentView.findViewById<TextView>(ViewIds.tvJobBand).text = String.format("%s : %s", mDataManager.getDict("job_band"), learner.job_band ?: "-")
        contentView.findViewById<TextView>(ViewIds.tvDepartment).text = String.format("%s : %s", mDataManager.getDict("department"), learner.department ?: "-")
        contentView.findViewById<TextView>(ViewIds.tvBusinessUnit).text = String.format("%s : %s", mDataManager.getDict("bu"), learner.business ?: "-")
        contentView.findViewById<TextView>(ViewIds.tvCostCenter).text = String.format("%s : %s", mDataManager.getDict("cost_center"), learner.cost_center ?: "-")
        contentView.findViewById<TextView>(ViewIds.tvFullName).text = String.format("%s %s", learner.first_name, learner.last_name)
        val imageProfile = contentView.findViewById<CircleImageView>(ViewIds.imgProfile)
        imageProfile.loadUserThumbnailUrl(learner.image)

        // The ID row is hidden when code is null and made visible again otherwise, so reusing the
        // dialog for another learner restores it.
        if (learner.code == null) {
            contentView.findViewById<TextViewCustom>(ViewIds.tvEmployeeId).visibility = View.GONE
        } else {
            contentView.findViewById<TextViewCustom>(ViewIds.tvEmployeeId).visibility = View.VISIBLE
            contentView.findViewById<TextView>(ViewIds.tvEmployeeId).text = String.format("%s : %s", mDataManager.getDict("id"), learner.code)
        }

        // A null email clears the field instead of showing a dash.
        contentView.findViewById<TextView>(ViewIds.tvEmail).text = learner.email ?: ""

    }

    /**
     * requestFeature must run before setContentView or Android throws.
     */
    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(contentView)
        // Back presses and outside touches can dismiss this dialog, in addition to the close
        // button.
        dialog.setCancelable(true)
    }

    fun setClickListeners() {
        contentView.findViewById<ImageView>(ViewIds.btnClose).setOnClickListener(::onCloseClick)
    }

    /**
     * Each call rebinds every field and re-sets the close listener, so one instance can be shown
     * for different learners.
     */
    fun show(mLearner: Learner) {
        bindLearner(mLearner)
        setClickListeners()
        dialog.show()
    }
}
