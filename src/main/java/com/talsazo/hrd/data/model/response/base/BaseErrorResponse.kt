/*
 * Holds an error detail message plus an optional status that defaults to null.
 */
package com.talsazo.hrd.data.model.response.base

class BaseErrorResponse(
    val detail: String,
    val status: String? = null
) {

}
