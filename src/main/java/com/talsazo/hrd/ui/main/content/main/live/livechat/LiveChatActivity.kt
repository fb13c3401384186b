/*
 * Plays one broadcast next to its chat, timed questions and heart reactions. The path it takes
 * depends on the Live status. For statuses 1 and 2, a web socket opened in showReactionType
 * carries chat, answers, reactions and history-page requests as JSON events. For status 5,
 * recorded messages arrive from the presenter in 30-second windows and are revealed by messageTick
 * as the player position passes their durations. A second handler loop, playbackTick, runs every 3
 * seconds for every status; it flushes batched heart taps and shows questions whose time has come.
 * onCreate must run parseIntentExtras before initViews and connectLive, because both read mLive
 * and classesId.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.question.QuestionPopup

import con.conicle.aia.betogether.R

import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.live.Answer
import com.talsazo.hrd.data.model.response.success.live.LastMessenger
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.live.Question
import com.talsazo.hrd.data.model.response.success.live.Reaction
import com.talsazo.hrd.data.model.response.success.live.ReactionList
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.NetworkUtils
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.android.exoplayer2.Player

import javax.inject.Inject

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

import org.json.JSONObject

import style.*

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import logging.Logger

/**
 * Receives presenter results through the LiveChatView overrides and keeps all playback, chat and
 * question state in its own fields. Most overrides switch to the UI thread before touching views.
 */
class LiveChatActivity : BaseMvpActivity(), LiveChatView {

    /**
     * Filled by activityComponent.injectLiveChat in onCreate, so no code may use it before that
     * call.
     */
    @Inject
    lateinit var presenter: LiveChatPresenter

    @Inject
    lateinit var adapter: LiveChatAdapter

    @Inject
    lateinit var exoPlayer: LivePlayerController

    /**
     * Assigned only in setDataManager. It supplies colours, dictionary strings and the network
     * check.
     */
    private lateinit var mDataManager: DataManager

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Assigned only in parseIntentExtras from the LIVE_DATA extra. Almost every method reads its
     * status, so the launching intent must carry that extra.
     */
    private lateinit var mLive: Live

    /**
     * Becomes true once the first history has been shown and scrolled to the end. It gates loading
     * older pages on scroll and flushing reactions in playbackTick.
     */
    private var isMessageSent: Boolean = false
    /**
     * 0 means the screen was not opened from a class session. A non-zero value switches join and
     * stamp requests to their class-session variants, shows the navigation bar and hides the live
     * icon.
     */
    private var classesId: Int = 0
    private var parentContent: Session.ParentContent? = null
    /**
     * These extras, together with the two ids below, are only passed on to class-session requests
     * and to LiveDetailActivity.
     */
    private var isFromSchedule: Boolean = false
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    /**
     * The current window of recorded messages for status 5. Each showLastMessenger replaces it,
     * and messageTick reads it.
     */
    private var lastMessenger: LastMessenger? = null


    /**
     * Both tick loops post to this main-looper handler, so they run on the UI thread. They stop
     * only through removeCallbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The answer callback forwards to sendAnswer, which writes to the web socket. The refresh
     * callback lets the popup re-apply the fullscreen or inline layout after it changes content.
     */
    override fun showQuestion(mQuestion: Question, answerList: java.util.ArrayList<Answer>?, isShowAnswer: Boolean) {

        runOnUiThread {
            showEmpty()
            // showEmpty is called from the UI thread here, so runOnUiThread runs onLiveEnded at
            // once. Its reset of questionScreenLoaded to false therefore happens before this line
            // sets it to true.
            questionScreenLoaded = true
            // Type 0 with isShowAnswer is the only interactive case and uses mode 0; the other
            // type 0 and type 1 cases use mode 1. Any other type leaves only the collapse done by
            // showEmpty.
            when(mQuestion.detail.type) {
                0 -> { // questionnaires
                    if(isShowAnswer) {
                        questionMode = 0
                        questionScreen.showQuestionnaire(mQuestion, { question, value, choiceId ->  sendAnswer(question, value, choiceId) }, { refreshQuestionLayout() })
                    } else {
                        questionMode = 1
                        questionScreen.showAnswerResult(mQuestion) { refreshQuestionLayout() }
                    }
                }
                1 -> { // question
                    questionMode = 1
                    if(isShowAnswer)
                        questionScreen.showQuestion(mQuestion, answerList, { question, value, choiceId ->  sendAnswer(question, value, choiceId) }, { refreshQuestionLayout() })
                    else
                        questionScreen.showResult(mQuestion) { refreshQuestionLayout() }
                }
            }
        }

    }

    /**
     * Reads mDataManager, so setDataManager must already have run. It is called from initViews.
     */
    private fun  initQuestonScreen() {
        questionScreen.bindViews(findViewById(R.id.imvQuestionPopup), findViewById(R.id.layoutQuestion), findViewById(R.id.mainLayout), mDataManager)
    }


    private val questionScreen = QuestionPopup()
    /**
     * Together with isFullScreen, this decides whether refreshQuestionLayout uses the popup layout
     * or the inline info layout.
     */
    private var questionScreenLoaded = false
    private var isFullScreen = false
    /**
     * Stays 99 until showQuestion sets 0 or 1, and refreshQuestionLayout passes it to the popup as
     * is.
     */
    private var questionMode = 99
    /**
     * Works as a busy flag for recorded messages. messageTick sets it when it hands a batch to the
     * adapter, and the adapter's completion callback clears it. While it is set, no new batch is
     * taken and the window does not advance.
     */
    private var isQuestionActive = false

    // Shows the recorded chat messages whose time has been reached during playback
    private val messageTick = object : Runnable {
        override fun run() {
            // getCurrentSeconds truncates, so now is a whole number of seconds.
            val now = getCurrentSeconds()
            if (!isQuestionActive) {
                val rt = reactionTime
                // A reactionTime of 0 means nothing has been shown since start or the last seek.
                // In that case every message up to now is taken except those with duration 0. For
                // example, durations 0, 5 and 12 with now 10 select only 5.
                if (rt == 0) {
                    // The forced non-null means every recorded message must carry a duration.
                    val messagesToAdd = lastMessenger?.results?.filter { it.duration!! <= now && it.duration != 0f }
                    if (!messagesToAdd.isNullOrEmpty()) {
                        isQuestionActive = true
                        // Records the last second shown, which becomes the lower bound of the next
                        // batch.
                        reactionTime = now.toInt()
                        runOnUiThread { setupMessageList(messagesToAdd) }
                    }
                } else {
                    // Takes the window after the last shown second up to now. For example,
                    // reactionTime 30 and now 42 selects messages with duration above 30 up to 42.
                    val messagesToAdd = lastMessenger?.results?.filter { it.duration!! <= now && it.duration!! > getReactionTime() }
                    if (!messagesToAdd.isNullOrEmpty()) {
                        isQuestionActive = true
                        reactionTime = now.toInt()
                        runOnUiThread { appendMessagesSilently(messagesToAdd) }
                    }
                }
            }
            // Once playback reaches the end of the current window, the next window is requested
            // and showLastMessenger restarts the loop.
            val end = lastMessenger?.duration_end?.toFloat()
            // The end > resumeTime guard stops the same window from being requested twice, and
            // !isQuestionActive waits for a pending batch. Example: window 30..60 and now 60 set
            // resumeTime to 60, request 60..90, and return without rescheduling.
            if (end != null && now >= end && end > resumeTime && !isQuestionActive) {
                // Example: end 60, now 61. reactionTime was just set to 61 and is pulled back to
                // 60, so messages between 60 and 61 in the next window are not skipped.
                if (reactionTime > end) reactionTime = end.toInt()
                resumeTime = end
                requestLiveState()
                return
            }
            // Reschedules itself even while a batch is pending. Otherwise only removeCallbacks on
            // the handler stops the loop.
            handler.postDelayed(this, 1_000)
        }
    }

    /**
     * Appends a copy of the batch. The completion callback releases messageTick and scrolls only
     * if the user was already at the bottom.
     */
    private fun setupMessageList(messages: List<NewMessage>) {
        adapter.appendMessages(ArrayList(messages)) {
            isQuestionActive = false
            if (isAtBottom) findViewById<RecyclerView>(R.id.rvItem).scrollToLast()
        }
    }

    /**
     * Behaves the same as setupMessageList. messageTick uses it for every batch after the first
     * since a start or seek.
     */
    private fun appendMessagesSilently(newMessages: List<NewMessage>) {
        adapter.appendMessages(ArrayList(newMessages)) {
            isQuestionActive = false
            if (isAtBottom) findViewById<RecyclerView>(R.id.rvItem).scrollToLast()
        }
    }

    /**
     * The scroll listener keeps isAtBottom current and shows the jump-down button only when the
     * list is not at the bottom and the player is not fullscreen. It also asks for an older page
     * when the first item comes into view.
     */
    private fun setupRecyclerView() {
        val rv = findViewById<RecyclerView>(R.id.rvItem)
        rv.show()
        layoutManager = LinearLayoutManager(this)
        rv.layoutManager = layoutManager
        rv.adapter = adapter

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = layoutManager
                val firstVisible = lm.findFirstVisibleItemPosition()
                // canScrollVertically(1) is false once the list cannot move further down, meaning
                // the last item is reached.
                isAtBottom = !recyclerView.canScrollVertically(1)
                val scrollDown = findViewById<ImageView>(R.id.imgDown)
                if (!isAtBottom && !exoPlayer.isFullScreen()) {
                    scrollDown.show()
                    scrollDown.setOnClickListener {
                        findViewById<RecyclerView>(R.id.rvItem).scrollToLast()
                    }
                } else {
                    scrollDown.hide()
                }
                // Older pages are requested only after the first page and the first prepend
                // (isLoadComplete and isMessageSent). isLoadingMore allows one request at a time
                // and is cleared in onMessagesLoaded.
                if (isLoadComplete && isMessageSent && firstVisible == 0 && !isLoadingMore) {
                    isLoadingMore = true
                    loadMoreMessages()
                }
            }
        })
    }


    /**
     * The next history page for statuses 1 and 2. showMessages replaces it, and null stops
     * loadMoreMessages from sending.
     */
    private var page: Int? = 1
    private var isLoadingMore = false


    private fun bindMessages() {
        // Status 5 is the only status the adapter is told to treat as ended.
        val isEnded = mLive.status == 5
        adapter.init(this, mDataManager, messages, isEnded)
    }

    private var messages = arrayListOf<NewMessage>()


    /**
     * Recreates the screen from the same intent, so the same Live and extras are parsed again.
     */
    private fun restartActivity() {
        finish()
        startActivity(intent)
    }

    /**
     * Set by a seek so that the next showLastMessenger empties the list before the new window's
     * messages are shown.
     */
    private var seekPending = false

    /**
     * Only recorded playback reacts to seeks. It stops the message loop, makes the new position
     * the window start and requests that window. It also recomputes which question should be
     * visible.
     */
    private fun resumeLiveSeek() {
        if (mLive.status == 5) {
            handler.removeCallbacks(messageTick)
            resumeTime = getCurrentSeconds()
            // Zero makes the first batch after the seek take every message up to the new position.
            reactionTime = 0
            // Clear messages
            seekPending = true
            requestLiveState()
            checkQuestions()
        }
    }

    private fun showViewerCount(viewCount: Int) {
        val viewCountContainer = findViewById<ConstraintLayout>(R.id.layoutViewer)
        viewCountContainer.show()

        // Shows the raw count without formatting.
        findViewById<TextViewCustom>(R.id.tvViews).text = "$viewCount"
    }

    private fun showHeartAnimation() {
        runOnUiThread { animateHeart() }
    }

    /**
     * Requests the window [resumeTime, resumeTime + 30]. For example, resumeTime 90 requests
     * 90..120.
     */
    private fun requestLiveState() {
        presenter.requestLiveActionMessenger(mLive.id, resumeTime, resumeTime + bufferSeconds)
    }

    private var resumeTime = 0f
    /**
     * Length of each recorded-message window in seconds. loadMoreMessages and connectLive also use
     * it.
     */
    private var bufferSeconds = 30f
    /**
     * Returns until showQuestions has run, because mQuestionList is lateinit.
     */
    private fun checkQuestions() {
        if (!isQuestionsLoaded) return
        // Example: questions at 10, 40 and 70 with position 45 give before 40, next 70 and index
        // 2. A question exactly at the current second counts as neither. If no question lies
        // ahead, nextQuestion is null and the index is -1, and playbackTick then never calls
        // showNextQuestion.
        val before = getQuestionList().findLast { it.duration < getCurrentSeconds() }
        nextQuestion = getQuestionList().find { it.duration > getCurrentSeconds() }
        nextQuestPosition = getQuestionList().indexOf(nextQuestion)

        Logger.log("------------------ preQuestion ${before?.duration}")
        Logger.log("------------------ nextQuestion ${nextQuestion?.duration}")

        // Only a result or an unpublish code changes the screen. A question with any other code
        // before the position leaves the screen unchanged.
        if (before != null) {
            if (before.code == "question_result") {
                questionScreenLoaded = true
                showQuestion(before, null, false)
            } else if (before.code == "unpublish") {
                showEmpty()
            }
        } else {
            showEmpty()
        }
    }

    /**
     * Set when an interruption is reported. The next started status uses it to reset the screen,
     * and onDestroy reads it to skip closing the socket.
     */
    private var isSomeThingWrong = false

    /**
     * Handles three cases. Not started with status 3 or 5 shows the rerun overlay, whose OK button
     * leaves the screen, after dropping out of fullscreen. Not started with any other status
     * pauses playback and shows the reload layout. Started hides the rerun overlay.
     */
    private fun onStatusChanged(liveStatus: Int, isStarted: Boolean, duration: Float?) {
        Logger.log("-----------------------------------> status = $liveStatus")
        Logger.log("-----------------------------------> status_rtmp = $isStarted")

        if (!isStarted) {
            if (liveStatus == 3 || liveStatus == 5) {
                Logger.log("------------------------------------------- live LIVE_STATUS_RERUN, LIVE_STATUS_LIVE_END")
                if (isFullScreen) {
                    exoPlayer.setPortrait()
                    exoPlayer.exitFullScreen()
                }
                exoPlayer.setCoverVisible(false)
                findViewById<ConstraintLayout>(R.id.layoutReload).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layoutRerun).visibility = View.VISIBLE
            } else {
                Logger.log("------------------------------------------- live LIVE_STATUS_LIVE_INTERRUPT")
                Logger.log("------------------------------------------- live last_interrupt_duration ${duration}")
                isSomeThingWrong = true
                exoPlayer.pause()
                exoPlayer.setCoverVisible( true)
                findViewById<ConstraintLayout>(R.id.layoutReload).visibility = View.VISIBLE
            }

        } else {
            Logger.log("------------------------------------------- live else")
            findViewById<ConstraintLayout>(R.id.layoutRerun).visibility = View.GONE

            // After an interruption, a started status closes the socket, resets the live position
            // and recreates the activity. onCreate then joins the live again from scratch.
            if (isSomeThingWrong) {
                Logger.log("------------------------------------------- live else isSomeThingWrong")

                // reset
                webSocket.close(1000, "exit")

                isSomeThingWrong = false
                findViewById<ConstraintLayout>(R.id.layoutReload).hide()
                exoPlayer.setLivePosition(0)
                exoPlayer.setCoverVisible(false)

                restartActivity()
            }
        }
    }

    /**
     * The popup layout is used only in fullscreen with loaded question content. Every other case
     * uses the inline info layout.
     */
    private fun refreshQuestionLayout() {
        if (isFullScreen && questionScreenLoaded)
            questionScreen.applyPopupLayout(questionMode)
        else
            questionScreen.applyInfoLayout(questionMode)
    }

    private fun getCurrentSeconds(): Float {
        // Integer division by 1000 truncates before the conversion, so 12999 ms becomes 12.0. With
        // no player, the result is 0.
        return ((exoPlayer.getPlayer()?.currentPosition ?: 0L) / 1000).toFloat()
    }

    override fun showProgress(responseCode: Int) {
        runOnUiThread {
            ServiceResult.onAlertError(this, responseCode, mDataManager)
        }
    }

    /**
     * Starts false and is updated only by the scroll listener. Auto-scroll on new messages depends
     * on it.
     */
    private var isAtBottom: Boolean = false
    /**
     * Shows the question at nextQuestPosition, then advances. The position stops at the last
     * index, so after the final question nextQuestion becomes null.
     */
    private fun showNextQuestion() {
        // Callers must keep nextQuestPosition in range. playbackTick calls this only while
        // nextQuestion is non-null.
        val question = getQuestionList()[nextQuestPosition]
        // A question with any other code is not displayed, but the position still advances past
        // it.
        if (question.code == "question_result") {
            questionScreenLoaded = true
            showQuestion(question, null, false)
        } else if (question.code == "unpublish") {
            showEmpty()
        }


        Logger.log("----------------------------- mQuestionList.size" + getQuestionList().size)
        Logger.log("----------------------------- nextQuestPosition" + nextQuestPosition)


        // Example with three questions: position 1 moves to 2 and nextQuestion becomes the third
        // question; at position 2, nextQuestion becomes null.
        if (nextQuestPosition != getQuestionList().size - 1) {
            nextQuestPosition += 1
            nextQuestion = getQuestionList()[nextQuestPosition]
        } else {
            nextQuestion = null
        }
    }

    private var nextQuestPosition = 0

    /**
     * Set by showQuestions or setQuestionList. Reading it earlier throws, which is why readers
     * check isQuestionsLoaded first.
     */
    private lateinit var mQuestionList: ArrayList<Question>

    private var nextQuestion: Question? = null

    /**
     * Set only when showReactions receives a non-empty list. That is also when the heart icon
     * appears.
     */
    private lateinit var reactionId: String

    /**
     * The last second of recorded messages already shown. 0 means no batch has been shown since
     * the start or the last seek.
     */
    private var reactionTime = 0

    /**
     * Grows by 3 on each playbackTick run, so it tracks the seconds that loop has been running.
     * Watch-progress stamps send it twice.
     */
    private var ticks = 0

    /**
     * The furthest position reached, in whole seconds. It is only ever raised.
     */
    private var playbackTime = 0

    /**
     * Attached only for status 5, from onCreate. Playing restarts playbackTick, pausing records
     * the furthest position and stops it, and the ended state stops both loops and reports
     * progress.
     */
    private fun attachPlayerListener() {
        exoPlayer.getPlayer()?.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playWhenReady) {
                    if(playbackState == Player.STATE_ENDED) {
                        if(playWhenReady == true) {
                            handler.removeCallbacks(messageTick)
                            handler.removeCallbacks(playbackTick)
                            seekPending = false
                        }
                        playbackTime = getCurrentSeconds().toInt()
                        sendWatchProgress()
                    } else {
                        // Removing before posting keeps a single playbackTick loop when the ready
                        // state is reported again.
                        handler.removeCallbacks(playbackTick)
                        handler.post(playbackTick)
                    }
                } else {
                    // Raises playbackTime only. Seeking backwards and pausing never lowers it.
                    if (playbackTime < getCurrentSeconds()) playbackTime = getCurrentSeconds().toInt()
                    handler.removeCallbacks(playbackTick)
                }
            }

            override fun onEvents(player: Player, events: Player.Events) {
                // A position discontinuity includes user seeks, so the message window and question
                // state are rebuilt from the new position.
                if (events.contains(Player.EVENT_POSITION_DISCONTINUITY)) {
                    resumeLiveSeek()
                    Logger.log("----------------------------------- onSeekProcessed " + getCurrentSeconds().toString())
                }
            }
        })
    }



    private val playbackTick = object : Runnable {
        override fun run() {
            val now = getCurrentSeconds()
            // Counted on every run, whether or not anything is playing.
            ticks += 3

            // Sends one event for all taps since the last run. Five taps within 3 seconds produce
            // a single reaction event.
            if (reactionCount != 0 && isMessageSent) sendReaction()
            if (isQuestionsLoaded && getNextQuestion() != null && isPlayingNow()) {
                Logger.log("----------------------------> now duration ${now}")
                Logger.log("------------------> nextQuestion duration " + getNextQuestion()?.duration!!)

                // Because the check runs every 3 seconds, a question can appear up to 3 seconds
                // after its duration. Example: next at 40 and position 40 shows it and advances to
                // the following question.
                if (now >= getNextQuestion()?.duration!!) showNextQuestion()
            }

            // repeat every 3 seconds
            handler.postDelayed(this, 3_000)
        }
    }

    /**
     * With no player, the left comparison is false and && stops before the forced non-null.
     */
    fun isPlayingNow() = exoPlayer.getPlayer()?.getPlaybackState() == Player.STATE_READY && exoPlayer.getPlayer()?.getPlayWhenReady()!!

    private lateinit var request: Request

    /**
     * Set only through setWebSocket in showReactionType, and only when the network check passes.
     * Any send before then throws, because the property is lateinit.
     */
    private lateinit var webSocket: WebSocket


    /**
     * Positions go out in whole seconds, ticks is sent in two argument slots, and playbackTime is
     * first raised to the current position. Class sessions use the class-session stamp request
     * with all the intent extras.
     */
    private fun sendWatchProgress() {

        if (playbackTime < getCurrentSeconds()) playbackTime = getCurrentSeconds().toInt()

        if (classesId != 0) {
            presenter.requestClassesSessionLiveSlotStamp(classesId, parentContent?.id ?: 0, mLive.id, 10, getCurrentSeconds().toInt(), ticks, ticks, playbackTime, "app",isFromSchedule, learningPathId, learningPathSectionId)
        } else {
            presenter.requestLiveSlotStamp(mLive.id, 10, getCurrentSeconds().toInt(), ticks, ticks, playbackTime, "app")
        }
    }

    private fun loadMoreMessages() {
        // Statuses 1 and 2 ask the socket for the next history page, which arrives through
        // showMessages. Status 5 requests the current recorded window again. Any other status does
        // nothing.
        when (mLive.status) {
            1, 2 -> {
                // A null page sends nothing, so history loading stops.
                page?.let {
                    val messageJson = JSONObject()
                    val objData = JSONObject()

                    objData.put("page", it)
                    messageJson.put("event", "message_list")
                    messageJson.put("data", objData)

                    Logger.log("------------------> onLoadMore page: $messageJson")
                    val messageString = messageJson.toString()
                    webSocket.send(messageString)
                }
            }
            5 -> {
                presenter.requestLiveActionMessenger(mLive.id, resumeTime, resumeTime + bufferSeconds)
            }
        }

    }

    /**
     * Sends {"event":"answer_question","data":{"question_id","choice_id","value"}}. A null choice
     * or value becomes an empty string.
     */
    private fun sendAnswer(mQuestion: Question, answer: String?,choiceId: String?) {
        val messageJson = JSONObject()
        val objData = JSONObject()

        objData.put("question_id", mQuestion.detail.id)
        objData.put("choice_id", choiceId ?: "")
        objData.put("value", answer ?: "")
        messageJson.put("event", "answer_question")
        messageJson.put("data", objData)

        Logger.log("------------------> send Answer: $messageJson")
        val messageString = messageJson.toString()
        webSocket.send(messageString)
    }



    private fun sendMessage(message: String?) {
        // A null message sends nothing but the list still scrolls to the end. The message is not
        // added to the list locally.
        message?.let {
            val messageJson = JSONObject()
            val objData = JSONObject()

            objData.put("type", 0)
            objData.put("message", it)
            messageJson.put("event", "message")
            messageJson.put("data", objData)

            Logger.log("------------------> send: $messageJson")
            val messageString = messageJson.toString()
            webSocket.send(messageString)
        }
        // Called from a click on the UI thread, so the scroll runs immediately.
        runOnUiThread {
            scrollToBottom()
        }
    }

    private fun scrollToBottom() {
        findViewById<RecyclerView>(R.id.rvItem).scrollToLast()
        findViewById<ImageView>(R.id.imgDown).hide()
    }

    fun sendReaction() {
        val messageJson = JSONObject()
        val objData = JSONObject()

        // Every tap uses the same reactionId, which is the first reaction from showReactions.
        objData.put("reaction_id", reactionId)
        messageJson.put("event", "reaction")
        messageJson.put("data", objData)

        Logger.log("------------------> send: $messageJson")
        val messageString = messageJson.toString()
        webSocket.send(messageString)
        // Resetting the counter means playbackTick sends nothing more until the next tap.
        reactionCount = 0
    }

    private fun setupViews() {
        val btnSend = findViewById<ImageView>(R.id.iconSend)
        // The send icon starts in the disabled colour. bindSendButtonColor receives both colours
        // and the icon to recolour.
        btnSend.setImageTintHex(mDataManager.getButtonDisableColor())

        findViewById<ConstraintLayout>(R.id.layoutReload).setOnClickListener { onRetryClick() }
        findViewById<EditTextCustom>(R.id.edtChat).setOnClickListener { onEditTextClick() }
        findViewById<EditTextCustom>(R.id.edtChat).bindSendButtonColor(mDataManager.getButtonDisableColor(), mDataManager.getPrimaryColor(), findViewById(R.id.iconSend))
        findViewById<ImageView>(R.id.iconSend).setOnClickListener { onSendClick() }
        findViewById<ImageView>(R.id.iconHeart).setOnClickListener { onReactionClick() }
        // The live icon is shown and made clickable only outside a class session.
        if (classesId != 0) {
            findViewById<ImageView>(R.id.imvIconLive).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imvIconLive).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imvIconLive).setOnClickListener { onTitleClick() }
        }
        findViewById<TextViewCustom>(R.id.btnOkRerun).setOnClickListener { onOkClick() }
    }

    private fun onOkClick() {
        onBackPressed()
    }

    private fun onRetryClick() {
        // Resets the live position to 0 before recreating the screen.
        exoPlayer.setLivePosition(0)
        Logger.log("------------------- durationDiff " + exoPlayer.getLivePosition())
        restartActivity()
    }

    private fun onEditTextClick() {
        // Uses the scrollDown getter, which looks the button up on each access.
        scrollDown.hide()
    }

    private fun onSendClick() {
        val message = findViewById<EditTextCustom>(R.id.edtChat).text.toString()
        // Whitespace-only input is ignored. The untrimmed text is what gets sent.
        if (message.trim().isNotEmpty()) {
            sendMessage(message)

            findViewById<EditTextCustom>(R.id.edtChat).setText("")
            KeyboardUtil.hideKeyboard(this, findViewById(R.id.edtChat))
        }
    }

    /**
     * Taps not yet sent. playbackTick sends them, and sendReaction resets the count to 0.
     */
    private var reactionCount = 0

    /**
     * The heart animates locally at once, while the server event waits for the next playbackTick.
     */
    private fun onReactionClick() {
        reactionCount += 1
        Logger.log("------------------------------------------> reactionCount: $reactionCount")
        showHeartAnimation()
    }

    /**
     * With a class id, this screen is replaced by LiveDetailActivity using the same extras.
     * Otherwise it behaves like back.
     */
    private fun onTitleClick() {
        if (classesId != 0) {
            finish()
            LiveDetailActivity.start(this, mLive.id, classesId, parentContent?.id ?: 0,isFromSchedule, learningPathId, learningPathSectionId)
        } else {
            onBackPressed()
        }
    }

    /**
     * Collapses the question sections, then re-applies the layout with questionScreenLoaded false,
     * which means the inline layout.
     */
    private fun onLiveEnded() {
        // hide question
        questionScreenLoaded = false
        questionScreen.collapseAllSections { this.refreshQuestionLayout() }
    }

    /**
     * False until the first page of history arrives. It decides whether a page replaces the list
     * or is prepended.
     */
    private var isLoadComplete = false

    /**
     * The first call replaces the list and at once requests the next page. The next call prepends
     * that page, marks isMessageSent, scrolls to the end and shows the input when comments are
     * allowed outside fullscreen. After that, each prepend moves the list to position 23.
     */
    private fun onMessagesLoaded(messageList: ArrayList<NewMessage>, position: Int?) {
        isLoadingMore = false

        if (isLoadComplete) {
            adapter.prependMessages(messageList)
            adapter.notifyDataSetChanged()
            if (isMessageSent) {
                findViewById<RecyclerView>(R.id.rvItem).scrollToPosition(23)
            } else {
                isMessageSent = true
                findViewById<RecyclerView>(R.id.rvItem).scrollToLast()
                if(mLive.is_comment_enabled && !isFullScreen) layoutInput.visibility = View.VISIBLE
                else layoutInput.hide()
            }
        } else {
            isLoadComplete = true
            adapter.setMessages(messageList)
            adapter.notifyDataSetChanged()

            // means finished messages
            if (messageList.size < 24 && position == null && !isMessageSent) {
                isMessageSent = true
                findViewById<RecyclerView>(R.id.rvItem).scrollToLast()
                if(mLive.is_comment_enabled && !isFullScreen) layoutInput.visibility = View.VISIBLE
                else layoutInput.hide()
            }
            loadMoreMessages()
        }
        // end load
        showContent()
    }

    /**
     * Live messages go to the end of the list, and the list follows them only if the user is at
     * the bottom.
     */
    private fun appendMessage(it: NewMessage) {
        adapter.addMessage(it)
        adapter.notifyDataSetChanged()

        if (isAtBottom) findViewById<RecyclerView>(R.id.rvItem).scrollToLast()
    }

    private fun updateCommentState() {
        val isCommentAllowed = when {
            // Example: status 5 with comments enabled still gives false, because comments are
            // allowed only for statuses 1 and 2.
            mLive.status != 1 && mLive.status != 2 -> false
            !mLive.is_comment_enabled -> false
            else -> true
        }
        runOnUiThread {
            updatePlayerUi(isCommentAllowed)
        }
    }

    private val layoutInput: LinearLayout
        get() = findViewById(R.id.layoutComment)

    private val scrollDown: ImageView
        get() = findViewById(R.id.imgDown)

    /**
     * Initialises the player and binds it to the comment views. It then starts the stream at the
     * saved resume position (0 when there is no transaction), with the Live duration truncated to
     * Int (0 when null).
     */
    private fun updatePlayerUi(messageSupport: Boolean) = with(exoPlayer) {
        init(this@LiveChatActivity, mDataManager.getPrimaryColor(), findViewById(R.id.playerView), true, true, mLive.image)
        bindPlayerViews(
            mLive.status,
            findViewById(R.id.layoutComment),
            findViewById(R.id.edtChat),
            true,
            messageSupport
        )

        playUrl(mLive.url, true, mLive.transaction?.progress?.duration_resume ?: 0,mLive.duration?.toInt() ?: 0)

    }

    /**
     * Logs, shows a toast with the message, then hands the error to ServiceResult.
     */
    override fun showError(error: Throwable) {
        runOnUiThread {
            Logger.error(error.message.toString())
            showToast(error.message.toString())
            ServiceResult.onThrowableException(this, error)
        }
    }

    /**
     * Opens the chat socket with the listener supplied by the presenter. Without network, nothing
     * is opened and webSocket stays unset.
     */
    override fun showReactionType(webSocketListener: LiveChatPresenter.LiveChatSocketListener) {
        Logger.log("--------------------------------------------- setSocket")

        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            val baseUrl = getString(R.string.api_url)
            // Every "api/" in the configured base URL is replaced. For a base ending in api/ and
            // live id 42, the path ends in websocket/live/app/user/42/.
            val socketLink = baseUrl.replace("api/", "websocket/live/app/user/${mLive.id}/")

            setRequest(Request.Builder().url(socketLink).build())
            // Cookies persisted in shared preferences are sent with the socket handshake. The
            // client has a 3-second read timeout.
            val cookieJar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(this))

            setWebSocket(OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .readTimeout(3L, TimeUnit.SECONDS)
                .build()
                .newWebSocket(getRequest(), webSocketListener))

        }
    }

    override fun showReactions(mReactionList: ArrayList<ReactionList>) {
        Logger.log("------------------------------- mReactionList $mReactionList")
        if (mReactionList.isNotEmpty()) {
            // Only the first reaction is used. An empty list leaves the heart hidden and
            // reactionId unset.
            reactionId = mReactionList[0].id
            runOnUiThread {
                showHeartIcon()
            }
        }

    }

    private var isQuestionsLoaded = false
    override fun showQuestions(mQuestionList: ArrayList<Question>) {
        this.mQuestionList = mQuestionList
        // Starts at the first question whatever the position. checkQuestions recomputes it after a
        // seek, and an empty list makes it null.
        nextQuestion = mQuestionList.firstOrNull()

        isQuestionsLoaded = true
    }

    private fun showHeartIcon() {
        findViewById<ImageView>(R.id.iconHeart).show()
    }

    private fun animateHeart() {
        // Each tap adds a new heart view to layoutHeart.
        val heartImageView = ImageView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setImageDrawableRes(R.drawable.ic_heart)
        }

        val layoutHeart = findViewById<FrameLayout>(R.id.layoutHeart)
        layoutHeart.addView(heartImageView)

        val love1 = AnimationUtils.loadAnimation(this, R.anim.new_love_type_1)
        val love2 = AnimationUtils.loadAnimation(this, R.anim.new_love_type_2)
        val love3 = AnimationUtils.loadAnimation(this, R.anim.new_love_type_3)
        val love4 = AnimationUtils.loadAnimation(this, R.anim.new_love_type_4)

        // Shuffling 0..3 and taking the first element picks one of the four animations at random.
        when ((0..3).shuffled().first()) {
            0 -> heartImageView.startAnimation(love1)
            1 -> heartImageView.startAnimation(love2)
            2 -> heartImageView.startAnimation(love3)
            3 -> heartImageView.startAnimation(love4)
        }
    }

    override fun onBackPressed() {
        // In fullscreen, back only leaves fullscreen and re-applies the question layout. Otherwise
        // the screen closes with RESULT_OK and a slide-out transition.
        if (exoPlayer.isFullScreen()) {
            exoPlayer.setPortrait()
            exoPlayer.exitFullScreen()
            isFullScreen = exoPlayer.isFullScreen()
            refreshQuestionLayout()
        } else {
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
            overridePendingTransition(R.transition.stay, R.transition.slide_out_up)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.log("-------------------------- onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        // Landscape hides the navigation bar and enters fullscreen. Portrait shows the bar again
        // only for class sessions. Android calls this only when the activity handles orientation
        // changes itself; otherwise onCreate's landscape check applies.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<LinearLayout>(R.id.layoutNavigationBar).visibility = View.GONE
            isFullScreen = true
            exoPlayer.setLandscape()
            exoPlayer.enterFullScreen()
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            if (classesId != 0) {
                findViewById<LinearLayout>(R.id.layoutNavigationBar).visibility = View.VISIBLE
            }
            isFullScreen = false
            exoPlayer.setPortrait()
            exoPlayer.exitFullScreen()
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        refreshQuestionLayout()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because presenter, adapter and exoPlayer are lateinit.
        activityComponent.injectLiveChat(this)
        presenter.attachView(this)
        setResult(Activity.RESULT_OK)

        hideProgress()
        // Must precede initViews and connectLive, which read mLive and classesId.
        parseIntentExtras()
        initViews()

        connectLive()

        // Starts the player through updatePlayerUi, with comments allowed only for open lives.
        updateCommentState()

        // Covers a screen that is already in landscape when it is created.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true
            exoPlayer.setLandscape()
            exoPlayer.enterFullScreen()
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // Only recorded playback follows player state and seeks.
        if (mLive.status == 5) attachPlayerListener()

        // Started for every status. For status 5, the player listener later restarts or stops it.
        handler.post(playbackTick)
    }

    /**
     * Fills the static texts and colours: hint, title, provider, dictionary strings and the date
     * badge from datetime_start. Statuses 1 and 2 show the live label; any other status hides the
     * status and viewer blocks and shows a red rerun tag.
     */
    override fun hideKeyboard() {
        findViewById<EditTextCustom>(R.id.edtChat).hint = String.format("%s...", mDataManager.getDict("write_text"))

        findViewById<TextViewCustom>(R.id.tvTitle).text = mLive.name
        findViewById<TextViewCustom>(R.id.tvAgency).text = LabelUtils().formatByAuthor(mLive.provider?.name, mDataManager)

        findViewById<ConstraintLayout>(R.id.layoutDate).setBackgroundTintHex(mDataManager.getPrimaryColor())
        findViewById<TextViewCustom>(R.id.tvRerunEnded).text = mDataManager.getDict("this_live_has_ended")
        findViewById<TextViewCustom>(R.id.tvRerunMessage).text = mDataManager.getDict("thank_you_for_watching")
        findViewById<TextViewCustom>(R.id.btnOkRerun).text = mDataManager.getDict("ok")
        findViewById<TextViewCustom>(R.id.tvCommentClose).text = mDataManager.getDict("close_comment")
        findViewById<ImageView>(R.id.imgDown).setBackgroundTintHex(ColorShadeUtils.withOpacity(mDataManager.getPrimaryColor(), 50))

        val dateResult = DateTimeUtil.normalizeDateTime(mLive.datetime_start)
        findViewById<TextViewCustom>(R.id.tvDay).text = DateTimeUtil.formatDayOfMonth(dateResult)
        findViewById<TextViewCustom>(R.id.tvMonth).text = DateTimeUtil.formatMonthShort(dateResult)

        when (mLive.status) {
            1, 2 -> {
                findViewById<TextViewCustom>(R.id.tvLive).text = mDataManager.getDict("live")
                findViewById<TextViewCustom>(R.id.tvStatus).hide()
            }

            else -> {
                findViewById<ConstraintLayout>(R.id.layoutStatus).hide()
                findViewById<ConstraintLayout>(R.id.layoutViewer).hide()
                findViewById<TextViewCustom>(R.id.tvStatus).show()
                findViewById<TextViewCustom>(R.id.tvStatus).setBackgroundTintRes(R.color.red)
                findViewById<TextViewCustom>(R.id.tvStatus).text = mDataManager.getDict("rerun")
            }
        }
    }

    /**
     * Hides question content through onLiveEnded on the UI thread.
     */
    override fun showEmpty() {
        runOnUiThread {
            onLiveEnded()
        }
    }


    override fun getLayoutId() = R.layout.activity_live_chat
    override fun showContent() { }
    override fun hideProgress() { }
    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    /**
     * Asks the presenter for the question list and user id, then binds the question popup, the
     * adapter and the list. With comments disabled, the list and input are replaced by the
     * no-content layout.
     */
    fun initViews() {
        presenter.loadQuestionList()
        presenter.initUserId()

        initQuestonScreen()
        bindMessages()
        setupRecyclerView()
        if (mLive.is_comment_enabled) {
            findViewById<LinearLayout>(R.id.layoutNoContent).hide()
        } else {
            findViewById<RecyclerView>(R.id.rvItem).hide()
            layoutInput.hide()
            findViewById<LinearLayout>(R.id.layoutNoContent).show()
        }
        // The navigation bar and its back button appear only for class sessions.
        if (classesId != 0) {
            findViewById<LinearLayout>(R.id.layoutNavigationBar).visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvTitleNavigation).text = parentContent?.name ?: ""
            findViewById<ImageView>(R.id.imvBack).setOnClickListener { onBackClicked() }
        } else {
            findViewById<LinearLayout>(R.id.layoutNavigationBar).visibility = View.GONE
        }

        setupViews()
    }

    private fun onBackClicked() {
        onBackPressed()
    }

    /**
     * Does nothing without network. Statuses 1 and 2 connect the socket and join as either a class
     * session or a plain live. Status 5 loads the action log and the first recorded window. Other
     * statuses start no requests here.
     */
    fun connectLive() {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when (mLive.status) {
                1,
                2 -> {

                    presenter.connectWebSocket()

                    if (classesId != 0) {
                        presenter.requestClassesSessionJoinLive(classesId, parentContent?.id ?: 0, mLive.id, isFromSchedule, learningPathId, learningPathSectionId)
                    } else {
                        presenter.joinLive(mLive.id)
                    }
                }
                5 -> {
                    // Example: a saved resume of 95 makes the first window 95..125.
                    resumeTime = mLive.transaction?.progress?.duration_resume?.toFloat() ?: 0f

                    presenter.requestLiveActionLog(mLive.id)
                    presenter.requestLiveActionMessenger(mLive.id, resumeTime, resumeTime + bufferSeconds)

                }
            }
        }
    }

    fun parseIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            // startWithLive passes only LIVE_DATA, so the other extras fall back to 0, false or
            // null, giving plain live mode.
            mLive = extras.getParcelable("LIVE_DATA")!!
            classesId = extras.getInt("EXTRAS_CLASSES_ID")
            parentContent = extras.getParcelable("EXTRAS_PARENT_CONTENT")
            isFromSchedule = extras.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
        }
    }

    override fun onPause() {
        Logger.log("-------------------------------------------- onPause")
        exoPlayer.pause()
        // Only recorded playback reports watch progress when leaving.
        if (mLive.status == 5) {
            sendWatchProgress()
        }
        super.onPause()
    }

    /**
     * Ended lives never open the socket, so the loops and the timer are stopped and the player is
     * released. Live screens
     * also release the player and close the socket, unless an interruption is pending.
     */
    override fun onDestroy() {
        Logger.log("-------------------------------------------- onDestroy")
        presenter.detachView()
        when (mLive.status) {
            5 -> {
                handler.removeCallbacks(playbackTick)
                handler.removeCallbacks(messageTick)
                exoPlayer.release()
                exoPlayer.cancelLiveTimer()
            }
            else -> {
                handler.removeCallbacks(playbackTick)
                handler.removeCallbacks(messageTick)
                exoPlayer.release()
                exoPlayer.cancelLiveTimer()
                // isInitialized is needed because the socket is never opened without network.
                if (!isSomeThingWrong && ::webSocket.isInitialized) {
                    webSocket.close(1000, "exit")
                }
            }
        }
        super.onDestroy()
    }

    override fun onResume() {
        Logger.log("-------------------------------------------- onResume")
        exoPlayer.restoreState(isFullScreen, exoPlayer.getResumePosition())
        // Only open lives (status 1 or 2) resume playback here. Status 5 only restores the saved
        // state.
        if (mLive.status == 2)
            exoPlayer.resume()
        else if (mLive.status == 1)
            exoPlayer.resume()
        super.onResume()
    }

    companion object {
        /**
         * Opens the screen for a class session with request code 999. The activity sets RESULT_OK
         * in onCreate and again when leaving by back.
         */
        fun start(activity: Activity, classesId: Int, mParentContent: Session.ParentContent, mLive: Live, isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int) {
            val starter = Intent(activity, LiveChatActivity::class.java)
            starter.putExtra("LIVE_DATA", mLive)
            starter.putExtra("EXTRAS_CLASSES_ID", classesId)
            starter.putExtra("EXTRAS_PARENT_CONTENT", mParentContent)
            starter.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            starter.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            starter.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(starter, 999)
        }

        /**
         * Opens the screen without class extras and without expecting a result.
         */
        fun startWithLive(activity: Activity, mLive: Live) {
            val starter = Intent(activity, LiveChatActivity::class.java)
            starter.putExtra("LIVE_DATA", mLive)
            activity.startActivity(starter)
        }

    }

    override fun showMessages(mMessageList: ArrayList<NewMessage>, page: Int?) {
        // Stored before the UI hop so the next loadMoreMessages sends this page. A null page is
        // also passed as position, marking the end of history.
        this.page = page
        runOnUiThread { onMessagesLoaded(mMessageList, page) }
    }

    override fun showNewMessage(newMessage: NewMessage) {
        runOnUiThread { appendMessage(newMessage) }
    }

    /**
     * Hands the index straight to the player's live position.
     */
    override fun showQuestionIndex(index: Int) {
        exoPlayer.advanceLivePosition(index)
    }

    fun getReactionTime(): Int {
        return reactionTime
    }

    fun getPlaybackTime(): Int {
        return playbackTime
    }

    fun getTicks(): Int {
        return ticks
    }

    /**
     * Throws if called before showQuestions or setQuestionList.
     */
    fun getQuestionList(): ArrayList<Question> {
        return mQuestionList
    }

    fun getNextQuestion(): Question? {
        return nextQuestion
    }

    fun getRequest(): Request {
        return request
    }

    fun getWebSocket(): WebSocket {
        return webSocket
    }

    fun isQuestionActive(): Boolean {
        return isQuestionActive
    }

    fun isQuestionsLoaded(): Boolean {
        return isQuestionsLoaded
    }

    /**
     * Forwards the live status, the stream-started flag and the interruption duration to
     * onStatusChanged on the UI thread.
     */
    override fun showScore(status:Int, is_status_rtmp: Boolean, last_interrupt_duration: Float?)
    {
        runOnUiThread {
            onStatusChanged(status, is_status_rtmp, last_interrupt_duration)
        }
    }

    override fun showCount(current_audience_count: Int) {
        runOnUiThread {
            showViewerCount(current_audience_count)
        }
    }

    fun setRequest(request: Request) {
        this.request = request
    }

    fun setWebSocket(webSocket: WebSocket) {
        this.webSocket = webSocket
    }

    /**
     * Unlike showQuestions, this does not set isQuestionsLoaded or nextQuestion.
     */
    fun setQuestionList(mQuestionList: ArrayList<Question>) {
        this.mQuestionList = mQuestionList
    }

    /**
     * Stores the new recorded window, then either skips ahead or restarts messageTick.
     */
    override fun showLastMessenger(mLastMessenger: LastMessenger) {
        this.lastMessenger = mLastMessenger


        // A pending seek empties the list before the new window's messages are shown.
        if (seekPending) {
            adapter.clearMessages()
            seekPending = false
        }


        // A window that ends before the position is skipped without restarting the loop. Example:
        // a window ending at 60 with position 75 requests 60..90, whose reply is checked the same
        // way.
        if (mLastMessenger.duration_end.toInt() < getCurrentSeconds().toInt()) {
            resumeTime = mLastMessenger.duration_end.toFloat()
            requestLiveState()
            seekPending = false
            handler.removeCallbacks(messageTick)
        } else {
            // Removing before posting keeps exactly one messageTick loop.
            handler.removeCallbacks(messageTick)
            handler.post(messageTick)
        }
    }

    fun setQuestionActive(questionActive: Boolean) {
        this.isQuestionActive = questionActive
    }

    fun setReactionTime(reactionTime: Int) {
        this.reactionTime = reactionTime
    }

    fun setPlaybackTime(playbackTime: Int) {
        this.playbackTime = playbackTime
    }

    fun setTicks(ticks: Int) {
        this.ticks = ticks
    }

    override fun showReactionList(mReactionShow: List<Reaction>) {
        val reactionList = mReactionShow
        for (i in reactionList.indices) {
            // Each reaction gets its own Timer with a random delay of 100 to 2800 ms. Three
            // reactions therefore show three hearts spread over about 2.8 seconds.
            // showHeartAnimation moves the animation to the UI thread.
            val time = (100..2800).random()
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    showHeartAnimation()
                }
            }, time.toLong())
        }
    }
}
