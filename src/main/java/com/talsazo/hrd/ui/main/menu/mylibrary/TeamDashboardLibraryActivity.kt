/*
 * Shows one team member's library, opened from the team list with that member's id. onCreate
 * injects and attaches the presenter, sets a default result and asks for the member's profile. The
 * presenter's showPoints stores the profile and calls onIndexChanged(1), which places the profile
 * library fragment. Index 2 swaps in the content provider summary on the back stack and retitles
 * the toolbar, and onBackPressed restores the title when it pops. hideProgress shows the progress
 * dialog and showContent dismisses it.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryListFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.profile.ProfileMyLibraryFragment
import com.talsazo.hrd.util.ItemIndexListener
import con.conicle.aia.betogether.R
import javax.inject.Inject
import style.setBackgroundColorHex
import app.dashboard.presenter.LibraryView
import app.dashboard.presenter.ProfilePresenter
import logging.Logger

/**
 * Implements LibraryView for ProfilePresenter's callbacks and ItemIndexListener for
 * onIndexChanged.
 */
class TeamDashboardLibraryActivity : BaseMvpActivity(), LibraryView, ItemIndexListener {

    @Inject
    lateinit var presenter: ProfilePresenter

    /**
     * Unset until showPoints runs. Both branches of onIndexChanged read it.
     */
    private lateinit var profile: Profile
    /**
     * Received together with the profile and passed unchanged to the profile fragment.
     */
    private var profileIndex: Int = 0

    /**
     * Null until readExtras finds extras, and loadPlaylist requires it to be non-null.
     */
    private var playlistOwnerId: Int? = null
    private lateinit var dataManager: DataManager

    /**
     * Created in onCreate before the profile request, so hideProgress and showContent can use it.
     */
    private lateinit var dialogProgressCustom: ProgressDialog

    /**
     * With no extras, playlistOwnerId stays null.
     */
    private fun readExtras() {
        intent.extras?.let { b ->
            playlistOwnerId = b.getInt("EXTRAS_PLAYLIST_OWNER_ID")
        }
    }

    /**
     * The message goes to the log and to a toast, then ServiceResult handles the throwable as
     * well. A null message appears as the text "null".
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())

        ServiceResult.onThrowableException(this, error)
    }

    /**
     * For this view, hideProgress is the start-of-loading signal, so it shows the dialog.
     */
    override fun hideProgress() {
        dialogProgressCustom.show()
    }

    override fun onIndexChanged(index: Int) {
        when (index) {
            // This case adds no back stack entry, so replacing the fragment again adds no extra
            // back step.
            1 -> {

                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.frameLayoutTeamDashboard, ProfileMyLibraryFragment.FACTORY.newInstance(
                            profile,
                            true,
                            profileIndex
                        )
                    ).commit()
            }
            2 -> {

                val toolbar = findViewById<Toolbar>(R.id.toolBar)
                setupToolbar(
                    toolbar,
                    dataManager.getDict(
                        "content_provider_summary"
                    ),
                    dataManager
                )

                // Only the summary fragment goes on the back stack. Back from it returns to the
                // profile fragment, and back from the profile fragment finishes the activity.
                supportFragmentManager.beginTransaction()
                    .addToBackStack("team-dashboard")
                    .replace(
                        R.id.frameLayoutTeamDashboard,
                        ContentProviderSummaryListFragment.FACTORY
                            .newInstance(true, profile.id, false)
                    ).commit()
            }
        }
    }

    override fun showContent() {
        dialogProgressCustom.dismiss()
    }

    override fun getLayoutId() = R.layout.activity_team_dashboard_libary

    /**
     * The order matters. Injection comes before attachView, dataManager must be set before
     * updateToolbarTitle reads it, and readExtras must run before loadPlaylist uses the owner id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.injectTeamDashboardLibrary(this)

        presenter.attachView(this)

        dataManager = dataManagerUtils.dataManager

        // Built before loadPlaylist, so the dialog exists by the time the presenter calls
        // hideProgress.
        dialogProgressCustom = ProgressDialog(this)

        // Result code 12 is set up front, so the caller gets 12 even when the user just backs out.
        // onActivityResult treats 12 the same way.
        setResult(12)

        readExtras()

        updateToolbarTitle()

        loadPlaylist()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow takes the same path as the back button, including the title
        // restore.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun updateToolbarTitle() {
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        // The colour comes from the DataManager's header setting. The title is the "xx_detail"
        // dictionary format filled with the team dashboard label.
        toolbar.setBackgroundColorHex(dataManager.headerBackgroundColor)
        setupToolbar(
            findViewById(R.id.toolBar),
            String.format(dataManager.getDict("xx_detail"), dataManager.getDict("team_dashboard")),
            dataManager
        )
    }

    /**
     * This throws a NullPointerException if the activity was started with no extras. If extras
     * exist but the key is missing, getInt gives 0, not null.
     */
    fun loadPlaylist() {
        presenter.loadProfile(
            playlistOwnerId!!
        )
    }

    /**
     * Store the profile before onIndexChanged(1). Case 1 reads the lateinit profile, and an
     * earlier call would throw UninitializedPropertyAccessException.
     */
    override fun showPoints(profile: Profile, index: Int) {
        this.profile = profile
        this.profileIndex = index

        onIndexChanged(1)
    }

    override fun showProgress(errorCode: Int) {
        // Receives the code of a non-success response from the presenter and shows it as an alert.
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 999 are handled. RESULT_OK and codes 12, 15 and 16 all
        // rebuild the toolbar title, and any other code is ignored.
        if (requestCode == 999) {
            when (resultCode) {
                Activity.RESULT_OK,
                12,
                15 -> updateToolbarTitle()

                16 -> updateToolbarTitle()
            }
        }
    }

    /**
     * Popping the summary fragment has to put back the team dashboard title, because case 2
     * replaced it with the content provider summary title.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            // popBackStack applies later, so the title is set before the pop takes effect; the
            // title does not depend on which fragment is showing.
            supportFragmentManager.popBackStack()

            val toolbar = findViewById<Toolbar>(R.id.toolBar)
            setupToolbar(
                toolbar,
                String.format(dataManager.getDict("xx_detail"), dataManager.getDict("team_dashboard")),
                dataManager
            )
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * The owner id is always put under the same key that readExtras reads.
         */
        fun start(activity: Activity, playlistOwnerId: Int) {
            // Started for a result with request code 999. The caller receives 12 by default
            // because of setResult in onCreate.
            val intent = Intent(activity, TeamDashboardLibraryActivity::class.java)
            intent.putExtra("EXTRAS_PLAYLIST_OWNER_ID", playlistOwnerId)
            activity.startActivityForResult(intent, 999)
        }
    }
}
