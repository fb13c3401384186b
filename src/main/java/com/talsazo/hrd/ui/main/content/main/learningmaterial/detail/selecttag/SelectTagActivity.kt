/*
 * Lets a user pick tags from a list loaded through an injected presenter and returns the picked
 * ones to the caller, or, in a read-only mode, just lays out a list it was given. Callers start it
 * through one of two companion functions. Those functions put extras that onCreate reads before it
 * builds any views, and the read-only flag then decides whether the given list is drawn directly
 * or page 1 of tags is requested. The overridden view callbacks show loading, errors and the
 * fetched list. selectedTags is the shared state: tag clicks and the reset menu item change it,
 * and the Done button hands it back as a result extra.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selecttag

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import con.conicle.aia.betogether.R
import app.ui.tag.TagListPresenter
import app.ui.tag.TagSelectView
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType.TagContent
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_select_tag.*
import logging.Logger
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setImageTintRes
import style.setTextColorRes

class SelectTagActivity :
    BaseMvpActivity(),
    TagSelectView
{
    override fun getLayoutId() = R.layout.activity_select_tag

    @Inject lateinit var presenter : TagListPresenter

    private lateinit var dataManager: DataManager
    // Replaced wholesale by each non-empty list passed to showTagList, and emptied by the reset
    // menu item.
    private var allTags = ArrayList<TagContent>()
    // Starts as the list passed in, so tags chosen earlier appear selected; membership checks use
    // contains, so matching depends on TagContent equality.
    private var selectedTags = ArrayList<TagContent>()
    // Only the exact value "COLOR_BLACK" changes tag styling; any other value, including the
    // default empty string, keeps the layout's own colors.
    private var tagColor: String = ""
    // Stays true when the intent carries no extras at all, which puts the screen in read-only
    // mode.
    private var isJustShowTag = true
    // readIntentExtras sets this to false whenever the key is absent, as with startJustShow,
    // because getBoolean defaults to false.
    private var alwaysShowDoneBtn: Boolean = true

    companion object {

        /**
         * Opens selection mode with request code 18; on Done, the caller receives the chosen list
         * under KEY_SELECTED_TAG_LIST with RESULT_OK.
         */
        fun startWithSelection(
            activity: Activity,
            tagSelectedList: ArrayList<TagContent>,
            tagColor: String = "",
            isAlwaysShowDoneBtn:Boolean = false,
        ) {
            val intent = Intent(activity, SelectTagActivity::class.java).apply {
                putExtra("EXTRAS_SELECTED_TAG_LIST", tagSelectedList)
                putExtra("EXTRAS_IS_JUST_SHOW_TAG", false)
                putExtra("EXTRAS_TAG_COLOR", tagColor)
                putExtra("EXTRAS_IS_ALWAYS_SHOW_DONE_BTN", isAlwaysShowDoneBtn)
            }

            activity.startActivityForResult(intent, 18)
        }

        /**
         * Passes no color or Done flag, so tagColor ends up empty and alwaysShowDoneBtn false.
         */
        fun startJustShow(
            activity: Activity,
            tagList: ArrayList<TagContent>
        ) {
            val intent = Intent(activity, SelectTagActivity::class.java).apply {
                putExtra("EXTRAS_SELECTED_TAG_LIST", tagList)
                putExtra("EXTRAS_IS_JUST_SHOW_TAG", true)
            }

            activity.startActivityForResult(intent, 18)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before attachView, since presenter is a lateinit set by the
        // component.
        activityComponent.injectSelectTag(this)
        presenter.attachView(this)

        // Assigned before readIntentExtras and setupViews because setupViews and every later
        // callback read from it.
        dataManager = dataManagerUtils.dataManager

        // Extras are read first because setupViews chooses the toolbar title and the Done text
        // from isJustShowTag.
        readIntentExtras()
        setupViews()

        if (isJustShowTag) showSelectedTags()
        else loadTags()
    }

    // Only selection mode gets the reset item, whose title is colored with the header text color
    // and sized to text_14; Color.parseColor throws if that color string is malformed.
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (!isJustShowTag) {
            menuInflater.inflate(R.menu.menu_text, menu)

            menu?.getItem(0)?.title = dataManager.getDict("reset").let {
                val spannableTitle = SpannableString(it)
                val color = Color.parseColor(dataManager.getHeaderTextColor())
                spannableTitle.setSpan(ForegroundColorSpan(color), 0, spannableTitle.length, 0)
                spannableTitle.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.text_14)), 0, spannableTitle.length, 0)
                spannableTitle
            }
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {


        // Going back sets no result here, so the caller does not get RESULT_OK this way.
        android.R.id.home -> {
            onBackPressed()
            super.onOptionsItemSelected(item)
        }

        R.id.menu_text -> {
            // Views are removed first because renderTags only appends, and clearing selectedTags
            // makes the reload draw every tag as unselected.
            flexSelectedTag.removeAllViews()
            selectedTags.clear()
            allTags.clear()

            loadTags()

            super.onOptionsItemSelected(item)
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    // An empty list only shows the no-results layout and leaves the previous tags and bottom bar
    // as they were.
    override fun showTagList(tagList: ArrayList<TagContent>) {
        if (tagList.isEmpty()) {
            layoutNoResults.visibility = VISIBLE
        }
        else {
            layoutNoResults.visibility = GONE
            layoutBottom.visibility = VISIBLE
            updateDoneButton(true)
            allTags = tagList
            renderTags()
            updateSelectedCount()
        }
    }

    override fun showLoading() {
        emptyView.showEmpty()
    }

    override fun hideLoading() {
        emptyView.showContent()
    }

    fun setupViews() {
        setupToolbar(
            toolBar = toolBar,
            titleName = if (isJustShowTag) dataManager.getDict("see_more") else dataManager.getDict("tag"),
            dataManager = dataManager
        )
        toolBar.setBackgroundColorHex(dataManager.getHeaderBackgroundColor())

        imgSearch.setImageDrawableRes(R.drawable.ic_v2_unable_file_result)
        imgSearch.setImageTintRes(R.color.gray_medium)
        txtNoResults.text = dataManager.getDict("no_results_suggest")

        if (!isJustShowTag) btnDone.text = dataManager.getDict("done")
    }

    fun readIntentExtras() {
        intent.extras?.let {
            selectedTags = it.getParcelableArrayList("EXTRAS_SELECTED_TAG_LIST") ?: arrayListOf()
            isJustShowTag = it.getBoolean("EXTRAS_IS_JUST_SHOW_TAG")
            tagColor = it.getString("EXTRAS_TAG_COLOR") ?: ""
            alwaysShowDoneBtn = it.getBoolean("EXTRAS_IS_ALWAYS_SHOW_DONE_BTN")
        }
    }

    // When the network check fails, no request is made and the screen keeps whatever it already
    // shows.
    fun loadTags() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager))
            presenter.loadTagPage(1)
    }

    @SuppressLint("SetTextI18n")
    fun updateSelectedCount() {
        txtSelectionCount.text = "${dataManager.getDict("total")} ${selectedTags.size} ${dataManager.getDict("selected")}"
        updateDoneButton(true)
    }


    private fun renderTags() {
        allTags.forEach { tag ->
            val tagView = LayoutInflater.from(this).inflate(R.layout.view_tag_for_select, null).apply {
                findViewById<TextViewCustom>(R.id.tvTagName).text = tag.name
                if (tagColor == "COLOR_BLACK") {
                    findViewById<TextViewCustom>(R.id.tvTagName).setTextColorRes(R.color.black)
                }

                // Initial styling comes from selectedTags, so tags passed in by the caller start
                // highlighted.
                updateTagView(this, selectedTags.contains(tag))

                // Each click toggles the tag in and out of selectedTags, restyles the view and
                // refreshes the count.
                setOnClickListener {
                    if (selectedTags.contains(tag)) {
                        // Unselect tag
                        selectedTags.remove(tag)
                        updateTagView(this, false)
                    } else {
                        // Select tag
                        selectedTags.add(tag)
                        updateTagView(this, true)
                    }

                    updateSelectedCount()
                }
            }

            flexSelectedTag.addView(tagView)
        }
    }

    // When enabled or forced, the button is tinted with the primary color and returns selectedTags
    // with RESULT_OK, then finishes; otherwise it takes the disable color and its listener is
    // removed.
    private fun updateDoneButton(enabled: Boolean) {
        if (enabled || alwaysShowDoneBtn) {
            btnDone.setBackgroundTintHex(dataManager.getPrimaryColor())
            btnDone.setOnClickListener {
                Intent().apply {
                    putExtra("KEY_SELECTED_TAG_LIST", selectedTags)
                }.also {
                    setResult(Activity.RESULT_OK, it)
                }

                finish()
            }
        } else {
            btnDone.setBackgroundTintHex(dataManager.getButtonDisableColor())
            btnDone.setOnClickListener(null)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showSelectedTags() {
        txtSelectionCount.text = "${dataManager.getDict("total")} ${selectedTags.size} ${dataManager.getDict("tag")}"

        selectedTags.forEach { tag ->
            val tagView = LayoutInflater.from(this).inflate(R.layout.view_tag_for_select, null).apply {
                findViewById<TextViewCustom>(R.id.tvTagName).text = tag.name
                findViewById<TextViewCustom>(R.id.tvTagName).setTextColorRes(R.color.black)
                findViewById<TextViewCustom>(R.id.tvTagName).setBackgroundTintRes(R.color.black)
            }

            flexSelectedTag.addView(tagView)
        }
    }

    // Swaps between the selected and unselected background drawables, so the appearance follows
    // only the selected flag passed in.
    private fun updateTagView(view: View, selected: Boolean) {
        view.apply {
            if (selected) {
                findViewById<TextViewCustom>(R.id.tvTagName).setBackgroundResource(R.drawable.bg_tag_selected)

                if (tagColor == "COLOR_BLACK") {
                    findViewById<TextViewCustom>(R.id.tvTagName).setBackgroundTintRes(R.color.black)
                }
            }
            else {
                findViewById<TextViewCustom>(R.id.tvTagName).setBackgroundResource(R.drawable.bg_tag_unselected)

                if (tagColor == "COLOR_BLACK") {
                    // The tint is cleared so that the 3-pixel black stroke shows; the cast
                    // requires the unselected background to be a GradientDrawable at runtime.
                    findViewById<TextViewCustom>(R.id.tvTagName).backgroundTintList = null
                    (findViewById<TextViewCustom>(R.id.tvTagName).background as GradientDrawable).setStroke(3,
                        ContextCompat.getColor(context, R.color.black)
                    )
                }
            }
        }
    }
}
