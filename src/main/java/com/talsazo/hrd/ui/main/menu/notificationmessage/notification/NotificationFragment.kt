/*
 * Shows a paged list of notifications and, when one is tapped, marks it read and opens the screen
 * that matches its code. After the view is created, the presenter is attached and page 1 is
 * requested. Each response comes back through showNotifications, which converts the results into
 * Notification objects and appends them to the list given to the adapter. The first response
 * builds the adapter and the RecyclerView, whose visible-range listener asks for the page named by
 * the last response's next value; while that page loads, a null row sits at the end as a loading
 * placeholder until the page or an error arrives. The page, removeIndex and loading fields carry
 * this paging state between the scroll listener, loadPage and the presenter callbacks.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.notification

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.notification.Notification
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import com.talsazo.hrd.ui.main.menu.notification.NotificationAdapter
import com.talsazo.hrd.ui.main.menu.notification.NotificationPresenter
import com.talsazo.hrd.ui.main.menu.notification.NotificationView
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.base.ContentTypeConfig
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview.*
import app.profile.presenter.ActivityHost
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged

/**
 * Acts both as the presenter's view and as the adapter's click listener, so the presenter's
 * results and the user's taps land in this one instance.
 */
class NotificationFragment : BaseFragment(), NotificationView, NotificationAdapter.OnNotificationClickListener {
    /**
     * Builds an instance with an empty argument Bundle; no values are passed in, so the fragment
     * starts at page 1 with an empty list.
     */
    companion object Factory {
        fun create(): NotificationFragment =
            NotificationFragment().apply {
                this.arguments = Bundle().apply {
                }
            }
    }

    /**
     * Host activity, taken from the context in onAttach; used to refresh the host on an empty
     * state and to select page 0 for one identification notification type.
     */
    private lateinit var mainListener: ActivityHost

    /**
     * Filled by getFragmentComponent().inject in onCreate, which runs before onViewCreated and
     * onDestroyView use it.
     */
    @Inject
    lateinit var presenter: NotificationPresenter

    /**
     * Injected with the presenter, but only wired to the list and to this click listener by
     * setupAdapter once the first page arrives.
     */
    @Inject
    lateinit var adapter: NotificationAdapter

    /**
     * Assigned only in setDataManager; setupAdapter, requestNotifications and showProgress read
     * it, and a read before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Latest response, stored by appendResults; its next value is the page the scroll listener
     * loads, and a null next stops further paging. The listener is installed only after the first
     * response, so this is set by the time it is read.
     */
    private lateinit var mBaseResponseList: BaseResponseList
    /**
     * Created anew in setupRecyclerView and handed both to rvItem and to the visible-range
     * listener.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Page of the request in flight or last loaded. On 1 a response replaces the list and builds
     * the adapter; on any other value it is appended and the placeholder is removed. The value is
     * kept when the view is recreated.
     */
    private var page: Int = 1
    /**
     * Backing list for the adapter; a null entry is the loading row added by loadPage, and real
     * notifications are non-null.
     */
    private val notifications: ArrayList<Notification?> = ArrayList()
    /**
     * List size right after the placeholder was added, so the placeholder sits at removeIndex - 1;
     * -1 means there is none. With 20 items, loadPage adds null at index 20, the size becomes 21
     * and removeIndex is 21.
     */
    private var removeIndex: Int = -1
    /**
     * True from the moment the scroll listener starts a next-page request until removeLoadingItem
     * runs, so further scroll callbacks don't start a second request.
     */
    private var loading: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the hosting activity does not implement
        // ActivityHost.
        mainListener = context as ActivityHost
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onViewCreated, so presenter and adapter exist when the view
        // is set up.
        getFragmentComponent().inject(this)
    }

    /**
     * This layout provides the rvItem list and the emptyView reached through the synthetic view
     * accessors.
     */
    override fun getLayoutId(): Int = con.conicle.aia.betogether.R.layout.view_recyclerview

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops the presenter from calling back into a view that no longer exists.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before setupList and requestNotifications, since both go through
        // the presenter.
        presenter.attachView(this)
        setupList()

        // Only while page is still 1 is a request issued here; if the view is rebuilt after later
        // pages were loaded, nothing is requested.
        if (page == 1) {
            requestNotifications()
        }
    }

    /**
     * Refresh requests are ignored by this fragment.
     */
    override fun onRefresh() {}

    /**
     * Asks the presenter for its data, empty and loading messages; it runs on every onViewCreated,
     * before any request.
     */
    fun setupList() {
        presenter.showDataMessages()
        presenter.showEmptyMessages()
        presenter.showLoadingMessages()
    }

    /**
     * Called only from showNotifications on page 1; passes the activity, the data manager and the
     * notifications list to the adapter and registers this fragment for taps.
     */
    fun setupAdapter() {
        adapter.initialize(requireBaseActivity(), mDataManager, notifications)
        adapter.setClickListener(this)
    }

    /**
     * Runs on each page-1 response right after setupAdapter, so rvItem receives an adapter that
     * already holds the first page.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())

        rvItem.layoutManager = layoutManager
        rvItem.addItemDecoration(DividerItemDecoration(requireBaseActivity(), LinearLayoutManager.VERTICAL))
        rvItem.adapter = adapter

        // The listener reports the first and last visible positions. A next page is requested when
        // no request is running, the first visible row is not 0 (the list has been scrolled) and
        // some row is visible; e.g. first 5, last 12 passes every check, while first 0 or last -1
        // does not.
        rvItem.onVisibleRangeChanged(layoutManager) { firstVisibleItem, lastVisibleItem ->
            if (!loading) {
                if (firstVisibleItem <= lastVisibleItem + 1 && firstVisibleItem != 0 && lastVisibleItem != -1) {
                    // A null next means there is no further page, so nothing is requested and
                    // loading stays false.
                    val page = mBaseResponseList.next
                    page?.let {
                        loadPage(page)
                        loading = true
                    }
                }
            }
        }
    }

    /**
     * Records the page before the request so the response callbacks treat it as a later page, adds
     * the placeholder, remembers its position and starts the request.
     */
    fun loadPage(page: Int) {
        this.page = page
        // null item stands for the loading row at the end of the list
        notifications.add(null)
        // The scroll is posted to rvItem's queue, so it runs after this call returns rather than
        // in the middle of the list change.
        rvItem.post { scrollToLastItem() }
        removeIndex = notifications.size
        requestNotifications()
    }

    /**
     * Scrolls to index size - 1 of the notifications list as it stands when the posted action
     * runs.
     */
    private fun scrollToLastItem() = rvItem.scrollToPosition(notifications.size - 1)

    fun requestNotifications() {
        // The request is sent only when the network check returns true; otherwise no presenter
        // call is made and no callback follows.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            presenter.markReadAndReloadNotifications(page)
        }
    }

    /**
     * The notification is marked read first, for every code, by sending its id as a one-element
     * string list. Routing then depends on code: for several codes a non-null parent means the
     * screen opens only after the presenter loads the learning path section, with type 1 when
     * parent.is_schedule is true and 2 otherwise, and the loaded value is passed on; without a
     * parent a plain start method is used.
     */
    override fun onNotificationClick(mNotification: Notification) {
        val ids = ArrayList<String>()
        ids.add(mNotification.id.toString())
        presenter.markNotificationsRead(ids)

        val code = mNotification.code

        if (code == "event.event") {
            if (mNotification.parent != null) {
                if (mNotification.parent.is_schedule) {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        1
                    ) {
                        ClassesDetailActivity.start(
                            requireBaseActivity(),
                            mNotification.content.id,
                            mNotification.parent.learning_path_id,
                            mNotification.parent.learning_path_section_id,
                            learningPathType = 1,
                            contentType = "learning_path.learningpath",
                            isFromSchedule = true,
                            schedulePathList = it
                        )
                    }
                    // Returning here keeps control from reaching the plain startForContent call,
                    // which is meant for notifications without a parent; the screen itself opens
                    // later in the callback.
                    return
                } else {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        2
                    ) {
                        ClassesDetailActivity.start(
                            requireBaseActivity(),
                            mNotification.content.id,
                            mNotification.parent.learning_path_id,
                            mNotification.parent.learning_path_section_id,
                            learningPathType = 2,
                            contentType = "learning_path.learningpath",
                            isFromSchedule = true,
                            schedulePathList = it
                        )
                    }
                }
                return
            }
            ClassesDetailActivity.startForContent(
                requireBaseActivity(),
                mNotification.content.id
            )
        } else if (code == "event.session") {
            // The class id comes from content.event; when event or its id is null, 0 is sent to
            // loadClassDetail.
            val event = mNotification.content.event
            val id = event?.id
            var i = id ?: 0

            // SessionDetailActivity opens only in the callback, with the loaded class and the
            // session's own content id.
            presenter.loadClassDetail(i) { mClasses ->
                SessionDetailActivity.start(
                    requireBaseActivity(),
                    mClasses,
                    mNotification.content.id
                )
            }
        } else if (code == "survey.survey") {
            if (mNotification.parent != null) {
                if (mNotification.parent.is_schedule) {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        1
                    ) {
                        SurveyDetailActivity.launchWithSchedule(
                            requireBaseActivity(),
                            mNotification.content.id,
                            mNotification.parent.learning_path_id,
                            mNotification.parent.learning_path_section_id,
                            learningPathType = 1,
                            contentType = "learning_path.learningpath",
                            isFromSchedule = true,
                            pathList = it
                        )
                    }
                    return
                } else {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        2
                    ) {
                        SurveyDetailActivity.launchWithSchedule(
                            requireBaseActivity(),
                            mNotification.content.id,
                            mNotification.parent.learning_path_id,
                            mNotification.parent.learning_path_section_id,
                            learningPathType = 2,
                            contentType = "learning_path.learningpath",
                            isFromSchedule = true,
                            pathList = it
                        )
                    }
                }
                return
            }
            // Plain survey launch for notifications without a parent, with the survey code passed
            // as a fixed string.
            SurveyDetailActivity.launchSurvey(
                requireBaseActivity(),
                mNotification.content.id,
                "survey.survey"
            )
        } else if (code == "news_update.newsupdate") {
            NewsUpdateDetailActivity.start(requireBaseActivity(), mNotification.content.id)
        } else if (code == "course.course") {
            if (mNotification.parent != null) {

                if (mNotification.parent.is_schedule) {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        1
                    ) {
                        CourseDetailActivity.startWithSchedule(
                            requireBaseActivity(),
                            mNotification.content.id,
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            learningPathType = 1,
                            isFromSchedule = true,
                            scheduleList = it
                        )
                    }
                    return
                } else {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        2
                    ) {
                        CourseDetailActivity.startWithSchedule(
                            requireBaseActivity(),
                            mNotification.content.id,
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            learningPathType = 2,
                            isFromSchedule = true,
                            scheduleList = it
                        )
                    }
                }
                return
            }
            CourseDetailActivity.startCourse(
                requireBaseActivity(),
                mNotification.content.id
            )
        } else if (code == "onboard.onboard") {
            // Onboard and live notifications return right after starting; most other branches end
            // the method by reaching its end.
            OnboardActivity.start(requireBaseActivity(), mNotification.content.id)
            return
        } else if (code == "exam.exam") {
            if (mNotification.parent != null) {
                if (mNotification.parent.is_schedule) {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        1
                    ) {
                        ExamDetailActivity.start(
                            requireBaseActivity(),
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            learningPathType = 1,
                            examId = mNotification.content.id,
                            contentType = "learning_path.learningpath",
                            isFromSchedule = true,
                            schedulePathList = it
                        )

                    }
                    return
                } else {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        2
                    ) {
                        ExamDetailActivity.start(
                            requireBaseActivity(),
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            learningPathType = 2,
                            examId = mNotification.content.id,
                            contentType = "learning_path.learningpath",
                            isFromSchedule = true,
                            schedulePathList = it
                        )
                    }
                }
                return
            }
            ExamDetailActivity.startWithExam(
                requireBaseActivity(),
                mNotification.content.id,
                "exam.exam"
            )
        } else if (code == "learning_path.learningpath") {
            // Opens the learning path screen for the content id with a fixed 0 as its third
            // argument.
            LearningPathScheduleDetailActivity.launch(
                requireBaseActivity(),
                mNotification.content.id,
                0
            )
        } else if (code == "content_request.contentrequest") {
            ApprovalResultActivity.start(requireBaseActivity(), mNotification.content.id, 0)
        } else if (code == "public_learning.solvofen") {
            PublicLearningActivity.startActivity(requireBaseActivity(), mNotification.content.id)
        } else if (code == "activity.activity") {
            if (mNotification.parent != null) {
                if (mNotification.parent.is_schedule) {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        1
                    ) {
                        ActivityDetailActivity.startWithSchedule(
                            requireBaseActivity(),
                            mNotification.content.id,
                            slotId = 0,
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            learningPathType = 1,
                            isFromSchedule = true,
                            schedulePathList = it,
                            courseSectionMaterials = null
                        )
                    }
                    return
                } else {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        2
                    ) {
                        ActivityDetailActivity.startWithSchedule(
                            requireBaseActivity(),
                            mNotification.content.id,
                            slotId = 0,
                            learningPathId = mNotification.parent.learning_path_id,
                            learningPathSectionId = mNotification.parent.learning_path_section_id,
                            learningPathType = 2,
                            isFromSchedule = true,
                            schedulePathList = it,
                            courseSectionMaterials = null
                        )
                    }
                }
                return
            }
            ActivityDetailActivity.startWithFragment(
                requireBaseActivity(),
                mNotification.content.id
            )
        } else if (code == "live.live") {
            LiveDetailActivity.startWithLive(
                requireBaseActivity(),
                mNotification.content.id
            )
            return
        } else if (ContentTypeConfig.instance.trackedMediaTypes.contains(code)) {
            if (mNotification.parent != null) {
                if (mNotification.parent.is_schedule) {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        1
                    ) {
                        LearningMaterialDetailActivity.launcher.start(
                            requireBaseActivity(),
                            mNotification.content.id,
                            mNotification.content.content_type?.code ?: "",
                            1,
                            mNotification.parent.learning_path_id,
                            mNotification.parent.learning_path_section_id,
                            1,
                            true,
                            it
                        )
                    }
                } else {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        2
                    ) {
                        LearningMaterialDetailActivity.launcher.start(
                            requireBaseActivity(),
                            mNotification.content.id,
                            mNotification.content.content_type?.code ?: "",
                            1,
                            mNotification.parent.learning_path_id,
                            mNotification.parent.learning_path_section_id,
                            2,
                            true,
                            it
                        )
                    }
                }
                return
            }
            LearningMaterialDetailActivity.launcher.start(
                requireBaseActivity(),
                mNotification.content.id,
                mNotification.code ?: "", 1
            )
        } else if (code == "material.article") {
            if (mNotification.parent != null) {
                if (mNotification.parent.is_schedule) {
                    presenter.loadLearningPathSection(
                        mNotification.parent.learning_path_id,
                        1
                    ) {
                        LearningMaterialArticleDetailActivity.startFromSchedule(
                            requireBaseActivity(),
                            mNotification.content.id,
                            mNotification.parent.learning_path_id,
                            mNotification.parent.learning_path_section_id,
                            1,
                            true, it
                        )
                    }
                    // This branch has no else: the return here is what keeps the type-2 load below
                    // from also running for scheduled articles.
                    return
                }
                presenter.loadLearningPathSection(
                    mNotification.parent.learning_path_id,
                    2
                ) {
                    LearningMaterialArticleDetailActivity.startFromSchedule(
                        requireBaseActivity(),
                        mNotification.content.id,
                        mNotification.parent.learning_path_id,
                        mNotification.parent.learning_path_section_id,
                        2,
                        true, it
                    )
                }
                return
            }
            LearningMaterialArticleDetailActivity.startWithFragment(
                requireBaseActivity(),
                mNotification.content.id
            )
        } else if (code == "playlist.playlist") {
            // The owner id comes from playlist_account and is 0 when the account or its id is
            // null; it is used only for type 193.
            val playlistAccount = mNotification.playlist_account
            val id = playlistAccount?.id
            var i = id ?: 0

            // Type 193 opens the playlist with true, the owner id and the second tab; 194 does the
            // same without an owner id; any other type passes false and no tab choice.
            when (mNotification.type) {
                193 ->
                    LearningPlaylistActivity.start(
                        requireBaseActivity(),
                        mNotification.content.id,
                        true,
                        ownerId = i,
                        isToSecondTab = true
                    )
                194 ->
                    LearningPlaylistActivity.start(
                        requireBaseActivity(),
                        mNotification.content.id,
                        true,
                        isToSecondTab = true
                    )
                else ->
                    LearningPlaylistActivity.start(
                        requireBaseActivity(),
                        mNotification.content.id,
                        false
                    )
            }
            return
        } else if (code == "identification.revisionaccount") {
            // Only type 202 does anything here, selecting page 0 on the host; other types of this
            // code just return.
            when (mNotification.type) {
                202 ->
                    mainListener.onPageSelected(0)
            }
            return
        } else {
            return
        }
    }

    /**
     * Sole assignment of mDataManager, which the adapter, the network check and the error alert
     * read.
     */
    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    /**
     * Shows no progress indicator: the integer is handed to ServiceResult.onAlertError together
     * with the data manager.
     */
    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), code, mDataManager)
    }

    override fun hideProgress() {
        // Shows the empty state only while on page 1, so a later page leaves the loaded list in
        // view; when emptyView is null the call is skipped.
        if (page == 1) {
            emptyView?.showEmpty()
        }
    }

    override fun showContent() {
        // Only page 1 switches emptyView to its content view; later pages leave it as it is.
        if (page == 1) {
            emptyView?.showContent()
        }
    }

    /**
     * Logs and toasts the message (the text "null" when the throwable has none), lets
     * ServiceResult handle the throwable, then clears the placeholder and the loading flag so
     * further scrolling can request the page again.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
        removeLoadingItem()
    }

    override fun showEmptyState() {
        // An empty result is passed up to the host's onRefresh instead of being handled in this
        // fragment.
        mainListener.onRefresh()
    }

    override fun showNotifications(mBaseResponseList: BaseResponseList) {
        // Results are appended first so that the adapter built for page 1, and the scroll listener
        // reading mBaseResponseList.next, see this response.
        appendResults(mBaseResponseList)
        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
            // The page-1 path returns without calling removeLoadingItem; the new adapter received
            // the list in setupAdapter.
            return
        }
        removeLoadingItem()
    }

    fun removeLoadingItem() {
        // With no placeholder recorded, only the loading flag is cleared.
        if (removeIndex == -1) {
            loading = false
            removeIndex = -1
            return
        }
        // New results were appended after the placeholder, so its index is unchanged. With 20 old
        // and 20 new items the list holds 41 entries; the null at index 20 is removed, 40 remain
        // and are pushed to the adapter.
        notifications.removeAt(removeIndex - 1)
        adapter.setNotifications(notifications)
        loading = false
        removeIndex = -1
    }

    /**
     * Stores the response for the next-page lookup, clears the list on page 1 and appends the
     * converted results.
     */
    fun appendResults(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList
        if (page == 1) {
            notifications.clear()
        }
        // The results are written out as a JSON array string and parsed back by Gson with a
        // TypeToken, giving a typed Collection<Notification> that can be added to the list.
        val jsonString = JSONArray(mBaseResponseList.results).toString()
        val results: Collection<Notification> =
            Gson().fromJson(jsonString, object : TypeToken<Collection<Notification>>() {}.type)
        // On page 1 this fills the cleared list; on later pages the new items land after the null
        // placeholder.
        notifications.addAll(results)
    }

}
