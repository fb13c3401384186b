/*
 * Binds one learning-content header row in a RecyclerView: it shows the content's name, a
 * dictionary-translated "filter" label and the filter bar, and rebuilds the row of tag chips from
 * the content's related tags. Taps on the filter area go to the host's FilterClickListener. Taps
 * on tags go to the LearningTagClickListener handed to TagViewBuilder.
 */
package app.learning2

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout

class FilterViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val clickListener: TagViewBuilder.LearningTagClickListener,
    private val filterClickListener: FilterClickListener
) : RecyclerView.ViewHolder(itemView) {
    private val activity = context as Activity

    fun bind(mLearningContent: LearningContent) {
        itemView.findViewById<TextViewCustom>(ViewIds.textTitle).text = mLearningContent.name

        itemView.findViewById<TextViewCustom>(ViewIds.textFilter).text = dataManager.getDict("filter")

        itemView.findViewById<LinearLayout>(ViewIds.layoutFilter).setOnClickListener {
            onFilterClicked(it)
        }
        itemView.findViewById<LinearLayout>(ViewIds.layoutFilterBar).visibility = View.VISIBLE
        // The holder is recycled, so the tag container is cleared before new chips are added;
        // otherwise chips from an earlier bind could stay next to the new ones.
        itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeAllViews()
        TagViewBuilder(itemView.context).addLearningTags(
            flexboxLayout = itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
            list = mLearningContent.tag_relate_list,
            mDataManager = dataManager,
            tagClickListener = clickListener
        )
    }

    private fun onFilterClicked(view: View) {
        filterClickListener.onFilterClick()
    }

    /**
     * The host implements this to react when the filter area is tapped; no data is passed with the
     * call.
     */
    interface FilterClickListener {
        fun onFilterClick()
    }
}
