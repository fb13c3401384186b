/*
 * Home screen of the app: it is built from a config, a profile and a came-from-login flag, then
 * hands loading to the injected presenter, which calls back into the view methods here. On the
 * first view creation it checks the network and data consent, may start the identification-photo
 * flow, and asks for the home sections. The news-update banner appears only after two separate
 * paths have both run: home data has stored a non-empty list, and a consent or progress callback
 * has raised the allow flag. Clicks from the adapter's highlights, sections and banner either open
 * detail activities or push list fragments through the base fragment's listener.
 */
package com.talsazo.hrd.ui.main.menu.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.LinearLayoutManager
import classlist.ClassListFragment
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.BannerDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.data.model.response.success.home.HomeResponse
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.calendar.CalendarActivity
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.ChooseMaterialTypeActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListFragment
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.PublicLearningListFragment
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource.PublicLearningListFragment as ContentSourceFragment
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoActivity
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationStatus
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyListFragment
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment
import com.talsazo.hrd.ui.main.contentprogram.list.ContentProgramListFragment
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListActivity
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import app.base.ContentTypeConfig
import app.consent.PdpaTermsDialog
import ui.highlight.HighlightBannerAdapter
import kotlinx.android.synthetic.main.view_recyclerview_nestedscrollview_toolbar.*
import app.learningpath.LearningPathFragment
import logging.Logger
import app.model.consent.PdpaResponse
import app.publiclearning.SectionViewHolder
import style.loadCircularImage
import style.setBackgroundColorHex
import ui.CustomTabsHelper
import app.ui.SpaceItemDecoration
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * The AnalyticsTracker overrides below record nothing in this code. Each one opens a content list
 * screen or activity for a home section, using the section title and a filter query string.
 */
class HomeFragment() : BaseFragment(), HomeView, HighlightBannerAdapter.OnHighlightClickListener, SectionViewHolder.SectionListener, BannerDialog.BannerClickListener, AnalyticsTracker {

    /**
     * Injected in onCreate through injectHomeMenu, so it can be used only from onCreate onward.
     */
    @Inject
    lateinit var presenter: HomePresenter

    @Inject
    lateinit var adapter: HomeAdapter

    companion object {
        /**
         * The three argument keys must match the strings that readArguments reads back; a key
         * mismatch makes the non-null assertions there throw.
         */
        fun newInstance(configResponse: ConfigResponse, profile: Profile , isFromLogin: Boolean): HomeFragment =
                HomeFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("ARGS_CONFIG_RESPONSE", configResponse)
                        putParcelable("ARGS_PROFILE", profile)
                        putBoolean("ARGS_IS_FROM_LOGIN", isFromLogin)
                    }
                }
    }

    /**
     * Runs on every onViewCreated, including view re-creation, unlike checkDataConsent, which is
     * guarded by the ready flag.
     */
    fun loadData() {
        presenter.shareDataManager()
        presenter.onHomeReady()
    }

    /**
     * Does nothing while offline. The consent dialog is requested only when the profile's flag is
     * exactly false and the screen was opened from login. A null flag, or a later launch, skips
     * the dialog: news is allowed and identification starts at once. The home sections load in
     * both cases.
     */
    fun checkDataConsent() {
        val isNetworkAvailable = NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)
        if (isNetworkAvailable) {
            val isAcceptedDataConsent = profile.isAcceptedDataConsent
            if (isAcceptedDataConsent == false && isFromLogin) {
                presenter.checkTermAndPrivacy()
            } else {
                isNewsUpdatesAllowed = true
                startIdentificationIfEnabled()
            }
            presenter.loadNewHome()
        }
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_nestedscrollview_toolbar

    /**
     * Every later use of dataManager in this class reads the field set here, so any call that
     * reads it before this runs throws, because the field is lateinit.
     */
    override fun injectDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        toolBar.setBackgroundColorHex(dataManager.headerBackgroundColor)
    }

    /**
     * Despite the name, this only unlocks the news banner, starts identification, and shows the
     * banner if home data has already stored news items.
     */
    override fun showProgress() {
        isNewsUpdatesAllowed = true
        startIdentificationIfEnabled()
        showNewsUpdatesIfReady()
    }

    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, dataManager)
    }

    /**
     * Shows the empty state rather than hiding a loader.
     */
    override fun hideProgress() {
        emptyView.showEmpty()
    }

    override fun showContent() {
        emptyView.showContent()
    }

    /**
     * A null message becomes the text "null", because toString is called on a nullable String.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * The consent dialog's callback submits nothing if the view was detached while the dialog was
     * open. Accepting sends the chosen subscription IDs, declining sends an empty list, and any
     * other action string is ignored.
     */
    override fun showError(pdpaResponse: PdpaResponse) {
        PdpaTermsDialog(requireBaseActivity(), dataManager, "DIALOG_TYPE_DATA_CONSENT", pdpaResponse, { action, selectedSubscribeIdList ->
            if (presenter.isViewAttached) {
                if (action == "ACTION_ACCEPT_DATA_CONSENT") {
                    presenter.submitDataConsent(true, selectedSubscribeIdList)
                } else if (action == "ACTION_DECLINE_DATA_CONSENT") {
                    presenter.submitDataConsent(false, ArrayList())
                }
            }
        }).show()
    }

    private lateinit var dataManager: DataManager
    /**
     * Set true in checkDataConsent and showProgress; nothing in this class resets it.
     */
    private var isNewsUpdatesAllowed = false
    private var newsUpdates: ArrayList<NewsUpdate> = ArrayList()

    /**
     * Both conditions must hold. If home data arrives first with two items while the flag is still
     * false, nothing shows until showProgress raises the flag and calls this again.
     */
    private fun showNewsUpdatesIfReady() {
        if (newsUpdates.isNotEmpty() && isNewsUpdatesAllowed) {
            onShowNewsUpdates(newsUpdates)
        }
    }

    /**
     * Shows the banner, then stores the current time, formatted by DateTimeUtil.toDbString, in
     * dataManager.
     */
    private fun onShowNewsUpdates(newsUpdates: ArrayList<NewsUpdate>) {
        BannerDialog(requireBaseActivity(), dataManager).show(newsUpdates, this)
        val curDateTime: Date = Calendar.getInstance().time
        val curDateTimeLong: String = DateTimeUtil.toDbString(curDateTime)
        dataManager.saveNewsUpdateDateTime(curDateTimeLong)
    }

    /**
     * The branches are tried in order. Consent not submitted (exactly false) opens the photo
     * screen with false. Otherwise, accepted consent opens it with true, but only when the overall
     * status is neither Complete nor Verify and a status value exists. Any other combination,
     * including nulls, opens nothing.
     */
    override fun showCheckpoint(identificationManagementProgress: Checkpoint) {
        when {
            identificationManagementProgress.is_submit_consent == false -> {
                IdentificationPhotoActivity.launch(requireBaseActivity(), false, IdentificationPhotoActivity.FromPage.HomePage)
            }
            identificationManagementProgress.is_accepted_consent == true -> {
                if (identificationManagementProgress.statusAllType != IdentificationStatus.Complete &&
                        identificationManagementProgress.statusAllType != IdentificationStatus.Verify) {

                    identificationManagementProgress.status?.let {
                        IdentificationPhotoActivity.launch(requireBaseActivity(), true, IdentificationPhotoActivity.FromPage.HomePage)
                    }
                }
            }
        }
    }

    /**
     * All three dataManager switches must be true before the presenter is asked for identification
     * progress.
     */
    fun startIdentificationIfEnabled() {
        val identificationIsEnabled = dataManager.identificationIsEnabled
        val identificationTypePhotoDisplay = dataManager.identificationTypePhotoDisplay
        val identificationStoreImageLoginIsEnabled = dataManager.identificationStoreImageLoginIsEnabled
        if (identificationIsEnabled && identificationTypePhotoDisplay && identificationStoreImageLoginIsEnabled) {
            presenter.loadIdentificationProgress()
        }
    }

    /**
     * These three fields are filled only by readArguments.
     */
    private lateinit var configResponse: ConfigResponse
    private lateinit var profile: Profile
    private var isFromLogin = false

    /**
     * Injection must come before readArguments and before onViewCreated, which uses the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().injectHomeMenu(this)
        readArguments()
    }

    /**
     * If arguments is null, nothing is assigned and later reads of configResponse or profile
     * throw. If a key is missing, the non-null assertion throws here instead.
     */
    fun readArguments() {
        arguments?.let {
            configResponse = it.getParcelable("ARGS_CONFIG_RESPONSE")!!
            profile = it.getParcelable("ARGS_PROFILE")!!
            isFromLogin = it.getBoolean("ARGS_IS_FROM_LOGIN")
        }
    }

    /**
     * Each icon is mutated before tinting so that the header text color does not change the
     * drawable shared with other users of that resource. Color.parseColor throws on a malformed
     * color string. The check on index 0 relies on the first item of the menu resource being the
     * create-material entry.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search_calendar, menu)
        val size = menu.size()
        for (i in 0 until size) {
            val item = menu.getItem(i)
            val icon = item.icon
            icon?.mutate()
            icon?.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)

            if (i == 0) {
                //show create material only when KMS is enabled and the user is a creator
                if (!dataManager.kmsIsEnable || profile.is_creator == false) {
                    item.isVisible = false
                }
            }
        }
    }

    /**
     * Handled items still fall through to super, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_search -> {
                SearchSuggestionActivity.start(requireBaseActivity(), 1)
            }
            R.id.menu_calendar -> {
                CalendarActivity.start(requireBaseActivity())
            }
            R.id.menu_create_material -> {
                ChooseMaterialTypeActivity.start(requireBaseActivity(), false)
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * The view is attached before loadData so that presenter callbacks reach this fragment.
     * checkDataConsent runs only while the base ready flag is unset; showHomeData sets it, so a
     * re-created view skips the consent check and the reload.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        loadData()
        if (!isInitialized()) {
            checkDataConsent()
        }
    }

    /**
     * Pairs with attachView; the consent dialog callback tests isViewAttached against this detach.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Sets the toolbar with an empty title and shows the round logo from the config dictionary in
     * its place.
     */
    override fun release() {
        setupToolbar(toolBar, "", dataManager)
        toolBarLogo.apply {
            visibility = View.VISIBLE
            configResponse.config_dict.config_logo.value.let {
                loadCircularImage(it)
            }
        }
    }

    /**
     * setReady is called first, so later view re-creations skip checkDataConsent. The adapter is
     * filled before it is attached to the list, and the banner check comes last, once news is
     * stored.
     */
    override fun showHomeData(homeResponse: List<HomeResponse>, newsUpdateList: ArrayList<NewsUpdate>) {
        setReady(true)
        newsUpdates = newsUpdateList
        populateHome(homeResponse)
        setupRecyclerView()
        showNewsUpdatesIfReady()
    }

    fun populateHome(homeResponse: List<HomeResponse>) {
        // A null creator flag is saved as false.
        dataManager.saveIsCreator(profile.is_creator ?: false)
        adapter.setData(requireBaseActivity(), dataManager, homeResponse)
        adapter.setClickListeners(this,this, this)
    }

    fun setupRecyclerView() {
        // Nested scrolling is turned off so that the list scrolls with its parent instead of on
        // its own.
        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireBaseActivity())
            isNestedScrollingEnabled = false
            addItemDecoration(SpaceItemDecoration(8))
            // The label is needed because, inside apply, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@HomeFragment.adapter
        }
    }

    /**
     * A non-empty external link takes priority and opens through an ACTION_VIEW intent. Otherwise
     * the content type picks a detail screen, a null content_id is passed as 0, and an unmatched
     * type opens nothing.
     */
    override fun onHighlightClicked(highlight: Highlight) {
        if (!highlight.external_link.isNullOrEmpty()) {
            highlight.external_link?.let {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                requireBaseActivity().startActivity(intent)
            }
        } else if (highlight.content_type != null) {

            when (highlight.content_type) {
                "event.event" -> {
                    ClassesDetailActivity.startForContent(requireBaseActivity(), highlight.content_id ?: 0)
                }
                "survey.survey" -> {
                    SurveyDetailActivity.launchSurvey(requireBaseActivity(), highlight.content_id
                            ?: 0, "survey.survey")
                }
                "exam.exam" -> {
                    ExamDetailActivity.startWithExam(requireBaseActivity(), highlight.content_id
                            ?: 0, "exam.exam")
                }
                "course.course" -> {
                    CourseDetailActivity.startCourse(requireBaseActivity(), highlight.content_id ?: 0)
                }
                "course.coniclex" -> {
                    CourseDetailActivity.startCourse(requireBaseActivity(), highlight.content_id ?: 0)
                }
                "learning_path.learningpath" -> {
                    LearningPathScheduleDetailActivity.startFromHome(requireBaseActivity(), highlight.content_id ?: 0, 0)
                }
                "category.category" -> {
                    NewCategoryDetailActivity.start(requireBaseActivity(), highlight.content_id
                            ?: 0)
                }
                "activity.activity" -> {
                    ActivityDetailActivity.startWithFragment(requireBaseActivity(), highlight.content_id
                            ?: 0)
                }
                "live.live" -> {
                    LiveDetailActivity.startWithLive(requireBaseActivity(), highlight.content_id
                            ?: 0)
                }
                in ContentTypeConfig.instance.mediaTypes -> {
                    LearningMaterialDetailActivity.start(requireBaseActivity(), highlight.content_id
                            ?: 0, highlight.content_type, 1)
                }
                "material.article" -> {
                    LearningMaterialArticleDetailActivity.startWithFragment(requireBaseActivity(), highlight.content_id
                            ?: 0)

                }
            }
        }
    }

    override fun onViewAllClick(title: String) {
        getListener()?.onFragmentAttached(ContentSourceFragment.newInstance(title))
    }

    /**
     * Type 1 opens the URL in a custom tab tinted with the primary color and bound to the package
     * chosen by CustomTabsHelper; a null URL is parsed as an empty string. Any other type,
     * including null, pushes the file list, with the name falling back to empty.
     */
    override fun onItemClick(mPublicLearning: PublicLearning) {

        val type = mPublicLearning.type
        if (type != null && type == 1) {
            //link
            val url = mPublicLearning.url
            val browserPackage = CustomTabsHelper().getPackageNameToUse(requireBaseActivity(), url ?: "")
            val builder = CustomTabsIntent.Builder()
            builder.setShowTitle(true)
            builder.setToolbarColor(Color.parseColor(dataManager.primaryColor))
            val customTabsIntent = builder.build()
            customTabsIntent.intent.setPackage(browserPackage)
            customTabsIntent.launchUrl(requireBaseActivity(), Uri.parse(url ?: ""))
        } else {
            //file
            getListener()?.onFragmentAttached(PublicLearningListFragment.newInstanceWithTitle(mPublicLearning.name ?: "", mPublicLearning.id, null, true))
        }
    }

    /**
     * Opens the chosen news item, then closes the banner dialog it came from.
     */
    override fun onNewsUpdateClick(mNewsUpdate: NewsUpdate, dialog: Dialog) {
        NewsUpdateDetailActivity.start(requireBaseActivity(),mNewsUpdate.id)
        dialog.dismiss()
    }

    /**
     * Opens the survey list, using the title and the parsed filter.
     */
    override fun trackOpen(title: String, filter: String) {
        getListener()?.onFragmentAttached(SurveyListFragment.newInstanceWithTitle(title, parseFilterParams(filter), true))
    }

    override fun trackDismiss(title: String, filter: String) {
        // Ignores title and filter and always passes the same fixed arguments.
        getListener()?.onFragmentAttached(InstructorListFragment.newInstance(0,"explore.explore",true))
    }

    override fun trackBookmark(title: String, filter: String) {
        getListener()?.onFragmentAttached(CategoryListFragment.newInstance())
    }

    override fun trackFilter(title: String, filter: String) {
        // This is a plain substring test, so the flag counts wherever that text appears in the
        // filter, even inside a longer pair.
        val isTalsaZoX = filter.contains("is_coniclex=true")


        // The parsed map is copied into a HashMap with nullable values to match this fragment's
        // parameter type.
        getListener()?.onFragmentAttached(LearningMaterialListFragment.newInstanceWithFilter(title, HashMap<String, String?>(parseFilterParams(filter)), true, isTalsaZoX))
    }

    override fun trackSearch(title: String, filter: String) {
        getListener()?.onFragmentAttached(LiveListFragment.newInstanceWithFilter(title, parseFilterParams(filter), true))
    }

    override fun trackScreenView(title: String, filter: String) {
        getListener()?.onFragmentAttached(ExamListFragment.newInstance(title, parseFilterParams(filter), true))
    }

    override fun trackError(title: String) {
        getListener()?.onFragmentAttached(ContentProgramListFragment.newInstance())
    }

    override fun trackShare(title: String) {
        // Ignores the title and takes the list's dictionary from dataManager.getDict("event").
        getListener()?.onFragmentAttached(ClassListFragment.newInstance(dataManager.getDict("event"), isFromClassProgram = true))
    }

    override fun trackDownload(title: String) {
        getListener()?.onFragmentAttached(ContentProviderListFragment.newInstance())
    }

    override fun trackPlay(title: String, filter: String) {
        getListener()?.onFragmentAttached(PublicLearningListFragment.newInstanceWithTitle(title, 0, parseFilterParams(filter), true))
    }

    override fun trackEnroll(title: String, filter: String) {
        val isTalsaZoX = filter.contains("is_coniclex=true")

        getListener()?.onFragmentAttached(CourseListFragment.newInstanceWithFilter(title, parseFilterParams(filter), true, isTalsaZoX))
    }

    override fun trackComplete(title: String, filter: String) {
        getListener()?.onFragmentAttached(ActivityListFragment.newInstanceWithFilter(title, parseFilterParams(filter), true))
    }

    override fun trackRate(title: String, filter: String) {
        getListener()?.onFragmentAttached(PlaylistListFragment.newInstanceWithTitle(title, parseFilterParams(filter)))
    }

    override fun trackLogout() {
        // Opens the full news-update list as a separate activity rather than pushing a fragment.
        NewsUpdateListActivity.start(requireBaseActivity())
    }

    override fun trackItemClick(title: String, filter: String, item: Int) {
        val parseFilter = parseFilterParams(filter)
        // The item index is passed through unchanged, alongside the parsed filter.
        getListener()?.onFragmentAttached(LearningPathFragment.newInstance(title, parseFilter, item))
    }

    override fun trackComment(title: String, filter: String) {
        // Passes false, where the other list openers here pass true.
        getListener()?.onFragmentAttached(ClassListFragment.newInstance(title, parseFilterParams(filter), false))
    }

    /**
     * Splits a query-style string on "&" and then on "=". For example, "a=1&b=2" gives a→1 and
     * b→2. With "a=b=c", first and last give key a and value c. A piece with no "=", such as "x",
     * maps x→x. For a repeated key, the later value wins. An empty filter returns an empty map.
     */
    private fun parseFilterParams (filter: String) : HashMap<String, String> {
        val params = hashMapOf<String, String>()
        val filters = arrayListOf<String>()
        if (filter.isNotEmpty()) {
            if (filter.split("&").isNotEmpty()) {
                filters.addAll(filter.split("&"))
            } else {
                filters.add(filter)
            }

            for (i in 0 until filters.size) {
                val key = filters[i].split("=").first()
                val value = filters[i].split("=").last()
                params[key] = value
            }
        }

        return params
    }
}
