/*
 * Base activity that every screen built on a data-binding layout can extend. The layout is
 * inflated the first time `binding` is read, and onCreate then calls initViews followed by
 * initData. From onCreate to onDestroy the activity listens to the shared network-error stream and
 * logs each error. It also offers a helper that styles the toolbar from hex colour strings, and a
 * view lookup that caches results by id. A touch that lands outside a focused EditText clears its
 * focus and hides the keyboard.
 */
package com.talsazo.hrd.base

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.listener.ActionListener
import common.NetworkErrorSubject
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.KeyboardUtil
import con.conicle.aia.betogether.R
import dagger.android.support.DaggerAppCompatActivity
import java.net.SocketTimeoutException
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import style.setBackgroundColorHex
import style.setDebouncedClickListener
import style.setTextColorHex
import io.reactivex.disposables.Disposable

abstract class BaseActivityBinding<DB : ViewDataBinding>(val layoutResId: Int) : DaggerAppCompatActivity(), ActionListener {

    abstract fun initViews()

    abstract fun initData()

    /**
     * setContentView runs only on the first read of binding, so views looked up before that read
     * are not yet in the window.
     */
    @Suppress("UNCHECKED_CAST")
    val binding: DB by lazy { DataBindingUtil.setContentView<ViewDataBinding>(this, layoutResId) as DB }

    /**
     * The progress dialog is created on first use by onRefresh or onCancel, not during onCreate.
     */
    private val dialog: Lazy<ProgressDialog> = lazy { ProgressDialog(this) }
    private lateinit var disposable: Disposable

    /**
     * Maps a view id to a found view. It is filled only by findViewCachedById.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object {
        // Both cases are logged with the exception; only the message tag differs, which separates
        // timeouts from other network failures.
        private fun logNetworkError(e: Exception) {
            if (e is SocketTimeoutException) {
                Logger.logThrowableWithMessage(e, "SocketTimeoutException")
            } else {
                Logger.logThrowableWithMessage(e, "Network Error Exception")
            }
        }
    }

    private fun getDialog() = dialog.value

    override fun onRefresh() {
        getDialog().dismiss()
    }

    override fun onCancel() {
        getDialog().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.transition.slide_from_left, R.transition.stay)
        // The subscription lasts from onCreate to onDestroy. Errors are logged on the main thread,
        // and errors in the stream itself go to the RxJava handler set in BaseApplication.
        disposable = NetworkErrorSubject.observe().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { e: Exception -> logNetworkError(e) }
        // Subclasses can rely on their views being set up before initData runs.
        initViews()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This works because onCreate always assigns the lateinit field before onDestroy can run.
        disposable.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button, and the superclass still decides
        // the return value.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * bgColor and textViewColor are colour strings such as "#FFFFFF". Color.parseColor throws
     * IllegalArgumentException for an unparseable value.
     */
    protected fun setupToolbar(
        toolBar: Toolbar,
        titleName: String,
        bgColor: String,
        textViewColor: String
    ) {
        setSupportActionBar(toolBar)

        toolBar.setBackgroundColorHex(bgColor)

        val upArrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_left, null)
        // The tint goes on a wrapped copy so that the arrow takes the text colour on this toolbar.
        val wrapperDrawable = DrawableCompat.wrap(upArrow!!)
        DrawableCompat.setTint(wrapperDrawable, Color.parseColor(textViewColor))

        val actionbar = supportActionBar
        // Cannot be null here, because setSupportActionBar was just called with a toolbar.
        actionbar!!.setDisplayHomeAsUpEnabled(true)
        actionbar.setHomeAsUpIndicator(wrapperDrawable)
        actionbar.setDisplayShowTitleEnabled(false)

        // The title view is optional. If the layout has no tvTitle, only the bar, the arrow and
        // the status bar are styled.
        val upArrowTxt = findViewCachedById(ViewIds.tvTitle) as TextViewCustom?
        if (upArrowTxt != null) {
            upArrowTxt.visibility = View.VISIBLE
            upArrowTxt.text = titleName
            // The dimension is already in pixels, so the size is set in px to avoid scaling it
            // twice.
            upArrowTxt.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                upArrowTxt.resources.getDimension(R.dimen.text_22)
            )
            upArrowTxt.setTextColorHex(textViewColor)
        }

        (findViewCachedById(ViewIds.tvTitle) as TextViewCustom?)?.setDebouncedClickListener { Logger.log("") }

        ColorShadeUtils.applyStatusBarStyle(this, bgColor)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val viewTouchPredicate = ViewTouchPredicate.instance
        // Only the start of a gesture is checked, and only when the focused view is an EditText.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            currentFocus?.let { currentView ->
                val v = currentView.takeIf { it is EditText }
                v?.run {
                    // Only clear focus when the touch lands outside the focused field
                    if (!viewTouchPredicate.isTouchInsideView(this, ev)) this else null
                }?.also {
                    it.clearFocus()
                    KeyboardUtil.hideKeyboard(it)
                }
            }
        }
        // The event is always passed on, so the touched view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev)
    }

    private class ViewTouchPredicate {

        companion object {
            val instance: ViewTouchPredicate = ViewTouchPredicate()
        }

        /**
         * Compares the touch point with the view's window rectangle, and the edges count as
         * inside. For example, a view at (100, 200) sized 300×50 covers x 100–400 and y 200–250,
         * so a touch at (150, 220) is inside.
         */
        fun isTouchInsideView(v: View, ev: MotionEvent): Boolean {

            val location = IntArray(2)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val right = left + v.width
            val bottom = top + v.height
            return (left <= ev.x.toInt() && ev.x.toInt() <= right && top <= ev.y.toInt() && ev.y.toInt() <= bottom)
        }
    }

    open fun findViewCachedById(resId: Int): View? {
        // A missing view is not cached, so a later call looks it up again, for example once
        // binding has set the layout.
        return viewCache[resId] ?: findViewById<View>(resId)?.also { viewCache[resId] = it }
    }
}
