/*
 * Lets the user pick learners for a request form from a paged, searchable list and hands the picks
 * back to the calling fragment. start packs the form id, the learners already chosen and a
 * selection cap into the intent, and readIntentExtras unpacks them in onCreate. fetchLearners asks
 * the injected presenter for one page of learners filtered by the search text. The presenter
 * answers through onLearnersLoaded, which parses the JSON into learnerList and, on page 1,
 * rebuilds the adapter and list. Check toggles edit selectedLearners, which the submit button
 * returns with RESULT_OK.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.form.question.learner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import app.ui.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_learner.*
import app.learner2.LearnerAdapter
import app.learner2.LearnerListPresenter
import app.learner2.LearnerView
import logging.Logger
import org.json.JSONArray
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import javax.inject.Inject

class LearnerActivity : BaseMvpActivity(), LearnerView, LearnerAdapter.OnLearnerClickListener {

    @Inject
    lateinit var presenter: LearnerListPresenter
    @Inject
    lateinit var adapter: LearnerAdapter

    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgressCustom: ProgressDialog

    private var requestFormId = 0
    /**
     * Cap on selectedLearners; when the extra is absent it stays 0, so updateSubmitButton keeps
     * the button disabled for any selection.
     */
    private var maxSelect = 0
    private var spaceItemDecoration: SpaceItemDecoration? = null

    private var learnerList: ArrayList<Learner> = arrayListOf()
    /**
     * Starts as the caller's list, is handed to the adapter in setupAdapter and is returned on
     * submit.
     */
    private var selectedLearners: ArrayList<Learner> = arrayListOf()

    /**
     * Sent to the presenter; parseLearners and onLearnersLoaded treat page 1 as a fresh list and
     * any other page as an append.
     */
    private var page = 1
    private var pendingIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_learner
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before attachView, since presenter and adapter are lateinit fields
        // filled here.
        activityComponent.injectLearner(this)

        presenter.attachView(this)

        // Extras are read before the first fetch so requestFormId is set when loadLearners runs.
        readIntentExtras()
        initViews()
        fetchLearners()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDataManagerReady(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    override fun setupToolbarTitle() {
        setupToolbar(toolBar, " ", mDataManager)
    }

    fun initViews() {
        presenter.showDataManagerInfo()
        presenter.showEmptyView()
        presenter.showLearnerList()
        presenter.showNetworkError()

        updateSubmitButton()

        // A search resets to page 1 so the response replaces learnerList instead of being
        // appended; returning false leaves the action unconsumed.
        etSearchLearner.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                layoutEmptyList.visibility = View.GONE
                page = 1
                fetchLearners()
            }
            false
        }

        // Only clears the text; no new fetch starts until the next search action.
        ivClearQuery.setOnClickListener {
            etSearchLearner.setText("")
        }

        btnSubmit.setOnClickListener {
            // An empty selection never finishes the activity, so the caller gets a result only
            // with at least one learner.
            if (selectedLearners.isNotEmpty()) {
                val intent = Intent()
                // The caller reads the selection under this key, which differs from the key used
                // to pass it in.
                intent.putExtra("learner", selectedLearners)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun createProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onAlertError(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun showEmptyMessage() {
        tvNoResultsInfo.text = mDataManager.getDict("no_results_suggest")

        // Joins three dictionary entries with slashes, so labels Name, ID and Email become
        // "Name/ID/Email".
        tvInputInfo.text = String.format(
                "%s/%s/%s",
                mDataManager.getDict("name"),
                mDataManager.getDict("id"),
                mDataManager.getDict("email")
        )
    }

    fun updateEmptyState() {
        layoutEmptyList.visibility = if (learnerList.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Parsing runs before updateEmptyState so the empty layout reflects the new data; only page 1
     * rebuilds the adapter and RecyclerView.
     */
    override fun onLearnersLoaded(response: BaseResponseList) {
        parseLearners(response)
        updateEmptyState()

        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
        } else {
            removePendingLearner()
        }
    }

    /**
     * position indexes learnerList; unchecking removes the first selected learner with the same
     * id, so learners passed in by the caller match by id, not by object identity.
     */
    override fun onCheckChanged(checked: Boolean, position: Int) {
        if (checked) {
            selectedLearners.add(learnerList[position])
        } else {
            val learner = selectedLearners.filter {
                learnerList[position].id == it.id
            }

            selectedLearners.remove(learner.first())
        }

        updateSubmitButton()
    }

    override fun onRetry() {

    }

    fun readIntentExtras() {
        intent.extras?.let { bundle ->
            requestFormId = bundle.getInt(REQUEST_FORM_ID_KEY)
            selectedLearners = bundle.getParcelableArrayList(LEARNER_LIST_SELECTED_KEY) ?: arrayListOf()
            maxSelect = bundle.getInt(MAX_SELECT_KEY)
        }
    }

    fun fetchLearners() {
        // Nothing is requested when NetworkUtils reports no network.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager))
            presenter.loadLearners(requestFormId, page, etSearchLearner.text.toString())
    }

    /**
     * Runs for pages after the first; when pendingIndex is -1 the list is left as it is.
     */
    fun removePendingLearner() {
        if (pendingIndex == -1) {
            pendingIndex = -1
        } else {
            learnerList.removeAt(pendingIndex - 1)
            adapter.setLearnerList(learnerList)

            pendingIndex = -1
        }
    }

    fun setupAdapter() {
        adapter.setup(this, mDataManager, learnerList, selectedLearners, maxSelect)
        adapter.setClickListener(this)
    }

    /**
     * The label shows the count, so two picks with the dictionary text "Add learner" read "Add
     * learner (2)". The button is enabled only for 1 to maxSelect picks: with maxSelect 3, sizes 0
     * and 4 disable it and 1 to 3 enable it.
     */
    private fun updateSubmitButton() {
        btnSubmit.text = String.format("%s (%d)", mDataManager.getDict("add_learner"), selectedLearners.size)

        if (selectedLearners.size > maxSelect || selectedLearners.isEmpty()) {
            btnSubmit.setBackgroundTintRes(R.color.gray)
            btnSubmit.isEnabled = false
        } else {
            btnSubmit.setBackgroundTintHex(mDataManager.primaryColor)
            btnSubmit.isEnabled = true
        }
    }

    fun setupRecyclerView() {
        // Removing the old decoration first stops each page-1 load from stacking another 16-unit
        // spacing on every item.
        spaceItemDecoration?.let { rvSelectCourse.removeItemDecoration(it) }

        spaceItemDecoration = SpaceItemDecoration(16)

        val layoutManager = LinearLayoutManager(this)

        rvSelectCourse.let {
            it.layoutManager = layoutManager
            it.addItemDecoration(spaceItemDecoration!!)
            it.adapter = adapter
        }
    }

    fun parseLearners(mBaseResponseList: BaseResponseList) {
        if (page == 1) {
            learnerList.clear()
        }

        val gson = Gson()
        // The TypeToken keeps the generic element type so Gson builds Learner objects rather than
        // maps.
        val type = object : TypeToken<Collection<Learner>>() {}.type
        // results is turned into a JSON string through org.json so Gson can parse it.
        val json = JSONArray(mBaseResponseList.results).toString()

        learnerList.addAll(gson.fromJson(json, type))
    }

    companion object {

        private const val REQUEST_FORM_ID_KEY = "EXTRAS_REQUEST_FORM_ID"
        private const val LEARNER_LIST_SELECTED_KEY = "EXTRAS_LEARNER_LIST_SELECTED"
        private const val MAX_SELECT_KEY = "EXTRAS_MAX_SELECT"

        fun requestFormIdKey(): String {
            return REQUEST_FORM_ID_KEY
        }

        fun learnerListSelectedKey(): String {
            return LEARNER_LIST_SELECTED_KEY
        }

        fun maxSelectKey(): String {
            return MAX_SELECT_KEY
        }

        /**
         * The fragment starts the activity, so the result arrives in that fragment's
         * onActivityResult with request code 891; activity only serves as the Intent context.
         */
        fun start(activity: Activity, fragment: Fragment, requestFormId: Int, mLearnerListSelected: ArrayList<Learner>, maxSelect: Int) {
            val intent = Intent(activity, LearnerActivity::class.java)
            intent.putExtra(requestFormIdKey(), requestFormId)
            intent.putExtra(learnerListSelectedKey(), mLearnerListSelected)
            intent.putExtra(maxSelectKey(), maxSelect)
            fragment.startActivityForResult(intent, 891)
        }
    }
}
