/*
 * Fills one learning-material row with a progress view, a view count, and an enrol row whose text,
 * icon colours and visibility come from the material's enroll_condition, transaction progress and
 * progress snapshot. A tap on the enrol row is wired only for clickable conditions and is reported
 * to the ItemClickListener given to the constructor.
 */
package app.flashcard

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import con.conicle.aia.betogether.R
import style.setImageTintRes
import style.setTextColorRes

class LearningMaterialViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningMaterial: LearningMaterial,
    private val clickListener: ItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binding happens once, in the constructor, from the learningMaterial passed in. The holder
     * shows that item for its whole life.
     */
    init {
        bind()
    }

    /**
     * onItemClick carries no item or position, so a listener learns which row was tapped only from
     * how it was given to this holder.
     */
    interface ItemClickListener {
        fun onItemClick()
    }

    fun bind() {
        // All reads of transaction use safe calls, so a material without one hides the progress
        // view and skips the progress and snapshot blocks.
        val transaction =  learningMaterial.transaction
        // Hiding the progress view is never undone here, so it stays hidden if transaction
        // progress is missing.
        if (transaction?.progress == null) {
            // INVISIBLE keeps the view's space, so the row layout does not shift when progress is
            // missing.
            itemView.findViewById<View>(ViewIds.viewProgress).visibility =
                View.INVISIBLE

        }
        // Example: a count_view of 12 gives '12 views'; the word views is fixed text, not a
        // getDict entry.
        itemView.findViewById<TextViewCustom>(ViewIds.tvView)
            .text = String.format("%s %s", learningMaterial.count_view, "views")

        // The enrolment text is chosen by several checks in a row, and a later matching check
        // overwrites an earlier one. The priority is dependency, then expired_on, then progress
        // snapshot, then progress, then this base text.
        if (learningMaterial.enroll_condition != null
            && learningMaterial.enroll_condition?.is_schedule == false
        ) {
            // The text is the dictionary entry for the condition's code.
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
                .text = dataManager.getDict(learningMaterial.enroll_condition?.code)

            // This appended end date is always replaced by the expired_on block further down,
            // which sets the text again.
            if (learningMaterial.enroll_condition?.code == "expired_on") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
                    .append(" ${DateTimeUtil.formatDateTimeShort(
                        DateTimeUtil.normalizeDateTime(learningMaterial.transaction?.datetime_end)
                    )}")

            }

        } else {
            // Reached both when there is no enroll condition and when the item is scheduled. The
            // arrow is hidden in both cases.
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
                .text = EnrollmentHelper.formatOpenPeriod(
                    learningMaterial.enroll_condition?.schedule, dataManager)
            itemView.findViewById<ImageView>(ViewIds.iconArrowRight).visibility = View.GONE
        }

        // When progress exists, the enrol row is hidden, unless a snapshot, expiry or dependency
        // check below shows it again.
        if (learningMaterial.transaction?.progress != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutEnroll).visibility = View.GONE
        }

        // A snapshot counts only when its status is set; one with a percent but no status is
        // ignored.
        if (learningMaterial.transaction?.progress_snap?.status != null) {
            val progressSnap = learningMaterial.transaction?.progress_snap
            val timeStamp = DateTimeUtil.normalizeDateTime(progressSnap?.datetime_create)
            // Setting VISIBLE here undoes the hiding done for progress just above.
            itemView.findViewById<LinearLayout>(ViewIds.layoutEnroll).visibility = View.VISIBLE
            // Example: status label "completed" at 80.0 percent gives "<dict text> 80% on <short
            // date>". A null percent prints "null%".
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
                .text = "${dataManager.getDict(progressSnap?.status_label
                    ?: "")} ${progressSnap?.percent?.toInt()}% on "+
                    DateTimeUtil.formatDateTimeShort(timeStamp)

            itemView.findViewById<ImageView>(ViewIds.iconArrowRight).visibility = View.GONE
        }

        // This check ignores is_schedule, so an expired_on code also replaces the schedule text
        // set in the else branch above.
        if (learningMaterial.enroll_condition?.code == "expired_on") {
            val timeStamp = DateTimeUtil.normalizeDateTime(learningMaterial.transaction?.datetime_end)
            itemView.findViewById<LinearLayout>(ViewIds.layoutEnroll).visibility = View.VISIBLE
            // Example: the text is the expired_on dictionary entry, a space, then
            // transaction.datetime_end in short date form.
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
                .text = "${dataManager.getDict(
                    learningMaterial.enroll_condition?.code ?: ""
                )} ${DateTimeUtil.formatDateTimeShort(timeStamp)}"

            itemView.findViewById<ImageView>(ViewIds.iconArrowRight).visibility = View.GONE
        }

        // Dependent items are greyed out: the enrol text, the view count, the view icon and the
        // arrow all turn gray_medium.
        if (learningMaterial.enroll_condition != null
            && learningMaterial.enroll_condition?.is_dependency == true) {
            // A dependency shows the enrol row even when progress has hidden it, and adds the
            // dependency icon.
            itemView.findViewById<LinearLayout>(ViewIds.layoutEnroll).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.icDependency).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
                .text = dataManager.getDict(
                    learningMaterial.enroll_condition?.code)

            // Nothing in bind sets these colours back, so the gray stays for the holder's life.
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll)
                .setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvView)
                .setTextColorRes(R.color.gray_medium)
            itemView.findViewById<ImageView>(ViewIds.icView)
                .setImageTintRes(R.color.gray_medium)
            itemView.findViewById<ImageView>(ViewIds.iconArrowRight)
                .setImageTintRes(R.color.gray_medium)
        }

        // Clicks are wired only when the item is clickable. Otherwise the enrol row has no
        // listener.
        if (learningMaterial.enroll_condition != null
                && learningMaterial.enroll_condition.is_clickable) {
            // The null check on the left of && lets is_clickable be read without a safe call.
            itemView.findViewById<LinearLayout>(ViewIds.layoutEnroll).setOnClickListener {
               onItemClicked(this, it)
            }
        }
    }

    /**
     * Called from the enrol row's lambda, where this is the holder; only that holder's
     * clickListener is notified.
     */
    private fun onItemClicked(holder: LearningMaterialViewHolder, it : View?) {
        holder.clickListener.onItemClick()
    }

}
