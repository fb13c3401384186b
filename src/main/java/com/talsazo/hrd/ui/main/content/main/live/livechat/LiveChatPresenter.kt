/*
 * Drives a live session screen through HTTP requests and a WebSocket. The HTTP requests join a
 * live or classes session, send slot stamps and fetch the action log and last messenger.
 * connectWebSocket creates a listener and gives it to the view. onOpen then asks for the live
 * duration, and every text frame is parsed into a BaseSocket whose event name picks a branch in
 * onSocketMessage. Each branch keeps the latest parsed model in a field, and later events may read
 * it: "answer_list" reads the question set by "action_log_publish", and "reaction" reads the id
 * set by initUserId. HTTP handlers share one pattern: success-range codes are ignored or logged,
 * error-range codes show content and then pass the code to showProgress, and thrown errors go to
 * showError.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.BaseSocket
import com.talsazo.hrd.data.model.response.success.live.Answer
import com.talsazo.hrd.data.model.response.success.live.LastMessenger
import com.talsazo.hrd.data.model.response.success.live.LiveDuration
import com.talsazo.hrd.data.model.response.success.live.LiveStatus
import com.talsazo.hrd.data.model.response.success.live.Question
import com.talsazo.hrd.data.model.response.success.live.Reaction
import com.talsazo.hrd.data.model.response.success.live.ReactionList
import com.talsazo.hrd.data.model.response.success.live.ReactionShow
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import com.talsazo.hrd.data.model.response.success.notification.NotificationCount
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.schedulers.Schedulers
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import okio.ByteString
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

/**
 * Every view call goes through mvpView?., so with no view attached the HTTP handlers and socket
 * events have no visible effect.
 */
class LiveChatPresenter(
    private val mDataManager: DataManager
) : BasePresenter<LiveChatView>() {

    /**
     * Zero until initUserId runs; the "reaction" event compares against this value.
     */
    private var userId = 0//Active userId login
    /**
     * Starts at 1 and is overwritten by each "message_list" event with that page's next value,
     * which may be null.
     */
    private var pageNext: Int? = 1//Page next
    /**
     * Assigned only in connectWebSocket, which replaces it with a new listener each time.
     */
    private lateinit var webSocketListener: LiveChatSocketListener//Manage socket event
    /**
     * Each lateinit field from here on keeps the last model parsed from its socket event and is
     * overwritten by the next one; reading one before its event has arrived throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mReactionList: ArrayList<ReactionList>//ArrayList Reaction
    private lateinit var mReactionShow: ReactionShow//Show Reaction
    private lateinit var mLearnerCount: NotificationCount//Learner count
    private lateinit var mMessageList: ArrayList<NewMessage>//ArrayList Message
    private lateinit var mMessage: NewMessage//Messenger
    private lateinit var mQuestion: Question//Question
    /**
     * Nullable because "answer_list" may carry nothing; it is replaced by each new list.
     */
    private var answerList: ArrayList<Answer>? = null//Answer List
    private lateinit var mDuration: LiveDuration//Live Duration
    private lateinit var mLiveStatus: LiveStatus//Live Status
    private lateinit var mBaseResponseList: BaseResponseList//List

    ///////////////////////////////////////////////////////////////////////////
    // Functions
    ///////////////////////////////////////////////////////////////////////////

    //Init UserId
    fun initUserId() {
        mvpView?.hideKeyboard()
        // Copies the id once; a later change in DataManager.userId is not seen until this runs
        // again.
        userId = mDataManager.userId
    }

    //UNPUBLISH
    fun onUnpublishQuestion() {
        // An unpublished question is cleared with showEmpty rather than a showQuestion call.
        mvpView?.showEmpty()
    }

    //Show Live Status
    fun showLiveStatus(status: Int, statusRtmp: Boolean, lastInterruptDuration: Float?) {
        mvpView?.showScore(status, statusRtmp, lastInterruptDuration)
    }

    //Show list message
    fun showMessageList(mMessageList: ArrayList<NewMessage>, pageNext: Int?) {
        // The parameters shadow the fields of the same name, so the view gets exactly what the
        // caller passed and the fields are not read.
        mvpView?.showMessages(mMessageList, pageNext)
    }

    //Show new message
    fun showNewMessage(mMessage: NewMessage) {
        // A single message is passed on as parsed; unlike the list, it carries no paging value.
        mvpView?.showNewMessage(mMessage)
    }

    //Show Live duration
    fun showLiveDuration(mLiveDuration: LiveDuration) {
        // A null duration shows nothing; toInt() drops the fraction, so 12.9 becomes 12.
        mLiveDuration.duration?.let {
            mvpView?.showQuestionIndex(it.toInt())
        }
    }

    //Show re-action list
    fun showReactionList(mReactionList: ArrayList<ReactionList>) {
        // Forwards to the view's showReactions, while showReactions below forwards to the view's
        // showReactionList.
        mvpView?.showReactions(mReactionList)
    }

    //Show reactions
    fun showReactions(mReactionShow: List<Reaction>) {
        // Receives the filtered reactions from the "reaction" event, never the raw list.
        mvpView?.showReactionList(mReactionShow)
    }

    //Show learner count
    fun showLearnerCount(count: Int) {
        // Takes the bare count, already unwrapped from NotificationCount by the socket handler.
        mvpView?.showCount(count)
    }

    //Show question with answers
    fun showQuestionAnswers(mQuestion: Question, answers: ArrayList<Answer>?) {
        // All three question methods go through view.showQuestion: answers with true here, null
        // with false for a result, and null with true for a questionnaire.
        mvpView?.showQuestion(mQuestion, answers, true)
    }

    //Show question result
    fun showQuestionResult(mQuestion: Question) {
        mvpView?.showQuestion(mQuestion, null, false)
    }

    //Show questionnaire
    fun showQuestionnaire(mQuestion: Question) {
        mvpView?.showQuestion(mQuestion, null, true)
    }

    //Pass data manager to view
    fun loadQuestionList() {
        // Only hands the DataManager to the view; no question list is requested here.
        mvpView?.setDataManager(mDataManager)
    }

    //Open web socket
    fun connectWebSocket() {
        // Progress is hidden before the listener exists, and nothing here opens the socket itself.
        mvpView?.hideProgress()
        // Each call replaces the listener field with a new one; the view is given it to open the
        // socket.
        webSocketListener = LiveChatSocketListener()
        mvpView?.showReactionType(webSocketListener)
    }

    //New Stamp
    private fun onStampResponse(response: Response<*>) {
        // A code in neither range is ignored.
        when (response.code()) {
            in ServiceResult.success -> {
                //Nothing to do on success
            }
            in ServiceResult.error -> {
                // On an error code the view first goes back to its content and is then given the
                // status code.
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Thrown errors, unlike error-range codes, reach the view as the Throwable through showError.
     */
    private fun onStampError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    //Join Live
    private fun onJoinLiveResponse(response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // A successful join changes no state and tells the view nothing; it is only
                // logged.
                Logger.debug("--------------------- join live")
            }
            in ServiceResult.error -> {
                mvpView?.showContent()
                // A failed join leaves the view on its content with the status code shown, and
                // nothing retries.
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onJoinLiveError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    //call action log
    private fun onActionLogResponse(response: Response<*>) {
        // The body is logged before the cast, so it is recorded even when it is null.
        Logger.debug("-----------------------------> callLiveActionLog ${response.body()}")
        // Unchecked cast of the body; a null body shows nothing.
        val results = response.body() as ArrayList<Question>?
        results?.let {
            mvpView?.showQuestions(it)
        }
    }

    /**
     * Failures of the action-log request are shown the same way as every other request's failures
     * here.
     */
    private fun onActionLogError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    //call last messenger
    private fun onActionMessengerResponse(response: Response<*>) {
        // Unlike the action log, the messenger body is cast to a single LastMessenger object.
        Logger.debug("-----------------------------> callLiveActionMessenger${response.body()}")
        // A null body shows nothing.
        val messenger = response.body() as LastMessenger?
        messenger?.let {
            mvpView?.showLastMessenger(it)
        }
    }

    private fun onActionMessengerError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    //Stamp
    private fun onSlotStampResponse(response: Response<*>) {
        // Same handling as onStampResponse: success is ignored and error codes reach showProgress.
        when (response.code()) {
            in ServiceResult.success -> {
                //Nothing to do on success
            }
            in ServiceResult.error -> {
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onSlotStampError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    //Parse Socket Chat Message
    private fun parseBaseSocket(jsonString: String): BaseSocket {
        // A new Gson per message; malformed text throws out of onMessage.
        return Gson().fromJson(jsonString, BaseSocket::class.java)
    }

    //Parse Socket Event and Data JSON
    fun onSocketMessage(socketChatMessage: BaseSocket, webSocket: WebSocket) {

        // Dispatches on the event name; an unlisted event is only logged and changes no state, so
        // a new server event needs its own branch here to reach the view.
        when (socketChatMessage.event) {
            "reaction_list" -> {
                Logger.debug("-------------------------> onMessage re-action list")
                // The cast is unchecked and only the JSONArray constructor touches the elements,
                // so a mismatch surfaces there or later, not at the cast.
                val json = JSONArray(socketChatMessage.data as ArrayList<ReactionList>).toString()
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ReactionList objects rather than maps.
                val type = object : TypeToken<ArrayList<ReactionList>>() {}.type
                // Overwrites the list on every event instead of merging.
                mReactionList = Gson().fromJson(json, type)
                // The loop only logs each reaction; the list is not filtered or changed.
                mReactionList.forEach {
                    Logger.debug("${it.id}, ${it.code}, ${it.image}")
                }
                showReactionList(mReactionList)
            }
            "message_list" -> {
                Logger.debug("-------------------------> onMessage list")
                // socketChatMessage.data holds whatever Gson produced for the untyped field, so
                // each event turns it back into JSON before reading it as its own model.
                val json = Gson().toJson(socketChatMessage.data)
                // The TypeToken here is for a non-generic class, so it gives the same result as
                // BaseResponseList::class.java.
                val type = object : TypeToken<BaseResponseList>() {}.type
                // Gson writes the untyped data map back to a JSON string, JSONObject parses it
                // again and Gson then reads it into the typed model; a data value that is not a
                // JSON object makes JSONObject throw.
                val jsonAfter = JSONObject(json).toString()
                // The parsed page is kept in mBaseResponseList; only results and next are read
                // from it here.
                mBaseResponseList = Gson().fromJson(jsonAfter, type)
                val results = mBaseResponseList.results
                // The page results arrive untyped, so they take one more JSON round trip to become
                // NewMessage items.
                val jsonNewMessenger = JSONArray(results).toString()
                val typeNewMessenger = object : TypeToken<ArrayList<NewMessage>>() {}.type
                // The whole list is replaced, not appended, so the view receives just this page.
                mMessageList = Gson().fromJson(jsonNewMessenger, typeNewMessenger)
                mMessageList.forEach {
                    // Dereferences account on every message; a message without an account fails
                    // here before the list is shown.
                    Logger.debug("${it.account.id}: ${it.message}")
                }
                // A null next is passed on to the view as is; the log and the call below show
                // nothing else that treats it as the last page.
                pageNext = mBaseResponseList.next
                Logger.debug("--------------------------> page_next: $pageNext")
                showMessageList(mMessageList, pageNext)
            }
            "message" -> {
                Logger.debug("-------------------------> onMessage 1 New Message")
                val json = Gson().toJson(socketChatMessage.data)
                val type = object : TypeToken<NewMessage>() {}.type
                val jsonAfter = JSONObject(json).toString()
                // The new message overwrites mMessage but is not added to mMessageList, so the
                // stored list stays the last page received.
                mMessage = Gson().fromJson(jsonAfter, type)
                // Like the list branch, this log line dereferences account, so a message without
                // one fails before showNewMessage.
                Logger.debug("${mMessage.account.id}: ${mMessage.message}")
                showNewMessage(mMessage)
            }
            "live_duration" -> {
                Logger.debug("-------------------------> onMessage live duration")
                val json = Gson().toJson(socketChatMessage.data)
                val type = object : TypeToken<LiveDuration>() {}.type
                val jsonAfter = JSONObject(json).toString()
                // The parsed model is kept in mDuration, but only showLiveDuration reads it.
                mDuration = Gson().fromJson(jsonAfter, type)
                Logger.debug("-------------------------> live duration: $mDuration")
                showLiveDuration(mDuration)
            }
            "live_status" -> {
                // live_status follows the same round trip into LiveStatus, and only three of its
                // fields are passed on.
                Logger.debug("-------------------------> onMessage Live Status")
                val json = Gson().toJson(socketChatMessage.data)
                val type = object : TypeToken<LiveStatus>() {}.type
                val jsonAfter = JSONObject(json).toString()
                mLiveStatus = Gson().fromJson(jsonAfter, type)
                Logger.debug("-------------------------> mLiveStatus: $mLiveStatus")
                // The three status fields are passed unchanged; last_interrupt_duration may be
                // null, matching the Float? parameter.
                showLiveStatus(
                    mLiveStatus.status,
                    mLiveStatus.status_rtmp,
                    mLiveStatus.last_interrupt_duration
                )
            }
            "learner_count" -> {
                // Same map-to-model round trip as the other object events, here into
                // NotificationCount.
                val json = Gson().toJson(socketChatMessage.data)
                val type = object : TypeToken<NotificationCount>() {}.type
                val jsonAfter = JSONObject(json).toString()
                mLearnerCount = Gson().fromJson(jsonAfter, type)
                Logger.debug("-------------------------> onMessage learner count")
                Logger.debug("-------------------------> learner count: ${mLearnerCount.count}")
                // The count is shown as parsed; the presenter applies no bounds or deltas to it.
                showLearnerCount(mLearnerCount.count)
            }
            "reaction" -> {
                Logger.debug("-------------------------> onMessage Receive Reaction")
                val json = Gson().toJson(socketChatMessage.data)
                val type = object : TypeToken<ReactionShow>() {}.type
                val jsonAfter = JSONObject(json).toString()
                // The ReactionShow model is kept, but only its filtered results reach the view.
                mReactionShow = Gson().fromJson(jsonAfter, type)
                //Keep only reactions from other users
                Logger.debug("------------------------> userID$userId")
                // Only results is read from the reaction event; any other field in it is ignored.
                val results = mReactionShow.results
                val newResults = ArrayList<Reaction>()
                // An empty results list still calls showReactions with an empty list.
                results.forEach {
                    Logger.debug("------------------------> account_id${it.account_id}")
                    // Drops reactions whose account_id equals the logged-in user, so userId must
                    // be set by initUserId first; while it is still 0 only reactions with
                    // account_id 0 are filtered.
                    if (it.account_id != userId) {
                        // With userId 42 and results from accounts 42, 7 and 42, only the reaction
                        // from account 7 is kept.
                        newResults.add(it)
                    }
                }
                // The view always receives a new list, never mReactionShow.results itself.
                showReactions(newResults)
            }
            "answer_list" -> {
                Logger.debug("-------------------------> onMessage answer list")
                // This log line already reads mQuestion, so the uninitialized case fails here
                // before any parsing.
                Logger.debug("-------------------------> publish question answer list: $mQuestion")
                // Relies on Gson having left the "data" array as a list; a JSON object here makes
                // the cast throw and the exception escapes this handler.
                val json = JSONArray(socketChatMessage.data as ArrayList<Answer>).toString()
                val type = object : TypeToken<ArrayList<Answer>>() {}.type
                answerList = Gson().fromJson(json, type)
                Logger.debug("-------------------------> mAnswerList: $answerList")
                // Reads mQuestion, which only an earlier "action_log_publish" sets; if
                // "answer_list" arrives first the lateinit read throws.
                showQuestionAnswers(mQuestion, answerList)
            }
            "action_log_publish" -> {
                Logger.debug("-------------------------> onMessage action log")
                val json = Gson().toJson(socketChatMessage.data)
                val type = object : TypeToken<Question>() {}.type
                val jsonAfter = JSONObject(json).toString()
                // mQuestion is set here before the code is checked, so even an unpublish or an
                // unknown code replaces the question that a later answer_list will show.
                mQuestion = Gson().fromJson(jsonAfter, type)
                Logger.debug("-------------------------> publish question action log: $mQuestion")
                // Unknown codes fall through silently, leaving whatever question the view last
                // showed.
                when (mQuestion.code) {
                    "question_result" -> {
                        // A result is shown with no answers and false as the third showQuestion
                        // argument.
                        showQuestionResult(mQuestion)
                    }
                    "unpublish" -> {
                        // Unpublish reaches the view as showEmpty through onUnpublishQuestion.
                        onUnpublishQuestion()
                    }
                    "question" -> {
                        // Only type 0 and type 1 are handled; any other type for a published
                        // question shows and sends nothing.
                        when (mQuestion.detail.type) {
                            // Type 0 is shown at once, without answers, through showQuestionnaire.
                            0 -> {
                                Logger.debug("-------------------------> QUESTIONNAIRE")
                                showQuestionnaire(mQuestion)
                            }
                            1 -> {
                                // For a poll, detail.id must be set, since it becomes the
                                // question_id of the request sent below.
                                Logger.debug("-------------------------> POLL")
                                //Send Data
                                val json = JSONObject()
                                val data = JSONObject()
                                // The request carries only the question id taken from detail.id.
                                data.put("question_id", mQuestion.detail.id)
                                json.put("event", "answer_list")
                                json.put("data", data)
                                Logger.debug("------------------> send: $json")
                                // A poll is not shown yet: the client asks the server for its
                                // answers, and the reply comes back as an "answer_list" event that
                                // shows the question with them.
                                webSocket.send(json.toString())
                            }
                        }
                    }
                }
            }
            else -> {
                // Unknown events log their name and data, which is the place to see what a new
                // server event carries.
                Logger.debug("-------------------------> onMessage other")
                Logger.debug("---------> other event: ${socketChatMessage.event}")
                Logger.debug("---------> other data: ${socketChatMessage.data}")
            }
        }
    }

    //ScheduleSession Join Live
    private fun onClassesSessionJoinResponse(response: Response<*>) {
        // Same handling as onJoinLiveResponse: success is only logged and error codes go to
        // showProgress.
        when (response.code()) {
            in ServiceResult.success -> {
                Logger.debug("--------------------- join live")
            }
            in ServiceResult.error -> {
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onClassesSessionJoinError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    ///////////////////////////////////////////////////////////////////////////
    // HTTP REQUEST
    ///////////////////////////////////////////////////////////////////////////

    //Join live
    fun joinLive(liveId: Int) {
        // Every request checks the view first, so a call made after detach stops here before any
        // network work starts.
        checkViewAttached()
        // The join sends the CSRF token; the stamp, action log and messenger requests below send
        // none.
        addDisposable(mDataManager
            .callJoinLive(
                mDataManager.csrfToken,
                liveId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Only onJoinLiveResponse sees the response; the liveId is not stored for
                    // later use.
                    onJoinLiveResponse(it)
                },
                {
                    onJoinLiveError(it)
                }
            ))
    }

    //New Stamp
    fun requestLiveSlotStamp(
        liveId: Int,
        webinarId: Int,
        lessonId: Int,
        subLessonId: Int,
        stampId: Int,
        userId: Int,
        device: String
    ) {
        checkViewAttached()
        // The userId parameter shadows the field, so the caller's value is sent, not the one from
        // initUserId.
        addDisposable(mDataManager.callLiveSlotStamp(
            liveId,
            webinarId,
            lessonId,
            subLessonId,
            stampId,
            userId,
            device
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onSlotStampResponse(it)
                },
                {
                    onSlotStampError(it)
                }
            ))
    }

    //call live action log
    fun requestLiveActionLog(liveId: Int) {
        checkViewAttached()
        // A successful response is cast to a question list without a status-code check;
        // error-range codes reach onActionLogResponse too.
        addDisposable(mDataManager.callLiveActionLog(liveId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    onActionLogResponse(response)
                },
                { error ->
                    onActionLogError(error)
                }
            ))
    }

    //Api call LiveActionMessenger
    fun requestLiveActionMessenger(liveId: Int, latitude: Float, longitude: Float) {
        checkViewAttached()
        // latitude and longitude are Float here, while the classes-session stamp below takes them
        // as Int.
        addDisposable(mDataManager.callLiveActionMessenger(liveId, latitude, longitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    onActionMessengerResponse(response)
                },
                { error ->
                    onActionMessengerError(error)
                }
            ))
    }

    //Classes session join Live
    fun requestClassesSessionJoinLive(
        liveId: Int,
        webinarId: Int,
        lessonId: Int,
        isPlanningPath: Boolean,
        filterCid: Int,
        scheduleCid: Int
    ) {
        checkViewAttached()
        // The endpoint is chosen once per call from the arguments alone; no field of the presenter
        // is read to pick it.
        val callClassesSessionJoinLive =
            if (isPlanningPath)//Planning Path
                // With either id still 0 the planning-path join falls back to the plain
                // classes-session call; the schedule-section call is used only when both ids are
                // non-zero.
                if (filterCid == 0 || scheduleCid == 0) {
                    // This fallback sends the same token and ids as the non-planning branch below.
                    mDataManager.callClassesSessionJoinLive(
                        mDataManager.csrfToken,
                        liveId, webinarId, lessonId
                    )
                } else {
                    // With filterCid 5 and scheduleCid 7 this call is made, with the two ids
                    // placed before liveId, webinarId and lessonId; with 5 and 0 the branch above
                    // runs instead.
                    mDataManager.callLearningPathScheduleSectionClassesSessionJoinLive(
                        mDataManager.csrfToken,
                        filterCid,
                        scheduleCid,
                        liveId,
                        webinarId,
                        lessonId
                    )
                }
            else//Not planning path
                mDataManager.callClassesSessionJoinLive(
                    mDataManager.csrfToken,
                    liveId, webinarId, lessonId
                )
        // The disposable is handed to the base presenter, and results are handled on the Android
        // main thread.
        addDisposable(callClassesSessionJoinLive
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onClassesSessionJoinResponse(it)
                },
                {
                    onClassesSessionJoinError(it)
                }
            )
        )
    }

    //Classes session Live Slot Stamp
    fun requestClassesSessionLiveSlotStamp(
        classId: Int,
        sessionId: Int,
        slotId: Int,
        stampId: Int,
        userId: Int,
        count: Int,
        latitude: Int,
        longitude: Int,
        device: String,
        isPlanningPath: Boolean,
        filterCid: Int,
        scheduleCid: Int
    ) {
        // The arguments pass through untouched apart from the choice of endpoint; count, stampId
        // and device are not checked here.
        checkViewAttached()
        val callStamp =
            if (isPlanningPath)//Planning Path
                // Uses the same fallback rule as the join request: the schedule-section stamp is
                // used only when both ids are non-zero.
                if (filterCid == 0 || scheduleCid == 0) {
                    // The plain stamp ignores filterCid and scheduleCid entirely.
                    mDataManager.callClassesSessionLiveSlotStamp(
                        classId,
                        sessionId,
                        slotId,
                        stampId,
                        userId,
                        count,
                        latitude,
                        longitude,
                        device
                    )
                } else {
                    // The schedule-section stamp puts filterCid and scheduleCid first and, like
                    // the plain stamp, sends no CSRF token.
                    mDataManager.callLearningPathScheduleSectionClassesSessionLiveSlotStamp(
                        filterCid,
                        scheduleCid,
                        classId,
                        sessionId,
                        slotId,
                        stampId,
                        userId,
                        count,
                        latitude,
                        longitude,
                        device
                    )
                }
            else//Not planning path
                mDataManager.callClassesSessionLiveSlotStamp(
                    classId,
                    sessionId,
                    slotId,
                    stampId,
                    userId,
                    count,
                    latitude,
                    longitude,
                    device
                )
        // Results go to onStampResponse and onStampError, which handle codes the same way as the
        // slot stamp handlers.
        addDisposable(callStamp
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onStampResponse(it)
                },
                {
                    onStampError(it)
                }
            )
        )
    }

    ///////////////////////////////////////////////////////////////////////////
    // SOCKET
    ///////////////////////////////////////////////////////////////////////////

    @Suppress("NAME_SHADOWING")
    inner class LiveChatSocketListener : WebSocketListener() {

        // Set once a close is under way, so a failure raised by the cancel below is not shown.
        @Volatile private var isClosing = false

        override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
            super.onOpen(webSocket, response)

            // The HTTP upgrade response is only logged; its headers are not checked.
            Logger.debug("-------------------------> onOpen: $response")

            //Send Data
            val json = JSONObject()
            json.put("event", "live_duration")
            // Asks for the duration as soon as the socket opens, so the view gets a value without
            // waiting for the server to push one.
            json.put("data", "")

            // The request is a JSON object with an event name and an empty data string, the same
            // event and data shape that incoming frames are parsed from.
            webSocket.send(json.toString())
        }

        override fun onMessage(
            webSocket: WebSocket,
            text: String
        ) {
            super.onMessage(webSocket, text)

            // Each text frame is fully parsed and dispatched before this callback returns.
            val socket = parseBaseSocket(text)
            // Runs on OkHttp's socket thread, not the main thread; the view is called from here
            // directly.
            onSocketMessage(socket, webSocket)

        }

        override fun onMessage(
            webSocket: WebSocket,
            bytes: ByteString
        ) {
            super.onMessage(webSocket, bytes)
            Logger.debug("-------------------------> onMessage bytes")
            // Binary frames are only logged; every event is expected as text.
            Logger.debug("Receiving bytes : ${bytes.hex()}")
        }

        /**
         * Runs when the peer starts a close; this is the only place isClosing is set.
         */
        override fun onClosing(
            webSocket: WebSocket,
            code: Int,
            reason: String
        ) {
            super.onClosing(webSocket, code, reason)
            // isClosing is never reset, so this listener stays silent on failures from here on;
            // connectWebSocket makes a fresh listener with it false.
            isClosing = true
            Logger.debug("-------------------------> onClosing")
            Logger.debug("Closing : $code -- $reason")
            // Answers the peer's close with normal closure 1000, then cancel drops the connection
            // at once without waiting for the handshake to finish.
            webSocket.close(1000, null)
            webSocket.cancel()
        }

        override fun onFailure(
            webSocket: WebSocket,
            t: Throwable,
            response: okhttp3.Response?
        ) {
            // The superclass call comes first and then the failure is logged, so the log records
            // it even when the view is not told.
            super.onFailure(webSocket, t, response)
            // A failure is logged and, unless the socket was closing, passed to the view on the main
            // thread; nothing reconnects.
            Logger.debug("Socket Error : ${t.message} response: $response")
            // Uses the same showContent-then-showError pair as the HTTP error handlers.
            if (!isClosing) AndroidSchedulers.mainThread().scheduleDirect {
                mvpView?.showContent()
                mvpView?.showError(t)
            }
        }

        override fun onClosed(
            webSocket: WebSocket,
            code: Int,
            reason: String
        ) {
            super.onClosed(webSocket, code, reason)
            // A completed close is only logged; the view is not told.
            Logger.debug("-------------------------> onClosed")
        }

    }

    companion object
}
