package com.talsazo.hrd.util

import android.view.ViewGroup
import android.widget.RadioButton

/**
 * Finds the radio buttons laid out inside a container, at any depth and in layout order, so
 * choice rows that are not direct children of one RadioGroup can still act as a single group.
 */
class RadioChildFinder {

    /**
     * Depth-first, so a button inside a nested container comes before that container's later
     * siblings. Other views are skipped, and an empty container gives an empty list.
     */
    fun findRadioButtons(parent: ViewGroup): List<RadioButton> {
        val found = ArrayList<RadioButton>()
        for (i in 0 until parent.childCount) {
            when (val child = parent.getChildAt(i)) {
                is RadioButton -> found.add(child)
                is ViewGroup -> found.addAll(findRadioButtons(child))
            }
        }
        return found
    }
}
