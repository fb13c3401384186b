/*
 * Shows one criteria's result entries in a vertical list with a back-to-top button. onCreate runs
 * a fixed sequence. It injects and attaches the presenter, then reads the criteria extra. It lets
 * the presenter hand over the DataManager and reset the title. It parses the criteria's results
 * into the shared results list and gives that same list to the adapter. Last, it wires the
 * RecyclerView. Scrolling near the end appends a null placeholder, which the adapter draws as a
 * loading row.
 */
package com.talsazo.hrd.ui.main.criteria

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.criteria.CriteriaResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONArray

import con.conicle.aia.betogether.R

import logging.Logger

import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import style.setBackgroundTintHex

import javax.inject.Inject

class CriteriaDetailActivity : BaseMvpActivity(),
    CriteriaView {
    // extra variables
    private var criteria: Criteria? = null

    // injections
    @Inject
    lateinit var presenter: CriteriaDetailPresenter

    @Inject
    lateinit var adapter: CriteriaDetailAdapter

    // utils
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var dataManager: DataManager

    /**
     * Shared by reference with the adapter in initAdapter, so later additions show after an
     * adapter notify; a null entry stands for the loading row.
     */
    private val results = ArrayList<CriteriaResult?>()
    /**
     * Once true, the scroll listener stops calling loadNextPage.
     */
    private var loadingNext = false

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar_backtop

    fun initAdapter() {
        adapter.attachData(
            this,
            this.results,
            this.dataManager
        )
    }

    /**
     * Reached through presenter.applyTheme; this is the only place dataManager is set, so release
     * and initAdapter must run after it.
     */
    override fun injectDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        val _toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        _toolbar.setBackgroundColorHex(dataManager.headerBackgroundColor)

        val btnTop = findViewById<ImageView>(ViewIds.btnBacktop)
        btnTop.setBackgroundTintHex(dataManager.headerBackgroundColor)
    }

    override fun setupViews() {
        presenter.applyTheme()
        // Must follow applyTheme, because release reads dataManager, which stays unset until
        // injectDataManager runs.
        presenter.resetTitle()
        val btnTop = findViewById<ImageView>(ViewIds.btnBacktop)
        btnTop.setOnClickListener {
            val scroll = findViewById<RecyclerView>(ViewIds.rvItem)
            scroll.smoothScrollToPosition(0)
        }
    }

    override fun release() {
        // reset toolbar title ' '
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        this.setupToolbar(toolbar, " ", this.dataManager)
    }

    fun readIntentExtras() {
        // retrieve extras
        val extras: Bundle? = intent.extras
        if (extras != null) {
            // The !! and the cast throw if the extra is missing or is not a Criteria; start writes
            // it under the same key.
            criteria = extras.getParcelable<Parcelable>("EXTRAS_CRITERIA")!! as Criteria
            extras.getString("EXTRAS_CONTENT_TYPE") ?: ""
            extras.getInt("EXTRAS_CONTENT_ID")
        }
    }

    override fun showNotImplemented() {
        Logger.log("Not Implement")
    }

    /**
     * The null entry makes getItemViewType pick the loading row; posting defers the notify until
     * the current scroll callback has returned.
     */
    override fun loadNextPage(nextPage: Int) {
        results.add(null)
        val r = findViewById<RecyclerView>(ViewIds.rvItem)
        r.post { adapter.notifyItemInserted(results.size - 1) }
        showNotImplemented()
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)

        val recycler = findViewById<RecyclerView>(ViewIds.rvItem)

        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        recycler.setBackgroundResource(R.color.white)

        // The back-to-top button appears once the last visible position passes 3 (for example 4),
        // and nothing here hides it again. A page is requested when level is at most one past the
        // last visible position, for example level 10 with last visible 9, as long as level is not
        // 0 and some position is visible.
        findViewById<RecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(layoutManager) { level, lastVisibleItemPos ->
            if (lastVisibleItemPos > 3) {
                val btnTop = findViewById<ImageView>(ViewIds.btnBacktop)
                btnTop.visibility = View.VISIBLE
            }

            if (!loadingNext) {
                if (level <= lastVisibleItemPos + 1 && level != 0 && lastVisibleItemPos != -1) {
                    // A null next appends nothing, and loadingNext stays false.
                    criteria!!.next?.let {
                        loadNextPage(it.toInt())
                        loadingNext = true
                    }
                }
            }
        }


    }

    fun loadResults(criteria: Criteria?) {
        this.criteria = criteria
        // results come as raw JSON values; convert them to typed entries
        val resultsJson = JSONArray(criteria!!.results).toString()
        val type = CriteriaResultListToken().type
        results.addAll(Gson().fromJson<Collection<CriteriaResult>>(resultsJson, type))
    }

    // activity override callbacks
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before attachView, since presenter and adapter are lateinit fields filled by
        // injection; attaching before setupViews lets the presenter reach this view.
        activityComponent.injectCriteriaDetail(this)
        presenter.attachView(this)

        readIntentExtras()

        setupViews()

        loadResults(criteria)

        initAdapter()

        setupRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // The home item still falls through to the superclass after going back.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Marks the result as OK before the activity finishes.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    // navigator
    companion object Navigator {

        /**
         * Starts this activity with the given criteria and content extras.
         *
         * @param activity the parent activity that starts this activity
         */
        fun start(
            activity: Activity, dataManager: DataManager, criteria: Criteria?,
            contentType: String, contentId: Int) {

            // The extra keys must match those read in readIntentExtras.
            val intent = Intent(activity, CriteriaDetailActivity::class.java)
            intent.putExtra("EXTRAS_CRITERIA", criteria as Parcelable?)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            activity.startActivity(intent)

        }
    }
    /**
     * The subclass keeps the Collection<CriteriaResult> type argument at runtime, which Gson needs
     * to build typed elements despite erasure.
     */
    class CriteriaResultListToken : TypeToken<Collection<CriteriaResult>>() {}


}
