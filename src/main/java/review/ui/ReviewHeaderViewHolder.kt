/*
 * Builds the review header for a learning material. It holds titles from the dictionary, a
 * horizontal list of reviews, a link that opens the full review screen, and a button that scrolls
 * the list forward. Its init block calls bind during construction, so all the work happens once,
 * when the holder is made, using the values passed to the constructor. With no reviews the header
 * collapses to zero height and nothing else is set up. Otherwise the titles, adapter, list and
 * click handlers are wired in that order.
 */
package review.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.ui.main.content.minor.review.NewReviewActivity

class ReviewHeaderViewHolder(
    private val context: Context,
    itemView: View,
    mDataManager: DataManager,
    mLearningMaterial: LearningMaterial,
    mReviewMessage: ArrayList<ReviewMessage>,
    showAllReviews: Boolean
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The Activity is needed by startForMaterial in the read-all handler. A context that is not an
     * Activity fails this cast when the holder is constructed.
     */
    private val activity = context as Activity
    private val dataManager = mDataManager
    private val learningMaterial = mLearningMaterial
    private lateinit var adapter: ReviewAdapter2
    private val reviewMessages = mReviewMessage
    private val showAllReviews = showAllReviews
    /**
     * Index of the last item the next button scrolled to. It starts at 0 and only grows.
     */
    private var scrollPosition = 0

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the fields above
     * are already set when bind runs here.
     */
    init {
        bind()
    }

    fun bind() {
        if (reviewMessages.size == 0) {
            // Collapse the header when there are no reviews
            itemView.rootView.layoutParams.height = 0
        } else {
            bindTitles()
            setupAdapter()
            setupRecyclerView()
            setupClickListeners()
        }
    }

    fun setupClickListeners() {
        itemView.findViewById<TextViewCustom>(ViewIds.readAllReviews)
            .setOnClickListener {
                // content_type's code is asserted non-null, so tapping on a material without a
                // content type throws. A null type is passed as 0, and the progress flag is true
                // only when the transaction has a progress value.
                NewReviewActivity.startForMaterial(
                    activity,
                    learningMaterial.id,
                    learningMaterial.content_type?.code!!,
                    learningMaterial.type ?: 0,
                    learningMaterial.transaction?.progress != null,
                    true
                )
            }

        itemView.findViewById<LinearLayout>(ViewIds.nextButton)
            .setOnClickListener {
                // Each tap pre-increments the index, so the first tap scrolls to position 1, the
                // next to 2, and so on.
                itemView.findViewById<RecyclerView>(ViewIds.recyclerView).smoothScrollToPosition(
                    ++scrollPosition
                )
            }
    }

    fun setupAdapter() {
        adapter = ReviewAdapter2()
        // compact is passed as false, so ReviewAdapter2 gives each review row its fixed height and
        // margins.
        adapter.setData(context, dataManager, false, reviewMessages, showAllReviews)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun bindTitles() {
        itemView.findViewById<TextViewCustom>(ViewIds.reviewTitle)
            .text = dataManager.getDict("what_learner_are_saying")
        itemView.findViewById<TextViewCustom>(ViewIds.readAllReviews)
            .text = dataManager.getDict("read_all_reviews")

    }
}
