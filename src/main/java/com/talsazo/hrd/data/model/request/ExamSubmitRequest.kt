/*
 * Carries a string-keyed map of arbitrary values under submit_data.
 */
package com.talsazo.hrd.data.model.request

data class ExamSubmitRequest(
    val submit_data: HashMap<String,Any>
)
