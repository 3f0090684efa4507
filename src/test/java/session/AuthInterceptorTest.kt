/*
 * Drives the app's authenticated OkHttp client, resolved from Koin, against the local test server
 * to pin AuthInterceptor's behaviour. It fetches an access token after a 401 and retries with the
 * common headers. When tokens expire it keeps and replays the login with its cookies, and it
 * renews a token already past its expiry before sending. It follows redirects but drops
 * credentials on another origin, and it refreshes OAuth tokens, with a KRS error deactivating the
 * user.
 */
package session

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ni.OAuthToken
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import testing.ServerTest
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.VelvitroApp
import velvitro.reader_kotlin.ui.authentication.login.GetClientAuthorizationToken
import velvitro.reader_kotlin.ui.authentication.login.VelvitroLoginUseCase
import velvitro.reader_kotlin.ui.main.DeactivateUserIntent
import vw.UserSession
import web.client.WebCookieManager

class AuthInterceptorTest : ServerTest() {

    private val central = "http://localhost:8089/central"
    /**
     * These are getters, so each use resolves the current instance from Koin again.
     */
    private val client get() = get<OkHttpClient>(OkHttpClient::class.java)
    private val session get() = get<UserSession>(UserSession::class.java)

    /**
     * Runs the call synchronously. The interceptor fills an empty OAuth-Token header, and a
     * caller's bearer is set as its own Authorization.
     */
    private fun call(url: String, post: String? = null, oauth: Boolean = false, bearer: String? = null) = client.newCall(
        Request.Builder().url(url).apply {
            if (post != null) post(post.toRequestBody())
            if (oauth) header("OAuth-Token", "")
            if (bearer != null) header("Authorization", "Bearer $bearer")
        }.build()
    ).execute()

    private fun requests(path: String) = server.requests().filter { it.uri.startsWith(path) }

    /** The app's client authorization, then a login as the login form makes it. */
    private fun logIn() = runBlocking {
        get<GetClientAuthorizationToken>(GetClientAuthorizationToken::class.java).execute().first()
        // The response is closed unread, since only the requests made around it matter.
        call("$central/opac/api/v2/configuration").close()
        get<VelvitroLoginUseCase>(VelvitroLoginUseCase::class.java).execute(
            "1234", "1111", central, ClientLibrary("central", "Biblioteca Central", central), "Pixel", "phone-1", "Google Pixel", null, null
        ).first()
    }

    @Test
    fun getsAnAccessTokenOn401AndSendsTheCommonHeaders() {
        runBlocking { get<GetClientAuthorizationToken>(GetClientAuthorizationToken::class.java).execute().first() }
        val answer = call("$central/opac/api/v2/configuration")
        assertEquals(200, answer.code)
        answer.close()

        // The configuration path was requested twice: first with an empty bearer, which was
        // refused, then retried with the token fetched in between.
        val (refused, retried) = requests("/central/opac/api/v2/configuration")
        assertEquals("Bearer", refused.headers["authorization"])
        // There is exactly one token request, and it sends the client authorization with the
        // client-credentials grant.
        val token = requests("/opac/api/v2/token").single()
        assertEquals(session.clientAuthorization, token.headers["authorization"])
        assertEquals("grant_type=client_credentials", token.body)
        assertEquals("Bearer ${session.accessToken}", retried.headers["authorization"])
        // The retry carries the API version, build and user-agent headers that the interceptor
        // adds.
        assertEquals("7", retried.headers["api-version"])
        assertEquals("5.4.28(54923)", retried.headers["app-build"])
        assertTrue(retried.headers["user-agent"]!!.startsWith("Biblioteca Publica Parana/1.0 (es.velvitro.parana; build:1;"))
        // the platform's own calls carry its api token, which auth/v3 refuses before a login
        assertEquals("", requests("/client/authorization").single().headers["api-token"])
        assertEquals(1, requests("/auth/v3").size)

        // A 404 is thrown as a ResponseException carrying the status and the raw body, instead of
        // being returned as a response.
        try {
            call("$central/opac/api/v2/nothing")
            fail()
        } catch (e: ResponseException) {
            assertEquals(404, e.code)
            assertEquals("""{"message":"NOT_FOUND"}""", e.detail)
        }
    }

    @Test
    fun keepsTheLoginCookiesReplaysTheLoginAndLogsOut() {
        logIn()
        assertTrue(VelvitroApp.sessionState.isLoggedIn())
        val cookies = get<WebCookieManager>(WebCookieManager::class.java)
        assertTrue(cookies.getCookies(), cookies.getCookies().contains("JSESSIONID="))

        // After the server expires its tokens, the next call is refused, and the interceptor
        // answers by replaying the stored login.
        server.expireAccessTokens()
        assertEquals(200, call("$central/opac/api/v2/statistics", "[]").code)
        val logins = requests("/central/opac/api/v2/login")
        assertEquals(2, logins.size)
        // The first login carried no cookie; the session cookie comes from its answer and is sent
        // on the retried call.
        assertNull(logins[0].headers["cookie"])
        val statistics = requests("/central/opac/api/v2/statistics")
        assertEquals(2, statistics.size)
        assertTrue(statistics.last().headers["cookie"]!!.contains("JSESSIONID="))
        // the platform now gives an api token for the logged-in user
        call("http://127.0.0.1:8089/libraries").close()
        assertEquals(48, session.apiToken.length)
        // a token past its expiry on the app's clock is renewed first, and the call goes out once
        session.tokenExpiry = 0
        assertEquals(200, call("$central/opac/api/v2/statistics", "[]").code)
        // Only one more request went out, because the token was renewed before sending rather than
        // after a refusal.
        assertEquals(3, requests("/central/opac/api/v2/statistics").size)
        assertEquals("Bearer ${session.accessToken}", requests("/central/opac/api/v2/statistics").last().headers["authorization"])

        // a replayed login that the library refuses fails the call with the login's own error
        runCatching { call("$central/opac/api/v2/login", """{"userId":"1234","password":"wrong"}""") }
        // The wrong-password login sent just above is what gets replayed after this expiry, so the
        // replay is refused.
        server.expireAccessTokens()
        try {
            call("$central/opac/api/v2/statistics", "[]")
            fail()
        } catch (e: ResponseException) {
            // The call fails with the login's 403 rather than the original call's status.
            assertEquals(403, e.code)
        }

        // Logging out clears the access token and every stored cookie.
        call("$central/opac/api/v2/logout", "{}").close()
        assertEquals("", session.accessToken)
        assertEquals("", cookies.getCookies())
    }

    @Test
    fun followsRedirectsAndDropsTheCredentialsOnAnotherOrigin() {
        logIn()
        // MockWebServer instances listen on different ports, so these two servers are two origins.
        val first = MockWebServer()
        val other = MockWebServer()
        // A 307 to the same origin: credentials and common headers must survive the hop.
        first.enqueue(MockResponse().setResponseCode(307).setHeader("Location", first.url("/opac/api/v2/moved")))
        first.enqueue(MockResponse().setBody("same origin"))
        assertEquals("same origin", call(first.url("/opac/api/v2/start").toString(), bearer = "token").body!!.string())
        val sent = first.takeRequest()
        val moved = first.takeRequest()
        // The redirected request carries the session's token, not the caller's own bearer.
        assertEquals("Bearer ${session.accessToken}", moved.getHeader("Authorization"))
        assertTrue(moved.getHeader("Cookie")!!.contains("JSESSIONID="))
        // The common headers are copied unchanged onto the redirected request.
        listOf("api-version", "app-build", "User-Agent").forEach { assertEquals(sent.getHeader(it), moved.getHeader(it)) }

        // A 301 to the other server changes origin, so Authorization must be removed.
        first.enqueue(MockResponse().setResponseCode(301).setHeader("Location", other.url("/elsewhere")))
        other.enqueue(MockResponse().setBody("other origin"))
        assertEquals("other origin", call(first.url("/opac/api/v2/start").toString(), bearer = "token").body!!.string())
        assertNull(other.takeRequest().getHeader("Authorization"))
        // These servers are not the test base's server, so they are shut down here.
        first.shutdown()
        other.shutdown()
    }

    @Test
    fun refreshesTheOAuthTokenAndAKrsErrorDeactivatesTheUser() {
        logIn()
        // The second value comes from the server's sign-on for this user, so the refresh succeeds;
        // the value unknown below makes it fail instead.
        session.oauthToken = OAuthToken("old", server.signOn("central", "1234", "1111"))
        call("$central/opac/api/v2/configuration", oauth = true).close()
        val refreshed = session.oauthToken!!
        // The token was replaced, and the replacement is what the configuration request carried.
        assertFalse(refreshed.accessToken == "old")
        assertEquals(refreshed.accessToken, requests("/central/opac/api/v2/configuration").last().headers["oauth-token"])

        // The user is marked logged in so the test can see the deactivation flip it.
        VelvitroApp.sessionState.loggedIn = true
        session.oauthToken = OAuthToken("old", "unknown")
        try {
            call("$central/opac/api/v2/configuration", oauth = true)
            fail()
        } catch (e: KRSResponseException) {
            // The exception exposes the KRS code taken from the reply body.
            assertEquals("KRS-1", e.body.code)
        }
        // The failure clears the OAuth token, logs the user out and starts an activity whose
        // reason has the code's hyphen turned into an underscore.
        assertNull(session.oauthToken)
        assertFalse(VelvitroApp.sessionState.isLoggedIn())
        val login = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals("KRS_1", login.getStringExtra(DeactivateUserIntent.EXTRA_REASON))
    }
}
