/*
 * Plain data holder: required reaction id, nullable account id and creation time.
 */
package com.talsazo.hrd.data.model.response.success.live

data class Reaction(
    val reaction_id: String,
    val account_id: Int?,
    val datetime_create: String?,
)
