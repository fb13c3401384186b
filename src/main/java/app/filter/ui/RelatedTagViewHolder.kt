/*
 * Fills one list row with a filter header: the bound item's name as title, labels looked up
 * through DataManager.getDict, a button that passes taps to RelatedFilterListener, and a wrapping
 * set of tag views that TagViewBuilder builds from the item's tag_relate_list. Each bind clears
 * the flex layout before adding tags, so a recycled holder never keeps another item's tags.
 */
package app.filter.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout

import con.conicle.aia.betogether.R

class RelatedTagViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val clickListener: TagViewBuilder.TagClickListener, private val filterClickListener: RelatedFilterListener) : RecyclerView.ViewHolder(itemView) {

    init {
        // The holder must be created from an activity context
        val activity = context as Activity
    }

    private fun onFilterClicked(view: View) {
        filterClickListener.onFilterClick()
    }

    fun bind(mBaseResponseList : BaseResponseList) {
        itemView.findViewById<TextViewCustom>(R.id.filterTitleTextView).text = mBaseResponseList.name
        itemView.findViewById<TextViewCustom>(R.id.filterLabelTextView).text = mDataManager.getDict("filter")
        // The looked-up phrase gets a trailing colon and space so the tag list reads as its
        // continuation, e.g. a value of "Related to" shows as "Related to: ".
        itemView.findViewById<TextViewCustom>(R.id.filterRelatedLabelTextView).text = String.format("%s: ", mDataManager.getDict("related_to"))

        itemView.findViewById<LinearLayout>(R.id.filterRelatedButton).setOnClickListener {
            onFilterClicked(it)
        }

        itemView.findViewById<LinearLayout>(R.id.filterRelatedLabelNameButton).visibility = View.VISIBLE

        //Related Tag
        itemView.findViewById<FlexboxLayout>(R.id.filterRelatedFlexBoxLayout).removeAllViews()
        // A new builder is made on every bind from the row's own context, and tag taps go straight
        // to clickListener rather than through this holder.
        val tagViewBuilder = TagViewBuilder(itemView.context)
        tagViewBuilder.addTagContents(itemView.findViewById<FlexboxLayout>(R.id.filterRelatedFlexBoxLayout), mBaseResponseList.tag_relate_list, mDataManager, clickListener)
    }

    interface RelatedFilterListener {
        fun onFilterClick()
    }
}
