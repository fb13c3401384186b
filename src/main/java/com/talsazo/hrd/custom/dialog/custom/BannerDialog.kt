/*
 * Shows a full-screen, cancelable dialog that holds a pager of news updates, which advances by
 * itself and wraps around to the first page. The caller creates it with a context and a data
 * manager, then calls show with the list and a click listener. show stores both, wires the close
 * actions, builds the adapter, attaches the pager and its dot indicator, starts the auto-scroll
 * timer and then displays the dialog. The timer subscription is kept in one field and disposed
 * when the dialog is cancelled, when the close icon or the background is tapped, or when an item
 * is tapped.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.custom.view.ViewPagerDotIndicatorCustom
import com.talsazo.hrd.custom.view.WrapContentHeightViewPager
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import style.loadImage
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class BannerDialog (val context: Context, val mDataManager: DataManager){
    /**
     * Kept so every exit path can stop the timer; it stays null until setupPager starts the timer.
     */
    private var autoScrollDisposable: Disposable? = null

    /**
     * Set only by show, and both the adapter and setupPager read it, so neither may run before
     * show.
     */
    private lateinit var mNewsUpdateList: ArrayList<NewsUpdate>
    private lateinit var clickListener: BannerClickListener
    private lateinit var adapter: BannerPagerAdapter

    val dialog = Dialog(context, R.style.DialogFullscreen)
    private val view : View = LayoutInflater.from(context).inflate(R.layout.dialog_banner, null, true)

    init {
        setupWindow()
    }

    fun createAdapter() {
        adapter = BannerPagerAdapter()
    }

    /**
     * Runs from init, before anything else; requestFeature has to come before setContentView,
     * because Android rejects feature requests once content is set.
     */
    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setOnCancelListener { autoScrollDisposable?.dispose() }
    }

    /**
     * Called from show. createAdapter must run before setupPager, because setupPager hands the
     * adapter field to the pager.
     */
    fun initViews() {
        view.findViewById<TextViewCustom>(ViewIds.tvNewsUpdateTitle).text = mDataManager.getDict("news_update")

        view.findViewById<ImageView>(ViewIds.imgCloseBanner).setOnClickListener {
            autoScrollDisposable?.dispose()
            dialog.dismiss()
        }

        // A tap on the background area stops the timer and closes the dialog, the same as the
        // close icon.
        view.findViewById<RelativeLayout>(ViewIds.layoutBannerBackground).setOnClickListener {
            autoScrollDisposable?.dispose()
            dialog.dismiss()
        }

        createAdapter()
        setupPager()
    }

    fun setupPager() {
        view.findViewById<WrapContentHeightViewPager>(ViewIds.vpBanner).adapter = adapter
        view.findViewById<ViewPagerDotIndicatorCustom>(ViewIds.indicatorBanner).setViewPager(view.findViewById<WrapContentHeightViewPager>(ViewIds.vpBanner))

        // The list size sets the wrap point, so a list of 3 cycles through pages 0, 1, 2, 0.
        startAutoScroll(mNewsUpdateList.size)
    }

    /**
     * The first tick comes after 1 s and then one every 5 s, observed on the main thread because
     * it changes the pager. Each tick moves to currentItem + 1, or back to 0 once that reaches
     * count. With count 3 and current item 2, page becomes 3, so the pager returns to 0. With
     * count 0 or 1 it stays on page 0.
     */
    private fun startAutoScroll(count: Int) {
        autoScrollDisposable = Observable
            .interval(1000, 5000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                val page = view.findViewById<WrapContentHeightViewPager>(ViewIds.vpBanner).currentItem + 1

                view.findViewById<WrapContentHeightViewPager>(ViewIds.vpBanner).currentItem = if (page >= count) 0 else page
            }
            .subscribe()
    }

    /**
     * The list and listener must be stored before initViews, because the adapter and the timer
     * read them.
     */
    fun show(mNewsUpdateList: ArrayList<NewsUpdate>, clickListener: BannerClickListener) {
        this.mNewsUpdateList = mNewsUpdateList
        this.clickListener = clickListener

        initViews()

        dialog.show()
    }

    inner class BannerPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return mNewsUpdateList.size
        }

        override fun isViewFromObject(idView: View, idAny: Any): Boolean {
            return idView == idAny
        }

        /**
         * Inflates one item for this position and fills the image, the name and a relative update
         * time from the list entry. The view itself is returned as the key; isViewFromObject
         * compares it by equality and destroyItem removes it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view : View = View.inflate(context, R.layout.dialog_banner_item, null)
            val currentDateTime = DateTimeUtil.normalizeDateTime(mNewsUpdateList[position].datetime_update)

            view.findViewById<ImageView>(ViewIds.imgBanner).let { imgBanner ->
                imgBanner.loadImage(mNewsUpdateList[position].image)
            }

            view.findViewById<TextViewCustom>(ViewIds.tvName).text = mNewsUpdateList[position].name

            view.findViewById<TextViewCustom>(ViewIds.tvDateUpdate).text =
                DateTimeUtil.formatTimeAgo(mDataManager, currentDateTime)

            // A tap stops auto-scroll but leaves the dialog open; the listener receives the dialog
            // so it can dismiss it.
            view.setOnClickListener {
                autoScrollDisposable?.dispose()

                clickListener.onNewsUpdateClick(mNewsUpdateList[position], dialog)
            }

            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, idObject: Any) {
            container.removeView(idObject as View)
        }
    }

    interface BannerClickListener {
        fun onNewsUpdateClick(news: NewsUpdate, dialog: Dialog)
    }
}
