package com.talsazo.hrd.data.model.response.success.discussion

/**
 * A post of a content's discussion board, or a reply to one (then parent is the post's id).
 * is_pinned marks a post pinned to the top. isSeeReply and isEditClicked are screen state kept
 * on the item.
 */
data class Discussion(
    val id: Int = 0,
    val parent: Int? = null,
    val body: String? = null,
    val author: Author? = null,
    val author_role: String? = null,
    val datetime_create: String? = null,
    val is_deletable: Boolean = false,
    val is_editable: Boolean = false,
    var is_liked: Boolean = false,
    var count_likes: Int = 0,
    val count_replies: Int = 0,
    var reply_list: ArrayList<Discussion> = arrayListOf(),
    var isSeeReply: Boolean = false,
    var isEditClicked: Boolean = false,
    val is_pinned: Boolean = false
) {
    /**
     * The person shown on a post or reply. id is 0 and name and image are null when not given.
     */
    data class Author(
        val id: Int = 0,
        val name: String? = null,
        val image: String? = null
    )
}
