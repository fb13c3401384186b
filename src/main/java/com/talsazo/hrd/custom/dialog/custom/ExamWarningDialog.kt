/*
 * Shows a blocking exam warning that lists unanswered questions per section, and reports the
 * user's choice through a two-method listener. show fills the texts for the given section value,
 * builds a fresh WarningAdapter from the section-to-question-numbers map, wires both buttons, then
 * stores the listener and displays the dialog. The section value drives the message and button
 * labels in bindTexts and also the row layout in the adapter, where it arrives as mode. The
 * separate mode argument of show only travels to the positive button's callback.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.bold
import app.ui.build
import app.ui.plus
import app.ui.wrap
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.MaxHeightRecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.inflate
import style.setTextColorHex
import style.setTextColorRes
import java.util.ArrayList
import java.util.HashMap

class ExamWarningDialog(
    private val context: Context,
    private val mDataManager: DataManager
) {

    companion object

    /**
     * One list row: id is the map key parsed to an int, and number holds the question labels
     * listed after it.
     */
    data class ExamWarning(
        val id: Int,
        val number: ArrayList<String>
    )

    private val dialog = Dialog(context)
    private val view =
        LayoutInflater.from(context).inflate(R.layout.dialog_exam_confirm, null, false)

    private lateinit var adapter: WarningAdapter
    private lateinit var clickListener: ExamConfirmListener

    /**
     * Renders one row per map entry. setData must run before the RecyclerView binds, because
     * mDataManager is lateinit and every bind reads it.
     */
    class WarningAdapter : RecyclerView.Adapter<WarningAdapter.WarningViewHolder>() {

        private var examWarningList = ArrayList<ExamWarning>()
        private lateinit var mDataManager: DataManager
        /**
         * setData keeps this equal to the list size, so getItemCount matches the rows that exist.
         */
        private var sectionCount: Int = 0
        private var mode: Int = 1

        inner class WarningViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {

            fun bindWarning(mExamWarning: ExamWarning) {
                itemView.apply {
                    // Question numbers joined as "a, b, c" after a " : " prefix
                    val number = mExamWarning.number.let {

                        var tmpString = ""

                        // n marks the first item so that no separator comes before it. For
                        // example, ["3", "7", "9"] becomes "3, 7, 9" and then " : 3, 7, 9"; an
                        // empty list gives just " : ".
                        var n = 0
                        it.forEach { item ->
                            tmpString = if (n == 0) {
                                "${tmpString}${item}"
                            } else {
                                "${tmpString}${String.format(", %s", item)}"
                            }
                            n++
                        }

                        build {
                            wrap(
                                String.format(
                                    " : %s", tmpString
                                )
                            )
                        }
                    }

                    // Modes 1, 2, 3 and 5 label the row with the question_no entry and a hint
                    // icon. Mode 4 labels it with the section entry and the id, so id 2 gives the
                    // section text followed by " 2", with a list icon. Any other mode leaves the
                    // recycled row's icon and text as they were.
                    when (mode) {
                        1,
                        2,
                        3 -> {

                            val listId = build {
                                bold(mDataManager.getDict("question_no"))
                            }

                            itemView.apply {
                                findViewById<ImageView>(ViewIds.iv_s).setImageResource(R.drawable.ic_hint)
                                // The bold label comes first and the joined numbers follow it, for
                                // example the question_no text then " : 3, 7, 9".
                                findViewById<TextViewCustom>(ViewIds.tv_warning).text = listId.plus(number)
                            }
                        }
                        4 -> {

                            val listId = build {
                                bold(
                                    String.format("%s %d", mDataManager.getDict("section"), mExamWarning.id)
                                )
                            }

                            itemView.apply {
                                findViewById<ImageView>(ViewIds.iv_s).setImageResource(R.drawable.ic_list)
                                findViewById<TextViewCustom>(ViewIds.tv_warning).text = listId.plus(number)
                            }
                        }
                        5 -> {

                            val listId = build {
                                bold(mDataManager.getDict("question_no"))
                            }

                            itemView.apply {
                                findViewById<ImageView>(ViewIds.iv_s).setImageResource(R.drawable.ic_hint)
                                findViewById<TextViewCustom>(ViewIds.tv_warning).text = listId.plus(number)
                            }
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarningViewHolder {
            return WarningViewHolder(parent.inflate(R.layout.view_exam_warning_item))
        }

        override fun onBindViewHolder(holder: WarningViewHolder, position: Int) {
            holder.bindWarning(examWarningList[position])
        }

        override fun getItemCount(): Int {
            return sectionCount
        }

        fun setActivity(activity: Activity) {

        }

        fun setContext(context: Context) {

        }

        /**
         * Replaces all rows: the list is cleared, then each map entry becomes an ExamWarning.
         * context must be an Activity, or the cast throws ClassCastException. A key that is not an
         * integer makes toInt throw NumberFormatException. Rows follow HashMap iteration order,
         * which is not sorted by key.
         */
        fun setData(
            context: Context,
            mDataManager: DataManager,
            sectionSkip: HashMap<String, ArrayList<String>>,
            mode: Int
        ) {

            setContext(context)
            setActivity(context as Activity)

            this.mDataManager = mDataManager
            examWarningList.clear()
            sectionSkip.map {
                examWarningList.add(
                    ExamWarning(
                        it.key.toInt(),
                        it.value
                    )
                )
            }
            this.mode = mode
            this.sectionCount = sectionSkip.size

        }
    }

    /**
     * onSectionConfirmed comes from the neg button and onSectionSkipped from the pos button. Both
     * fire after the dialog has been dismissed.
     */
    interface ExamConfirmListener {
        fun onSectionConfirmed(section: Int)
        fun onSectionSkipped(fromSection: Int, toSection: Int)
    }

    init {
        setupWindow()
    }

    /**
     * A new adapter is built for each show, so rows from an earlier warning do not carry over.
     */
    private fun setupAdapter(mode: Int, sectionSkip: HashMap<String, ArrayList<String>>) {
        adapter = WarningAdapter()
        adapter.setData(context, mDataManager, sectionSkip, mode)
    }

    /**
     * Must follow setupAdapter, because reading the lateinit adapter before it is assigned throws.
     */
    private fun setupRecyclerView() {
        view.apply {
            view.findViewById<MaxHeightRecyclerView>(ViewIds.rv_wa).layoutManager = LinearLayoutManager(view.context)
            view.findViewById<MaxHeightRecyclerView>(ViewIds.rv_wa).adapter = adapter
        }
    }

    /**
     * Lets callers close the dialog from outside without dismissing a dialog that is not on
     * screen.
     */
    fun dismissIfShowing() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun setClickListener(clickListener: ExamConfirmListener) {
        this.clickListener = clickListener
    }

    /**
     * Called once from init. requestFeature has to come before setContentView, so a second call
     * after the content is set throws. The dialog is non-cancelable, so only the two buttons close
     * it.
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

    /**
     * The handlers capture this call's section and mode, replacing any handlers set by an earlier
     * show.
     */
    fun bindButtons(section: Int, mode: Int) {
        view.apply {
            findViewById<RelativeLayout>(ViewIds.rl_neg).setOnClickListener {
                onFirstButtonClick(section, it)
            }
            findViewById<RelativeLayout>(ViewIds.rl_pos).setOnClickListener {
                onSecondButtonClick(section, mode, it)
            }
        }
    }

    private fun onFirstButtonClick(section: Int, view: View) {
        dialog.dismiss()
        clickListener.onSectionConfirmed(section)
    }

    private fun onSecondButtonClick(section: Int, mode: Int, view: View) {
        dialog.dismiss()
        // Passes section as fromSection and mode as toSection.
        clickListener.onSectionSkipped(section, mode)
    }

    /**
     * section picks the message and the positive label: 1 gives next, 2 previous, 3 skip, and 4
     * submit, with the no-edit warning appended after a space. Section 5 gives an ok-only variant
     * that hides the neg button and the separator and swaps the heading. Other values keep the
     * defaults set just above. The same section is then handed to the adapter as its row mode.
     */
    fun bindTexts(section: Int, sectionSkip: HashMap<String, ArrayList<String>>) {
        view.apply {
            view.findViewById<TextViewCustom>(ViewIds.tv_pos).text = mDataManager.getDict("next")
            view.findViewById<TextViewCustom>(ViewIds.tv_neg).text = mDataManager.getDict("cancel")
            view.findViewById<TextViewCustom>(ViewIds.tv_t).text = mDataManager.getDict("you_havent_answered_these_question")
            when (section) {
                1 -> {
                    view.findViewById<TextViewCustom>(ViewIds.tv_m).text = mDataManager.getDict("confirm_test_section_next")
                }
                2 -> {
                    view.findViewById<TextViewCustom>(ViewIds.tv_m).text = mDataManager.getDict("confirm_test_section_previous")
                    view.findViewById<TextViewCustom>(ViewIds.tv_pos).text = mDataManager.getDict("previous")
                }
                3 -> {
                    view.findViewById<TextViewCustom>(ViewIds.tv_m).text = mDataManager.getDict("confirm_test_section_skip")
                    view.findViewById<TextViewCustom>(ViewIds.tv_pos).text = mDataManager.getDict("skip")
                }
                4 -> {
                    view.findViewById<TextViewCustom>(ViewIds.tv_m).text = String.format(
                        "%s %s",
                        mDataManager.getDict("confirm_test_section_submit"),
                        mDataManager.getDict("you_will_not_edit_after_confirm")
                    )
                    view.findViewById<TextViewCustom>(ViewIds.tv_pos).text = mDataManager.getDict("submit")
                }
                5 -> {
                    view.findViewById<TextViewCustom>(ViewIds.tv_m).text = mDataManager.getDict("warning_skip_next_section")
                    view.findViewById<TextViewCustom>(ViewIds.tv_t).text = mDataManager.getDict("answer_question_below")
                    view.findViewById<RelativeLayout>(ViewIds.rl_neg).visibility = View.GONE
                    view.findViewById<View>(ViewIds.v_sep).visibility = View.GONE
                    view.findViewById<TextViewCustom>(ViewIds.tv_pos).text = mDataManager.getDict("ok")
                }
            }
            // The neg label is coloured from a resource, while the pos label takes the primary
            // colour value from DataManager through setTextColorHex.
            view.findViewById<TextViewCustom>(ViewIds.tv_neg).setTextColorRes(R.color.gray)
            view.findViewById<TextViewCustom>(ViewIds.tv_pos).setTextColorHex(mDataManager.getPrimaryColor())
            setupAdapter(section, sectionSkip)
            setupRecyclerView()
        }
    }

    fun show(
        section: Int,
        mode: Int,
        clickListener: ExamConfirmListener,
        sectionSkip: HashMap<String, ArrayList<String>>
    ) {
        // bindTexts also rebuilds the list, so the rows are ready before the dialog appears.
        bindTexts(section, sectionSkip)
        bindButtons(section, mode)
        setClickListener(clickListener)
        dialog.show()
    }

}
