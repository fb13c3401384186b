/*
 * Binds a list of quiz answers to rows of an AdapterView, showing each choice's text, its share as
 * a percentage and a progress bar for that share. getView ignores convertView and inflates a fresh
 * row on every call, so no state carries over between positions. Rows whose answer has is_answer
 * set show the check icon and the correct-style bar. All other rows hide the icon and use the
 * normal bar.
 */
package app.flashcard

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import kotlin.math.roundToInt

class QuizAnswerAdapter(context: Context, private val answers : ArrayList<UgcMainResponse.QuizAnswer>) : BaseAdapter(){

    override fun getItem(position: Int): UgcMainResponse.QuizAnswer? {
        return answers[position]
    }

    /**
     * Ids are the positions themselves, so an item's id changes whenever the list order changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return answers.size
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layoutInflaterService =
            parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent means the layout params on the row's root in the layout
        // file are not applied.
        val root = layoutInflaterService.inflate(con.conicle.aia.betogether.R.layout.vh_quiz_choice, null)

        val answer = answers[position]
        if (answer != null && answer.is_answer){
            root.findViewById<ImageView>(ViewIds.ivCheck).visibility = View.VISIBLE
        }else{
            root.findViewById<ImageView>(ViewIds.ivCheck).visibility = View.GONE
        }

        root.findViewById<TextViewCustom>(ViewIds.tvChoice).text = answers[position]?.value ?: ""
        // A percent of 42.6 shows as "42.6%", and a null answer or null percent shows "0%".
        root.findViewById<TextViewCustom>(ViewIds.tvPercent).text = String.format("%s%%", answers[position]?.percent ?: 0)
        // Both bars get the same rounded value, so 42.6 becomes 43, and the branch below makes
        // only one of them visible.
        root.findViewById<ProgressBar>(ViewIds.progressCorrect).progress = (answers[position]?.percent ?: 0f).roundToInt()
        root.findViewById<ProgressBar>(ViewIds.progressNormal).progress = (answers[position]?.percent ?: 0f).roundToInt()
        if (answers[position] != null && answers[position]!!.is_answer){
            root.findViewById<ProgressBar>(ViewIds.progressCorrect).visibility = View.VISIBLE
            root.findViewById<ProgressBar>(ViewIds.progressNormal).visibility = View.GONE
        }else{
            root.findViewById<ProgressBar>(ViewIds.progressCorrect).visibility = View.GONE
            root.findViewById<ProgressBar>(ViewIds.progressNormal).visibility = View.VISIBLE
        }

        return root
    }

}
