/*
 * Holder for a loading row; at creation it makes the ViewIds.pb progress bar indeterminate.
 */
package com.talsazo.hrd.base

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        (itemView.findViewById<View>(ViewIds.pb) as ProgressBar).isIndeterminate = true
    }
}
