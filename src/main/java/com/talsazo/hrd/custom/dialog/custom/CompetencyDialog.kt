/*
 * Shows one competency in a dialog with a scale section that the user steps through using previous
 * and next arrows. show binds the name, code, description and colours, binds the score entry at
 * position 0 and sets the arrow states, then wires the close icon and displays the dialog. A local
 * index captured by both arrow listeners is the only paging state. Each click moves it by one,
 * then rebinds the score text and the arrow states, and those states keep the index between 0 and
 * count_score - 1.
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
import android.widget.LinearLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.competency.Competency
import style.setBackgroundTintHex
import style.setStrokeResAndColor
import style.setTextColorRes
import con.conicle.aia.betogether.R

class CompetencyDialog(private val context: Context, private val mDataManager: DataManager, private val mCompetency: Competency) {
    private val dialog = Dialog(context, R.style.DialogFullscreenWidth95)
    private val view : View = LayoutInflater.from(context).inflate(R.layout.dialog_competency_detail, null,false)

    init {
        setupWindow()
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // Both the navigation bar and the status bar are made translucent, each with its own
        // setFlags call that uses the flag as both value and mask.
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(true)
    }

    /**
     * Writes a 1-based "n/total" counter and enables only the arrows that lead to a valid
     * position. With count_score 3, position 0 shows "1/3" with previous off, position 2 shows
     * "3/3" with next off, and position 1 enables both. A count of 1 disables both arrows.
     */
    fun updateNavigation(position : Int){
        view.findViewById<TextViewCustom>(ViewIds.tvScoreIndex).text = String.format("%d/%d", position+1, mCompetency.count_score)

        if (mCompetency.count_score != 1) {
            if (position == 0) {
                view.findViewById<ImageView>(ViewIds.imgPrevious).isEnabled = false
                view.findViewById<ImageView>(ViewIds.imgNext).isEnabled = true
            } else if (position == mCompetency.count_score!! - 1) {
                view.findViewById<ImageView>(ViewIds.imgNext).isEnabled = false
                view.findViewById<ImageView>(ViewIds.imgPrevious).isEnabled = true
            } else {
                view.findViewById<ImageView>(ViewIds.imgPrevious).isEnabled = true
                view.findViewById<ImageView>(ViewIds.imgNext).isEnabled = true
            }
        }else{
            view.findViewById<ImageView>(ViewIds.imgPrevious).isEnabled = false
            view.findViewById<ImageView>(ViewIds.imgNext).isEnabled = false
        }
    }

    fun bindCloseListener() {
        view.findViewById<ImageView>(ViewIds.imgCloseCompetency).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Fills the achieved score and the required score for the entry at this position. score_list
     * is dereferenced with !!, so it must be non-null and position must be within its bounds. A
     * missing description falls back to an empty string.
     */
    fun bindScore(position: Int) {
        view.findViewById<TextViewCustom>(ViewIds.tvScaleTitle).text = mDataManager.getDict("scale")
        view.findViewById<TextViewCustom>(ViewIds.tvScoreShortName).text =
            mCompetency.score_list!![position].score?.short_name
        view.findViewById<TextViewCustom>(ViewIds.tvScoreDesc)
            .text = mCompetency.score_list!![position].score?.desc ?: ""

        view.findViewById<TextViewCustom>(ViewIds.tvProficiencyScaleTitle).text = mDataManager.getDict("proficiency_scale")
        view.findViewById<TextViewCustom>(ViewIds.tvScoreRequireShortName).text =
            mCompetency.score_list!![position].score_require?.short_name
        view.findViewById<TextViewCustom>(ViewIds.tvScoreRequireDesc)
            .text = mCompetency.score_list!![position].score_require?.desc ?: ""
    }

    fun bindContent() {
        // Captured by both arrow listeners below, so it persists between clicks for as long as
        // this bound view lives.
        var index = 0
        view.findViewById<TextViewCustom>(ViewIds.tvName).text = mCompetency.name
        view.findViewById<TextViewCustom>(ViewIds.tvId).text = "ID: ${mCompetency.code ?:""}"

        // The description view is hidden when the text is null or empty; otherwise it is filled.
        if (mCompetency.desc.isNullOrEmpty())
            view.findViewById<TextViewCustom>(ViewIds.tvDesc).visibility = View.GONE
        else
            view.findViewById<TextViewCustom>(ViewIds.tvDesc).text = mCompetency.desc

        view.findViewById<TextViewCustom>(ViewIds.tvScoreShortName).setBackgroundTintHex(mDataManager.primaryColor)
        view.findViewById<TextViewCustom>(ViewIds.tvScoreRequireShortName).setBackgroundTintHex(mDataManager.primaryColor)
        view.findViewById<TextViewCustom>(ViewIds.tvId).setTextColorRes(R.color.black)
        view.findViewById<TextViewCustom>(ViewIds.tvId).setStrokeResAndColor(2, R.color.black)

        // The first entry is bound before the listeners are attached, so the dialog opens on
        // "1/count".
        bindScore(index)
        updateNavigation(index)

        view.findViewById<ImageView>(ViewIds.imgNext).setOnClickListener {
            index ++

            bindScore(index)
            updateNavigation(index)
        }

        view.findViewById<ImageView>(ViewIds.imgPrevious).setOnClickListener {
            index --

            bindScore(index)
            updateNavigation(index)
        }
        // The rating section is visible only when the data manager's flag is set.
        view.findViewById<LinearLayout>(ViewIds.layoutRating).visibility = if (mDataManager.isRatingTypeEnable) View.VISIBLE else View.GONE
    }

    /**
     * Content and listeners are bound before show, so the first page is filled when the dialog
     * appears.
     */
    fun show() {
        bindContent()
        bindCloseListener()
        dialog.show()
    }
}
