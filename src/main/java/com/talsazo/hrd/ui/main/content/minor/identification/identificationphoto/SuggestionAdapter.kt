/*
 * Shows the tips for identification suggestion steps in a RecyclerView built on BaseListAdapter.
 * Each item pairs a drawable resource id with a text key. showSuggestions picks a fixed list of
 * four items for the three suggestion steps, or an empty list for any other step, and submits it
 * for diffing. The view holder loads only the drawable into its root view.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.core.base.BaseListAdapter
import con.conicle.aia.betogether.R
import app.databinding.VhIdentificationStepSuggestionBinding
import app.ui.ImageLoader

/**
 * In each item, first is a drawable resource id and second is a text key.
 */
class SuggestionAdapter : BaseListAdapter<Pair<Int, String>>(SuggestionDiffCallback()) {

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item binds nothing, and holders of another type are ignored.
        val item = getItem(position) ?: return
        (holder as? SuggestionViewHolder)?.bind(item)
    }

    fun showSuggestions(step: IdentificationStep) {
        val newList = when (step) {
            IdentificationStep.StepSuggestionIdCard -> {
                listOf(R.drawable.ic_suggestion_id_card_1 to "place_card_within_specified_suggest",
                    R.drawable.ic_suggestion_id_card_2 to "card_within_specified_suggest",
                    R.drawable.ic_suggestion_id_card_3 to "fingers_cover_info_suggest",
                    R.drawable.ic_suggestion_id_card_4 to "avoid_reflections_suggest")
            }
            IdentificationStep.StepSuggestionSelfies -> {
                listOf(R.drawable.ic_suggestion_selfies_1 to "place_face_given_frame_suggest",
                    R.drawable.ic_suggestion_selfies_2 to "please_off_glasses_suggest",
                    R.drawable.ic_suggestion_selfies_3 to "please_off_mask_suggest",
                    R.drawable.ic_suggestion_selfies_4 to "location_good_lighting_suggest")
            }
            IdentificationStep.StepSuggestionSelfiesWithIdCard -> {
                listOf(R.drawable.ic_suggestion_selfies_with_id_card_1 to "place_face_idcard_given_frame_suggest",
                    R.drawable.ic_suggestion_selfies_with_id_card_2 to "face_idcard_clearly_suggest",
                    R.drawable.ic_suggestion_selfies_with_id_card_3 to "please_off_mask_suggest",
                    R.drawable.ic_suggestion_selfies_with_id_card_4 to "location_good_lighting_suggest"
                    )
            }
            else -> {
                // Any other step clears the shown list.
                emptyList()
            }
        }
        // submitList diffs the new list against the current one using SuggestionDiffCallback.
        submitList(newList)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        return SuggestionViewHolder.create(parent)
    }

    private class SuggestionDiffCallback : BaseListAdapter.ItemDiffCallback<Pair<Int, String>>() {
        override fun areItemsTheSame(
            oldItem: Pair<Int, String>,
            newItem: Pair<Int, String>
        ): Boolean {
            // Both checks use Pair value equality, so an item whose image or key changes counts as
            // a removal plus an insertion, not an update. Submitting the same step again yields no
            // changes.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: Pair<Int, String>,
            newItem: Pair<Int, String>
        ): Boolean {
            return oldItem == newItem
        }
    }

    class SuggestionViewHolder(private val binding: VhIdentificationStepSuggestionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Only item.first is used; binding.root serves as the image target for ImageLoader.
         */
        fun bind(item: Pair<Int, String>) {
            ImageLoader.with(binding.root.context)
                .load(item.first)
                .into(binding.root)
        }

        companion object {
            fun create(parent: ViewGroup): SuggestionViewHolder {
                // attachToParent is false because RecyclerView attaches the view itself.
                val binding = VhIdentificationStepSuggestionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SuggestionViewHolder(binding)
            }

        }
    }
}
