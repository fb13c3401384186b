/*
 * Parcelable holder for a single integer section, with data-class equality by value.
 */
package com.talsazo.hrd.data.model.response.success.exam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExamStart(
    val section: Int
) : Parcelable
