/*
 * Holds one row of the "more" menu, with its title, type, display flags, optional colors and icon,
 * and can turn itself into an Informative model.
 */
package com.talsazo.hrd.data.model.moremenu

import com.talsazo.hrd.data.model.response.success.home.Informative

data class MoreMenuAdapterModel(
    val id: Int,
    val title: String,
    val secondTitle: String? = null,
    val type: Int,
    val isDisplay: Boolean,
    val description: String,
    val icon: Int?,
    val filterColor: String? = null,
    val textColor: String? = null,
    val isDisplayRightArrow: Boolean,
    val isInformative: Boolean,
    val isEnable: Boolean,
) {
    /**
     * Copies only id, title, type, isDisplay and description; the icon, colors, second title and
     * arrow or enable flags are dropped.
     */
    fun convertToInformativeModel(): Informative {
        return Informative(
            id = this.id,
            title = this.title,
            type = this.type,
            is_display = this.isDisplay,
            description = this.description
        )
    }
}
