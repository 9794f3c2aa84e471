/*
 * Runs the OAuth sign-in against a StubServer that is started for each test and stopped after it.
 * A successful login must store the member's guid and tokens that other clients then use. Refused
 * and weak credentials must return a failed Result and leave no access token.
 */
package com.torraria.service.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import appcontext.ContextHolder
import com.torraria.service.network.types.error.WeakCredentialsError
import com.zentevio.napi.NapiClient
import com.zentevio.net.ServerEnvironment
import com.zentevio.util.AppSettings
import kotlinx.coroutines.runBlocking
import network.NetworkFailureFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** Sign-in with an authorization code: tokens that open the member's calls, refused and weak credentials. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OAuthServiceTest {

    private val manager = OAuthManager()

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        ContextHolder.init(context)
        NetworkFailureFlags.init(context, "android-test", "app", "test")
        ServerEnvironment.setLocalServerUrl(StubServer.start(0))
    }

    @After
    fun tearDown() {
        StubServer.stop()
    }

    @Test
    fun loginStoresTokensThatOpenTheMembersCalls() {
        // login returns a Result, and getOrThrow turns a failure into a thrown exception, so the
        // test stops here if sign-in fails.
        val guid = runBlocking { OAuthService(manager).login("ada@example.org", "harbour-lantern-7", true) }.getOrThrow()
        assertEquals(guid, AppSettings.getGuid())
        assertTrue(!manager.isExpired)
        val me = NapiClient.getInstance().fetch("GET", "/me", null)
        assertEquals("ada_listens", me.asJsonObject.getAsJsonObject("me").get("screenName").asString)
    }

    @Test
    fun wrongAndWeakCredentialsFailWithoutTokens() {
        // The tokens are cleared first, so a null access token after each failure shows that the
        // failed login stored none.
        manager.clearTokens()
        val wrong = runBlocking { OAuthService(manager).login("ada@example.org", "wrong", true) }
        assertTrue(wrong.isFailure)
        assertNull(manager.accessToken)

        val weak = runBlocking { OAuthService(manager).login("old@example.org", "password", true) }
        // Weak credentials must fail with WeakCredentialsError in particular; a failure of any
        // other kind does not pass.
        assertTrue(weak.exceptionOrNull() is WeakCredentialsError)
        assertNull(manager.accessToken)
    }
}
