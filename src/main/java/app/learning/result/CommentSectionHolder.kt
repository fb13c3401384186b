/*
 * Shows the comment section of the learning result form and keeps the typed comment in the shared
 * formInfo map. Construction decides visibility: without a comment answer the row collapses to
 * zero height, otherwise bindComment fills the header, restores any saved comment, sets the
 * mandatory marker and starts a character counter. When the result has no submit button, the
 * section turns read-only and shows the stored note instead of the editor. Each edit is written
 * into formInfo under learning_result_comment, and later focus changes report the map through
 * TextChangeListener.
 */
package app.learning.result

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult
import java.util.Locale

class CommentSectionHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    private val learningResult: LearningResult,
    val formInfo: HashMap<String, Any?>,
    val textChangeListener: LearningResultHolder.TextChangeListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        setupCommentVisibility()
    }

    private val isSubmitHidden get() = learningResult.is_show_submit_button != true

    fun setupCommentVisibility() {
        val commentExists = learningResult.answer_list
            .any { it == "learning_result_comment" }
        if (!commentExists) {
            // bindComment is skipped here, so no watcher is attached and this holder never writes
            // formInfo.
            itemView.rootView.layoutParams.height = 0
        } else {
            bindComment()
        }
    }

    /**
     * Reads the editor directly, so it returns on-screen text even in read-only mode, where the
     * editor is hidden but still holds any restored text.
     */
    fun getCommentText(): String {
        return itemView.findViewById<EditTextCustom>(ViewIds.learning_result_comment).text.toString()
    }

    /**
     * Only a true argument has an effect; false leaves the container as it is.
     */
    fun showCommentContainer(animate: Boolean) {
            if (animate) {
                itemView.findViewById<LinearLayout>(ViewIds.layout_section_comment)
                    .setVisibility(View.VISIBLE)
            }
    }

    fun bindComment() {
        itemView.findViewById<TextViewCustom>(ViewIds.tv_section_comment)
            .setText(dataManager.getDict("learning_result_comment").uppercase(Locale.getDefault()))

        // A saved value is restored before the watcher below is attached, so restoring neither
        // writes back into formInfo nor installs the focus callback.
        if (formInfo["learning_result_comment"] != null) {
            itemView.findViewById<EditTextCustom>(ViewIds.learning_result_comment)
                .setText(formInfo["learning_result_comment"].toString())
        }
        // The counter is seeded from the restored text. A saved comment of "hello" shows 5, then
        // /200, then the character_limit word.
        val textLength = itemView.findViewById<EditTextCustom>(ViewIds.learning_result_comment)
            .getText().length

        itemView.findViewById<TextViewCustom>(ViewIds.tv_character_limit).setText(
            String.format(
                "%d/%s %s",
                textLength,
                "200",
                dataManager.getDict("character_limit")
            )
        )
        // Recomputed because bindComment is public; on the init path it is always true.
        val commentExists = learningResult.answer_list
            .any { it == "learning_result_comment" }
        val isMandatory = learningResult.require_answer_list
            .any { it == "learning_result_comment" }

        if (isMandatory) {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_mandatory_comment)
                .setVisibility(View.VISIBLE)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_mandatory_comment)
                .setVisibility(View.GONE)
        }
        if (!commentExists) {
            itemView.findViewById<LinearLayout>(ViewIds.layout_section_comment)
                .setVisibility(View.GONE)
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layout_section_comment)
                .setVisibility(View.VISIBLE)
        }

        // In read-only mode the editor and counter are hidden and the stored note is shown, with
        // "-" when note is null or empty.
        if (isSubmitHidden) {
            itemView.findViewById<EditTextCustom>(ViewIds.learning_result_comment)
                .setVisibility(View.GONE)
            itemView.findViewById<TextViewCustom>(ViewIds.tv_character_limit)
                .setVisibility(View.GONE)
            itemView.findViewById<TextViewCustom>(ViewIds.view_comment_history).setVisibility(View.VISIBLE)
            if (learningResult.note.isNullOrEmpty())
                itemView.findViewById<TextViewCustom>(ViewIds.view_comment_history).setText("-")
           else itemView.findViewById<TextViewCustom>(ViewIds.view_comment_history).setText(learningResult.note)

        }

        // addTextChangedListener adds rather than replaces, so each call to bindComment stacks
        // another watcher on the same field.
        itemView.findViewById<EditTextCustom>(ViewIds.learning_result_comment).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The creator holds the same map, so anything reading formInfo sees the latest
                // comment text.
                formInfo.put("learning_result_comment", s.toString())
                // The focus listener is installed only after the first edit and is replaced on
                // every change. It fires on both gaining and losing focus, because hasFocus is not
                // checked.
                itemView.findViewById<EditTextCustom>(ViewIds.learning_result_comment).setOnFocusChangeListener { v, hasFocus ->
                    textChangeListener.onCommentFocusLost(formInfo)
                }

            }

            override fun afterTextChanged(editable: Editable) {
                // Uses the edited length, so 12 characters shows 12/200; the 200 is fixed text in
                // the label.
                itemView.findViewById<TextViewCustom>(ViewIds.tv_character_limit).setText(
                    String.format(
                        "%d/%s %s",
                        editable.length,
                        "200",
                        dataManager.getDict("character_limit")
                    )
                )
            }
        })
    }
}
