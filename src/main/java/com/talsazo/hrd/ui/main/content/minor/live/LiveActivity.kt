/*
 * Runs a live-session screen made of a video player, a pager with an info tab and a comment tab, a
 * love-reaction button and a comment input. onCreate either restores the saved ids, Live and
 * Session, or reads the ids from the intent and asks the presenter for session detail. The
 * presenter answers through LiveView callbacks such as onDataLoaded, onLiveStatusChanged and
 * onLiveRefreshed. onDataLoaded stores the data, sets up the player and, on a first load, builds
 * the fragments and tabs, which then request session status. Status updates switch the overlay,
 * the player and the fragments, and the interrupted and needsRefresh flags decide when a new
 * session-detail request is made.
 */
package com.talsazo.hrd.ui.main.content.minor.live

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import con.conicle.aia.betogether.R
import app.classes4.LiveMessengerFragment
import app.live.LiveSessionPresenter
import app.live.LiveView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Live
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkUtils
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.santalu.emptyview.EmptyView
import style.setImageDrawableRes
import style.setImageTintRes
import logging.Logger
import java.util.LinkedHashMap
import javax.inject.Inject

class LiveActivity : BaseMvpActivity(), LiveView {

    /**
     * Both stay null until setupFragments runs on a type 1 load, so every use goes through ?. and
     * status updates that arrive earlier are not forwarded to them.
     */
    private var commentFragment: LiveMessengerFragment? = null
    private var infoFragment: LiveMessengerFragment? = null

    /**
     * Set when a love reaction is sent and cleared in onReactionSuccess, so repeated taps send at
     * most one request until success is reported; the heart animation still runs on every tap.
     */
    private var loveSent = false
    /**
     * Captured from the player in onPause, then written to the saved-state bundle and read back in
     * restoreState.
     */
    private var resumeWindow: Int = 0
    private var resumePosition: Long = 0L
    /**
     * Both stay 0 when the intent has no extras, since readIntentExtras only assigns them inside
     * the extras let block.
     */
    private var classesId: Int = 0
    private var sessionId: Int = 0

    @Inject
    lateinit var presenter: LiveSessionPresenter

    @Inject
    lateinit var exoPlayer: LivePlayerController

    private lateinit var live: Live
    private lateinit var adapter: FragmentTitlePagerAdapter
    private lateinit var dataManager: DataManager
    /**
     * Set by status 2 and cleared by statuses 1, 3 and 4. A status 1 that arrives while it is true
     * triggers a type 3 session-detail request instead of a plain info-fragment update.
     */
    private var interrupted = false
    private lateinit var session: Session
    /**
     * Starts true, so the first status 5 after launch only updates the info fragment. Statuses 1
     * to 4 reset it to false, and the next status 5 sets it back to true and requests type 2
     * session detail once.
     */
    private var needsRefresh = true

    /**
     * Filled only by findCachedView; nothing in this class removes entries.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int {
        return R.layout.activity_live
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. Unselected
     * tab text uses the black color, while selected text and the indicator use the primary color.
     */
    override fun onDataManagerLoaded(mDataManager: DataManager) {
        dataManager = mDataManager
        (findCachedView(ViewIds.tabLayout) as TabLayout).setSelectedTabIndicatorColor(Color.parseColor(mDataManager.getPrimaryColor()))
        (findCachedView(ViewIds.tabLayout) as TabLayout)
                .setTabTextColors(Color.parseColor(mDataManager.getBlackColor()), Color.parseColor(mDataManager.getPrimaryColor()))
    }

    /**
     * Reads dataManager, so onDataManagerLoaded must have assigned that lateinit field first.
     */
    override fun updateTexts() {
        (findCachedView(ViewIds.edtComment) as EditTextCustom).hint = dataManager.getDict("comment_input")
        (findCachedView(ViewIds.tvTitle) as TextViewCustom).setText(dataManager.getDict("live"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.injectLive(this)
        presenter.attachView(this)

        // Only a bundle holding STATE_SESSION counts as a restore. onSaveInstanceState writes that
        // key, along with STATE_LIVE, only when both fields were initialized, so state saved
        // before the first load falls through to the intent path.
        if (savedInstanceState != null && savedInstanceState.containsKey("STATE_SESSION")) {
            restoreState(savedInstanceState)
            loadData()
            // Replays the saved Session and Live as a type 1 load, which rebuilds the player,
            // fragments and tabs without a session-detail request.
            onDataLoaded(session, live, 1)
        } else {
            readIntentExtras()
            loadData()
            // Requests type 1 session detail only when the network check passes; otherwise nothing
            // is loaded on this path.
            loadLive()
        }
    }

    override fun onLiveStatusChanged(mLive: Live) {
        // Rebinds the player to the newest Live, the pager, the comment bar and the input before
        // any status branch runs.
        exoPlayer.bindLiveInfo(dataManager, mLive,
                findCachedView(ViewIds.vpItem) as ViewPager,
                findCachedView(ViewIds.layoutComment) as LinearLayout,
                findCachedView(ViewIds.edtComment) as EditTextCustom)
        when(mLive.status) {
            1 -> {
                (findCachedView(ViewIds.layoutStatus) as LinearLayout).visibility = View.GONE
                needsRefresh = false
                // Coming back from an interruption, the type 3 request makes onDataLoaded refresh
                // the existing fragments and ask for status again, rather than rebuild the tabs.
                if (interrupted) {
                    interrupted = false
                    presenter.clearDisposables()
                    presenter.requestSessionDetail(classesId, sessionId, 3)
                } else {
                    infoFragment?.onLiveUpdated(mLive)
                }
            }
            2 -> {
                needsRefresh = false
                // Remembered so that a later status 1 reloads the session.
                interrupted = true
                (findCachedView(ViewIds.tvStatus) as TextViewCustom).text = dataManager.getDict("live_interrupt_1")
                (findCachedView(ViewIds.imgStatus) as ImageView).setImageTintRes(R.color.white)
                (findCachedView(ViewIds.imgStatus) as ImageView).visibility = View.VISIBLE
                // Statuses 2 and 3 both release the player and leave full screen, switching to
                // portrait first, then show the status overlay with their dictionary text.
                exoPlayer.release()
                if (exoPlayer.isFullScreen()) {
                    exoPlayer.setPortrait()
                    exoPlayer.exitFullScreen()
                }
                (findCachedView(ViewIds.layoutStatus) as LinearLayout).visibility = View.VISIBLE
                infoFragment?.onLiveUpdated(mLive)
            }
            3 -> {
                needsRefresh = false
                interrupted = false
                (findCachedView(ViewIds.tvStatus) as TextViewCustom).text = dataManager.getDict("live_ended")
                (findCachedView(ViewIds.imgStatus) as ImageView).setImageTintRes(R.color.white)
                (findCachedView(ViewIds.imgStatus) as ImageView).visibility = View.VISIBLE
                exoPlayer.release()
                if (exoPlayer.isFullScreen()) {
                    exoPlayer.setPortrait()
                    exoPlayer.exitFullScreen()
                }
                (findCachedView(ViewIds.layoutStatus) as LinearLayout).visibility = View.VISIBLE
                infoFragment?.onLiveUpdated(mLive)
            }
            // Unlike statuses 2 and 3, this branch does not release the player, and it hides the
            // status image, showing only the processing text.
            4 -> {
                needsRefresh = false
                interrupted = false
                if (exoPlayer.isFullScreen()) {
                    exoPlayer.setPortrait()
                    exoPlayer.exitFullScreen()
                }
                (findCachedView(ViewIds.imgStatus) as ImageView).visibility = View.GONE
                (findCachedView(ViewIds.layoutStatus) as LinearLayout).visibility = View.VISIBLE
                (findCachedView(ViewIds.tvStatus) as TextViewCustom).text = dataManager.getDict("live_processing")
                infoFragment?.onLiveUpdated(mLive)
            }
            5 -> {
                (findCachedView(ViewIds.layoutStatus) as LinearLayout).visibility = View.GONE
                // Example: statuses 1 then 5 arrive. The 5 sees needsRefresh false, sets it true
                // and requests type 2 detail. A second 5 finds it true and only updates the info
                // fragment.
                if (!needsRefresh) {
                    needsRefresh = true
                    presenter.clearDisposables()
                    presenter.requestSessionDetail(classesId, sessionId, 2)
                } else {
                    infoFragment?.onLiveUpdated(mLive)
                }
            }
        }
    }

    /**
     * Each !! throws if its parcelable is missing; onCreate calls this only after finding
     * STATE_SESSION. The full-screen flag reaches the player before setupPlayer runs.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        classesId = savedInstanceState.getInt("STATE_CLASSES_ID")
        sessionId = savedInstanceState.getInt("STATE_SESSION_ID")
        live = savedInstanceState.getParcelable("STATE_LIVE")!!
        session = savedInstanceState.getParcelable("STATE_SESSION")!!
        resumeWindow = savedInstanceState.getInt("STATE_RESUME_WINDOW")
        resumePosition = savedInstanceState.getLong("STATE_RESUME_POSITION")
        exoPlayer.setFullScreen(savedInstanceState.getBoolean("STATE_PLAYER_FULLSCREEN"))
    }

    fun readIntentExtras() {
        intent.extras?.let {
            classesId = it.getInt("EXTRAS_CLASSES_ID")
            sessionId = it.getInt("EXTRAS_SESSION_ID")
        }
    }

    /**
     * Runs on both the restore path and the fresh path, before any session data has been shown.
     */
    fun loadData() {
        presenter.loadLive()
        presenter.hideProgress()
    }

    fun loadLive() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.requestSessionDetail(classesId, sessionId, 1)
        }
    }

    /**
     * Type 1 builds the pager. Any other type (2 or 3 from status handling) keeps the existing
     * fragments, pushes the new Session and Live to them and asks for status again. The player is
     * set up for every type.
     */
    override fun onDataLoaded(mSession: Session, mLive: Live, requestType: Int) {
        session = mSession
        live = mLive
        setupPlayer()
        when(requestType) {
            1 -> {
                setupFragments()
                setupViewPager()
                setupTabs()
            }
            else -> {
                commentFragment?.updateSession(mSession, mLive)
                infoFragment?.updateSession(mSession, mLive)
                presenter.requestSessionStatus(classesId, sessionId)
            }
        }

        (findCachedView(ViewIds.imgLove)!!).setOnClickListener {
            // A reaction is sent only when the live has none recorded and none is already in
            // flight.
            if (!mLive.is_reaction!! && !loveSent) {
                loveSent = true
                presenter.sendReaction(classesId, sessionId, "love")
            }
            // Each tap adds a new red heart to layoutReaction and starts one of two animations,
            // picked at random.
            val favorite = ImageView(this)
            favorite.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            favorite.setImageDrawableRes(R.drawable.ic_favorite)
            favorite.setColorFilter(ContextCompat.getColor(this, R.color.red),
                    PorterDuff.Mode.SRC_IN)

            (findCachedView(ViewIds.layoutReaction) as FrameLayout).addView(favorite)

            val anim1 = AnimationUtils.loadAnimation(this, R.anim.love_type_1)
            val anim2 = AnimationUtils.loadAnimation(this, R.anim.love_type_2)
            when ((0..1).random()) {
                0 -> favorite.startAnimation(anim1)
                1 -> favorite.startAnimation(anim2)
            }
        }

        (findCachedView(ViewIds.imgSend)!!).setOnClickListener {
            val message = (findCachedView(ViewIds.edtComment) as EditTextCustom)
            // Any non-empty text is sent, even whitespace only. The field is then cleared and the
            // keyboard hidden.
            if (message.text.toString().length > 0) {
                presenter.sendMessengerComment(classesId, sessionId, 0, message.text.toString(), null)
                message.setText("")
                KeyboardUtil.hideKeyboard(this, (findCachedView(ViewIds.edtComment) as EditTextCustom))
            }
        }
    }

    /**
     * Called from onDataLoaded and onLiveRefreshed, so the player is initialized and bound again
     * each time. live.url!! throws when url is null for any status except 4.
     */
    private fun setupPlayer() {
        exoPlayer.init(this, dataManager.getPrimaryColor(), (findCachedView(ViewIds.playerView) as PlayerView), true, true, null)
        exoPlayer.bindLiveInfo(dataManager, live,
                (findCachedView(ViewIds.vpItem) as ViewPager),
                (findCachedView(ViewIds.layoutComment) as LinearLayout),
                (findCachedView(ViewIds.edtComment) as EditTextCustom))
        // Status 5 plays with false as the second argument and every other status except 4 with
        // true. Status 4 starts no playback and shows the status layout instead.
        if (live.status != 4) {
            if (live.status == 5) {
                exoPlayer.playUrl(live.url!!, false)
            } else {
                exoPlayer.playUrl(live.url!!, true)
            }
        }
        if (live.status == 4) {
            (findCachedView(ViewIds.layoutStatus) as LinearLayout).visibility = View.VISIBLE
            if (exoPlayer.isFullScreen()) {
                exoPlayer.exitFullScreen()
            }
        }
    }

    /**
     * Marks the current live as reacted so the love handler stops sending, clears the in-flight
     * flag and asks for status again.
     */
    override fun onReactionSuccess() {
        live.is_reaction = true
        loveSent = false
        presenter.clearDisposables()
        presenter.requestSessionStatus(classesId, sessionId)
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showContent() {
        (findCachedView(ViewIds.emptyView) as EmptyView?)?.showContent()
    }

    /**
     * Switches the empty view to its empty state; no progress indicator is involved.
     */
    override fun hideProgress() {
        (findCachedView(ViewIds.emptyView) as EmptyView?)?.showEmpty()
    }

    /**
     * Passes the response code to ServiceResult.onAlertError; nothing here shows progress.
     */
    override fun showProgress(response: Int) {
        ServiceResult.onAlertError(this, response, dataManager)
    }

    /**
     * In full screen, a press only returns to portrait and leaves full screen. Otherwise RESULT_OK
     * is set and the default handler finishes the activity.
     */
    override fun onBackPressed() {
        if (exoPlayer.isFullScreen()) {
            exoPlayer.setPortrait()
            exoPlayer.exitFullScreen()
        } else {
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        exoPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        // The position is saved only when the PlayerView has a player. Math.max clamps a negative
        // contentPosition to 0.
        if ((findCachedView(ViewIds.playerView) as PlayerView).player != null) {
            val player = (findCachedView(ViewIds.playerView) as PlayerView).player
            if (player != null) {
                resumeWindow = player!!.currentWindowIndex
                resumePosition = Math.max(0, player!!.contentPosition)
            }
            exoPlayer.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when a player is attached to the view, matching the check in onPause.
        if ((findCachedView(ViewIds.playerView) as PlayerView).player != null) {
            exoPlayer.resume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("STATE_CLASSES_ID", classesId)
        outState.putInt("STATE_SESSION_ID", sessionId)
        // The lateinit fields are checked with isInitialized because reading them before the first
        // load would throw.
        if (::live.isInitialized && ::session.isInitialized) {
            outState.putParcelable("STATE_LIVE", live)
            outState.putParcelable("STATE_SESSION", session)
        }
        outState.putInt("STATE_RESUME_WINDOW", resumeWindow)
        outState.putLong("STATE_RESUME_POSITION", resumePosition)
        outState.putBoolean("STATE_PLAYER_FULLSCREEN", exoPlayer.isFullScreen())
    }

    /**
     * Replaces live and sets up the player again without touching the fragments, then asks for
     * status again.
     */
    override fun onLiveRefreshed(mLive: Live) {
        live = mLive
        setupPlayer()
        presenter.requestSessionStatus(classesId, sessionId)
    }

    override fun refreshCommentFragment() {
        commentFragment?.updateLiveStatus(live)
    }

    /**
     * The info fragment is created with 1 and the comment fragment with 2. The order of
     * addFragment fixes their pager positions, info at 0 and comments at 1, which the tab listener
     * relies on.
     */
    fun setupFragments() {
        adapter = FragmentTitlePagerAdapter(supportFragmentManager)
        infoFragment = LiveMessengerFragment.newInstance(classesId, session, 1)
        commentFragment = LiveMessengerFragment.newInstance(classesId, session, 2)
        adapter.addFragment(infoFragment!!, dataManager.getDict("info"))
        adapter.addFragment(commentFragment!!, dataManager.getDict("comment"))
    }

    fun setupViewPager() {
        (findCachedView(ViewIds.vpItem) as ViewPager).adapter = adapter
    }

    /**
     * Ends with the first status request, so status handling starts only after the tabs are wired.
     */
    fun setupTabs() {
        (findCachedView(ViewIds.tabLayout) as TabLayout).setupWithViewPager((findCachedView(ViewIds.vpItem) as ViewPager))
        (findCachedView(ViewIds.tabLayout) as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Reselecting the comment tab scrolls its list to the newest entry.
                if (tab?.position == 1) {
                    commentFragment?.scrollToLatest()
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                (findCachedView(ViewIds.vpItem) as ViewPager).currentItem = tab.position
                // The info page hides the comment bar with INVISIBLE, which keeps its space, and
                // closes the keyboard; any other page shows the bar.
                if ((findCachedView(ViewIds.vpItem) as ViewPager).currentItem == 0) {
                    (findCachedView(ViewIds.layoutComment) as LinearLayout).visibility = View.INVISIBLE
                    KeyboardUtil.hideKeyboard(this@LiveActivity, (findCachedView(ViewIds.edtComment) as EditTextCustom))
                } else {
                    (findCachedView(ViewIds.layoutComment) as LinearLayout).visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        presenter.requestSessionStatus(classesId, sessionId)
    }

    /**
     * Looks each id up once and caches only non-null results, so a miss is retried on the next
     * call. Callers that cast with as or use !! throw when the view is absent.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object
}
