package com.talsazo.hrd.util

import androidx.recyclerview.widget.LinearLayoutManager

/** True when the list has items and the last visible position is within 2 of the end. */
object ListScrollUtils {
  fun isNearListEnd(layoutManager: LinearLayoutManager): Boolean {
    val totalItemCount = layoutManager.itemCount
    val visibleItemCount = layoutManager.findLastVisibleItemPosition()
    // findLastVisibleItemPosition returns -1 when nothing is visible, so an empty list would
    // otherwise count as near the end; the itemCount check rules that out.
    return totalItemCount > 0 && visibleItemCount + 2 >= totalItemCount
  }
}
