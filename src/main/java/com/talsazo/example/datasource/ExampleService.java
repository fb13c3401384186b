/*
 * Retrofit interface whose methods take a Kotlin Continuation, so they are suspending calls. One
 * fetches a profile with the id substituted into the path; the other posts a login request as the
 * body.
 */
package com.talsazo.example.datasource;

import app.auth.LoginRequest2;
import app.auth2.LoginResponse;
import app.auth2.ProfileResult;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ExampleService {
    @GET("account/profile/{id}")
    Object fetchProfile(@Path("id") int id, Continuation<? super ProfileResult> continuation);

    @POST("account/login/mobile/")
    Object fetchLogin(@Body LoginRequest2 loginRequest, Continuation<? super LoginResponse> continuation);
}
