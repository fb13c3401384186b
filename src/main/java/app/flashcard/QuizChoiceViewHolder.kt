/*
 * Drives one row of a multiple-choice editor in a RecyclerView, backed by a HashMap passed to
 * bind. In that map, integer keys from 0 hold option texts by row position, and key 99 holds the
 * chosen correct answer's position as a string. bind fills the row from the map, then attaches a
 * text watcher, a key listener and click listeners that write back into the map and report to a
 * QuizClickListener. The last row becomes a "+ Add Option" button, or is hidden when isLast is
 * set.
 */
package app.flashcard

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R

class QuizChoiceViewHolder(
    itemView: View,
    private val isLast : Boolean
):RecyclerView.ViewHolder(itemView) {

    /**
     * This is the watcher currently attached to this holder's field, kept so that the next bind
     * can detach it.
     */
    private var optionWatcher: OptionTextWatcher? = null

    companion object {

        /**
         * Builds the listener for setOnKeyListener. Only ACTION_DOWN reaches the delete handling,
         * so a press is not handled again on key-up. The result is always false, so the field
         * still applies the backspace itself.
         */
        fun View.onKey(optionNumber: Int, position: Int, formQuestion: HashMap<Int, String>, quizClickListener: QuizClickListener, itemCount: Int): (v: View, keyCode: Int, event: KeyEvent) -> Boolean {
            return { v: View, keyCode: Int, event: KeyEvent ->
                event.action == KeyEvent.ACTION_DOWN &&
                    this.onDeleteKey(keyCode, optionNumber, position, formQuestion, quizClickListener, itemCount)
            }
        }

        private fun View.onDeleteKey(
            keyCode: Int, optionNumber: Int, position: Int, formQuestion: HashMap<Int, String>, quizClickListener: QuizClickListener, itemCount: Int
        ): Boolean {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                //this is for backspace

                if (this.findViewById<EditTextCustom>(ViewIds.etOption).text.isNullOrEmpty() &&
                    optionNumber > 2) {
                    // Adjusts key 99 only in the listed cases: at position 2, "2" becomes "1" and
                    // "3" becomes "2"; at position 3, "3" becomes "2". Any other value stays as it
                    // is.
                    when (position) {
                        2 -> {
                            if (formQuestion[99] == "2") {
                                formQuestion[99] = "1"

                            }else if (formQuestion[99] == "3"){
                                formQuestion[99] = "2"
                            }
                        }

                        3 -> {
                            if (formQuestion[99] == "3") {
                                formQuestion[99] = "2"
                            }
                        }
                    }
                    // Deleting the third row, at position 2, moves the fourth option's text into
                    // slot 2 before key 3 is dropped.
                    if (optionNumber == 3) {
                        // copies the value even when no entry 3 exists
                        (formQuestion as HashMap<Int, String?>)[2] = formQuestion[3]
                    }
                    // Key 3 is removed for every row that passes the empty-field check, and then
                    // the host is asked to move to index itemCount - 1.
                    formQuestion.remove(3)
                    quizClickListener.moveToField(formQuestion, itemCount-1)
                }
            }
            return false
        }

        /**
         * index is the add row's position and i2 its one-based number. At position 2, for example,
         * key 2 becomes "Option 3" and the host is asked to move to index 4.
         */
        private fun onAddOptionClick(formQuestion: HashMap<Int, String>, index: Int, i2: Int, quizClickListener: QuizClickListener, it: View?) {
            formQuestion.put(index, "Option $i2")
            quizClickListener.moveToField(formQuestion, index+2)
        }

        /**
         * Marks the tapped row as the correct answer by storing its position as text under key 99.
         */
        private fun onOptionClick(formQuestion: HashMap<Int, String>, index: Int, quizClickListener: QuizClickListener,
                                  itemCount: Int, it: View?) {
            formQuestion.put(99, "$index")
            quizClickListener.onChoiceSelected(formQuestion, itemCount, index)
        }
    }

    /**
     * Mirrors edits of one field into the map at a fixed index. Blank or whitespace-only text is
     * stored as "" without notifying the host. Any other text is stored and then reported through
     * onAnswerEdited.
     */
    class OptionTextWatcher(
        private val formQuestion: HashMap<Int, String>,
        private val index: Int,
        private val quizClickListener: QuizClickListener
    ) : TextWatcher {

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isBlank()) {
                formQuestion[index] = ""
            } else {
                formQuestion[index] = s.toString()
                quizClickListener.onAnswerEdited(formQuestion)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}

    }

    fun bind(position: Int, dataManager: DataManager, itemCount: Int, formQuestion: HashMap<Int, String>, quizClickListener : QuizClickListener) {
        // i2 is the one-based option number, used in default labels and passed as optionNumber to
        // the delete handling.
        val i2 = position+1
        // Because the watcher is detached before any setText below, filling the row writes nothing
        // into the map and does not call onAnswerEdited.
        optionWatcher?.let { itemView.findViewById<EditTextCustom>(ViewIds.etOption).removeTextChangedListener(it) }

        // Default labels appear only when key 0 holds an empty string. A missing key 0 becomes the
        // text "null" and takes the else branch.
        if(formQuestion[0].toString().isEmpty()) {
            itemView.findViewById<EditTextCustom>(ViewIds.etOption)
                .setText("Option $i2")
        }else{
            itemView.findViewById<EditTextCustom>(ViewIds.etOption)
                .setText(formQuestion[position].toString())
        }

        // The last position is either hidden when isLast is true, or turned into the dotted
        // add-option button with the field and check icon hidden.
        if (position == (itemCount-1) && isLast) {
            itemView.findViewById<ConstraintLayout>(ViewIds.clOption)
                .visibility = View.GONE
        }else{
            itemView.findViewById<ConstraintLayout>(ViewIds.clOption).visibility = View.VISIBLE

            if (position == itemCount -1) {
                itemView.findViewById<EditTextCustom>(ViewIds.etOption).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.ivCheck).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvAddOption).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(ViewIds.clOption)
                    .setBackgroundResource(R.drawable.stroke_white_dot_rad_3)
                itemView.findViewById<TextViewCustom>(ViewIds.tvAddOption).text = String.format("%s", "+ Add Option")

            } else{
                itemView.findViewById<EditTextCustom>(ViewIds.etOption).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.ivCheck).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvAddOption).visibility = View.GONE
                // Keys are unique, so at most one entry matches. The field is overwritten with
                // formQuestion[position] only when that key exists, and otherwise the text set
                // above stays.
                val quiz = LinkedHashMap<Int, String>()
                for ((key, value) in formQuestion) {
                    if (key == position) quiz[key] = value
                }
                for (k in quiz.entries) {
                    itemView.findViewById<EditTextCustom>(ViewIds.etOption)
                        .setText(k.value)
                }
            }
        }

        // A new key listener and a new text watcher are attached on every bind. The previous
        // watcher is removed at the start of bind, so a reused view writes only to its own index.
        itemView.findViewById<EditTextCustom>(ViewIds.etOption).setOnKeyListener(itemView.onKey(i2, position, formQuestion, quizClickListener, itemCount))
        val watcher = OptionTextWatcher(formQuestion, position, quizClickListener)
        optionWatcher = watcher
        itemView.findViewById<EditTextCustom>(ViewIds.etOption)
            .addTextChangedListener(watcher)

        itemView.findViewById<TextViewCustom>(ViewIds.tvAddOption).setOnClickListener {
            onAddOptionClick(formQuestion, position, i2, quizClickListener, it)
        }

        // Only the row whose position equals key 99 is tinted green, so a value of "1" marks the
        // second row.
        if (formQuestion[99] == "$position") {
            itemView.findViewById<ImageView>(ViewIds.ivCheck).setImageResource(R.drawable.ic_check_green_old)
            itemView.findViewById<ImageView>(ViewIds.ivCheck).setBackgroundResource(R.drawable.circle_white)
            itemView.findViewById<EditTextCustom>(ViewIds.etOption).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#17CC8D"))
            itemView.findViewById<ConstraintLayout>(ViewIds.clOption).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#17CC8D"))
        }

        itemView.findViewById<ImageView>(ViewIds.ivCheck).setOnClickListener {
            onOptionClick(formQuestion, position, quizClickListener, itemCount, it)
        }
    }

    /**
     * Implemented by the host, and each callback receives the map the row has just changed.
     */
    interface QuizClickListener {
        fun moveToField(formQuestion: HashMap<Int, String>, index: Int)
        fun onAnswerEdited(formQuestion: HashMap<Int, String>)
        fun onChoiceSelected(formQuestion: HashMap<Int, String>, itemCount: Int, position: Int)
    }
}
