package com.talsazo.hrd.data.model.response.success.ecertificate

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can be passed in a Bundle; content_period_download is null when the server
 * leaves it out.
 */
@Parcelize
data class ECertificate(
    val id: Int,
    val name: String?,
    val desc: String?,
    val image: String?,
    val is_approve: Boolean,
    val is_active: Boolean,
    val datetime_start: String?,
    val datetime_end: String?,
    val download_duration: Int?,
    val url_image: String?,
    val url_thumbnail: String?,
    val content_period_download: BaseContentPeriod?
) : Parcelable
