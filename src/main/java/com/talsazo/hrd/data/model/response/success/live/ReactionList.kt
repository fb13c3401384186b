/*
 * Plain data holder of three required strings, with no Parcel support.
 */
package com.talsazo.hrd.data.model.response.success.live

data class ReactionList(
    val id: String,
    val code: String,
    val image: String,
)
