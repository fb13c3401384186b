package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import android.view.View
import com.talsazo.hrd.custom.dialog.custom.InfoPlaylistRoleDialog
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.util.PlaylistActions

internal class WhatYouCanDoAction(
    private val thisApply: View,
    private val playlistManagementFragment: PlaylistManagementFragment,
    private val role: PlaylistGroup
) : () -> Unit {

    /**
     * Opens the role dialog with titles taken from the dictionary. A null role code is passed as
     * an empty string to buildRoleInfoText.
     */
    override fun invoke() {
        val it = thisApply
        InfoPlaylistRoleDialog(it.context).bindContent(
            headerText = playlistManagementFragment.dataManager.getDict("what_you_can_do"),
            closeText = playlistManagementFragment.dataManager.getDict("close"),
            descriptionSpannable = PlaylistActions.buildRoleInfoText(
                role.code ?: "",
                it.context,
                playlistManagementFragment.dataManager
            )
        )
    }
}
