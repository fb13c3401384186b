/*
 * Parcelable wrapper carrying one Content object, so it can be passed between Android components.
 */
package com.talsazo.hrd.data.model.response.success.exam

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.material.Content
import kotlinx.parcelize.Parcelize

@Parcelize
class ExamSlot(
    val content: Content
) : Parcelable
