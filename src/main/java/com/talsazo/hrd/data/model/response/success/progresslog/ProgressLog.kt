/*
 * Holds one page of a paged progress-log response: neighbouring page numbers and URLs, totals,
 * untyped results and a filter update, as a Parcelable.
 */
package com.talsazo.hrd.data.model.response.success.progresslog

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.filter.FilterUpdate
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Because results is marked RawValue, each element is parcelled as a raw value, so it must be a
 * type Parcel can write at runtime.
 */
@Parcelize
data class ProgressLog(
    val next: Int?,
    val next_url: String?,
    val previous: Int?,
    val previous_url: String?,
    val count: Int?,
    val page_size: Int?,
    val results: List<@RawValue Any>,
    val filter_update: FilterUpdate
) : Parcelable
