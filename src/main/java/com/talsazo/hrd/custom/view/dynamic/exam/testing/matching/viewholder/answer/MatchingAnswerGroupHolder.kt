/*
 * Binds one group of matching choices to an inner RecyclerView. bind stores the list, builds a new
 * MatchingAnswerAdapter for it and then picks a layout manager, in that order, since
 * setupLayoutManager attaches the adapter built just before. Up to three choices go in a single
 * horizontal row; more go in a horizontal grid of two rows, which the adapter's position mapping
 * and margins assume.
 */
package com.talsazo.hrd.custom.view.dynamic.exam.testing.matching.viewholder.answer

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section

class MatchingAnswerGroupHolder(
    private val context: Context,
    private val view: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(view) {
    private lateinit var answerGroupList: List<Section.Question.Choice>
    private lateinit var adapter: MatchingAnswerAdapter

    fun bind(answerGroupList: List<Section.Question.Choice>) {
        this.answerGroupList = answerGroupList

        setupAdapter()

        setupLayoutManager()
    }

    fun setupAdapter() {
        // A new adapter on each bind, so a recycled holder never keeps the previous group's
        // choices or lastIndex.
        adapter = MatchingAnswerAdapter()
        adapter.setData(context, dataManager, answerGroupList)
    }

    fun setupLayoutManager() {
        when (answerGroupList.size) {
            in 0..3 -> {
                view.findViewById<RecyclerView>(ViewIds.recyclerChoices).layoutManager =
                    LinearLayoutManager(
                        view.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
            }
            else -> {
                // Two rows filled column by column, which is why the adapter maps even positions
                // to the first half of the choices and odd ones to the second half.
                view.findViewById<RecyclerView>(ViewIds.recyclerChoices).layoutManager =
                    GridLayoutManager(
                        view.context,
                        2,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
            }
        }
        // Uses the adapter from setupAdapter; calling this method first would throw, as the
        // lateinit adapter would not yet be set.
        view.findViewById<RecyclerView>(ViewIds.recyclerChoices).setAdapter(adapter)
    }
}
