/*
 * Fills one recycler row from a LearningContentCover: the name looked up in the DataManager
 * dictionary, the cover image, the unavailable overlay, and a card click that reports the cover's
 * code and numeric type. Each bind call rewrites all of these views, so a recycled holder shows
 * only the latest cover.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import style.loadImage

class CoverViewHolder(private val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
  /**
   * The holder must be created with an Activity context; any other Context makes this cast throw a
   * ClassCastException.
   */
  private val activity: Activity = context as Activity
  interface OnCoverClickListener {
    public fun onCoverClick(code: String, contentType: Int)
  }

  public fun bind(cover: UgcMainResponse.LearningContentCover, mDataManager: DataManager, clickListener: OnCoverClickListener) {
    itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mDataManager.getDict(cover.name ?: " ")
    itemView.findViewById<ImageView>(ViewIds.imgType).loadImage(cover.image)
    var type = 0
    // A cover with a null type is reported to the listener as type 0.
    cover.type?.let {
      type = it
    }
    // The unavailable overlay is hidden only when is_available() is true; otherwise it is shown
    // again, so a recycled holder does not keep the hidden state.
    if (cover.is_available == true) {
      itemView.findViewById<LinearLayout>(ViewIds.layoutUnavailable).visibility = View.GONE
    } else {
      itemView.findViewById<LinearLayout>(ViewIds.layoutUnavailable).visibility = View.VISIBLE
    }

    // The click handler captures this bind's cover and listener, replacing any from an earlier
    // bind; a null code is sent as an empty string.
    itemView.findViewById<CardView>(ViewIds.cardCover).setOnClickListener {
      clickListener.onCoverClick(cover.code ?: "",type)
    }
  }


}
