/*
 * Decodes the JSON error body of a failed Retrofit response into the model class for each case,
 * using a fresh Gson per call. Each method consumes the body's character stream, so the same
 * response can be parsed only once, and a missing error body throws through the !! operator.
 */
package com.talsazo.hrd.util

import com.talsazo.hrd.data.model.response.base.BaseErrorResponse
import com.talsazo.hrd.data.model.response.error.EnrollSessionErrorResponse
import com.talsazo.hrd.data.model.response.error.LoginResetPasswordErrorResponse
import com.talsazo.hrd.data.model.response.error.ResetPasswordErrorResponse
import com.talsazo.hrd.data.model.response.success.exam.Check
import com.google.gson.Gson
import retrofit2.Response

object ErrorResponseParser {

    fun parseEnrollSessionError(response: Response<*>): EnrollSessionErrorResponse {
        val gson = Gson()
        return gson.fromJson(response.errorBody()!!.charStream(), EnrollSessionErrorResponse::class.java)
    }

    fun parseLoginResetPasswordError(response: Response<*>): LoginResetPasswordErrorResponse {
        val gson = Gson()
        return gson.fromJson(response.errorBody()!!.charStream(), LoginResetPasswordErrorResponse::class.java)
    }

    fun parseResetPasswordError(response: Response<*>): ResetPasswordErrorResponse {
        val gson = Gson()
        return gson.fromJson(response.errorBody()!!.charStream(), ResetPasswordErrorResponse::class.java)
    }

    fun parseCheckError(response: Response<*>): Check {
        val gson = Gson()
        return gson.fromJson(response.errorBody()!!.charStream(), Check::class.java)
    }

    /**
     * Returns only the detail field of the shared base error shape.
     */
    fun parseErrorDetail(response: Response<*>): String {
        val gson = Gson()
        val errorResponse = gson.fromJson(response.errorBody()!!.charStream(), BaseErrorResponse::class.java)
        return errorResponse.detail
    }
}
