/*
 * Binds one class row in a list, showing its image, name, upcoming status label and content count,
 * with the progress area hidden. The click listener is fixed when the holder is constructed, not
 * passed with each bind. Each bind sets a new click handler that captures the class just bound, so
 * a recycled row reports its current class.
 */
package app.classes3

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import app.ui.ChoiceFormatter
import style.loadImage
import style.setTextColorHex

class ClassListViewHolder(context: Context, itemView: View, mDataManager: DataManager, clickListener: ClassClickListener) : RecyclerView.ViewHolder(itemView) {
    private val clickListener: ClassClickListener = clickListener
    private val dataManager = mDataManager

    interface ClassClickListener {
        fun onClassSelected(classes: Classes)
    }

    fun bind(mClasses: Classes) {
        val contentImage = itemView.findViewById<ImageView>(ViewIds.imgItem)
        contentImage.loadImage(mClasses.image)

        itemView.findViewById<TextViewCustom>(ViewIds.tv_class_name).text = mClasses.name ?: ""
        // The progress area is hidden on every bind, so a recycled row never shows a progress
        // section.
        itemView.findViewById<LinearLayout>(ViewIds.ll_progress).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = String.format("%s : ", dataManager.getDict("upcoming"))
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColorHex(dataManager.getLabelUpcomingColor())
        // A null count_content is shown as 0, formatted by ChoiceFormatter with the "classes"
        // entry.
        itemView.findViewById<TextViewCustom>(ViewIds.tv_class_content_count).text = ChoiceFormatter.formatChoice(dataManager.getDict("classes"), mClasses.count_content ?:0)

        itemView.setOnClickListener {
            clickListener.onClassSelected(mClasses)
        }
    }
}
