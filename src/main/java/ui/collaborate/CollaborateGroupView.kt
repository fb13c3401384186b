package ui.collaborate

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateAccountGroup

/**
 * The collaborators screen: the collaborators grouped by role (hideProgress starts the loading
 * state, showContent ends it).
 */
interface CollaborateGroupView : MvpView {
    /**
     * Receives the collaborators already grouped by role, one entry per group.
     */
    fun showCollaborators(collaborateAccountList: ArrayList<CollaborateAccountGroup>)
}
