package com.talsazo.hrd.data

import android.app.Application
import app.di2.DataManagerComponent
import backend.Backend
import com.talsazo.hrd.data.model.request.LoginRequest
import com.talsazo.hrd.data.remote.ServiceResult
import di.provider.AppModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Calls with no screen of their own in reach: each answer comes in the shape its Services
 * declaration and its callers read (a bare list, a page, a model), through the app's DataManager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnswerShapeTest {

    private lateinit var backend: Backend
    private lateinit var dataManager: DataManager

    @Before
    fun setUp() {
        // A new backend per test, started before the DataManager makes its first call.
        backend = Backend.start(8089)
        dataManager = DataManagerComponent.builder().setModule(AppModule(RuntimeEnvironment.getApplication())).build().dataManager
        // Signs in first, so the calls below are made as the learner.
        dataManager.callLogin(LoginRequest(true, "learner", "learner-pass-1")).blockingFirst()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun listsTheCallersReadAsListsComeBackAsBareLists() {
        val dependencies = dataManager.callCourseDependency(101).blockingFirst()
        assertTrue(dependencies.code() in ServiceResult.success)
        // An empty answer still parses as a list, not as a page.
        assertEquals(0, dependencies.body()!!.size)
        assertEquals("Your view", dataManager.callSurveySection(401).blockingFirst().body()!!.first().name)
        assertEquals(2, dataManager.callFilterInstructor().blockingFirst().body()!!.size)
        assertEquals(2, dataManager.callPlaylistTeamAccountList(null).blockingFirst().body()!!.size)
    }

    @Test
    fun bodiesTheCallersCastToAModelArriveAsThatModel() {
        val reasons = dataManager.callCancelContentReasonList().blockingFirst().body()!!
        // The count matches the parsed results, so the page's count and results are both read.
        assertEquals(reasons.count, reasons.results.size)
        assertTrue(dataManager.callMaterialTypeTagList(1).blockingFirst().body()!!.results.isNotEmpty())
        // My Library reads the points as the page's total_point
        assertEquals(0, dataManager.callGamificationPoint().blockingFirst().body()!!.total_point)
    }

    @Test
    fun aMessengerPageWithoutAnAnchorMessageIsStillAsked() {
        // the newest messages: no message id before which to read
        val response = dataManager.callMessengerMessage(1, null, null).blockingFirst()
        // With both ids null, the path ends at message/ and carries no anchor segment.
        assertTrue(response.raw().request.url.encodedPath.endsWith("/messenger/1/message/"))
    }
}
