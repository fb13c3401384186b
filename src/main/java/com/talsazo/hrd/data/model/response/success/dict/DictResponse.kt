/*
 * Holds two optional Gson JsonObject values, both null by default; RawValue lets Parcelize accept
 * that type in a Parcelable class.
 */
package com.talsazo.hrd.data.model.response.success.dict

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

import com.google.gson.JsonObject

@Parcelize
data class DictResponse(
    val en : @RawValue JsonObject? = null,
    val th : @RawValue JsonObject? = null
) : Parcelable
