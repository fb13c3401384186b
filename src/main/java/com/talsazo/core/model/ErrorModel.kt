/*
 * Pairs an integer error code with an optional message.
 */
package com.talsazo.core.model

data class ErrorModel(
    val code: Int,
    val message: String?
){
    companion object{
        const val MESSAGE = 0
        const val THROWABLE = 1
        const val DICT_MESSAGE = 2
    }
}
