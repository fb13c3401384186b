/*
 * Plain data holder for a list of id strings; it is not Parcelable.
 */
package com.talsazo.hrd.data.model.request

import java.util.ArrayList

data class NotificationReadRequest(
    val id_list: ArrayList<String>
)
