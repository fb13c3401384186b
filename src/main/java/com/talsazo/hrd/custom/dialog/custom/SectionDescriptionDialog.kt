/*
 * Shows a cancelable modal that describes one schedule path of a learning path: its name, its sort
 * number tinted with the theme's section colour, its description and, for some learning path
 * types, its date range. The constructor inflates the layout and configures the window once. show
 * binds the given path and opens the dialog, so it can be called again with another path.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseThemeConfig
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.dialog_section_description.view.*
import style.setTextColorHex

@SuppressLint("InflateParams")
class SectionDescriptionDialog(
    private val context: Context,
    private val dataManager: DataManager,
    private val config: BaseThemeConfig.Config,
    private val learningPath: LearningPath
) {
    private val dialog: Dialog
    private val view: View

    init {
        dialog = Dialog(context)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_section_description, null)
        setupWindow()
    }

    /**
     * An empty description hides the whole description block instead of leaving a blank row.
     */
    private fun bindPath(path: SchedulePath) {
        view.tvName.text = path.name
        view.tvSort.text = path.sort.toString()
        view.tvTitleModal.text = dataManager.getDict("description")
        view.tvDesc.text = path.desc
        if (path.desc.isEmpty()) {
            view.llDesc.visibility = View.GONE
        } else {
            view.llDesc.visibility = View.VISIBLE
        }

        view.tvSort.setTextColorHex(config.section_background_color)

        // Type 0 never shows dates. Other types show a formatted range unless both normalized ends
        // are empty, in which case only the date text is hidden.
        if (learningPath.type_learning_path == 0) {
            view.llDate.visibility = View.GONE
        } else {
            val start = DateTimeUtil.normalizeDateTime(path.datetime_start)
            val end = DateTimeUtil.normalizeDateTime(path.datetime_end)
            if (start.isEmpty() && end.isEmpty()) {
                view.tvDate.visibility = View.GONE
            } else {
                view.tvDate.text = DateTimeUtil.formatDateRange(start, end)
            }
        }

    }

    /**
     * requestFeature must come before setContentView. The transparent background leaves only the
     * inflated layout visible.
     */
    private fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(true)
    }

    /**
     * The close button only dismisses. The back key also dismisses because the dialog is
     * cancelable.
     */
    private fun setupListeners() {
        view.btnClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    fun show(mSchedulePath: SchedulePath) {
        bindPath(mSchedulePath)
        setupListeners()
        dialog.show()
    }
}
