package com.talsazo.hrd.data

import android.app.Application
import android.graphics.Color
import app.di2.DataManagerComponent
import app.network2.ApiClientFactory
import app.ui.SessionUtils
import backend.Backend
import com.google.gson.Gson
import com.talsazo.hrd.data.model.request.LoginRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.data.remote.Services
import di.provider.AppModule
import okhttp3.OkHttpClient
import prefs.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The DataManager as the app builds it (DataManagerComponent with AppModule: Retrofit on api_url),
 * against the backend stand-in on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataManagerTest {

    private lateinit var backend: Backend
    private lateinit var dataManager: DataManager

    @Before
    fun setUp() {
        backend = Backend.start(8089)
        dataManager = DataManagerComponent.builder().setModule(AppModule(RuntimeEnvironment.getApplication())).build().dataManager
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * blockingFirst waits on the test thread for the first emission, so no looper has to be run.
     */
    private fun login(password: String) = dataManager.callLogin(LoginRequest(true, "learner", password)).blockingFirst()

    @Test
    fun everyServicesCallIsOneRetrofitCanMake() {
        // Retrofit checks a call's annotations (e.g. no @Path after a @Query) when the app first makes it; here all at once
        val app = RuntimeEnvironment.getApplication()
        val store = PreferenceStore(AppModule(app).providePreferences())
        // With validateEagerly, create parses every Services method at once, so one bad annotation
        // throws here. There is no assert because that throw is the check.
        ApiClientFactory().createRetrofit(app, OkHttpClient(), store).newBuilder().validateEagerly(true).build().create(Services::class.java)
    }

    @Test
    fun loginReturnsTheSeededProfileAndOpensASession() {
        val response = login("learner-pass-1")
        assertTrue(response.code() in ServiceResult.success)
        assertEquals("learner", response.body()!!.username)

        // The id is read from the response headers and stored in dataManager, as the next
        // assertion confirms.
        val sessionId = SessionUtils.extractSessionId(response.headers(), dataManager)
        assertTrue(sessionId.isNotEmpty())
        assertEquals(sessionId, dataManager.sessionId)
        // the session cookie rides on later calls
        assertTrue(dataManager.callProfile().blockingFirst().code() in ServiceResult.success)
    }

    @Test
    fun aWrongPasswordIsAnErrorAndOpensNoSession() {
        assertTrue(login("not-the-password").code() in ServiceResult.error)
        // No session was opened, so the profile call falls outside the success codes.
        assertFalse(dataManager.callProfile().blockingFirst().code() in ServiceResult.success)
    }

    @Test
    fun anEnrolmentShowsOnTheCourseAndASecondOneIsRefused() {
        login("learner-pass-1")
        val list = dataManager.callCourseList(1, HashMap()).blockingFirst().body()!!
        assertEquals(list.count, list.results.size)
        // The results are untyped, so each entry is a map, and Gson gives JSON numbers as Double
        // there; hence the cast to Number and toInt().
        val id = (list.results.first() as Map<*, *>)["id"].let { (it as Number).toInt() }
        // open to enrol: no transaction, or one in status -1
        assertEquals(-1, dataManager.callCourseDetail(id).blockingFirst().body()!!.transaction?.status ?: -1)

        assertTrue(dataManager.callCourseEnroll(id).blockingFirst().code() in ServiceResult.success)
        // After one enrolment the course has a transaction in status 0. A second enrolment is
        // refused with an error code, and the unknown id 999999 answers 404.
        assertEquals(0, dataManager.callCourseDetail(id).blockingFirst().body()!!.transaction!!.status)
        assertTrue(dataManager.callCourseEnroll(id).blockingFirst().code() in ServiceResult.error)
        assertEquals(404, dataManager.callCourseDetail(999999).blockingFirst().code())
    }

    @Test
    fun theStoredConfigAndDictionaryGiveColoursAndTexts() {
        // stored as the splash screen stores them: each response written back as JSON
        val config = dataManager.callConfig("HRD_ANDROID", "1.0").blockingFirst()
        // The save methods take strings, so each body is turned back into JSON. The dictionary
        // call also needs the csrf token.
        dataManager.saveConfigJson(Gson().toJson(config.body()))
        dataManager.saveDict(Gson().toJson(dataManager.callDict(dataManager.csrfToken).blockingFirst().body()))

        // Both sides are parsed, so the check compares colour values and not the spelling of the
        // hex string.
        assertEquals(Color.parseColor("#1565C0"), Color.parseColor(dataManager.primaryColor))
        assertEquals("View all", dataManager.getDict("view_all"))
        // A key missing from the dictionary comes back as the key itself.
        assertEquals("no_such_key", dataManager.getDict("no_such_key"))
    }
}
