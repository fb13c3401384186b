/*
 * Shows a previous/next bar with a page counter for one item of a playlist. start records the
 * learning path, registers the bar as a lifecycle observer, creates a breadcrumbs presenter and
 * asks it to load breadcrumbs for the current content. The presenter answers through the view
 * callbacks: showBreadcrumbs stores the result and either hides the bar or renders the two buttons
 * and the counter. Pressing an enabled button finishes the current activity and opens the
 * neighbouring item's details with a directional slide. The presenter is detached on ON_DESTROY,
 * an event this bar receives only after start has registered it.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.tabbar

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistBreadcrumbs
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentBreadcrumbs
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import logging.Logger
import app.playlist.PlaylistBreadcrumbsPresenter
import app.playlist.PlaylistBreadcrumbsView
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setImageTintRes
import style.setStrokeAndColorHex

class PlaylistTabBar(private val layout: View,
                     private val dataManager: DataManager,
                     private val activity: Activity,
                     private val lifecycle: Lifecycle)
    : LifecycleObserver, PlaylistBreadcrumbsView {
    /**
     * Latest breadcrumbs from the presenter; it is null until showBreadcrumbs runs, and render
     * reads it only through safe calls.
     */
    private var breadcrumbs: PlaylistBreadcrumbs? = null
    /**
     * Set by start and passed on as the schedule id when a neighbouring item is opened.
     */
    private var learningPathId = 0
    lateinit var presenter: PlaylistBreadcrumbsPresenter

    private fun render() {
        // A button is only active when its neighbouring item exists and is not an event program
        layout.findViewById<ImageView>(ViewIds.imgPrevItemCategory).apply {
            // A neighbour whose content is null is disabled too, because a null code alone would
            // pass the inequality check.
            if (breadcrumbs?.previous?.content?.contentType?.code != "event_program.eventprogram" && breadcrumbs?.previous?.content != null) {
                setBackgroundResource(R.drawable.bg_black_rad_3)
                setBackgroundTintHex(dataManager.primaryColor)
                setImageTintRes(R.color.white)
                setOnClickListener { navigatePrevious(breadcrumbs?.previous) }
            } else {
                setBackgroundResource(R.drawable.stroke_black_rad_3)
                // The disabled state replaces the filled background with a 2-wide stroke in the
                // configured disabled colour and tints the icon to match.
                setStrokeAndColorHex(2, dataManager.buttonDisableColor, R.color.session_live)
                setImageTintHex(dataManager.buttonDisableColor)
            }
        }

        layout.findViewById<ImageView>(ViewIds.imgNextItemCategory).apply {
            if (breadcrumbs?.next?.content?.contentType?.code != "event_program.eventprogram" && breadcrumbs?.next?.content != null) {
                setBackgroundResource(R.drawable.bg_black_rad_3)
                setBackgroundTintHex(dataManager.primaryColor)
                setImageTintRes(R.color.white)
                setOnClickListener { navigateNext(breadcrumbs?.next) }
            } else {
                setBackgroundResource(R.drawable.stroke_black_rad_3)
                setStrokeAndColorHex(2, dataManager.buttonDisableColor, R.color.session_live)
                setImageTintHex(dataManager.buttonDisableColor)
            }
        }

        // Page and total are formatted as integers, e.g. page 3 of total 10 shows "3 / 10".
        layout.findViewById<TextViewCustom>(ViewIds.tvCounterIndicator).text = String.format("%d / %d", breadcrumbs?.page, breadcrumbs?.total)
    }

    private fun navigatePrevious(breadcrumbs: PlaylistContentBreadcrumbs?) {
        // Repeats the enable rule from render, so an event program or an empty neighbour never
        // opens.
        if (breadcrumbs?.content?.contentType?.code == "event_program.eventprogram" || breadcrumbs == null || breadcrumbs.content == null) return
        // The current screen is finished with its exit animation turned off before the neighbour
        // opens, so stepping through items does not stack content screens.
        activity.finish()
        activity.overridePendingTransition(0, 0)

        PlaylistActions.openContentDetails(
                activity = activity,
                contentId = breadcrumbs.content.id,
                myScheduleId = learningPathId,
                myPlaylistId = breadcrumbs.id,
                contentType = breadcrumbs.content.contentType.code,
                fromSchedule = breadcrumbs.isEventProgram
        )

        // A slide in from the left marks a move backwards; navigateNext uses the mirrored pair.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun navigateNext(breadcrumbs: PlaylistContentBreadcrumbs?) {
        if (breadcrumbs?.content?.contentType?.code == "event_program.eventprogram" || breadcrumbs == null || breadcrumbs.content == null) return
        activity.finish()
        activity.overridePendingTransition(0, 0)

        PlaylistActions.openContentDetails(
                activity = activity,
                contentId = breadcrumbs.content.id,
                myScheduleId = learningPathId,
                myPlaylistId = breadcrumbs.id,
                contentType = breadcrumbs.content.contentType.code,
                fromSchedule = breadcrumbs.isEventProgram
        )

        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }


    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        // The raw message is logged before the shared handler reacts to the failure on this
        // activity.
        ServiceResult.onThrowableException(activity, error)
    }

    fun start(learningPathId: Int, contentId: Int) {
        this.learningPathId = learningPathId
        // Registering here is what lets onDestroy run when the host lifecycle is destroyed.
        lifecycle.addObserver(this)

        presenter = PlaylistBreadcrumbsPresenter(dataManager)
        presenter.attachView(this)
        // The result arrives later through showBreadcrumbs or one of the error callbacks.
        presenter.loadBreadcrumbs(learningPathId, contentId)
    }

    override fun showProgress(errorCode: Int) {
        // Despite its name, this shows an alert for the given error code.
        ServiceResult.onAlertError(activity, errorCode, dataManager)
    }

    override fun showContent() {

    }

    override fun hideProgress() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        presenter.detachView()
    }

    override fun showBreadcrumbs(playlistBreadcrumbs: PlaylistBreadcrumbs) {
        breadcrumbs = playlistBreadcrumbs

        // total is asserted non-null; a total below one, such as 0, hides the whole bar and skips
        // render.
        if (breadcrumbs?.total!! < 1) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
            render()
        }
    }
}
