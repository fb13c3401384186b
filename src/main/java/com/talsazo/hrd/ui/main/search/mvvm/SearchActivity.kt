/*
 * Runs a search screen: typing in the search field starts a delayed suggestion lookup through
 * SearchViewModel, and the results come back through the observed suggestions stream into
 * handleSearch, which fills the suggestion and provider rows. Submitting from the keyboard or
 * tapping a row sets keyword and switches to a result pager built by showResultFragments, with
 * icon tabs added by setupTabs when searchType is 1. showState switches among the blank,
 * suggestion and result layouts, while searchActive and keyword decide whether a text change
 * starts a new lookup. Intent extras set searchType, contentId, filters and playlist before the
 * listeners are bound, so the fragments and queries built later read those values.
 */
package com.talsazo.hrd.ui.main.search.mvvm

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.talsazo.core.base.BaseActivity
import com.talsazo.core.base.BaseViewModel
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.TitledFragmentStateAdapter
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.base.BaseSearch
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.search.SearchSuggestion
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment
import com.talsazo.hrd.ui.main.contentprogram.list.ContentProgramListFragment
import com.talsazo.hrd.ui.main.search.mvvm.viewmodel.SearchViewModel
import com.talsazo.hrd.ui.main.search.viewpager.SearchResultFragment
import com.talsazo.hrd.util.KeyboardUtil
import com.google.android.material.tabs.TabLayout
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import app.databinding.SearchSuggestionBinding
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import localization.LocalizedStrings
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import preferences.AppearanceManager
import app.search2.KeywordQuery
import style.loadImage
import style.observe
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setTextColorHex

/**
 * The companion helpers take the activity as a parameter and reach its private fields directly, so
 * state such as keyword, searchType and searchTimer is shared between instance code and companion
 * code.
 */
class SearchActivity() : BaseActivity<SearchSuggestionBinding>() {

    private val viewModel by viewModel<SearchViewModel>()

    private val appearance: AppearanceManager by inject()
    private val strings: LocalizedStrings by inject()

    // 1 adds the category, provider, instructor and program result tabs; 3 searches inside a playlist
    private var searchType = 99
    /**
     * Holds the last submitted or looked-up phrase: scheduleSearch compares the field text against
     * it to skip repeat lookups, and highlightKeyword bolds it inside suggestion rows.
     */
    private var keyword = ""
    /**
     * Forwarded only to SearchResultFragment; it stays 0 when the extra is absent.
     */
    private var contentId = 0
    /**
     * Replaced by the serialized map from the FilterActivity extra when one is present, then
     * forwarded unchanged to the result fragment.
     */
    private var filters = HashMap<String, Any>()
    private var suggestions = ArrayList<SearchSuggestion>()
    private var providerSuggestions = ArrayList<SearchSuggestion>()
    /**
     * Must be non-null whenever searchType is 3, because performSearch dereferences it with !!.
     */
    private var playlist: Playlist? = null
    private var playlistRequestType = 0

    /**
     * While true, afterTextChanged schedules no suggestion lookup; showState("VIEW_SEARCH_RESULT")
     * sets it back to false.
     */
    private var searchActive = false
    /**
     * Holds the pending delayed lookup; each keystroke cancels it and replaces it with a new one.
     */
    private var searchTimer: Timer? = null

    override fun createBinding(): SearchSuggestionBinding = SearchSuggestionBinding.inflate(layoutInflater)

    override fun getViewModels(): List<BaseViewModel> = listOf(viewModel)

    /**
     * Views are set up first, which shows the blank state and focuses the field; extras are read
     * next; listeners are bound last, so they see the final searchType, playlist and filters.
     */
    override fun initialize() {
        setupViews()
        readIntentExtras()
        bindListeners()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each suggestion result emitted by the view model is delivered to handleSearch.
        observe(viewModel.getSuggestions(), ::handleSearch)
    }

    /**
     * Returns the result of requestFocus, which initialize ignores.
     */
    private fun setupViews(): Boolean {
        binding.toolBar.setBackgroundColorHex(appearance.getHeaderBackgroundColor())
        binding.tvCancel.text = strings["cancel"]
        binding.tvCancel.setTextColorHex(appearance.getHeaderTextColor())
        showState("VIEW_BLANK")
        binding.tvIcSearch.text = strings["search"]
        binding.tvSuggestionHeader.text = strings["suggestion"]
        binding.tvProviderHeader.text = strings["content_provider"]
        binding.edtSearch.hint = strings["search"]
        return binding.edtSearch.requestFocus()
    }

    /**
     * Without an extras bundle every field keeps its default, for example searchType stays 99;
     * with a bundle, any missing int key reads as 0 through getInt.
     */
    private fun readIntentExtras() {
        intent.extras?.let { bundle ->
            keyword = bundle.getString("EXTRAS_KEYWORD") ?: ""
            contentId = bundle.getInt("EXTRAS_CONTENT_ID")
            searchType = bundle.getInt("EXTRAS_SEARCH_TYPE")
            bundle.getSerializable(FilterActivity.filterDataExtraKey)?.let {
                // An unchecked cast: a serialized value of another type throws ClassCastException
                // here.
                filters = it as HashMap<String, Any>
            }
            playlist = bundle.getParcelable("EXTRAS_PLAYLIST")
            playlistRequestType = bundle.getInt("EXTRAS_PLAYLIST_REQUEST_TYPE")
        }
    }

    private fun bindListeners() {
        // Acts only on the keyboard search action with non-empty text; returning false leaves the
        // default editor-action handling in place.
        binding.edtSearch.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !binding.edtSearch.text.isNullOrEmpty()) {
                searchActive = true
                keyword = binding.edtSearch.text.toString()
                showState("VIEW_SEARCH_RESULT")
                showResultFragments()
                // Passing 0 makes setupTabs select the first tab, the general result page.
                setupTabs(0)
                toggleKeyboard(false)
            }
            return@OnEditorActionListener false
        })

        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Mirrors the typed text into the no-suggestion label, so that label shows the
                // current query.
                binding.tvNoSuggestion.text = binding.edtSearch.text.toString()
            }

            override fun afterTextChanged(s: Editable?) {
                // Any edit hides the blank-state search icon.
                binding.layoutIcSearch.visibility = View.GONE
                if (!searchActive) {
                    runOnUiThread { scheduleSearch(this@SearchActivity, binding) }
                }
            }
        })

        binding.btnClear.setOnClickListener { clearSearchText(binding, it) }
        binding.tvCancel.setOnClickListener { onCancelClicked(this, it) }
    }

    /**
     * Posts the reset to the UI thread, because performSearch runs on the timer thread.
     */
    private fun scheduleEmptyReset() {
        runOnUiThread { resetEmptyState(this) }
    }

    private fun toggleKeyboard(isShow: Boolean) {
        // Moves the cursor to the end of the text before the keyboard is shown or hidden.
        binding.edtSearch.run { setSelection(text.length) }
        // Callers pass false when the keyboard should close.
        if (isShow)
            KeyboardUtil.showKeyboard(this, binding.edtSearch)
        else
            KeyboardUtil.hideKeyboard(this)
    }

    /**
     * Runs from the TimerTask in scheduleSearch, after keyword has been updated; it shows the
     * empty state, then passes a KeywordQuery to the view model's listener, carrying the playlist
     * id only when searchType is 3.
     */
    private fun performSearch() {
        scheduleEmptyReset()
        if (searchType == 3) {
            viewModel.searchListener.onSuggestionsLoaded(KeywordQuery(playlist!!.id, keyword))
        } else {
            viewModel.searchListener.onSearchError(KeywordQuery(keyword = keyword))
        }
    }

    /**
     * A null result only switches to the suggestion layout and ends in scheduleEmptyShow; a
     * non-null result rebuilds both row lists from scratch.
     */
    private fun handleSearch(result: BaseSearch?) {
        showState("VIEW_SUGGESTION")
        result?.let {
            suggestions = it.results ?: ArrayList()
            providerSuggestions = it.provider_results ?: ArrayList()
            // Old rows are removed first, so repeated results do not stack duplicate views.
            layoutItem.removeAllViews()
            layoutProviderItem.removeAllViews()
            tvSuggestion.visibility = View.GONE
            tvSuggestionProvider.visibility = View.GONE
            // The no-suggestion label starts visible and is hidden below only if some list has
            // rows to show.
            tvNoSuggestion.visibility = View.VISIBLE

            if (suggestions.isNotEmpty()) {
                tvNoSuggestion.visibility = View.GONE
                tvSuggestion.visibility = View.VISIBLE
                showSuggestionItems()
            }
            // Provider rows appear only for searchType 1, even when the result contains provider
            // entries.
            if (providerSuggestions.isNotEmpty() && searchType == 1) {
                tvNoSuggestion.visibility = View.GONE
                tvSuggestionProvider.visibility = View.VISIBLE
                showProviderSuggestions()
            }
        }
        // Switches emptyView back to content, undoing the showEmpty set by performSearch.
        scheduleEmptyShow()
    }

    private fun scheduleEmptyShow() {
        runOnUiThread { showEmptyView(this) }
    }

    /**
     * Rows are inflated with no parent, so addView applies default layout params to them.
     */
    private fun showSuggestionItems() {
        suggestions.forEach { item ->
            val suggestionView =
                LayoutInflater.from(this).inflate(R.layout.vh_item_search_suggestion, null, false)
            suggestionView.tvTitle.text = highlightKeyword(item.phrase ?: "")
            suggestionView.setOnClickListener { onSuggestionClicked(this, item, binding, it) }
            layoutItem.addView(suggestionView)
        }
    }

    /**
     * Bolds the first case-insensitive match of keyword in phrase, using the default locale; for
     * example, the phrase "Java Basics" with keyword "bas" finds index 5, ends at 8, and bolds
     * "Bas".
     */
    private fun highlightKeyword(phrase: String): SpannableString {
        val spannableString = SpannableString(phrase)
        val phraseLowerCase = phrase.lowercase(Locale.getDefault())
        val keywordLowerCase = keyword.lowercase(Locale.getDefault())
        val indexOfKeyword = phraseLowerCase.indexOf(keywordLowerCase)
        val endKeywordIndex = indexOfKeyword + keyword.length
        // The end check keeps the span inside the original phrase, since lowercasing can change a
        // string's length.
        if (indexOfKeyword > -1 && endKeywordIndex <= phrase.length) spannableString.setSpan(
            StyleSpan(
                Typeface.BOLD,
            ),
            indexOfKeyword,
            endKeywordIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return spannableString
    }

    private fun showProviderSuggestions() {
        providerSuggestions.forEach { item ->
            val suggestionView =
                LayoutInflater.from(this).inflate(R.layout.vh_item_search_provider, null, false)
            suggestionView.tvName.text = highlightKeyword(item.phrase ?: "")
            val providerImgView = suggestionView.imgProfile
            // Loads the provider's image into the row's profile view.
            providerImgView.loadImage(item.image)
            suggestionView.setOnClickListener { onProviderClicked(this, item, it) }
            layoutProviderItem.addView(suggestionView)
        }
    }

    /**
     * Every state first hides the no-suggestion label; a state string matching none of the
     * branches does nothing more.
     */
    private fun showState(state: String) {
        binding.tvNoSuggestion.visibility = View.GONE
        when (state) {
            "VIEW_SEARCH_RESULT" -> {
                binding.layoutAllSuggestion.visibility = View.GONE
                binding.vpResult.visibility = View.VISIBLE
                binding.tabLayout.visibility = View.VISIBLE
                binding.layoutIcSearch.visibility = View.GONE
                // Showing results is what ends searchActive, so later edits schedule lookups
                // again.
                searchActive = false
            }

            "VIEW_SUGGESTION" -> {
                binding.layoutAllSuggestion.visibility = View.VISIBLE
                binding.vpResult.visibility = View.GONE
                binding.tabLayout.visibility = View.GONE
                binding.layoutIcSearch.visibility = View.GONE
            }

            "VIEW_BLANK" -> {
                binding.layoutAllSuggestion.visibility = View.GONE
                binding.vpResult.visibility = View.GONE
                binding.tabLayout.visibility = View.GONE
                binding.layoutIcSearch.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each call builds a new adapter, so the pages always reflect the current keyword, searchType
     * and filters.
     */
    private fun showResultFragments() {
        val fragMan = supportFragmentManager
        val viewPagerAdapter = TitledFragmentStateAdapter(fragMan)
        viewPagerAdapter.addFragmentWithTitle(
            SearchResultFragment.newInstance(
                keyword,
                searchType,
                contentId,
                playlist,
                playlistRequestType,
                filters,
            ),
            "",
        )

        // For searchType 1 the pager holds five pages, in the same order as the icons assigned in
        // setupTabs: results, category, provider, instructor, program.
        if (searchType == 1) {
            viewPagerAdapter.addFragmentWithTitle(
                CategoryListFragment.newInstance(
                    true,
                    keyword,
                ),
                "",
            )
            viewPagerAdapter.addFragmentWithTitle(
                ContentProviderListFragment.newInstance(
                    true,
                    keyword,
                ),
                "",
            )
            viewPagerAdapter.addFragmentWithTitle(
                InstructorListFragment.newSearchInstance(
                    true,
                    keyword,
                ),
                "",
            )
            viewPagerAdapter.addFragmentWithTitle(
                ContentProgramListFragment.newInstance(
                    true,
                    keyword,
                ),
                "",
            )
        }
        viewPager.adapter = viewPagerAdapter
    }

    /**
     * searchCategory chooses the starting tab: 1 selects index 2, the provider page, as
     * onProviderClicked requests, and any other value selects index 0.
     */
    private fun setupTabs(searchCategory: Int) {
        if (searchType == 1) {
            tabLayout.visibility = View.VISIBLE
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(appearance.getPrimaryColor()))
            // The range 0..4 matches the five pages added by showResultFragments for searchType 1;
            // getTabAt is null-safe in case fewer tabs exist.
            for (i in 0..4) {
                val linearTab =
                    LayoutInflater.from(this).inflate(R.layout.tablayout_custom_ic, null) as LinearLayout
                val tabIcon = linearTab.tab_icon!!
                when (i) {
                    0 -> {
                        tabIcon.setBackgroundResource(R.drawable.ic_v2_material)
                    }

                    1 -> {
                        tabIcon.setBackgroundResource(R.drawable.ic_v2_category)
                    }

                    2 -> {
                        tabIcon.setBackgroundResource(R.drawable.ic_v2_content_provider)
                    }

                    3 -> {
                        tabIcon.setBackgroundResource(R.drawable.ic_v2_instructor)
                    }

                    4 -> {
                        tabIcon.setBackgroundResource(R.drawable.ic_v2_learning_program)
                    }
                }
                tabLayout.getTabAt(i)?.customView = linearTab
            }

            // The starting tab is tinted here by hand, because the selection listener is attached
            // only after select() is called.
            tabLayout.getTabAt(if (searchCategory == 1) 2 else 0)?.apply {
                customView?.tab_icon?.setBackgroundTintRes(R.color.white)
                customView?.tab_bg?.setBackgroundTintHex(appearance.getPrimaryColor())
                select()
            }

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Keeps the pager in step with the tapped tab, then applies the selected tint.
                    viewPager.currentItem = tab.position
                    tab.customView?.apply {
                        tab_icon!!.setBackgroundTintRes(R.color.white)
                        tab_bg!!.setBackgroundTintHex(appearance.getPrimaryColor())
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                // Reverts an unselected tab to the gray icon and background.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.apply {
                        tab_icon!!.setBackgroundTintRes(R.color.dark_gray)
                        tab_bg!!.setBackgroundTintRes(R.color.gray_light_medium)
                    }
                }
            })
        } else {
            // Any searchType other than 1 hides the whole tab strip, leaving the single result
            // page.
            tabLayoutWrapper.visibility = View.GONE
        }
    }

    companion object {
        private fun showEmptyView(activity: SearchActivity) {
            activity.emptyView.showContent()
        }

        private fun clearSearchText(binding: SearchSuggestionBinding, view: View) {
            binding.edtSearch.text.clear()
        }

        /**
         * For playlist search (type 3) it returns RESULT_OK to the caller before finishing; other
         * types fall back to normal back navigation.
         */
        private fun onCancelClicked(activity: SearchActivity, view: View) {
            if (activity.searchType == 3) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                activity.onBackPressed()
            }
        }

        private fun onProviderClicked(activity: SearchActivity, item: SearchSuggestion, view: View) {
            // keyword is set before setText, so the delayed lookup triggered by the text change
            // sees equal text and skips itself.
            activity.keyword = item.phrase.toString()
            activity.edtSearch.setText(activity.keyword)
            activity.showState("VIEW_SEARCH_RESULT")
            activity.showResultFragments()
            activity.setupTabs(1)
            activity.toggleKeyboard(false)
        }

        private fun onSuggestionClicked(
            activity: SearchActivity,
            item: SearchSuggestion,
            binding: SearchSuggestionBinding,
            view: View,
        ) {
            // The same ordering as onProviderClicked: keyword is assigned before setText, so the
            // scheduled lookup finds no change; setupTabs(0) opens the first tab.
            activity.keyword = item.phrase.toString()
            binding.edtSearch.setText(activity.keyword)
            activity.showState("VIEW_SEARCH_RESULT")
            activity.showResultFragments()
            activity.setupTabs(0)
            activity.toggleKeyboard(false)
        }

        /**
         * Hides the no-suggestion label and puts emptyView in its empty state while a lookup is
         * pending.
         */
        private fun resetEmptyState(activity: SearchActivity) {
            with(activity) {
                tvNoSuggestion.visibility = View.GONE
                emptyView.showEmpty()
            }
        }

        // Waits 500 ms after typing before asking for suggestions
        private fun scheduleSearch(activity: SearchActivity, binding: SearchSuggestionBinding) {
            // Cancelling the previous timer means only the task from the last keystroke within the
            // window runs.
            activity.searchTimer?.cancel()
            activity.searchTimer = Timer()
            activity.searchTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // The task runs on the Timer thread and searches only for text longer than one
                    // character that differs from keyword; for example, typing "j" does nothing,
                    // while "ja" with a previous keyword of "j" starts a lookup.
                    if (binding.edtSearch.text.length > 1 && binding.edtSearch.text.toString() != activity.keyword) {
                        with(activity) {
                            keyword = binding.edtSearch.text.toString()
                            performSearch()
                        }
                    }
                }
            }, 500)
        }

        /**
         * These extension properties call findViewById on every access instead of caching the
         * view.
         */
        private val SearchActivity.viewPager: ViewPager
            get() = findViewById(ViewIds.viewPager)

        private val SearchActivity.tabLayout: TabLayout
            get() = findViewById(ViewIds.tabLayout)

        private val SearchActivity.tabLayoutWrapper: ConstraintLayout
            get() = findViewById(ViewIds.tabLayoutWrapper)

        private val SearchActivity.tvSuggestion: TextViewCustom
            get() = findViewById(ViewIds.tvSuggestion)

        private val SearchActivity.layoutItem: LinearLayout
            get() = findViewById(ViewIds.layoutItem)

        private val SearchActivity.tvSuggestionProvider: TextViewCustom
            get() = findViewById(ViewIds.tvSuggestionProvider)

        private val SearchActivity.layoutProviderItem: LinearLayout
            get() = findViewById(ViewIds.layoutProviderItem)

        private val SearchActivity.tvNoSuggestion: TextViewCustom
            get() = findViewById(ViewIds.tvNoSuggestion)

        private val SearchActivity.edtSearch: EditTextCustom
            get() = findViewById(ViewIds.edtSearch)

        private val SearchActivity.emptyView: EmptyView
            get() = findViewById(ViewIds.emptyView)

        private val View.tvTitle: TextViewCustom
            get() = findViewById(ViewIds.tvTitle)

        private val View.tvName: TextViewCustom
            get() = findViewById(ViewIds.tvName)

        private val View.imgProfile: ImageView
            get() = findViewById(ViewIds.imgProfile)

        /**
         * Declared nullable, so a custom tab view without this id yields null instead of a view.
         */
        private val View.tab_icon: ImageView?
            get() = findViewById(ViewIds.tab_icon)

        private val View.tab_bg: FrameLayout?
            get() = findViewById(ViewIds.tab_bg)
    }
}
