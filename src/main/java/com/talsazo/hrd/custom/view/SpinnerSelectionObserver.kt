/*
 * Resets the owning spinner's selection arrays whenever its adapter data changes. Both arrays are
 * resized to the adapter count, the old flags are cleared, and the current flags are set to
 * initialSelected.
 */
package com.talsazo.hrd.custom.view

import android.database.DataSetObserver

@Suppress("unused")
class SpinnerSelectionObserver (private val owner: MultiSelectionSpinnerCustom) : DataSetObserver() {
    override fun onChanged() {
        owner.mOldSelection = BooleanArray(owner.adapter!!.count)
        owner.selection = BooleanArray(owner.adapter!!.count)
        for (i in owner.selection!!.indices) {
            owner.mOldSelection[i] = false
            owner.selection!![i] = owner.initialSelected
        }
    }
}
