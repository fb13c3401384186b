/*
 * Feeds a RecyclerView with one count header followed by one row per learner result, showing null
 * entries as loading rows. setup must run first, because both the header and the learner rows read
 * the lateinit data manager. After that, setLearnerResults and submitList replace the backing list
 * and redraw everything. getItemViewType turns each position into a type, and onCreateViewHolder
 * builds the matching holder. onBindViewHolder maps position p to list entry p - 1, because the
 * header takes position 0.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.LearnerResult
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.inflate
import style.loadUserThumbnailUrl

class LearnerResultAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {}

    /**
     * Using the adapter before setup throws UninitializedPropertyAccessException as soon as the
     * header or a learner row reads this.
     */
    private lateinit var dataManager: DataManager
    private var total = 0
    private var learnerResults = arrayListOf<LearnerResult?>()

    fun setLearnerResults(learnerResultList: ArrayList<LearnerResult?>) {
        // Keeps the caller's list itself, so changes made to that list later appear at the next
        // redraw.
        this.learnerResults = learnerResultList
        notifyDataSetChanged()
    }

    /** Shows a copy of the list, taken when the screen appends its loading row. */
    fun submitList(learnerResultList: List<LearnerResult?>) {
        this.learnerResults = ArrayList(learnerResultList)
        notifyDataSetChanged()
    }

    /**
     * Stores the values without redrawing, so they take effect at the next layout or list setter.
     */
    fun setup(
        dataManager: DataManager,
        total: Int,
        learnerResultList: ArrayList<LearnerResult?>
    ) {
        this.dataManager = dataManager
        this.total = total
        this.learnerResults = learnerResultList
    }

    override fun getItemCount(): Int {
        // One extra position for the header: three results give a count of four.
        return learnerResults.size + 1
    }

    // 0: total header, 1: learner row, 2: loading row for a missing entry
    override fun getItemViewType(position: Int): Int {
        // Example: [a, b, null] gives types 0, 1, 1, 2.
        return when {
            (position == 0) -> 0
            learnerResults.getOrNull(position - 1) != null -> 1
            else -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The non-null assertion holds because only non-null entries get type 1 and so a
        // LearnerResultViewHolder; loading rows are not bound at all.
        when (holder) {
            is LearnerResultViewHolder -> holder.bind(learnerResults[position - 1]!!)
            is ContentCountViewHolder -> holder.bindCount(
                total,
                dataManager.getDict("participants")
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ContentCountViewHolder(
                parent.context,
                parent.inflate(R.layout.view_total_new),
                dataManager
            )
            1 -> LearnerResultViewHolder(parent.inflate(R.layout.view_playlist_learner_result_item_list))
            else -> LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    inner class LearnerResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(learnerResult: LearnerResult) {
            itemView.findViewById<CircleImageView>(ViewIds.imgProfile)
                .loadUserThumbnailUrl(learnerResult.account?.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = String.format(
                "%s %s",
                learnerResult.account?.firstName,
                learnerResult.account?.lastName
            )

            itemView.findViewById<TextViewCustom>(ViewIds.tvProgressLabel).text =
                dataManager.getDict("overall_progress")
            // Shows completed over total materials, e.g. 3 and 10 give 3/10.
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgressCount).text = String.format(
                "%s/%s",
                learnerResult.countMaterialComplete,
                learnerResult.countMaterial
            )

            // SRC_IN tints layer 1 of the bar's LayerDrawable so its shape takes the completed
            // colour; Color.parseColor throws IllegalArgumentException on a string it cannot
            // parse.
            val progressDrawable =
                itemView.findViewById<ProgressBar>(ViewIds.progressBar)?.progressDrawable as LayerDrawable
            val progressImg = progressDrawable.getDrawable(1)
            progressImg.setColorFilter(
                Color.parseColor(dataManager.progressCompletedColor),
                PorterDuff.Mode.SRC_IN
            )
            itemView.findViewById<ProgressBar>(ViewIds.progressBar).progress = learnerResult.percent
        }
    }
}
