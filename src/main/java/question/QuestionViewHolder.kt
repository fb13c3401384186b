/*
 * Binds one exam question into a recycler row. bind looks up the question text view and the
 * material container and passes both, along with the question and the listener, to a new
 * QuestionHintView that fills them.
 */
package question

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.MessageListener
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.util.QuestionHintView

class QuestionViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val questionListener: MessageListener
) : RecyclerView.ViewHolder(itemView) {

    fun bind(question: Section.Question) {
        // A new QuestionHintView is built on every bind call, using this holder's context and data
        // manager.
        val materialOpener = QuestionHintView(context, dataManager)

        // The views are looked up again on each bind, so a recycled holder writes into its own
        // row.
        val tvName = itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion)
        val linearOptions = itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionMaterial)

        materialOpener.bindQuestionMaterials(tvName, linearOptions, null, question, questionListener)
    }
}
