/*
 * Binds one fixed-width class card showing its image, name, class count and an upcoming status
 * label, and sends taps to a ClassSelectListener passed in with each bind. The width is set once
 * when the holder is created. All text and the click handler change on every bind, so a recycled
 * card always shows and reports the class it was last bound to.
 */
package app.classes3

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import app.ui.ChoiceFormatter
import app.ui.ScreenUtils
import style.loadImage
import style.setTextColorHex

class ClassCardViewHolder(context: Context, itemView: View, mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    private val dataManager = mDataManager

    init {
        // The width is a fixed share, 0.7, of the screen width and is written through the root's
        // existing layout params, so those params must exist when the holder is created.
        itemView.rootView.layoutParams.width = ScreenUtils.percentOfScreenWidth(0.7)
    }

    interface ClassSelectListener {
        fun onClassCardSelected(mClasses: Classes)
    }

    fun bind(mClasses: Classes, clickListener: ClassSelectListener) {
        val contentImage = itemView.findViewById<ImageView>(ViewIds.imgItem)
        contentImage.loadImage(mClasses.image)

        itemView.findViewById<TextViewCustom>(ViewIds.tv_class_name).text = mClasses.name ?: ""
        itemView.findViewById<TextViewCustom>(ViewIds.tv_class_count).text = ChoiceFormatter.formatChoice(dataManager.getDict("classes"), mClasses.count_content ?: 0)
        // The status is always the "upcoming" entry followed by " : ", so an entry "X" reads "X :
        // ".
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = String.format("%s : ", dataManager.getDict("upcoming"))
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColorHex(dataManager.getLabelUpcomingColor())

        itemView.setOnClickListener {
            clickListener.onClassCardSelected(mClasses)
        }
    }
}
