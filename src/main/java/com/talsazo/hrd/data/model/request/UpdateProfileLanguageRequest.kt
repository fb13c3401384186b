/*
 * Carries the single language string for a profile update.
 */
package com.talsazo.hrd.data.model.request

data class UpdateProfileLanguageRequest(
    val language: String,
)
