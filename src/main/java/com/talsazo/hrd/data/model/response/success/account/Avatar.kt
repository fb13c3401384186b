package com.talsazo.hrd.data.model.response.success.account

/**
 * The profile pictures a user can choose from. is_selected and isBitmap are screen state: the
 * chosen item, and the item standing for the user's own photo.
 */
data class Avatar(
    val image_list: ArrayList<Image> = arrayListOf()
) {
    /**
     * is_selected and isBitmap are vars, so screens can flip them on the item in place.
     */
    data class Image(
        val id: Int = 0,
        val image: String? = null,
        var is_selected: Boolean = false,
        var isBitmap: Boolean = false
    )
}
