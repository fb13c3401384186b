/*
 * Shows a question's choices as a list of text rows and keeps one selected row. init must run
 * before the list binds, because it fills the lateinit fields and sets answered from the stored
 * answers. When answered is true, a row is highlighted only if its id matches the first stored
 * answer's choice_id, and taps on its text do nothing. Otherwise a tap moves selectedPosition,
 * redraws the old and new rows, and tints the send button in the host activity.
 */
package app.question

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Answer
import com.talsazo.hrd.data.model.response.success.live.Choice
import con.conicle.aia.betogether.R
import style.inflate
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setTextColorHex
import style.setTextColorRes

class ChoiceAdapter : RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder>() {

    lateinit var context: Context
    lateinit var activity: Activity
    lateinit var mDataManager: DataManager
    lateinit var mChoice: ArrayList<Choice>
    private var answers: ArrayList<Answer>? = null
    var answered = false

    /**
     * Index of the highlighted row, shared by every holder and changed only by onChoiceClick. A
     * row matches the starting value 99 only if the list holds at least 100 choices.
     */
    var selectedPosition = 99

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
        val choice = mChoice[position]
        holder.bind(choice, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
        val view = parent.inflate(R.layout.vh_item_question_list)
        return ChoiceViewHolder(view)
    }

    fun init(context: Context, mDataManager: DataManager, mChoice: ArrayList<Choice>, answers: ArrayList<Answer>?) {
        this.context = context
        // The context must be an Activity or this cast throws; activity is later searched for the
        // send button.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mChoice = mChoice
        this.answers = answers
        // A null or empty answers list leaves the adapter in selectable mode; any stored answer
        // makes every row read-only.
        this.answered = !answers.isNullOrEmpty()
    }

    override fun getItemCount(): Int {
        return mChoice.size
    }

    inner class ChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(choice: Choice, position: Int) {
            itemView.tag = position
            // The choice text is set on every bind, so recycled views never show another row's
            // value.
            itemView.findViewById<TextViewCustom>(ViewIds.choiceText).text = choice.value
            if (answered) {
                val textView = itemView.findViewById<TextViewCustom>(ViewIds.choiceText)
                if (answers.isNullOrEmpty()) {
                    if (selectedPosition == position) {
                        textView.setTextColorRes(R.color.white)
                        textView.setBackgroundTintHex(mDataManager.getPrimaryColor())
                    } else {
                        textView.setTextColorHex(mDataManager.getButtonDisableColor())
                        textView.setBackgroundTintRes(R.color.white)
                    }
                } else {
                    // Highlight the choice that matches the first stored answer
                    if (choice.id == (answers?.firstOrNull()?.choice_id ?: false)) {
                        textView.setTextColorRes(R.color.white)
                        textView.setBackgroundTintHex(mDataManager.getPrimaryColor())
                    } else {
                        textView.setTextColorHex(mDataManager.getButtonDisableColor())
                        textView.setBackgroundTintRes(R.color.white)
                    }
                }
                // The no-op listener sits on the text view, while selectable rows put their
                // listener on itemView.
                textView.setOnClickListener { onNoopClick(it) }
            } else {
                val textView = itemView.findViewById<TextViewCustom>(ViewIds.choiceText)
                if (selectedPosition == position) {
                    textView.setTextColorRes(R.color.white)
                    textView.setBackgroundTintHex(mDataManager.getPrimaryColor())
                } else {
                    // Unselected rows use black text here but the disable color in answered mode.
                    textView.setTextColorRes(R.color.black)
                    textView.setBackgroundTintRes(R.color.white)
                }
                // The lambda captures the position given to this bind; notifyItemChanged rebinds
                // the row, so a new listener replaces it.
                itemView.setOnClickListener { onChoiceClick(position, it) }
            }
        }

        private fun onChoiceClick(position: Int, it: View) {
            val previousPosition = selectedPosition
            selectedPosition = position
            // Both rows are redrawn so the highlight moves. For example, going from row 0 to row 2
            // redraws 0 in black and 2 in the primary color. The first tap also notifies the
            // starting index 99.
            notifyItemChanged(previousPosition)
            notifyItemChanged(position)

            // The send button is tinted only after a choice is made, and the button must exist in
            // the activity's layout.
            activity.findViewById<TextViewCustom>(ViewIds.btnSendChoice)
                .setBackgroundTintHex(mDataManager.getPrimaryColor())
        }

        private fun onNoopClick(it: View) {
            // Choices of an already answered question cannot be changed
        }
    }
}
