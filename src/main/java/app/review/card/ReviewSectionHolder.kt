/*
 * Fills a course review section row with a header showing the review count, a pen button for
 * writing a review, an inner list of reviews and a button that opens the full review screen. All
 * of this runs once from the init block, so the holder is filled at construction. bind collapses
 * the section when course.is_review is false. Otherwise it calls bindHeader, setupAdapter,
 * setupRecycler and bindClickListeners in that order, and setupRecycler relies on the adapter that
 * setupAdapter creates.
 */
package app.review.card

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ReviewCustomDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.ui.main.content.minor.review.ReviewActivity
import com.talsazo.hrd.ui.main.content.minor.review.ReviewActivityListener
import con.conicle.aia.betogether.R
import logging.Logger
import style.setGradientColorHex
import style.setGradientColorRes
import style.setStrokeAndColorHex
import style.setStrokeResAndColor
import style.setTextColorHex

/**
 * Review count at or below which the see-all button is hidden; setupAdapter also passes it to
 * setSelectedIndex.
 */
private const val DEFAULT_ITEM_COUNT = 2

class ReviewSectionHolder(
        private val context: Context,
        itemView: View,
        private val dataManager: DataManager,
        private val course: Course,
        private val score: ReviewScore?,
        private val reviews: ArrayList<ReviewMessage>?,

        private val lessonId: Int,
        private val unitId: Int,
        private val sectionId: Int,
        private val pageId: Int,
        private val position: Int,

        private val clickListener: ReviewCustomDialog.ReviewSubmitListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Created in setupAdapter and read by setupRecycler, so calling setupRecycler first throws.
     */
    private lateinit var adapter: ReviewActivityListener
    private val activity: Activity

    /**
     * course.is_review must be non-null or the !! throws. When it is false, the row collapses by
     * setting the layout height of itemView.rootView to 0, and no views are filled or wired.
     */
    fun bind() {

        if (!course.is_review!!) {
            itemView.rootView.layoutParams.height = 0
            return
        }

        bindHeader()
        setupAdapter()
        setupRecycler()
        bindClickListeners()
    }

    fun setupAdapter() {
        adapter = ReviewActivityListener()
        adapter.initData(context, dataManager, score, reviews)
        adapter.setSelectedIndex(DEFAULT_ITEM_COUNT)
    }

    fun bindClickListeners() {
        with(itemView) {
            val btnSeeMore = findViewById<ButtonCustom>(ViewIds.btnSeeMore)
            val layoutIconPen = findViewById<RelativeLayout>(ViewIds.layoutIconPen)

            btnSeeMore.setOnClickListener {
                // Passes the holder's ids and position to the full review screen, using the
                // activity assigned in init.
                ReviewActivity.start(activity, course, lessonId, unitId, sectionId, pageId, position)
            }

            layoutIconPen.setOnClickListener {
                // This is read at click time, not at bind time, and a tap does nothing once a
                // review has been submitted. Otherwise the dialog opens only when lessonId and
                // sectionId are both 0, and any other pair just turns the pen gray.
                val isReviewSubmitForBonus = course.is_review_submit!!
                if (!isReviewSubmitForBonus) {
                    if (lessonId == 0 && sectionId == 0) {
                        ReviewCustomDialog(context, dataManager).show(
                                "", 0,
                                clickListener
                        )
                    } else {
                        layoutIconPen.setGradientColorRes(R.color.gray)
                        layoutIconPen.setStrokeResAndColor(1, R.color.gray)

                    }
                }

            }
        }
    }

    fun setupRecycler() {
        with(itemView) {
            val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            // With nested scrolling off, the inner list does not take part in nested scrolling
            // with its parent.
            recyclerView.isNestedScrollingEnabled = false
        }
    }

    fun bindHeader() {
        with(itemView) {
            val tvComment = findViewById<TextViewCustom>(ViewIds.tvComment)
            val layoutIconPen = findViewById<RelativeLayout>(ViewIds.layoutIconPen)
            val ivIconPen = findViewById<ImageView>(ViewIds.ivIconPen)
            val btnSeeMore = findViewById<ButtonCustom>(ViewIds.btnSeeMore)

            // A count of 0 shows the plain label. Any other value, including a null score, goes
            // through the format, so a count of 3 gives the label followed by (3).
            tvComment.text = if (score?.count == 0) {
                dataManager.getDict("comment_review")
            } else {
                String.format("%s (%d)", dataManager.getDict("comment_review"), score?.count)
            }
            // The pen is shown and colored only when the course has a transaction; if transaction
            // is null, its visibility stays as the layout sets it. The primary color is applied
            // first, and gray then overrides it when a review was already submitted.
            if (course.transaction != null) {
                layoutIconPen.visibility = View.VISIBLE
                layoutIconPen.setGradientColorHex(dataManager.getPrimaryColor())
                layoutIconPen.setStrokeAndColorHex(1, dataManager.getPrimaryColor())


                ivIconPen.setColorFilter(
                        ContextCompat.getColor(
                                context,
                                R.color.white
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                )

                val isReviewSubmitForBonus = course.is_review_submit!!
                if (isReviewSubmitForBonus) {
                    layoutIconPen.setGradientColorRes(R.color.gray)
                    layoutIconPen.setStrokeResAndColor(1, R.color.gray)

                }

                // the pen keeps the primary color only when lessonId and sectionId are both 0
                if (lessonId == 0 && sectionId == 0) {
                    Logger.log("---")
                } else {
                    layoutIconPen.setGradientColorRes(R.color.gray)
                    layoutIconPen.setStrokeResAndColor(1, R.color.gray)
                }

            }

            btnSeeMore.visibility = View.VISIBLE
            btnSeeMore.setTextColorHex(dataManager.getPrimaryColor())


            btnSeeMore.text = dataManager.getDict("see_all")

            // reviews must be non-null here. With 2 or fewer reviews the button is hidden, and
            // with 3 or more it stays visible.
            val itemCount = reviews!!.size

            if (itemCount <= DEFAULT_ITEM_COUNT) {
                btnSeeMore.visibility = View.GONE
            }
        }
    }

    /**
     * activity is a val with no initializer, so it is assigned here, before bind, because the
     * see-all handler passes it to ReviewActivity.start. A context that is not an Activity throws
     * here.
     */
    init {
        this.activity = context as Activity
        bind()
    }
}
