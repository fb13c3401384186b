/*
 * Shows the collaborators of one playlist, grouped by role, on their own screen. onCreate injects
 * the presenter and attaches this activity as its view, takes dataManager, reads the playlist id
 * from the intent, requests the groups when the network check passes, and sets up the toolbar. The
 * presenter answers through showCollaborators, which builds one title view per role group, fills
 * it with one row per account, and appends it to collaboratorGroupLayout. dataManager and
 * playlistId must be set before the load and toolbar steps run, and the presenter is detached in
 * onDestroy.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.collaborator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import ui.collaborate.CollaborateGroupPresenter
import ui.collaborate.CollaborateGroupView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateAccountGroup
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import javax.inject.Inject
import logging.Logger
import style.loadUserThumbnailUrl
import style.setBackgroundColorHex

class CollaboratorActivity : BaseMvpActivity(), CollaborateGroupView {
    @Inject
    lateinit var presenter: CollaborateGroupPresenter

    private lateinit var dataManager: DataManager

    /**
     * Stays 0 when the intent has no extras, and getInt also returns 0 when the key is absent, so
     * a launch that skips start() requests playlist 0.
     */
    private var playlistId: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_collaborator

    companion object Launcher {
        fun start(activity: Activity, playlistId: Int) {
            val intent = Intent(activity, CollaboratorActivity::class.java)
            // The key must match the one readPlaylistIdFromIntent reads back, and the id travels
            // as an Int extra.
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCollaborator(this)
        // Attached before any request is made, so presenter callbacks have a view to reach.
        presenter.attachView(this)
        // Assigned before loadCollaborators and setupToolbar, which both read it; calling either
        // one earlier would throw on the uninitialized lateinit property.
        dataManager = dataManagerUtils.dataManager
        // Must run before loadCollaborators so the request carries the passed id rather than the
        // default 0.
        readPlaylistIdFromIntent()
        loadCollaborators()
        setupToolbar()
    }

    private fun readPlaylistIdFromIntent() {
        intent.extras?.let {
            playlistId = it.getInt("EXTRAS_PLAYLIST_ID")
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow acts as back, but the item is still handed to super, and super's result is
        // returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showError(error: Throwable) {
        // When the throwable has no message, toString on the null gives the text "null" for both
        // the log and the toast.
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun hideProgress() {
        findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun showCollaborators(collaborateAccountList: ArrayList<CollaborateAccountGroup>) {
        // Each call appends to collaboratorGroupLayout without clearing it, so a second call adds
        // every group again below the first.
        for (collaboratorGroup in collaborateAccountList) {
            val collaboratorTitleView =
                LayoutInflater.from(this).inflate(R.layout.view_playlist_collaborator_title, null)
            collaboratorTitleView.findViewById<TextViewCustom>(ViewIds.collaboratorTitle).text =
                PlaylistActions.getRoleDisplayName(collaboratorGroup.codeRole ?: "", dataManager)

            for (account in collaboratorGroup.accountList) {
                val collaboratorView =
                    LayoutInflater.from(this).inflate(R.layout.item_playlist_collaborators_detail, null)
                collaboratorView.findViewById<CircleImageView>(ViewIds.imgUser)
                    .loadUserThumbnailUrl(account.image)
                collaboratorView.findViewById<TextViewCustom>(ViewIds.name).text =
                    String.format("%s %s", account.firstName, account.lastName)
                // Views are freshly inflated per account, so hiding the position here never needs
                // undoing for another account.
                if (account.position == null) {
                    collaboratorView.findViewById<TextViewCustom>(ViewIds.position).visibility = View.GONE
                } else {
                    collaboratorView.findViewById<TextViewCustom>(ViewIds.position).text = account.position
                }

                // Account rows go into this group's own layout, and the finished group is attached
                // to the screen once its loop ends.
                collaboratorTitleView.findViewById<LinearLayout>(ViewIds.groupLayout).addView(collaboratorView)
            }
            findViewById<LinearLayout>(ViewIds.collaboratorGroupLayout).addView(collaboratorTitleView)
        }
    }

    override fun showContent() {
        findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    fun setupToolbar() {
        // The title comes from the dictionary entry "collaborator", and the background from the
        // header colour in dataManager.
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), dataManager.getDict("collaborator"), dataManager)
        findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColorHex(dataManager.getHeaderBackgroundColor())
    }

    fun loadCollaborators() {
        // When the check fails, no request is sent and no presenter callback follows.
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.loadCollaborateGroups(playlistId)
        }
    }
}
