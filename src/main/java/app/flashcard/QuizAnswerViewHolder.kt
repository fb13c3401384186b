/*
 * Draws one quiz choice and its result state. `bind` first clears the icon and tints so a recycled
 * row starts blank, then picks one of three cases. If an answer is given, the choice is locked and
 * shows the result. If it was answered before, the previous answer's result shows and the choice
 * locks when `isLocked`. Otherwise taps are accepted. A tap is gated by the shared
 * `isSelectChoice` LiveData, which the first accepted tap sets to false. Other rows sharing it
 * then ignore taps until the caller sets it to true again.
 */
package app.flashcard

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.QuizAnswer
import con.conicle.aia.betogether.R

class QuizAnswerViewHolder(itemView: View, isAnsweredBefore: Boolean) : RecyclerView.ViewHolder(itemView) {

    /**
     * Tells the caller which choice was tapped. The first answer goes to `onAnswerChosen`, and a
     * tap after an earlier answer goes to `onAnswerReselected`.
     */
    interface QuizClickListener {
        fun onAnswerChosen(answer: QuizAnswer)
        fun onAnswerReselected(answer: QuizAnswer)
    }

    /* ---------------------------------------------
     * UI STATE HANDLERS
     * --------------------------------------------- */

    private fun showCorrectState() {
        // The correct look: a check icon on a white circle, with the text and row backgrounds
        // tinted the same color.
        itemView.findViewById<ImageView>(ViewIds.imgChoice).apply {
            setImageResource(R.drawable.ic_check_green_old)
            setBackgroundResource(R.drawable.circle_white)
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvChoice).setBackgroundTintList(
            ColorStateList.valueOf(Color.parseColor("#17CC8D"))
        )

        itemView.findViewById<ConstraintLayout>(ViewIds.layoutChoice).setBackgroundTintList(
            ColorStateList.valueOf(Color.parseColor("#17CC8D"))
        )
    }

    /**
     * Mirror of the correct state, with a close icon and its own tint.
     */
    private fun showWrongState() {
        itemView.findViewById<ImageView>(ViewIds.imgChoice).apply {
            setImageResource(R.drawable.ic_v2_close)
            setBackgroundResource(R.drawable.circle_white)
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvChoice).setBackgroundTintList(
            ColorStateList.valueOf(Color.parseColor("#EB4852"))
        )

        itemView.findViewById<ConstraintLayout>(ViewIds.layoutChoice).setBackgroundTintList(
            ColorStateList.valueOf(Color.parseColor("#EB4852"))
        )
    }

    /* ---------------------------------------------
     * BIND
     * --------------------------------------------- */

    fun bind(
        position: Int,
        dataManager: DataManager,
        choice: QuizAnswer,
        answer: QuizAnswer?,
        isAnsweredBefore: Boolean,
        isLocked: Boolean,
        previousAnswer: QuizAnswer?,
        quizClickListener: QuizClickListener,
        isSelectChoice: MutableLiveData<Boolean>
    ) {

        itemView.findViewById<TextViewCustom>(ViewIds.tvChoice).text = choice.value

        // The icon and both tints are reset because a recycled holder may still show an earlier
        // choice's state.
        itemView.findViewById<ImageView>(ViewIds.imgChoice).apply {
            isEnabled = true
            isClickable = true
            setImageDrawable(null)
            background = null
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvChoice).setBackgroundTintList(null)
        itemView.findViewById<ConstraintLayout>(ViewIds.layoutChoice).setBackgroundTintList(null)

        if (answer == null) {

            if (isAnsweredBefore) {

                // A disabled view does not run its click listener on touch, so a locked choice
                // ignores taps even though a listener is set below.
                if (isLocked) {
                    itemView.findViewById<ImageView>(ViewIds.imgChoice).apply {
                        isEnabled = false
                        isClickable = false
                    }
                }

                // The choice the user picked shows right or wrong, and the correct choice is then
                // forced to the correct look. For example, with A correct and B picked earlier, B
                // shows wrong and A shows correct.
                previousAnswer?.let { prev ->

                    if (prev.id == choice.id) {
                        if (choice.is_answer) showCorrectState()
                        else showWrongState()
                    }

                    // ถ้าเป็นคำตอบที่ถูก ให้โชว์เขียวเสมอ
                    if (choice.is_answer) showCorrectState()
                }
            }

            /* ---------------------------------------------
             * USER CLICK
             * --------------------------------------------- */

            itemView.findViewById<ImageView>(ViewIds.imgChoice).setOnClickListener {

                // Only a tap made while the flag is true counts. It flips the flag to false
                // straight away, which must happen on the main thread because `value` is set
                // directly.
                if (isSelectChoice.value == true) {

                    isSelectChoice.value = false

                    if (choice.id == choice.id) {

                        // The result shows at once on the tapped row only; other rows keep their
                        // look until they are bound again.
                        if (choice.is_answer) showCorrectState()
                        else showWrongState()

                        if (!isAnsweredBefore) {
                            quizClickListener.onAnswerChosen(choice)
                        } else {
                            quizClickListener.onAnswerReselected(choice)
                        }
                    }
                }
            }

        } else {

            // An answer is already given: lock the choice and show the result
            itemView.findViewById<ImageView>(ViewIds.imgChoice).apply {
                // Once an answer is set, the icon cannot be tapped, and no click listener is set
                // in this branch.
                isClickable = false
                isEnabled = false
            }

            // As in the earlier-answer case, the given answer shows its own result, and the
            // correct choice is then always shown as correct.
            if (answer.id == choice.id) {
                if (answer.is_answer) showCorrectState()
                else showWrongState()
            }

            // ถ้าเป็น choice ที่ถูก → ต้อง green เสมอ
            if (choice.is_answer) showCorrectState()
        }
    }
}
