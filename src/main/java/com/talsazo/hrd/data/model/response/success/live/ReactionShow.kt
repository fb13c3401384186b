/*
 * Pairs an integer total with an ArrayList of Reaction entries.
 */
package com.talsazo.hrd.data.model.response.success.live

import java.util.ArrayList

data class ReactionShow(
    val total: Int,
    val results: ArrayList<Reaction>,
)
