package com.talsazo.hrd.custom.view

import android.database.DataSetObserver

@Suppress("unused")
class SpinnerSelectionObserver (private val owner: MultiSelectionSpinnerCustom) : DataSetObserver() {
    override fun onChanged() {
        // Both arrays are recreated at the new adapter count so indices stay in range after the
        // data changes.
        owner.setOldSelectionOf(BooleanArray(owner.getAdapterOf()!!.count))
        owner.setSelectionOf(BooleanArray(owner.getAdapterOf()!!.count))
        for (i in owner.getSelectionOf()!!.indices) {
            owner.getOldSelectionOf()[i] = false
            // Every item is reset to the spinner's initial-selected state.
            owner.getSelectionOf()!![i] = owner.isInitialSelected()
        }
    }
}
