/*
 * Turns a user's playlist group codes and flags into lists of action keys, maps role codes to and
 * from dictionary display names, and builds bulleted role and confirmation texts. It also binds
 * the add-to-playlist button and routes a content type string to its detail screen. The object
 * holds no state, and all shown words come from DataManager.getDict, so action and role values
 * stay fixed keys while the visible text comes from the dictionary. Role checks read the code of
 * each PlaylistGroup, and several functions treat a lone owner group differently from an owner
 * group that sits alongside other groups. OnAddToPlaylistListener is the only callback, fired by
 * the button bound in bindAddToPlaylistButton.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.base.ContentTypeConfig
import app.ui.bold
import app.ui.build
import app.ui.underline
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex
import style.setBackgroundTintRes

/** Playlist role, action and navigation helpers. */
object PlaylistActions {

    /**
     * Receives the playlist id, content id and type when the button bound by
     * bindAddToPlaylistButton is tapped; mType defaults to 0 for callers that pass none.
     */
    interface OnAddToPlaylistListener {
        fun onAddToPlaylistClicked(mPlaylistId: Int, mContentId: Int, mType: Int = 0)
    }

    /** Role-aware actions for adding content to a playlist. */
    fun getRoleActions(groupList: ArrayList<PlaylistGroup>, type: Int): ArrayList<String> {
        // Branches are checked in priority order and only the first match adds keys, so type 1
        // gives add_content whatever the groups are. For example, [owner] gives
        // ask_to_add_content, [owner, admin] gives add_content, [recommender] gives recommend, and
        // an empty list gives an empty result.
        val actions = arrayListOf<String>()
        if (type == 1) {
            actions.add("add_content")
        } else if (groupList.any { it.code == "owner" }) {
            // A lone owner group can only ask; an owner group together with any other group adds
            // directly.
            if (groupList.size == 1) {
                actions.add("ask_to_add_content")
            } else {
                actions.add("add_content")
            }
        } else if (groupList.any { it.code == "admin" || it.code == "content manager" }) {
            actions.addAll(arrayOf("add_content", "recommend"))
        } else if (groupList.any { it.code == "recommender" }) {
            actions.add("recommend")
        }
        return actions
    }

    /** Returns the error key for the given permission and availability flags, or null when both are set. */
    fun getInviteLoadError(canInvite: Boolean?, hasCollaborators: Boolean?): String? =
        when {
            // A null flag counts as false, and permission is checked first, so canInvite null
            // yields no_permission even when hasCollaborators is true.
            canInvite != true -> "no_permission"
            hasCollaborators != true -> "unavailable"
            else -> null
        }

    /**
     * Starts with a bold, underlined heading wrapped in newlines, then appends four bulleted
     * dictionary lines, with a newline between items and none after the last.
     */
    fun buildPostConfirmChangesText(context: Context, dataManager: DataManager): SpannableStringBuilder {
        val spannableConfirmText = SpannableStringBuilder()
        spannableConfirmText.append(build {
            underline(build {
                bold(
                    "\n%s\n".format(dataManager.getDict("change_after_confirm"))
                )
            }
            )
        })

        arrayOf(
            "only_creator_can_edit",
            "collaborator_removed",
            "playlist_owner_will_be_only_learner",
            "contents_will_be_removed"
        ).forEachIndexed { index, key ->
            val text = dataManager.getDict(key)
            var spannable = SpannableString(text)
            // The BulletSpan constructor that takes a colour and a radius exists only from API 28;
            // older versions get the default bullet with just the 24 px gap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                spannable.setSpan(BulletSpan(24, ContextCompat.getColor(context, R.color.black), 8), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            else
                spannable.setSpan(BulletSpan(24), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableConfirmText.append(spannable)
            // Compares against the key count of 4 to skip the newline after the last item, so this
            // list must stay in step with the array above.
            if (index < arrayOf("only_creator_can_edit", "collaborator_removed", "playlist_owner_will_be_only_learner", "contents_will_be_removed").size - 1)
                spannableConfirmText.append("\n")
        }

        return spannableConfirmText
    }

    fun getPlaylistContentActions(groupList: ArrayList<PlaylistGroup>, isUnremovable: Boolean, isRecommended: Boolean): ArrayList<String> {
        // A recommended item always gives only remove_recommend. For admins, isUnremovable true
        // gives change_to_unremovable and remove_from_playlist, and false gives only
        // cancel_unremovable. Everyone else gets remove_from_playlist.
        return if (isRecommended)
            arrayListOf("remove_recommend")
        else if (groupList.any { it.code == "admin" })
            if (isUnremovable) arrayListOf("change_to_unremovable", "remove_from_playlist")
            else arrayListOf("cancel_unremovable")
        else arrayListOf("remove_from_playlist")
    }

    /** Resolve the playlist role code from a displayed role name. */
    fun resolveRole(selectedRole: String, dataManager: DataManager): String {
        // Reverses getRoleDisplayName by comparing against the current dictionary texts; the first
        // matching text wins, and a name that matches none is returned unchanged.
        var role = selectedRole
        if (role == dataManager.getDict("playlist_owner"))
            role = "owner"
        else if (role == dataManager.getDict("playlist_admin"))
            role = "admin"
        else if (role == dataManager.getDict("content_manager"))
            role = "content manager"
        else if (role == dataManager.getDict("recommender"))
            role = "recommender"
        return role
    }

    /**
     * True only when owner is the one and only group, the same condition as the single-owner
     * branches in getRoleActions and getCurriculumActions.
     */
    fun isSoleOwner(groupList: ArrayList<PlaylistGroup>): Boolean =
        groupList.any { it.code == "owner" } && groupList.size == 1

    fun buildRoleInfoText(selectedRole: String, context: Context, dataManager: DataManager): SpannableStringBuilder {
        // Picks the permission keys for a role code. An unknown code falls back to the single key
        // "on info.", which is still looked up in the dictionary.
        val array: Array<String> = when (selectedRole) {
            "admin" -> {
                arrayOf(
                    "add_content",
                    "remove_content",
                    "recommend_content",
                    "approve_reject_ask_to_add",
                    "set_unremovable_content",
                    "edit_playlist_info",
                    "share_to_collaborate",
                    "change_public",
                    "delete_playlist"
                )
            }
            "content manager" -> {
                arrayOf("add_content", "remove_content", "recommend_content", "approve_reject_ask_to_add", "edit_playlist_info")
            }
            "recommender" -> {
                arrayOf("recommend_content")
            }
            "owner" -> {
                arrayOf("ask_to_add_content", "accept_decline_recommend")
            }
            else -> arrayOf("on info.")
        }

        val result = SpannableStringBuilder()
        // Uses the same bullet styling as the confirmation text, with a newline between items but
        // not after the last.
        array.forEachIndexed { index, key ->
            val text = dataManager.getDict(key)
            val spannable = SpannableString(text)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                spannable.setSpan(BulletSpan(24, androidx.core.content.ContextCompat.getColor(context, R.color.black), 8), 0, text.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            else
                spannable.setSpan(BulletSpan(24), 0, text.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            result.append(spannable)
            if (index < array.size - 1) result.append("\n")
        }
        return result
    }

    /**
     * Inverse of resolveRole; an unknown code is returned as is. For the four known codes,
     * resolveRole(getRoleDisplayName(x)) gives back x as long as their dictionary texts differ.
     */
    fun getRoleDisplayName(role: String, dataManager: DataManager): String =
        when (role) {
            "admin" -> dataManager.getDict("playlist_admin")
            "content manager" -> dataManager.getDict("content_manager")
            "recommender" -> dataManager.getDict("recommender")
            "owner" -> dataManager.getDict("playlist_owner")
            else -> role
        }

    fun getCurriculumActions(groupList: ArrayList<PlaylistGroup>): ArrayList<String> {
        // curriculum is always the first key. For example, [owner] adds recommend and ask_to_add,
        // [owner, recommender] adds only recommend, [admin] adds request_approval, and an empty
        // list leaves just curriculum.
        val actions = arrayListOf("curriculum")
        if (!groupList.isNullOrEmpty()) {
            if (groupList.any { it.code == "owner" }) {
                if (groupList.size == 1)
                    actions.addAll(arrayOf("recommend", "ask_to_add"))
                else
                    actions.add("recommend")
            } else if (groupList.any { it.code == "admin" || it.code == "content manager" })
                actions.add("request_approval")
        }
        return actions
    }

    fun getSelfPlaylistActions(groupList: ArrayList<PlaylistGroup>, isUnremovable: Boolean, canRemove: Boolean): ArrayList<String> {
        // canRemove overrides every role check.
        if (canRemove)
            return arrayListOf("remove_from_playlist")
        if (groupList.any { it.code == "owner" }) {
            // Owner plus admin always gets add_to_playlist, and isUnremovable chooses between the
            // change and cancel keys.
            if (groupList.any { it.code == "admin" }) {
                return if (isUnremovable) arrayListOf("change_to_unremovable", "remove_from_playlist", "add_to_playlist")
                else arrayListOf("cancel_unremovable", "add_to_playlist")
            } else if (groupList.any { it.code == "owner" } && groupList.any { it.code == "content manager" }) {
                // Owner plus content manager gets remove_from_playlist only when isUnremovable is
                // true; otherwise it falls through to the default below.
                if (isUnremovable)
                    return arrayListOf("remove_from_playlist", "add_to_playlist")
            }
        }

        return arrayListOf("add_to_playlist")
    }

    /**
     * Null or any nonzero type gives true, and only type 0 defers to the role: (false, 2) gives
     * true, while (false, 0) gives false.
     */
    fun mandatoryTypeSwitch(isAdminRole: Boolean, mandatoryType: Int?): Boolean =
        if (mandatoryType == null || mandatoryType != 0) true else isAdminRole

    /**
     * Needs both a matching playlist id and isAdded exactly 1; a null in either one gives false.
     */
    fun isAddedToPlaylist(isAdded: Int?, playlistId: Int?, myPlaylistId: Int): Boolean =
        (playlistId != null && playlistId == myPlaylistId) && (isAdded != null && isAdded == 1)

    /** A non-default playlist opened with type 0 is only accessible for an allowed follow type. */
    fun canAccessPlaylist(playlistDetail: Playlist, type: Int): Boolean {
        val playlistType = playlistDetail.playlistType
        var canAccess = true
        // The follow-type check runs only when playlistType is nonzero and type is 0; every other
        // combination is accessible.
        if (playlistType != 0 && type == 0) {
            val followTypes = ContentTypeConfig.instance.range
            val followType = playlistDetail.followType
            // A null follow type, or one outside ContentTypeConfig.instance.range, denies access.
            if (followType == null || !followTypes.contains(followType))
                canAccess = false
        }
        return canAccess
    }

    fun bindAddToPlaylistButton(
        mDataManager: DataManager,
        btnAddNewPlaylist: LinearLayout,
        isAdded: Boolean?,
        mContentId: Int?,
        mPlaylistId: Int?,
        mType: Int,
        listener: OnAddToPlaylistListener?
    ) {
        // With either id null nothing is touched, so the button keeps its current visibility and
        // state.
        if (mContentId != null && mPlaylistId != null) {
            btnAddNewPlaylist.visibility = View.VISIBLE
            // In the added state the button is grey with a check icon, and no click listener is
            // set in this branch.
            if (isAdded == true) {
                btnAddNewPlaylist.setBackgroundTintRes(R.color.gray)
                btnAddNewPlaylist.findViewById<TextViewCustom>(ViewIds.tvAddNewPlaylist).text = mDataManager.getDict("added")
                btnAddNewPlaylist.findViewById<ImageView>(ViewIds.ivAddNewPlaylist).setImageResource(R.drawable.ic_check_black)
            } else {
                btnAddNewPlaylist.setBackgroundTintHex(mDataManager.primaryColor)
                btnAddNewPlaylist.findViewById<TextViewCustom>(ViewIds.tvAddNewPlaylist).text = mDataManager.getDict("add")
                btnAddNewPlaylist.findViewById<ImageView>(ViewIds.ivAddNewPlaylist).setImageResource(R.drawable.ic_v2_add)
                //Prevent double tap to add
                btnAddNewPlaylist.setOnClickListener {
                    // The listener is cleared before anything else, so a second tap during the
                    // same interaction does nothing. The button then switches to the added look
                    // before the callback runs, and it does so even when listener is null.
                    btnAddNewPlaylist.setOnClickListener(null)//Disable first
                    btnAddNewPlaylist.setBackgroundTintRes(R.color.gray)
                    btnAddNewPlaylist.findViewById<TextViewCustom>(ViewIds.tvAddNewPlaylist).text = mDataManager.getDict("added")
                    btnAddNewPlaylist.findViewById<ImageView>(ViewIds.ivAddNewPlaylist).setImageResource(R.drawable.ic_check_black)
                    listener?.onAddToPlaylistClicked(mPlaylistId, mContentId, mType)
                }
            }
        }
    }

    fun openContentDetails(
        activity: Activity,
        contentId: Int,
        myScheduleId: Int,
        myPlaylistId: Int,
        contentType: String,
        fromSchedule: Boolean,
        playlistId: Int? = null,
        learningType: Int? = null
    ) {
        // The first matching branch wins, and an unmatched type opens nothing. event.session opens
        // the classes screen with its type passed as event.event. Tracked media types are checked
        // before material.article, so an article type in that set goes to the general material
        // screen. A missing playlistId becomes 0 and a missing learningType becomes 1.
        if (contentType == "course.course" || contentType == "course.coniclex") {
            CourseDetailActivity.startPlaylist(activity, contentId, myScheduleId, myPlaylistId)
        } else if (contentType == "event.event" || contentType == "event.session") {
            ClassesDetailActivity.start(activity, contentId, contentType = "event.event", isFromSchedule = fromSchedule)
        } else if (contentType == "live.live") {
            LiveDetailActivity.startForPlaylist(activity, contentId, myScheduleId, myPlaylistId)
        } else if (contentType == "exam.exam") {
            ExamDetailActivity.startForPlaylist(activity, contentId, "exam.exam", myScheduleId, myPlaylistId)
        } else if (contentType == "learning_path.learningpath") {
            LearningPathScheduleDetailActivity.start(activity, contentId, playlistId ?: 0, myScheduleId, myPlaylistId)
        } else if (contentType == "activity.activity") {
            ActivityDetailActivity.startWithPlaylist(activity, contentId, myScheduleId, myPlaylistId)
        } else if (contentType == "survey.survey") {
            SurveyDetailActivity.launchFromPlaylist(activity, contentId, "survey.survey", myScheduleId, myPlaylistId)
        } else if (ContentTypeConfig.instance.trackedMediaTypes.contains(contentType)) {
            LearningMaterialDetailActivity.start(activity, contentId, contentType, learningType ?: 1, myScheduleId, myPlaylistId)
        } else if (contentType == "material.article") {
            LearningMaterialArticleDetailActivity.startFromPlaylist(activity, contentId, myScheduleId, myPlaylistId)
        } else if (contentType == "public_learning.solvofen") {
            PublicLearningActivity.startActivityForResultWithPlaylist(activity, contentId, myScheduleId, myPlaylistId)
        }
    }
}
