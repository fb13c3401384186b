/*
 * Parcelable holder for a nullable map from string keys to string lists.
 */
package com.talsazo.hrd.data.model.response.success.exam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Check(
    val results: HashMap<String, ArrayList<String>>?
) : Parcelable
