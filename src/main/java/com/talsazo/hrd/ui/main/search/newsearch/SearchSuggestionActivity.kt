/*
 * Runs a search screen: typing in edtSearch starts a 500 ms timer that asks the presenter for
 * suggestions, or for matches inside a playlist when the search type is 3, and the presenter
 * answers through showSearchSuggestions, which fills the suggestion and provider lists. Tapping a
 * suggestion or pressing the keyboard search key switches to the result state, builds the view
 * pager and then its tabs. The keyword field, the timer and the searchMode flag are shared by the
 * text watcher, the click handlers and the view-state code to decide when a new request is sent.
 */
package com.talsazo.hrd.ui.main.search.newsearch

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import con.conicle.aia.betogether.R

import com.talsazo.hrd.base.TitledFragmentStateAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseSearch
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.search.SearchSuggestion
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment
import com.talsazo.hrd.ui.main.contentprogram.list.ContentProgramListFragment
import com.talsazo.hrd.ui.main.search.viewpager.SearchResultFragment
import com.talsazo.hrd.util.KeyboardUtil
import com.google.android.material.tabs.TabLayout

import searchsuggestion.SearchPresenter
import searchsuggestion.SearchSuggestionView

import style.loadImage
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setTextColorHex

import logging.Logger

import kotlinx.android.synthetic.main.activity_search_suggestion.*

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

class SearchSuggestionActivity : BaseMvpActivity(), SearchSuggestionView {

    //region companion
    companion object {
        /**
         * Opens the screen with a plain search type; id defaults to 0 and filterData to an empty
         * map.
         */
        fun start(activity: Activity, type: Int, id: Int = 0, filterData: HashMap<String, Any> = HashMap()) {
            val intent = Intent(activity, SearchSuggestionActivity::class.java)
            intent.putExtra("EXTRAS_SEARCH_TYPE", type)
            intent.putExtra("EXTRAS_CONTENT_ID", id)
            intent.putExtra("EXTRAS_FILTER_DATA", filterData)
            activity.startActivity(intent)
        }

        /**
         * Forces search type 3 so doSearch calls searchPlaylist and Cancel returns RESULT_OK; the
         * screen is started for a result with request code 999.
         */
        fun startForPlaylist(activity: Activity, type: Int, playlist: Playlist) {
            val intent = Intent(activity, SearchSuggestionActivity::class.java)
            intent.putExtra("EXTRAS_PLAYLIST_REQUEST_TYPE", type)
            intent.putExtra("EXTRAS_SEARCH_TYPE", 3)
            intent.putExtra("EXTRAS_PLAYLIST", playlist)
            activity.startActivityForResult(intent, 999)
        }
    }
    //endregion

    //region variable
    @Inject
    lateinit var presenter: SearchPresenter
    /**
     * Set in onCreate from dataManagerUtils; supplies header colors, the primary color and the
     * dictionary texts.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Replaced on every suggestion response; a null result list becomes an empty list.
     */
    private var suggestions = ArrayList<SearchSuggestion>()
    private var providerSuggestions = ArrayList<SearchSuggestion>()
    private var filterData: HashMap<String, Any> = HashMap()
    /**
     * The pending debounce timer; each text change cancels it and makes a new one.
     */
    private var timer: Timer? = null
    /**
     * Keeps 99 only when the intent has no extras, because getInt returns 0 for a missing key.
     * Type 1 enables provider suggestions and the five tabs, and type 3 enables the playlist
     * search.
     */
    private var searchType = 99
    /**
     * The last text sent to search or chosen; the timer skips a search when the field still equals
     * it.
     */
    private var keyword = ""
    private var contentId = 0
    /**
     * True from a keyboard search until 500 ms after the result state is shown; while true, text
     * changes schedule no suggestion search.
     */
    private var searchMode = false
    private var playlist: Playlist? = null
    private var playlistRequestType: Int = 0
    //endregion

    //region overriden method
    override fun getLayoutId(): Int {
        return R.layout.activity_search_suggestion
    }

    /**
     * Injection must come before attachView, and mDataManager must be set before initViews reads
     * colors and texts from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.injectSearchSuggestion(this)
        presenter.attachView(this)
        this.mDataManager = dataManagerUtils.dataManager

        readIntentExtras()
        initViews()
        setupSearchListeners()
    }

    /**
     * Stops the timer so no queued task calls doSearch after the presenter is detached.
     */
    override fun onDestroy() {
        super.onDestroy()
        updateKeyboard(false)
        timer?.purge()
        timer?.cancel()
        presenter.detachView()
    }

    /**
     * Sections are rebuilt from scratch on each response. The typed-text echo stays visible only
     * when neither section gets rows, and provider rows appear only for search type 1.
     */
    override fun showSearchSuggestions(mSearchResponse: BaseSearch) {
        showViewState("VIEW_SUGGESTION")

        this.suggestions = if (mSearchResponse.results != null) mSearchResponse.results else ArrayList()
        this.providerSuggestions = if (mSearchResponse.provider_results != null) mSearchResponse.provider_results else ArrayList()

        suggestionContainer.removeAllViews()
        providerContainer.removeAllViews()

        tvSuggestionTitle.visibility = View.GONE
        tvProviderTitle.visibility = View.GONE
        tvSearchKeyword.visibility = View.VISIBLE


        if (suggestions.isNotEmpty()) {
            tvSearchKeyword.visibility = View.GONE
            tvSuggestionTitle.visibility = View.VISIBLE
            addSuggestionViews()
        }

        if (providerSuggestions.isNotEmpty() && searchType == 1) {
            tvSearchKeyword.visibility = View.GONE
            tvProviderTitle.visibility = View.VISIBLE
            addProviderViews()
        }

        showContent()
    }

    /**
     * Logs the message, shows it as a toast, then passes the throwable to ServiceResult.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Switches emptyView to its empty state and hides the keyword echo; doSearch calls it before
     * each request, and showContent later reveals the results.
     */
    override fun hideProgress() {
        runOnUiThread {
            tvSearchKeyword.visibility = View.GONE
            emptyView.showEmpty()
        }
    }

    override fun showContent() {
        runOnUiThread {
            emptyView.showContent()
        }
    }

    /**
     * Forwards the error code, with the data manager, to ServiceResult.onAlertError.
     */
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }
    //endregion

    fun updateKeyboard(state: Boolean) {
        // Places the cursor after the last character before the keyboard is shown or hidden.
        edtSearch.setSelection(edtSearch.text.length)
        if (state) {
            KeyboardUtil.showKeyboard(this)
        } else {
            KeyboardUtil.hideKeyboard(this, edtSearch)
        }
    }

    fun initViews() {
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        tvCancel.text = mDataManager.getDict("cancel")
        tvCancel.setTextColorHex(mDataManager.headerTextColor)

        showViewState("VIEW_BLANK")

        tv_suggestion.text = mDataManager.getDict("search")
        tvSuggestionTitle.text = mDataManager.getDict("suggestion")
        tvProviderTitle.text = mDataManager.getDict("content_provider")

        edtSearch.hint = mDataManager.getDict("search")
        edtSearch.requestFocus()
    }

    /**
     * Missing values fall back to the defaults of Bundle.getInt (0) and an empty keyword. playlist
     * stays null unless startForPlaylist put one in.
     */
    fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            keyword = bundle.getString("EXTRAS_KEYWORD") ?: ""
            contentId = bundle.getInt("EXTRAS_CONTENT_ID")
            searchType = bundle.getInt("EXTRAS_SEARCH_TYPE")
            bundle.getSerializable(FilterActivity.filterDataExtraKey)?.let {
                this.filterData = it as HashMap<String, Any>
            }

            playlist = bundle.getParcelable("EXTRAS_PLAYLIST")
            playlistRequestType = bundle.getInt("EXTRAS_PLAYLIST_REQUEST_TYPE")
        }
    }

    /**
     * Type 3 requires a playlist extra because of the non-null assertion on playlist.
     */
    fun doSearch() {
        hideProgress()
        when(searchType) {
            3 -> presenter.searchPlaylist(playlist!!.id, this.keyword)
            else -> presenter.searchSuggestion(this.keyword)
        }
    }

    /**
     * Switches among three layouts; an unknown name only hides the keyword echo.
     */
    fun showViewState(viewType: String) {
        tvSearchKeyword.visibility = View.GONE

        when(viewType) {
            "VIEW_SEARCH_RESULT" -> {
                suggestionLayout.visibility = View.GONE
                viewPager.visibility = View.VISIBLE
                tabLayout.visibility = View.VISIBLE
                mainBlankContent.visibility = View.GONE

                // Clears searchMode after the same 500 ms as the debounce delay.
                Handler().postDelayed({
                    searchMode = false
                }, 500)
            }
            "VIEW_BLANK" -> {
                suggestionLayout.visibility = View.GONE
                viewPager.visibility = View.GONE
                tabLayout.visibility = View.GONE
                mainBlankContent.visibility = View.VISIBLE
            }
            "VIEW_SUGGESTION" -> {
                suggestionLayout.visibility = View.VISIBLE
                viewPager.visibility = View.GONE
                tabLayout.visibility = View.GONE
                mainBlankContent.visibility = View.GONE
            }
        }
    }

    /**
     * Bolds the first case-insensitive match of keyword in phrase. For example, keyword "java" in
     * "Learn Java" gives start 6 and end 10, so "Java" is bold.
     */
    fun highlightPhrase(phrase: String): SpannableString {
        val spanText = SpannableString(phrase)
        val start = phrase.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase(Locale.getDefault()), 0, false)
        val end = start + keyword.length
        // Lowercasing can change length in some locales, so end is checked against the original
        // phrase before setting the span.
        if (start > -1 && end <= phrase.length) {
            spanText.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spanText
    }

    fun setupSearchListeners() {
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Echoes the typed text in tvSearchKeyword, which shows only while no suggestions
                // are listed.
                tvSearchKeyword.setText(edtSearch.text.toString())
            }

            // Debounce: each change cancels the previous timer, so only a pause of 500 ms sends a
            // request. Typing "a", then "ab" quickly, sends one search for "ab".
            override fun afterTextChanged(s: Editable?) {
                mainBlankContent.visibility = View.GONE

                if (!searchMode) {
                    runOnUiThread {
                        timer?.cancel()
                        timer = Timer()
                        timer?.schedule(object :TimerTask() {
                            override fun run() {
                                // Runs on the Timer's own thread. Needs at least two characters
                                // and a change from the last keyword, so a suggestion tap that
                                // sets the same text triggers no second search.
                                if (edtSearch.text.length > 1 && edtSearch.text.toString() != keyword) {
                                    keyword = edtSearch.text.toString()
                                    doSearch()
                                }
                            }
                        }, 500)
                    }
                }
            }
        })

        // Needs only one character, unlike the timer's two. It returns false so the key event is
        // not consumed.
        edtSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (edtSearch.text != null && edtSearch.text.isNotEmpty()) {
                    searchMode = true
                    keyword = edtSearch.text.toString()

                    // setupViewPager must run before setupTabs, because setupWithViewPager builds
                    // the tabs from the adapter that getTabAt then reads.
                    showViewState("VIEW_SEARCH_RESULT")
                    setupViewPager()
                    setupTabs(0)
                    updateKeyboard(false)
                }
            }

            false
        }

        mBtnClearSearch.setOnClickListener {
            // Clearing fires afterTextChanged, but empty text fails the timer's length check, so
            // no request is sent.
            edtSearch.text.clear()
        }

        // For a playlist search, Cancel reports RESULT_OK to the caller of startForPlaylist; other
        // types just go back.
        tvCancel.setOnClickListener {
            if (searchType == 3) {
                setResult(RESULT_OK)
                finish()
            } else {
                onBackPressed()
            }
        }
    }

    /**
     * Each row sets keyword to its phrase and opens the result view on tab 0.
     */
    fun addSuggestionViews() {
        for (item in suggestions) {
            val v = LayoutInflater.from(this)
                .inflate(R.layout.vh_item_search_suggestion, null, false)
            val tvName = v.findViewById<TextViewCustom>(R.id.sugg_item_keyword)
            tvName.text = highlightPhrase(item.phrase ?: "")

            v.setOnClickListener {
                keyword = item.phrase.toString()
                edtSearch.setText(keyword)
                showViewState("VIEW_SEARCH_RESULT")
                setupViewPager()
                setupTabs(0)
                updateKeyboard(false)
            }

            suggestionContainer.addView(v)
        }
    }

    /**
     * Provider rows pass 1 to setupTabs, which selects tab index 2, the content provider list.
     */
    fun addProviderViews() {
        for (data in providerSuggestions) {
            val v = LayoutInflater.from(this)
                .inflate(R.layout.vh_item_search_provider, null, false)
            val tvTitle = v.findViewById<TextViewCustom>(R.id.sugg_provider_title)
            tvTitle.text = highlightPhrase(data.phrase ?: "")
            val ivLogo = v.findViewById<ImageView>(R.id.imgProfile)
            ivLogo.loadImage(data.image)

            v.setOnClickListener {
                keyword = data.phrase.toString()
                edtSearch.setText(keyword)
                showViewState("VIEW_SEARCH_RESULT")
                setupViewPager()
                setupTabs(1)
                updateKeyboard(false)
            }

            providerContainer.addView(v)
        }
    }

    /**
     * Only type 1 gets tabs. Indices 0 to 4 match the order of fragments added in setupViewPager:
     * search results, categories, providers, instructors and programs. Other types hide
     * filter_holder instead.
     */
    fun setupTabs(selected: Int) {
        if (searchType == 1) {
            tabLayout.visibility = View.VISIBLE
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(mDataManager.primaryColor))

            for (index in 0..4) {
                val view: LinearLayout = LayoutInflater.from(this).inflate(R.layout.tablayout_custom_ic, null) as LinearLayout

                when(index) {
                    0 -> view.findViewById<ImageView>(R.id.tab_icon).setBackgroundResource(R.drawable.ic_v2_material)
                    1 -> view.findViewById<ImageView>(R.id.tab_icon).setBackgroundResource(R.drawable.ic_v2_category)
                    2 -> view.findViewById<ImageView>(R.id.tab_icon).setBackgroundResource(R.drawable.ic_v2_content_provider)
                    3 -> view.findViewById<ImageView>(R.id.tab_icon).setBackgroundResource(R.drawable.ic_v2_instructor)
                    4 -> view.findViewById<ImageView>(R.id.tab_icon).setBackgroundResource(R.drawable.ic_v2_learning_program)
                }

                tabLayout.getTabAt(index)?.setCustomView(view)
            }

            // selected 1 maps to the provider tab at index 2; any other value maps to tab 0.
            val tab = if (selected == 1) tabLayout.getTabAt(2) else tabLayout.getTabAt(0)

            tab?.let {
                val view = tab.customView

                // The starting tab is painted as selected by hand, with a white icon on the
                // primary color.
                view?.findViewById<ImageView>(R.id.tab_icon)?.setBackgroundTintRes(R.color.white)
                view?.findViewById<FrameLayout>(R.id.tab_bg)?.setBackgroundTintHex(mDataManager.primaryColor)

                it.select()
            }

            tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                // Unselected tabs go back to a dark gray icon on a light gray background.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.let {
                        val view = tab.customView
                        view?.findViewById<ImageView>(R.id.tab_icon)?.setBackgroundTintRes(R.color.dark_gray)
                        view?.findViewById<FrameLayout>(R.id.tab_bg)?.setBackgroundTintRes(R.color.gray_light_medium)
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Keeps the pager page in step with the tapped tab, then paints that tab as
                    // selected.
                    viewPager.currentItem = tab!!.position

                    val view = tab.customView
                    view?.findViewById<ImageView>(R.id.tab_icon)?.setBackgroundTintRes(R.color.white)
                    view?.findViewById<FrameLayout>(R.id.tab_bg)?.setBackgroundTintHex(mDataManager.primaryColor)
                }

            })
        } else {
            filter_holder.visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter with the current keyword on every search. Types other than 1 get only
     * the single SearchResultFragment, which also receives the playlist, the request type and the
     * filter data.
     */
    fun setupViewPager() {
        val manager = supportFragmentManager
        val adapter = TitledFragmentStateAdapter(manager)

        adapter.addFragmentWithTitle(
            SearchResultFragment.newInstance(keyword, searchType, contentId, playlist, playlistRequestType, filterData),
            ""
        )

        if (searchType == 1) {
            // Each list fragment is created in search mode with the keyword.
            adapter.addFragmentWithTitle(CategoryListFragment.newInstance(true, keyword), "")
            adapter.addFragmentWithTitle(ContentProviderListFragment.newInstance(true, keyword), "")
            adapter.addFragmentWithTitle(InstructorListFragment.newSearchInstance(true, keyword), "")
            adapter.addFragmentWithTitle(ContentProgramListFragment.newInstance(true, keyword), "")
        }

        viewPager.adapter = adapter
    }

}
