/*
 * Collects a star rating and an optional comment in a cancelable dialog and passes both to a
 * listener. show sets the character counter and the confirm button's text and tint, adds a text
 * watcher that keeps the counter current, wires the confirm button and stores the listener. On
 * confirm, a zero rating shakes the rating bar and leaves the dialog open. A nonzero rating closes
 * the dialog and passes on the comment text and the rating converted to Int.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RatingBar
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R

// Review Dialog
class ReviewCustomDialog(private val context: Context, val mDataManager: DataManager) {

    // interface
    private lateinit var clickListener: ReviewSubmitListener
    private val dialog = Dialog(context)
    /**
     * Public, so callers can reach the dialog's views directly.
     */
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_review_custom, null)

    init {
        setupWindow()
    }

    fun setupWindow() {
        dialog.window!!.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(rootView)
            dialog.setCancelable(true)
        }
    }

    interface ReviewSubmitListener {
        fun submitReview(comment: String, markClass: Int)
    }

    fun setListener(clickListener: ReviewSubmitListener) {
        this.clickListener = clickListener
    }

    private fun bindTextWatcher() {
        rootView.findViewById<EditTextCustom>(ViewIds.edtComment).apply {
            // addTextChangedListener adds a watcher instead of replacing one, so each show call
            // adds another watcher to the same field. Each of them writes the same counter text.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    rootView.findViewById<TextViewCustom>(ViewIds.tvCharacterLimit).apply {
                        // For example, 12 typed characters give "12/500 " followed by the
                        // dictionary text. The 500 is only displayed here; nothing in this code
                        // cuts the input.
                        text = String.format("%d/%d %s", charSequence.length, 500, mDataManager.getDict("character_limit"))
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            })
        }
    }

    fun bindClicks() {
        rootView.apply {
            // confirm
            findViewById<ButtonCustom>(ViewIds.btnConfirm).setOnClickListener { onSubmitClick(it) }
        }
    }

    private fun onSubmitClick(view: View) {
        // A rating of 0 means no star was picked, which takes the else branch and keeps the dialog
        // open.
        if (rootView.findViewById<RatingBar>(ViewIds.ratingBar).rating.toFloat() != 0F) {
            dialog.dismiss()
            clickListener.submitReview(rootView.findViewById<EditTextCustom>(ViewIds.edtComment).text.toString()
                    , rootView.findViewById<RatingBar>(ViewIds.ratingBar).rating.toInt())
        } else {
            val animShake: Animation = AnimationUtils.loadAnimation(rootView.context, R.anim.shake)
            rootView.findViewById<RatingBar>(ViewIds.ratingBar).startAnimation(animShake)
        }
    }

    fun bindViews(comment: String, markClass: Int) {
        rootView.apply {
            // Number of allow characters
            findViewById<TextViewCustom>(ViewIds.tvCharacterLimit).apply {
                // The counter starts from the length of the comment argument, for example "0/500
                // ..." for an empty string. The EditText itself is not filled from this argument.
                text = String.format("%d/%d %s", comment.length, 500, mDataManager.getDict("character_limit"))
            }
            // Confirm Button
            findViewById<ButtonCustom>(ViewIds.btnConfirm).apply {
                text = mDataManager.getDict("confirm")
                // SRC_IN keeps the background drawable's shape and alpha but replaces its color
                // with primaryColor. parseColor throws on a string it cannot parse.
                background.setColorFilter(Color.parseColor(mDataManager.primaryColor), PorterDuff.Mode.SRC_IN)
            }
        }
    }

    fun show(comment: String, markClass: Int, clickListener: ReviewSubmitListener) {
        bindViews(comment, markClass)
        bindTextWatcher()
        bindClicks()
        setListener(clickListener)
        dialog.show()
    }
}
