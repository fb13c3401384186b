/*
 * Lists the sections of one exam, showing each section's number, name, question count, pass score
 * and a description that can be expanded. init must be called before the list is laid out, because
 * item count and binding read the lateinit exam and dataManager. Each holder keeps its own
 * expanded flag. A one-shot layout listener shows the see-more button only when the last visible
 * line of the description is cut off with an ellipsis, and the button then animates maxLines
 * between 4 and 1000.
 */
package exam2

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.setTextColorHex

class ExamSectionAdapter : RecyclerView.Adapter<ExamSectionAdapter.SectionViewHolder>() {

    private lateinit var dataManager : DataManager
    private lateinit var exam : Exam

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bindSection(exam.section_list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val v = ViewInflater.inflate(parent , R.layout.vh_exam_pre_condition_item)
        return SectionViewHolder(v)
    }

    fun init(context: Context, dataManager : DataManager, myExam : Exam) {
        // the context must be an Activity
        context as Activity
        // Calling getItemCount or binding before these two lines run throws, because both fields
        // are lateinit.
        this.dataManager = dataManager
        this.exam = myExam
    }


    /**
     * Row count is the length of section_list.
     */
    override fun getItemCount(): Int {
        return exam.section_list.size
    }

    open inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private lateinit var section : Exam.Section
        /**
         * Starts false for each new holder and is not reset when the holder is bound to another
         * section.
         */
        private var expanded = false

        fun bindSection(mySection : Exam.Section) {
            this.section = mySection
            bindTexts()
            setupClickListener()
        }

        fun setupClickListener() {
            val c = itemView
            // Each bind replaces the previous listener, so one click always runs exactly one
            // toggle.
            c.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setOnClickListener {
                toggleDescription(this, c, this@ExamSectionAdapter, it)
            }
        }

        /**
         * Flips the expanded flag and animates the description's maxLines over 100 ms, up to 1000
         * when opening and back to 4 when closing, and switches the button label to match.
         */
        private fun toggleDescription(holder: SectionViewHolder, v: View, adapter: ExamSectionAdapter, view: View) {
            if (!holder.expanded) {
                holder.expanded = true

                val anim = ObjectAnimator.ofInt(v.findViewById<TextViewCustom>(ViewIds.tvDescription), "maxLines", 1000)
                anim.duration = 100
                anim.start()

                val button = v.findViewById<ButtonCustom>(ViewIds.btnSeeMore)
                button.text = adapter.dataManager.getDict("see_less")

            } else {
                holder.expanded = false

                val anim = ObjectAnimator.ofInt(v.findViewById<TextViewCustom>(ViewIds.tvDescription), "maxLines", 4)
                anim.duration = 100
                anim.start()

                val button = v.findViewById<ButtonCustom>(ViewIds.btnSeeMore)
                button.text = adapter.dataManager.getDict("see_more")
            }
        }

        fun bindTexts() {
            val c = itemView
            c.findViewById<ButtonCustom>(ViewIds.btnSeeMore).text = dataManager.getDict("see_more")
            c.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("description")

            // Sections are numbered from 1, so the row at adapter position 0 reads "<section> 1 :
            // <name>".
            c.findViewById<TextViewCustom>(ViewIds.tvSectionName).text = String.format("%s %d : %s", dataManager.getDict("section"), bindingAdapterPosition + 1, section.name)
            c.findViewById<TextViewCustom>(ViewIds.tvTotalQuestion).text = String.format("%s %s", dataManager.getDict("total"), ChoiceFormatter.formatChoice(dataManager.getDict("questions"), section.count_question))

            val condition = this@ExamSectionAdapter.exam.condition
            // The section pass score shows as "-" when the exam has no pass mark ("0") or when
            // pass_condition_type is 1; otherwise the section's own pass_score is shown.
            if (condition.pass_score == "0" || this@ExamSectionAdapter.exam.pass_condition_type == 1) {
                c.findViewById<TextViewCustom>(ViewIds.tvSectionPassScore).text = String.format("%s %s %s", dataManager.getDict("pass_score"), "-", dataManager.getDict("point"))
            } else {
                c.findViewById<TextViewCustom>(ViewIds.tvSectionPassScore).text = String.format("%s %s %s", dataManager.getDict("pass_score"), section.pass_score, dataManager.getDict("point"))
            }

            // Both the description heading and the text are hidden when the description is null or
            // empty, and shown again on rebind when there is text.
            if (section.desc.isNullOrEmpty()) {
                c.findViewById<TextViewCustom>(ViewIds.tvTitle).visibility = View.GONE
                c.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.GONE
            } else {
                c.findViewById<TextViewCustom>(ViewIds.tvTitle).visibility = View.VISIBLE
                c.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.VISIBLE
            }

            c.findViewById<TextViewCustom>(ViewIds.tvDescription).text = section.desc
            // A new listener is added on every bind, and each one removes itself after its first
            // layout pass.
            c.findViewById<TextViewCustom>(ViewIds.tvDescription).viewTreeObserver.addOnGlobalLayoutListener(EllipsisListener(c))

            val mySeeMoreButton = c.findViewById<ButtonCustom>(ViewIds.btnSeeMore)
            mySeeMoreButton.setTextColorHex(dataManager.getPrimaryColor())
        }
    }

    // shows the see-more button when the description is cut off
    private class EllipsisListener(private val v: View) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Removes itself first so the check runs only once per bind.
         */
        override fun onGlobalLayout() {
            v.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val layout = v.findViewById<TextViewCustom>(ViewIds.tvDescription).layout
            // The layout is null until the text has been measured, and then nothing happens.
            if (layout != null) {
                val lines = layout.lineCount
                if (lines > 0) {
                    // Checks only the last displayed line: a nonzero ellipsis count there means
                    // the text was cut. Nothing in this listener hides the button again.
                    val ellipsisCount = layout.getEllipsisCount(lines - 1)
                    if (ellipsisCount > 0) {
                        v.findViewById<ButtonCustom>(ViewIds.btnSeeMore).visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
