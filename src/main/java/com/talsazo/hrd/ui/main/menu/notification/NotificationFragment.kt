/*
 * Shows a paged list of notifications and opens the screen that matches a tapped one. The injected
 * presenter requests pages and reports back through the NotificationView callbacks.
 * showNotifications parses each response into the notifications list that the adapter renders, and
 * builds the adapter and RecyclerView for page 1. Scrolling calls loadNextPage, which appends a
 * null placeholder row and requests the page named by the last response's next field;
 * removePendingItem takes that row out once the page arrives, fails or is skipped. The presenter
 * is attached in onViewCreated and detached in onDestroyView, while page, notifications and the
 * loading flags outlive the view.
 */
package com.talsazo.hrd.ui.main.menu.notification

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import con.conicle.aia.betogether.R
import app.base.ContentTypeConfig
import app.profile.presenter.ActivityHost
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
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import style.setBackgroundColorRes
import logging.Logger

/**
 * The hosting Activity must implement ActivityHost, because onAttach casts to it. The fragment
 * serves as both the presenter's view and the adapter's click listener.
 */
class NotificationFragment : BaseFragment(), NotificationView, NotificationAdapter.OnNotificationClickListener {

    /**
     * Filled by fragmentComponent.injectNotification in onCreate, so it can be used from
     * onViewCreated onward.
     */
    @Inject
    lateinit var presenter: NotificationPresenter
    /**
     * Injected empty; it only receives the activity, DataManager and rows in setupAdapter.
     */
    @Inject
    lateinit var adapter: NotificationAdapter

    /**
     * Set through setDataManager. loadPage, setupAdapter, onRefresh and the error alerts read it,
     * and a read before it is set throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Last parsed response; its next field drives scroll loading. initRecyclerView only runs after
     * parseResponse has set it, either from showNotifications or on a rebuilt view past page 1.
     */
    private lateinit var mBaseResponseList: BaseResponseList
    /**
     * Host from onAttach; used to refresh on an empty state and to select page 0 for a
     * revision-account notification.
     */
    private lateinit var mainListener: ActivityHost
    /**
     * Kept so the scroll callback reads visible positions from the same manager the RecyclerView
     * lays out with.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Number of the most recent request. Value 1 means the list is replaced and the list UI built;
     * any other value means the response is appended to existing rows.
     */
    private var page = 1
    /**
     * Holds notifications.size right after the placeholder is added, so the placeholder sits at
     * pendingRemoveIndex - 1; -1 means there is no placeholder. Example: 20 rows plus placeholder
     * gives 21.
     */
    private var pendingRemoveIndex = -1
    /**
     * Blocks the scroll callback from starting a second request while one page is pending.
     */
    private var isLoadingMore = false
    /**
     * Null elements are loading placeholders; the list is handed to the adapter in setupAdapter
     * and removePendingItem.
     */
    private val notifications = arrayListOf<Notification?>()

    /**
     * Subclassing TypeToken keeps the generic argument Collection<Notification> at runtime for
     * Gson, which erasure would otherwise lose.
     */
    class NotificationListType : TypeToken<Collection<Notification>>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host Activity does not implement ActivityHost.
        mainListener = context as ActivityHost
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so presenter and adapter are ready when onViewCreated uses
        // them.
        fragmentComponent.injectNotification(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated; page, notifications and the pending index are
        // kept for the next view.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before any request so that presenter callbacks reach this view.
        presenter.attachView(this)
        // Presenter setup calls run before the first page request below.
        fetchPresenterData()
        // The page counter survives view recreation. After the view is rebuilt, only a fragment
        // still on page 1 reloads here; any other page rebinds the rows it already holds and asks
        // again for a page whose request went with the old view.
        if(page == 1) {
            loadPage()
        }
        else {
            // Rebinds the rows already held to the new view's RecyclerView without a request.
            setupAdapter()
            initRecyclerView()
            if (isLoadingMore) loadPage()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    override fun onRefresh() {
        // Toolbar title comes from the dictionary entry keyed "notification".
        setupToolbar(toolBar, mDataManager.getDict("notification"), mDataManager)
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        // Toolbar takes the header color from the DataManager; the list background is fixed white.
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        rvItem.setBackgroundColorRes(R.color.white)
    }

    fun setupAdapter() {
        // requireBaseActivity throws if the fragment is not attached. It runs for every page-1
        // response and for every rebuilt view.
        adapter.initialize(requireBaseActivity(), mDataManager, notifications)
        adapter.setClickListener(this)
    }

    fun initRecyclerView() {
        // A new manager is made on each call, and the scroll callback below captures this
        // instance.
        layoutManager = LinearLayoutManager(requireBaseActivity())
        rvItem.
                layoutManager = layoutManager
        rvItem.
                addItemDecoration(DividerItemDecoration(requireBaseActivity(), DividerItemDecoration.VERTICAL))
        rvItem.
                adapter = adapter
        rvItem.
                onVisibleRangeChanged(layoutManager, { firstItem, lastItem ->
                            if (!isLoadingMore) {
                                // Example: firstItem 5 and lastItem 14 pass all three tests (5 <=
                                // 15, 5 != 0, 14 != -1). A list still showing position 0 as first
                                // visible never triggers a load, and -1 marks no visible item.
                                if ((firstItem <= (lastItem + 1)) && ((firstItem != 0) && (lastItem != -1))) {
                                    // A null next means no further page, so nothing is requested
                                    // and isLoadingMore stays false.
                                    mBaseResponseList.next?.let{
                                        // next is converted with toInt, and that number becomes
                                        // the new page in loadNextPage.
                                        loadNextPage(it.toInt())
                                        // Set after the request starts so that repeated scroll
                                        // callbacks do not ask for the same page twice. It is
                                        // cleared only in removePendingItem, which also runs when
                                        // the request is skipped or fails.
                                        isLoadingMore = true
                                    }
                                }
                            }
                        })
    }

    /**
     * Marks the notification read first, then picks a screen by its code. A code matching no
     * branch is only marked read.
     */
    override fun onNotificationClick(mNotification: Notification) {
        // The presenter takes a list of ids as strings; here it holds just the tapped one.
        presenter.markNotificationsRead(arrayListOf(mNotification.id.toString()))
        // Branches are tested from top to bottom and the first match wins.
        when (mNotification.code) {
            "event.event" -> {
                // With a parent, the item belongs to a learning path. is_schedule picks section
                // type 1, otherwise 2, and the screen starts inside the presenter's callback with
                // the loaded section list it. The elvis fallback runs when parent is null, or when
                // the run block itself yields null.
                mNotification.parent?.run {
                    if(is_schedule) {
                        // Nothing opens until the presenter invokes this callback.
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                1
                        ) {
                            ClassesDetailActivity.Launcher.start(
                                    requireBaseActivity(),
                                    mNotification.content.id,
                                    learning_path_id.toInt(),
                                    learning_path_section_id.toInt(),
                                    learningPathType = 1,
                                    contentType = "learning_path.learningpath",
                                    isFromSchedule = true,
                                    schedulePathList = it
                            )
                        }

                    }
                    else {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                2
                        ) {
                            ClassesDetailActivity.Launcher.start(
                                    requireBaseActivity(),
                                    mNotification.content.id,
                                    learning_path_id.toInt(),
                                    learning_path_section_id.toInt(),
                                    learningPathType = 2,
                                    contentType = "learning_path.learningpath",
                                    isFromSchedule = true,
                                    schedulePathList = it
                            )
                        }
                    }
                } ?: run {
                    // Without a parent, the class opens on its own with no learning-path context.
                    ClassesDetailActivity.Launcher.startForContent(
                            requireBaseActivity(),
                            mNotification.content.id
                    )
                }
            }
            "event.session" -> {
                // Looks up the class by the content's event id, using 0 when event is missing, and
                // opens the session once the class arrives.
                presenter.loadClassDetail(
                        (mNotification.content.event?.id ?: 0)
                ) { mClasses ->
                    SessionDetailActivity.start(
                            requireBaseActivity(),
                            mClasses,
                            mNotification.content.id
                    )
                }
            }

            "survey.survey" -> {
                // Same parent, type 1 or 2 and callback pattern as event.event; the loaded list
                // goes in as pathList.
                mNotification.parent?.run {
                    if(is_schedule) {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                1
                        ) {
                            SurveyDetailActivity.launchWithSchedule(
                                    requireBaseActivity(),
                                    mNotification.content.id,
                                    learning_path_id.toInt(),
                                    learning_path_section_id.toInt(),
                                    learningPathType = 1,
                                    contentType = "learning_path.learningpath",
                                    isFromSchedule = true,
                                    pathList = it
                            )
                        }

                    }
                    else {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                2
                        ) {
                            SurveyDetailActivity.launchWithSchedule(
                                    requireBaseActivity(),
                                    mNotification.content.id,
                                    learning_path_id.toInt(),
                                    learning_path_section_id.toInt(),
                                    learningPathType = 2,
                                    contentType = "learning_path.learningpath",
                                    isFromSchedule = true,
                                    pathList = it
                            )
                        }
                    }
                } ?: run {
                    // Outside a learning path, the survey opens with its code passed as the type
                    // string.
                    SurveyDetailActivity.launchSurvey(
                            requireBaseActivity(),
                            mNotification.content.id,
                            "survey.survey"
                    )
                }
            }
            "news_update.newsupdate" -> {
                NewsUpdateDetailActivity.start(requireBaseActivity(), mNotification.content.id)
            }
            "course.course" -> {
                // Same parent pattern; the loaded list is passed as scheduleList.
                mNotification.parent?.run {
                    if(is_schedule) {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                1
                        ) {
                            CourseDetailActivity.startWithSchedule(
                                    requireBaseActivity(),
                                    mNotification.content.id,
                                    learningPathId = learning_path_id.toInt(),
                                    learningPathSectionId = learning_path_section_id.toInt(),
                                    learningPathType = 1,
                                    isFromSchedule = true,
                                    scheduleList = it
                            )
                        }

                    }
                    else {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                2
                        ) {
                            CourseDetailActivity.startWithSchedule(
                                    requireBaseActivity(),
                                    mNotification.content.id,
                                    learningPathId = learning_path_id.toInt(),
                                    learningPathSectionId = learning_path_section_id.toInt(),
                                    learningPathType = 2,
                                    isFromSchedule = true,
                                    scheduleList = it
                            )
                        }
                    }
                } ?: run {
                    // No parent: the course opens by content id alone.
                    CourseDetailActivity.startCourse(
                            requireBaseActivity(),
                            mNotification.content.id
                    )
                }
            }
            "onboard.onboard" -> {
                OnboardActivity.start(requireBaseActivity(), mNotification.content.id)
            }
            "exam.exam" -> {
                // Same parent pattern; the exam id is passed by name after the learning-path ids.
                mNotification.parent?.run {
                    if(is_schedule) {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                1
                        ) {
                            ExamDetailActivity.start(
                                    requireBaseActivity(),
                                    learningPathId = learning_path_id.toInt(),
                                    learningPathSectionId = learning_path_section_id.toInt(),
                                    learningPathType = 1,
                                    examId = mNotification.content.id,
                                    contentType = "learning_path.learningpath",
                                    isFromSchedule = true,
                                    schedulePathList = it
                            )
                        }

                    }
                    else {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                2
                        ) {
                            ExamDetailActivity.start(
                                    requireBaseActivity(),
                                    learningPathId = learning_path_id.toInt(),
                                    learningPathSectionId = learning_path_section_id.toInt(),
                                    learningPathType = 2,
                                    examId = mNotification.content.id,
                                    contentType = "learning_path.learningpath",
                                    isFromSchedule = true,
                                    schedulePathList = it
                            )
                        }
                    }
                } ?: run {
                    // No parent: the exam opens with its id and the code string.
                    ExamDetailActivity.startWithExam(
                            requireBaseActivity(),
                            mNotification.content.id,
                            "exam.exam"
                    )

                }

            }
            "learning_path.learningpath" -> {
                // Opens directly by content id with 0, without loading a section first.
                LearningPathScheduleDetailActivity.launch(
                        requireBaseActivity(),
                        mNotification.content.id,
                        0
                )
            }
            "content_request.contentrequest" -> {
                // Opens the approval result by content id with 0, with no presenter call.
                ApprovalResultActivity.start(
                        requireBaseActivity(),
                        mNotification.content.id,
                        0
                )
            }
            "public_learning.solvofen" -> {
                PublicLearningActivity.startActivity(requireBaseActivity(), mNotification.content.id)
            }
            "activity.activity" -> {
                // Same parent pattern; learningPathType is passed before the learning-path ids.
                mNotification.parent?.run {
                    if(is_schedule) {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                1
                        ) {
                            ActivityDetailActivity.start(
                                    requireBaseActivity(),
                                    mNotification.content.id,
                                    learningPathType = 1,
                                    learningPathId = learning_path_id.toInt(),
                                    learningPathSectionId = learning_path_section_id.toInt(),
                                    isFromSchedule = true,
                                    schedulePathList = it
                            )
                        }
                    }
                    else {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                2
                        ) {
                            ActivityDetailActivity.start(
                                    requireBaseActivity(),
                                    mNotification.content.id,
                                    learningPathType = 2,
                                    learningPathId = learning_path_id.toInt(),
                                    learningPathSectionId = learning_path_section_id.toInt(),
                                    isFromSchedule = true,
                                    schedulePathList = it
                            )
                        }
                    }
                } ?: run {
                    ActivityDetailActivity.start(
                            requireBaseActivity(),
                            mNotification.content.id
                    )
                }
            }
            "live.live" -> {
                // Live items open directly by content id, whatever the parent is.
                LiveDetailActivity.Launcher.startWithLive(
                        requireBaseActivity(),
                        mNotification.content.id
                )

            }
            in ContentTypeConfig.instance.trackedMediaTypes -> {
                // Matches any code in the set from ContentTypeConfig. Because branches are tested
                // in order, a code in the set that is also listed further down, such as
                // material.article, is taken here.
                mNotification.parent?.run {
                    if(is_schedule) {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                1
                        ) {
                            // t comes from the content's own content_type code, and
                            // learning_path_section_row repeats the section type (1 here, 2
                            // below).
                            LearningMaterialDetailActivity.Launcher.start(
                                    requireBaseActivity(),
                                    mNotification.content.id,
                                    t = mNotification.content.content_type?.code ?: "",
                                    subCourse = 1,
                                    learning_path_id = learning_path_id.toInt(),
                                    learning_path_section_id = learning_path_section_id.toInt(),
                                    learning_path_section_row = 1,
                                    isSchedule = true,
                                    section = it
                            )
                        }
                    }
                    else {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                2
                        ) {
                            LearningMaterialDetailActivity.Launcher.start(
                                    requireBaseActivity(),
                                    mNotification.content.id,
                                    t = mNotification.content.content_type?.code ?: "",
                                    subCourse = 1,
                                    learning_path_id = learning_path_id.toInt(),
                                    learning_path_section_id = learning_path_section_id.toInt(),
                                    learning_path_section_row = 2,
                                    isSchedule = true,
                                    section = it
                            )
                        }
                    }
                } ?: run {
                    // Without a parent, t is the notification's code rather than the content type
                    // code used above.
                    LearningMaterialDetailActivity.Launcher.startForContent(
                            requireBaseActivity(),
                            mNotification.content.id,
                            t = mNotification.code ?: "",
                            subCourse = 1
                    )
                }
            }

            "material.article" -> {
                // Same parent pattern for articles; the ids go to the schedulePath parameters.
                mNotification.parent?.run {
                    if(is_schedule) {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                1
                        ) {
                            LearningMaterialArticleDetailActivity.startFromSchedule(
                                    requireBaseActivity(),
                                    materialId = mNotification.content.id,
                                    schedulePathId = learning_path_id.toInt(),
                                    schedulePathSectionId = learning_path_section_id.toInt(),
                                    schedulePathType = 1,
                                    isFromSchedule = true,
                                    schedulePathList = it
                            )
                        }
                    }
                    else {
                        presenter.loadLearningPathSection(
                                learning_path_id.toInt(),
                                2
                        ) {
                            LearningMaterialArticleDetailActivity.startFromSchedule(
                                    requireBaseActivity(),
                                    materialId = mNotification.content.id,
                                    schedulePathId = learning_path_id.toInt(),
                                    schedulePathSectionId = learning_path_section_id.toInt(),
                                    schedulePathType = 2,
                                    isFromSchedule = true,
                                    schedulePathList = it
                            )
                        }
                    }
                } ?: run {
                    // No parent: the article opens by content id alone.
                    LearningMaterialArticleDetailActivity.startWithFragment(
                            requireBaseActivity(),
                            mNotification.content.id
                    )
                }
            }

            "playlist.playlist" -> {
                // The playlist screen's flags depend on the numeric type; any type other than 193
                // or 194 opens outside management mode.
                when(mNotification.type) {
                    193 -> {
                        // Type 193 also passes the owner id from playlist_account, or 0 when it is
                        // absent.
                        LearningPlaylistActivity.Launcher.start(
                                requireBaseActivity(),
                                mNotification.content.id,
                                isFromManagement = true,
                                ownerId = mNotification.playlist_account?.id ?: 0,
                                isToSecondTab = true
                        )
                    }
                    194 -> {
                        LearningPlaylistActivity.Launcher.start(
                                requireBaseActivity(),
                                mNotification.content.id,
                                isFromManagement = true,
                                isToSecondTab = true
                        )
                    }

                    else -> {
                        LearningPlaylistActivity.Launcher.start(
                                requireBaseActivity(),
                                mNotification.content.id,
                                isFromManagement = false
                        )
                    }
                }
            }
            "identification.revisionaccount" -> {
                // Only type 202 acts, by selecting host page 0; other types are just marked read.
                when(mNotification.type) {
                    202 -> mainListener.onPageSelected(0)
                }
            }
        }
    }

    /**
     * Example of an append: 20 rows plus placeholder at index 20 (pendingRemoveIndex 21). Parsing
     * adds new rows at 21 and up, and removePendingItem then removes index 20.
     */
    override fun showNotifications(mBaseResponseList: BaseResponseList) {
        parseResponse(mBaseResponseList)
        if(page == 1) {
            setupAdapter()
            initRecyclerView()
        }
        else {
            // The placeholder still sits before the new rows, so it is removed only after parsing.
            removePendingItem()
        }
    }

    override fun showEmptyState() {
        // An empty result is handed to the host Activity's onRefresh.
        mainListener.onRefresh()
    }

    override fun hideProgress() {
        // Only page 1 switches the empty view to its empty state; a later page leaves the rows
        // shown.
        if(page == 1) emptyView?.showEmpty()
    }

    override fun showProgress(errorCode: Int) {
        // Drops the placeholder and clears isLoadingMore so scrolling can request again, then
        // shows an alert for the error code.
        removePendingItem()
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, mDataManager)
    }

    override fun showContent() {
        if(page == 1) emptyView?.showContent()
    }

    override fun showError(error: Throwable) {
        // error.message.toString() yields the text "null" when the message is null, so the log and
        // toast still receive a string.
        Logger.log(error.message.toString())
        removePendingItem()
        showToast(error.message.toString())
        // Logging, placeholder removal and the toast happen before the error is passed to
        // ServiceResult.
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    fun fetchPresenterData() {
        // Called once per view right after attachView and before any page request; the three calls
        // run in this order.
        presenter.showDataMessages()
        presenter.showEmptyMessages()
        presenter.showLoadingMessages()
    }

    fun removePendingItem() {
        // With no placeholder, only the flag is cleared, so a skipped or failed page 1 also leaves
        // scroll loading unblocked.
        if (pendingRemoveIndex == -1) {
            isLoadingMore = false; pendingRemoveIndex = -1
        }
        else {
            // Removes the placeholder by its stored position (index 20 when the stored value is
            // 21), then hands the list back to the adapter.
            notifications.removeAt(pendingRemoveIndex - 1)
            adapter.setNotifications(notifications)
            isLoadingMore = false
            pendingRemoveIndex = -1
        }
    }

    fun loadPage() {
        // The presenter call passes the current page, which loadNextPage has already set for later
        // pages.
        if(NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            // Page 1 is also requested through this call after a network check. When no network is
            // found the request is skipped and the pending placeholder is dropped.
            presenter.markReadAndReloadNotifications(page)
        }
        else {
            // Posted through the same view queue as the insert announcement in loadNextPage, so
            // the removal runs after that insert.
            rvItem.post { removePendingItem() }
        }
    }

    fun loadNextPage(pageNumber: Int) {
        // Set before the request, so showNotifications and parseResponse see a page other than 1
        // and append instead of replacing.
        page = pageNumber
        // Placeholder entry while the next page is loading; removed again in removePendingItem()
        notifications.add(null)
        // Posted so the insert is announced after the RecyclerView has laid out; it targets
        // the placeholder, the last position.
        rvItem.post { adapter.notifyItemInserted(notifications.size - 1) }
        // Taken after the add, so it is one past the placeholder's index.
        pendingRemoveIndex = notifications.size
        // The request goes out with the placeholder already in place, and every result path
        // removes it.
        loadPage()
    }

    fun parseResponse(mBaseResponseList: BaseResponseList) {
        // Stored first so the scroll callback reads next from this response.
        this.mBaseResponseList = mBaseResponseList
        if (page == 1) {
            // Page 1 replaces everything held, so a reload does not duplicate rows.
            notifications.clear()
        }
        // results is wrapped in an org.json JSONArray and written back to a JSON string, which
        // Gson reads as Notification objects appended to the end.
        notifications.addAll(Gson().fromJson(JSONArray(mBaseResponseList.results).toString(), NotificationListType().type))
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle.
         */
        fun newInstance() = NotificationFragment().apply { arguments = Bundle() }
    }
}
