/*
 * Serves profile and login requests by wrapping each service call in an anonymous BaseServiceFlow
 * and returning the Flow that execute() produces. In each wrapper, request() makes the suspending
 * service call and convert() maps its result to a domain model.
 */
package app.data.profile

import app.auth.LoginRequest2
import app.auth.ProfileRequest
import app.auth2.LoginResponse
import app.auth2.ProfileResult
import app.mapper.toProfile
import app.mapper.toSession
import app.model.Profile
import app.model.Session
import com.talsazo.data.common.BaseServiceFlow
import com.talsazo.example.datasource.ExampleService
import kotlinx.coroutines.flow.Flow

class UserRepositoryImpl(private val exampleService: ExampleService) : UserRepository {

    override suspend fun fetchProfile2(request: ProfileRequest): Flow<Profile> {
        return object : BaseServiceFlow<ProfileResult, Profile>() {
            override suspend fun request(): ProfileResult {
                return exampleService.fetchProfile(request.id)
            }
            override fun convert(from: ProfileResult): Profile {
                return toProfile(from)
            }
        }.execute()
    }

    override suspend fun fetchLogin(request: LoginRequest2): Flow<Session> {
        // requestBody refers to the same object as request, so the login request reaches the
        // service as given.
        val requestBody = request
        return object : BaseServiceFlow<LoginResponse, Session>() {
            override suspend fun request(): LoginResponse {
                val response = exampleService.fetchLogin(requestBody)
                return response
            }
            override fun convert(from: LoginResponse): Session {
                return toSession(from)
            }
        }.execute()
    }
}
