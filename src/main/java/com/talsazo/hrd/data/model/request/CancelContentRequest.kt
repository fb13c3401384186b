/*
 * Groups a cancel remark with content, content type and transaction ids.
 */
package com.talsazo.hrd.data.model.request

data class CancelContentRequest(val cancel_remark: String, val content_id: Int, val content_type_id: Int, val transaction_id: Int)
