/*
 * Callbacks the playlist management adapter raises when a row is dragged to a new priority or its
 * more button is tapped.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting

interface PlaylistManagementListener {
    fun onItemPriorityChanged(
        categorySubjectId: Int,
        position: Int
    )


    fun onClickMore(
        playlistContent: PlaylistContentSetting,
        isInStatus: Boolean,
        position: Int
    )
}
