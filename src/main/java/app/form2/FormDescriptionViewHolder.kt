/*
 * Shows a form's description in a RecyclerView row. The constructor stores the string and binds it
 * at once: it sets the view's text and hides the view with GONE when the string is empty.
 */
package app.form2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom

class FormDescriptionViewHolder(itemView: View, formDescription: String) : RecyclerView.ViewHolder(itemView) {
    private val formDescription: String

    init {
        this.formDescription = formDescription
        bindDescription()
    }

    fun bindDescription() {
        val tv = itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)
        tv.text = formDescription
        if (formDescription.isEmpty()) {
            tv.visibility = View.GONE
        }
    }
}
