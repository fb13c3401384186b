/*
 * Lets the user pick a learning-material type and creates a new empty item of that type. onCreate
 * injects the presenter, attaches this view, reads extras, then calls two presenter methods and
 * fetchCovers. Covers come back through a presenter callback. They are handed to the adapter and
 * shown in a two-column grid. A cover tap comes back through onCoverClick, which asks the
 * presenter to create the item, then opens the matching editor and finishes this screen.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialFlashCardDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc.UGCMaterialCreateActivity
import com.talsazo.hrd.util.NetworkUtils
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import style.setBackgroundColorHex

class ChooseMaterialTypeActivity
    : BaseMvpActivity(), LearningMaterialBaseView, CoverViewHolder.OnCoverClickListener {
    // Dispatches on the cover code; an unmatched code, or a video position other than 1 or 2, does
    // nothing.
    override fun onCoverClick(code: String, position: Int) {
        when (code) {
            "flashcard.flashcard" -> presenter.createCard {
                // Kept in a field because the inner callback's it shadows this set response, yet
                // the detail screen needs both ids.
                mFlashCardMain = it
                // A null set id is sent as 0, so the card is still requested against id 0.
                presenter.createCardInCardSet(it.id ?: 0) {
                    LearningMaterialFlashCardDetailActivity.start(
                        this,
                        mFlashCardMain.id ?: 0,
                        it.id ?: 0,
                        1,
                        0,
                        mFlashCardMain,
                        isFromHome
                    )
                    finish()
                }

            }
            "video.video" -> {
                // The same video code gives different results by grid position: position 1 creates
                // a video card, position 2 only shows a toast.
                when (position) {
                    1 -> presenter.createVideoCard {
                        mMainResponse = it
                        UGCMaterialCreateActivity.startWithoutImage(this, mMainResponse, false, "video")
                        finish()
                    }
                    2 -> showToast("yung mai dai tum luey krub")
                }
            }
            "audio.audio" -> presenter.createAudioCard {
                mMainResponse = it
                UGCMaterialCreateActivity.startWithoutImage(this, mMainResponse, false, "audio")
                finish()
            }
        }

    }

    lateinit var presenter: LearningMaterialListPresenter3
    lateinit var adapter: LearningCoverListAdapter
    private var isFromHome: Boolean = false
    // Assigned only in setDataManager; fetchCovers, hideLoading and the options menu read it, so
    // they throw if they run before it is set.
    private lateinit var mDataManager: DataManager

    private lateinit var mFlashCardMain: UgcMainResponse
    private lateinit var mMainResponse: UgcMainResponse
    private var covers: ArrayList<com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.LearningContentCover> =
        ArrayList()

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar
    private lateinit var layoutManager: LinearLayoutManager

    override fun showProgress(percent: Int) {
        ServiceResult.onAlertError(this, percent, mDataManager)
    }

    override fun showContent() {}

    override fun hideProgress() {}

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun hideLoading() {
        setupToolbar(
            toolBar,
            mDataManager.getDict("create_material"),
            mDataManager
        )
    }

    // Runs after attachView and before fetchCovers, which reads mDataManager without a check.
    fun loadData() {
        presenter.onCoverSelected()
        presenter.onAddClicked()
    }

    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            // getBoolean gives false when the extra is absent, the same as the field's default.
            isFromHome = extras.getBoolean("EXTRAS_IS_FROM_HOME")
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceSate: Bundle?) {
        super.onCreate(savedInstanceSate)
        activityComponent.injectChooseMaterial(this)
        presenter.attachView(this)
        readIntentExtras()

        loadData()

        fetchCovers()
    }

    // Nothing is requested when the network check fails, so the grid stays empty.
    fun fetchCovers() {
        if (NetworkUtils.checkNetworkAvailable(
                this@ChooseMaterialTypeActivity,
                true,
                mDataManager
            )
        ) {
            presenter.loadLearningContentCovers {
                // Each callback replaces the whole list. The adapter is initialised before it is
                // attached, so the grid shows this list from the start.
                covers = it
                bindAdapter()
                setupRecyclerView()
            }
        }
    }

    fun setupRecyclerView() {
        // Held in a LinearLayoutManager field, which works because GridLayoutManager extends it.
        layoutManager = GridLayoutManager(this, 2);
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = adapter

    }

    override fun setDataManager(dataManager: DataManager) {
        this.mDataManager = dataManager
        toolBar.setBackgroundColorHex(dataManager.headerBackgroundColor)
    }

    fun bindAdapter() {
        adapter.init(this, mDataManager, covers, this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_approval_result, menu)
        val size = menu.size()
        for (i in 0 until size) {
            val item = menu.getItem(i).icon
            // mutate gives this icon its own drawable state, so the tint does not change other
            // users of the same drawable.
            item?.mutate()
            item?.setColorFilter(
                Color.parseColor(mDataManager.headerTextColor),
                PorterDuff.Mode.SRC_ATOP
            )
            // Every item is hidden after tinting, so the inflated menu shows nothing though true
            // is returned.
            menu.getItem(i).isVisible = false

        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // After the back action, super is still called and its result returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object Launcher {
        fun start(activity: Activity, isFromHome: Boolean) {
            val intent = Intent(activity, ChooseMaterialTypeActivity::class.java)
            intent.putExtra("EXTRAS_IS_FROM_HOME", isFromHome)
            // The caller's onActivityResult receives request code 999 for this screen.
            activity.startActivityForResult(intent, 999)
        }
    }
}
