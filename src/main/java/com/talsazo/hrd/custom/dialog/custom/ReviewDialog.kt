/*
 * Collects or edits a course review made of a star rating from 1 to 5 and a comment, and passes it
 * to a ReviewListener on submit. show() runs the setup in a fixed order: bindViews fills the texts
 * and any existing review, then the text watcher is attached, click handlers are bound and the
 * listener is stored, and only then does the dialog appear. When a ReviewMessage is given, the
 * stars are locked to its score, the comment is prefilled and submissions report isEdit as true.
 * selectedRating holds the current score, and zero means nothing has been chosen yet.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.dialog_review_new_custom.view.*
import style.setBackgroundTintHex
import style.setImageTintHex

class ReviewDialog(private val context: Context, val mDataManager: DataManager, private val review: ReviewMessage?) {
    private val dialog = Dialog(context)
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_review_new_custom, null, false)

    /**
     * Stays 0 until a star is tapped or an existing review's score is loaded, and submit refuses
     * 0.
     */
    private var selectedRating = 0

    init {
        setupDialogWindow()
    }

    fun setupDialogWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        // Cancelable, so a back press or an outside tap closes it without calling the listener.
        dialog.setCancelable(true)
    }

    private fun attachTextWatcher() {
        rootView.edtComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The counter shows the length against 2000; for example, 15 typed characters give
                // "15/2000 " followed by the character_limit text.
                rootView.tvCharCount.text = String.format("%d/%d %s", s.length, 2000, mDataManager.getDict("character_limit"))
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    fun bindClickListeners() {
        rootView.btnSubmitReview.setOnClickListener {
            // A rating is required, and with none the rating area shakes and the listener is not
            // called. The dialog stays open after a submit, and the listener receives it along
            // with the comment text, the rating and whether an existing review is being edited.
            if (selectedRating != 0) {
                // clickListener is lateinit, but show() assigns it before the dialog appears, so
                // it is set by the time a click can reach this line.
                clickListener.onSubmit(
                    dialog,
                    rootView.edtComment.text.toString(),
                    selectedRating,
                    review != null,
                )
            } else {
                // Shake layout.
                val animShake = AnimationUtils.loadAnimation(rootView.context, R.anim.shake)
                rootView.flReviewRating.startAnimation(animShake)
            }
        }

        rootView.tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        rootView.btnClose.setOnClickListener {
            dialog.dismiss()
        }

        rootView.iconStar1.setOnClickListener {
            setRating(1)
        }

        rootView.iconStar2.setOnClickListener {
            setRating(2)
        }

        rootView.iconStar3.setOnClickListener {
            setRating(3)
        }

        rootView.iconStar4.setOnClickListener {
            setRating(4)
        }

        rootView.iconStar5.setOnClickListener {
            setRating(5)
        }
    }

    /**
     * Stars are disabled when editing, so only the comment of an existing review can change, not
     * its score.
     */
    fun updateStarsEnabled() {
        if (review != null) {
            rootView.iconStar1.isEnabled = false
            rootView.iconStar2.isEnabled = false
            rootView.iconStar3.isEnabled = false
            rootView.iconStar4.isEnabled = false
            rootView.iconStar5.isEnabled = false
        } else {
            rootView.iconStar1.isEnabled = true
            rootView.iconStar2.isEnabled = true
            rootView.iconStar3.isEnabled = true
            rootView.iconStar4.isEnabled = true
            rootView.iconStar5.isEnabled = true
        }
    }

    fun setRating(rating: Int) {
        selectedRating = rating
        // The rating is shown as a float, so 3 becomes "3.0".
        rootView.tvRatingScore.text = rating.toFloat().toString()

        // Stars up to the rating get #FFC700 and the rest get #ECECED, so 3 tints stars one to
        // three and leaves four and five. A value outside 0..5 matches no branch, so the tints
        // stay as they were while selectedRating and the score text still change.
        when (rating) {
            1 -> {
                rootView.iconStar1.setImageTintHex("#FFC700")
                rootView.iconStar2.setImageTintHex("#ECECED")
                rootView.iconStar3.setImageTintHex("#ECECED")
                rootView.iconStar4.setImageTintHex("#ECECED")
                rootView.iconStar5.setImageTintHex("#ECECED")
            }
            2 -> {
                rootView.iconStar1.setImageTintHex("#FFC700")
                rootView.iconStar2.setImageTintHex("#FFC700")
                rootView.iconStar3.setImageTintHex("#ECECED")
                rootView.iconStar4.setImageTintHex("#ECECED")
                rootView.iconStar5.setImageTintHex("#ECECED")
            }
            3 -> {
                rootView.iconStar1.setImageTintHex("#FFC700")
                rootView.iconStar2.setImageTintHex("#FFC700")
                rootView.iconStar3.setImageTintHex("#FFC700")
                rootView.iconStar4.setImageTintHex("#ECECED")
                rootView.iconStar5.setImageTintHex("#ECECED")
            }
            4 -> {
                rootView.iconStar1.setImageTintHex("#FFC700")
                rootView.iconStar2.setImageTintHex("#FFC700")
                rootView.iconStar3.setImageTintHex("#FFC700")
                rootView.iconStar4.setImageTintHex("#FFC700")
                rootView.iconStar5.setImageTintHex("#ECECED")
            }
            5 -> {
                rootView.iconStar1.setImageTintHex("#FFC700")
                rootView.iconStar2.setImageTintHex("#FFC700")
                rootView.iconStar3.setImageTintHex("#FFC700")
                rootView.iconStar4.setImageTintHex("#FFC700")
                rootView.iconStar5.setImageTintHex("#FFC700")
            }
            0 -> {
                rootView.iconStar1.setImageTintHex("#ECECED")
                rootView.iconStar2.setImageTintHex("#ECECED")
                rootView.iconStar3.setImageTintHex("#ECECED")
                rootView.iconStar4.setImageTintHex("#ECECED")
                rootView.iconStar5.setImageTintHex("#ECECED")
            }
        }
    }

    fun bindViews() {
        rootView.edtComment.hint = mDataManager.getDict("Write a comment")
        rootView.tvWriteAReview.text = mDataManager.getDict("write_a_review")
        rootView.tvReviewComment.text = mDataManager.getDict("comment")
        rootView.tvReviewRating.text = mDataManager.getDict("rating")
        rootView.tvCancel.text = mDataManager.getDict("cancel")
        rootView.tvSubmitReview.text = mDataManager.getDict("review")

        // The counter is set by hand here because the text watcher is attached only after
        // bindViews, so the setText below does not trigger it. review.message and review.score are
        // asserted non-null, so a review missing either one throws NullPointerException.
        if (review != null) {
            rootView.tvCharCount.text =
                String.format("%d/%d %s", review.message!!.length, 2000, mDataManager.getDict("character_limit"))
            rootView.edtComment.setText(review.message)
            updateStarsEnabled()
            setRating(review.score!!)
        } else {
            updateStarsEnabled()
            setRating(0)
        }

        rootView.btnSubmitReview.setBackgroundTintHex(mDataManager.getPrimaryColor())
    }

    fun setListener(clickListener: ReviewListener) {
        this.clickListener = clickListener
    }

    /**
     * Each call reapplies the texts, the prefilled review and the listeners to the same views.
     */
    fun show(clickListener: ReviewListener) {
        bindViews()
        attachTextWatcher()
        bindClickListeners()
        setListener(clickListener)
        this.dialog.show()
    }

    private lateinit var clickListener: ReviewListener

    interface ReviewListener {
        fun onSubmit(dialog: Dialog, comment: String, rating: Int, isEdit: Boolean)
    }
}
