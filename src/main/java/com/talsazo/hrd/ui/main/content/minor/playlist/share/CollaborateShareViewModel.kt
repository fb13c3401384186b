/*
 * Holds the sharing screen's state for data binding. Only page, suggestions, searchQuery and
 * emailQuery call notifyChange, and only when they are reassigned.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share

import com.talsazo.hrd.base.ObservableViewModel
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount

class CollaborateShareViewModel : ObservableViewModel() {
    // UI holder
    var collaborate: Collaborate? = null
    var page: Int = 0
        set(value) {
            field = value
            notifyChange()
        }
    var account: PlaylistAccount? = null
    /**
     * The list fields hold fixed references, so adding or removing entries never notifies
     * observers. The suggestions list notifies only when a new list is assigned.
     */
    val collaborators: MutableList<Collaborate?> = ArrayList()
    val excludedCollaborators: MutableList<Collaborate> = ArrayList()
    var suggestions: MutableList<Collaborate> = ArrayList()
        set(value) {
            field = value
            notifyChange()
        }
    val selectedIds: MutableList<Int> = ArrayList()
    var searchQuery: String = ""
        set(value) {
            field = value
            notifyChange()
        }
    var emailQuery: String = ""
        set(value) {
            field = value
            notifyChange()
        }
}
