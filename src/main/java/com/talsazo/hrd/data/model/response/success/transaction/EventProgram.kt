/*
 * Carries an event program's id, name, code, image and content type, all nullable, and is
 * Parcelable through the Parcelize-generated implementation.
 */
package com.talsazo.hrd.data.model.response.success.transaction

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import kotlinx.parcelize.Parcelize

@Parcelize
data class EventProgram(
    val id: Int?,
    val name: String?,
    val code: String?,
    val img: String?,
    val content_type: BaseContentType?
) : Parcelable
