/*
 * Adds client, cookie and credential headers to outgoing OkHttp requests and recovers the session
 * when the server rejects them. intercept builds each request through addHeaders, which may first
 * renew one of three credentials: the bearer access token via refreshToken, the api token via
 * loginWithCredentials, or the OAuth token via requestRefreshToken. Responses then pass through
 * processResponse, which records the server date and stores or clears cookies after login,
 * configuration and logout calls. A 401 on an API URL triggers refreshToken under tokenLock, which
 * fetches a client-credentials token, logs in again and may re-enter intercept. Login failures go
 * through handleLoginError, which resets session flags, may start user deactivation and always
 * throws.
 */
package session

import android.content.Context
import bl.TokenResponse
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import es.velvitro.parana.R
import fs.AppLog
import ms.KrsErrorBody
import ni.OAuthMapper
import ni.OAuthResponse
import ni.OAuthToken
import velvitro.reader.main.model.network.response.LoginResponse
import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.VelvitroApp
import velvitro.reader_kotlin.ui.main.DeactivateUserIntent
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import vw.UserSession
import web.client.HttpClientHolder
import web.client.buildUserAgent
import web.client.WebCookieManager
import yr.ServerTime
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URLDecoder
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock

/**
 * tokenLock guards only refreshToken; the other flags are plain fields written from intercept,
 * addHeaders, processResponse and handleLoginError.
 */
class AuthInterceptor(private val appContext: Context) : Interceptor {

    /**
     * Reset at the start of each intercept and set just before a failed, non-401, non-login
     * response is turned into a ResponseException.
     */
    private var responseErrored = false
    /**
     * Latest login request seen by addHeaders; refreshToken replays it to log in again. It is
     * cleared on logout, on a DELETE to a registrations URL, and by handleLoginError.
     */
    private var lastLoginRequest: Request? = null
    /**
     * Callers clear this just before calling refreshToken, and refreshToken's finally sets it, so
     * a thread that waited on tokenLock while another refresh finished finds it true and only
     * replays.
     */
    private var tokenRefreshed = false

    /**
     * Nullable because toMediaTypeOrNull returns null for a malformed string; it types the JSON
     * bodies of both login calls.
     */
    private val jsonMediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

    /**
     * Sent as the api-version and app-build headers on decorated requests, the token request and
     * the OAuth refresh request.
     */
    private val apiVersion = "7"
    private val appBuild   = "5.4.28(54923)"

    /**
     * Set false by handleLoginError and back to true by each processResponse; while false,
     * intercept does not try a token refresh on a 401.
     */
    private var sessionActive = true
    /**
     * Lazy Koin lookups, resolved on first .value access rather than at construction.
     */
    private val cookieStore: Lazy<WebCookieManager> =
        KoinJavaComponent.inject(WebCookieManager::class.java)
    private val userSession: Lazy<UserSession> =
        KoinJavaComponent.inject(UserSession::class.java)

    /**
     * Resolved eagerly, unlike the lazy lookups above, so Koin must already hold a
     * HttpClientHolder when this interceptor is created.
     */
    private val httpClientHolder = KoinJavaComponent.get<HttpClientHolder>(HttpClientHolder::class.java)
    /**
     * Reentrant because refreshToken calls addHeaders and intercept, which can call refreshToken
     * again on the same thread while the lock is held.
     */
    private val tokenLock = ReentrantLock()

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Extracts "scheme://host:port" from the request URL. */
    private fun baseUrl(request: Request): String =
        "${request.url.scheme}://${request.url.host}:${request.url.port}"

    // ── Deactivation ──────────────────────────────────────────────────────────

    private fun deactivateUser(
        context: Context,
        intentReason: DeactivateUserIntent.Reason?,
        isErrorListed: Boolean
    ) {
        // When the kickUserOutSession boolean resource is false, no deactivation screen starts and
        // the caller goes on to throw its own exception.
        if (!context.resources.getBoolean(R.bool.kickUserOutSession)) return

        // isErrorListed only reaches the intent together with a non-null reason.
        if (intentReason == null) {
            DeactivateUserIntent(context).start()
        } else {
            DeactivateUserIntent(context, intentReason, isErrorListed).start()
        }
    }

    // ── Header assembly ───────────────────────────────────────────────────────

    private fun addHeaders(
        chain: Interceptor.Chain,
        builder: Request.Builder,
        response: Response?,
        whereCalled: String
    ) {
        // header() replaces any header of the same name already on the request instead of adding a
        // second one.
        builder.header("Content-Type", "application/json")
        builder.header(
            "User-Agent",
            buildUserAgent(appContext, whereCalled)
        )
        builder.header("api-version", apiVersion)
        builder.header("app-build", appBuild)

        // Cookies go to every host outside BASE_URL except login and configuration calls, whose
        // replies set fresh cookies in processResponse.
        val isBaseUrlReq = isBaseUrlRequest(chain)
        if (!isBaseUrlReq &&
            cookieStore.value.getCookies().isNotEmpty() &&
            !isLoginUrl(chain.request()) &&
            !isConfigurationRequest(chain.request())
        ) {
            builder.header("Cookie", cookieStore.value.getCookies())
        }

        // The Api-Key header is added only for URLs containing that host fragment and only when a
        // key is stored.
        if (isFindawayRequest(chain) && userSession.value.apiKey.isNotEmpty()) {
            builder.header("Api-Key", userSession.value.apiKey)
        }

        if (isApiRequest(chain)) {
            if (isLoginUrl(chain.request())) {
                // Recorded before the token check so refreshToken can replay this same login
                // later.
                lastLoginRequest = chain.request()
            }
            // An empty whereCalled marks a normal call. The nested calls from refreshToken pass
            // "TokenUpdate" or "AutoLogin", so they never start another refresh here.
            if (whereCalled.isEmpty() &&
                userSession.value.userId.isNotEmpty() &&
                (userSession.value.accessToken.isEmpty() || isExternalTokenExpired())
            ) {
                // Any response refreshToken returns here is closed unused, since only the updated
                // accessToken in the session is wanted.
                tokenRefreshed = false
                refreshToken(chain, response)?.close()
            }
            // Written after any refresh so it carries the newest accessToken; with no userId no
            // refresh runs and the stored value, even empty, is sent.
            builder.header("Authorization", "Bearer ${userSession.value.accessToken}")
        }

        if (isBaseUrlRequest(chain)) {
            // loginWithCredentials replaces the api token only on a 200 reply, so after a failed
            // login the old value still goes out.
            if (isTokenExpired()) {
                loginWithCredentials()
            }
            builder.header("Api-Token", userSession.value.apiToken)
        }

        // The OAuth-Token header is handled only when the caller already set one; its value is
        // replaced by the stored token, and a missing stored token fails the request with a KRS-3
        // error.
        if (hasOauthToken(chain)) {
            val oauthToken = userSession.value.oauthToken
                ?: throw KRSResponseException(
                    KrsErrorBody().apply { code = "KRS-3" }
                )

            if (userSession.value.oauthExpiry < System.currentTimeMillis()) {
                AppLog.log("RequestRefreshToken", "Expired -> ${userSession.value.oauthExpiry}")
                requestRefreshToken(oauthToken.refreshToken, chain.request())
            }
            // Read again because requestRefreshToken may have replaced oauthToken; that method
            // stores a token or throws, so a token is set when this line runs.
            builder.header("OAuth-Token", userSession.value.oauthToken!!.accessToken)
        }
    }

    // ── Response processing ───────────────────────────────────────────────────

    private fun processResponse(response: Response): Response {
        // A successful reply whose x-cache header contains "error" in any letter case is turned
        // into an IOException and treated like a network failure.
        if (response.header("x-cache") != null && response.isSuccessful) {
            if (response.header("x-cache")!!.lowercase(Locale.getDefault()).contains("error")) {
                throw IOException(response.header("x-cache"))
            }
        }

        // The Date header feeds ServerTime, on every reply that passes through here.
        if (response.header("date") != null) {
            saveServerDate(response.header("date")!!)
        }

        // Login and configuration replies update the jar for their host: with no Set-Cookie it is
        // cleared, otherwise each value is added to what is stored; either way a fixed
        // cookiesPanelInfoClosed entry is added and the jar flushed.
        if (isLoginUrl(response.request) || isConfigurationRequest(response.request)) {
            if (response.isSuccessful) {
                val host = response.request.url.host
                if (response.headers("Set-Cookie").isEmpty()) {
                    cookieStore.value.clearCookies()
                }
                response.headers("Set-Cookie").forEach { header ->
                    cookieStore.value.setCookies(host, header)
                }
                cookieStore.value.setCookies(host, "cookiesPanelInfoClosed")
                cookieStore.value.flushCookies()
            }
        } else if (response.request.url.toString().contains("/opac/api/v2/logout")) {
            // A logout drops what refreshToken would use to log back in: the saved login request,
            // the access token and the cookies.
            lastLoginRequest = null
            userSession.value.accessToken = ""
            cookieStore.value.clearCookies()
        }

        // Any response that reaches here turns 401 recovery back on after an earlier login
        // failure.
        sessionActive = true
        return response
    }

    // ── Request-matching predicates ───────────────────────────────────────────

    private fun isBaseUrlRequest(chain: Interceptor.Chain): Boolean =
        chain.request().url.toString().contains(appContext.getString(R.string.BASE_URL))

    /**
     * Example: a 39-character token with a future expiry still counts as expired and triggers
     * loginWithCredentials.
     */
    private fun isTokenExpired(): Boolean =
        userSession.value.apiToken.isEmpty() ||
                userSession.value.apiTokenExpiry < System.currentTimeMillis() ||
                userSession.value.apiToken.length < 40

    private fun isFindawayRequest(chain: Interceptor.Chain): Boolean =
        chain.request().url.toString().contains("findawayworld")

    /**
     * True only for login URLs while the app already considers the user logged in; such 401s and
     * errors reach the caller unchanged instead of starting a refresh.
     */
    private fun isLoginPath(chain: Interceptor.Chain): Boolean =
        chain.request().url.toString().contains("/opac/api/v2/login") &&
                VelvitroApp.sessionState.isLoggedIn()

    /**
     * True when the login configuration has an SSO entry whose type contains OAUTH.
     */
    private fun isOauthSso(): Boolean =
        userSession.value.loginConfig.sso != null &&
                userSession.value.loginConfig.sso!!.type.contains("OAUTH")

    /**
     * Substring checks, so any URL containing /opac/api/v2/login, including /login/external,
     * counts as a login URL.
     */
    private fun isLoginUrl(request: Request): Boolean =
        request.url.toString().contains("/opac/api/v2/login") ||
                request.url.toString().contains("/opac/api/v2/login/sso") ||
                request.url.toString().contains("/opac/api/v2/login/oauth")

    /**
     * Every URL under /opac/api/v2 gets the bearer token and may start a refresh.
     */
    private fun isApiRequest(chain: Interceptor.Chain): Boolean =
        chain.request().url.toString().contains("/opac/api/v2")

    /**
     * Compares the deadline refreshToken stores, in epoch milliseconds, with the current time.
     */
    private fun isExternalTokenExpired(): Boolean =
        userSession.value.tokenExpiry < System.currentTimeMillis()

    /**
     * Configuration replies set cookies like login replies and never receive stored cookies.
     */
    private fun isConfigurationRequest(request: Request): Boolean =
        request.url.toString().contains("/opac/api/v2/configuration")

    // ── Auth primitives ───────────────────────────────────────────────────────

    private fun loginWithOauth(response: Response?, chain: Interceptor.Chain): Boolean {
        // Built on the scheme, host and port of the request being handled; the client value is
        // "app" when the customClientId string resource is empty and "and" otherwise.
        val url = StringBuilder(baseUrl(chain.request()))
            .append("/opac/api/v2/login/external?type=OAUTH2&client=")
            .append(
                if (appContext.getString(R.string.customClientId).isEmpty()) "app" else "and"
            )
            .toString()

        val okRequest = Request.Builder().apply {
            url(url)
            header("Authorization", "Bearer ${userSession.value.accessToken}")
            val json = JSONObject()
            try {
                // JSONObject.put with a null value removes the key, so without a stored refresh
                // token the body is an empty object.
                json.put("refresh", userSession.value.oauthToken?.refreshToken)
            } catch (e: JSONException) {
                AppLog.log("loginWithOauth JSONException " + e.message, e.localizedMessage)
            }
            post(json.toString().toRequestBody(jsonMediaType))
        }.build()

        // Sent as a separate synchronous call on the shared client rather than through
        // chain.proceed.
        val loginResponse = FirebasePerfOkHttpClient.execute(
            httpClientHolder.clientWrapper().okHttpClient().newCall(okRequest)
        )

        // Only an exact 200 counts: its body becomes the session's oauthToken and processResponse
        // stores its cookies; any other code clears the OAuth state and goes to handleLoginError.
        if (loginResponse.code == HttpURLConnection.HTTP_OK) {
            val externalUser =
                Gson().fromJson(loginResponse.body!!.string(), OAuthResponse::class.java)
            userSession.value.oauthToken = OAuthMapper.toToken(externalUser)
            processResponse(loginResponse).close()
            return true
        } else {
            userSession.value.oauthToken = null
            userSession.value.oauthState = ""
            AppLog.log(
                "loginWithOauth finished ${loginResponse.code} - ${loginResponse.message}",
                loginResponse.request.url.toString()
            )
            handleLoginError(loginResponse, response)
            return false
        }
    }

    /**
     * Keys off a header the caller put on the request; addHeaders overwrites its value.
     */
    private fun hasOauthToken(chain: Interceptor.Chain): Boolean =
        chain.request().header("OAuth-Token") != null

    /**
     * Posts library, user and password as JSON to BASE_URL plus auth/v3 and updates the api token
     * and its expiry only on a 200; any other status is closed and the old token kept.
     */
    private fun loginWithCredentials() {
        val url = appContext.getString(R.string.BASE_URL) + "auth/v3"
        val okRequest = Request.Builder().apply {
            url(url)
            header("User-Agent", buildUserAgent(appContext))
            val json = JSONObject()
            try {
                json.put("libraryId", userSession.value.libraryId)
                json.put("userId", userSession.value.userId)
                json.put("password", String(userSession.value.password))
            } catch (e: JSONException) {
            }
            post(json.toString().toRequestBody(jsonMediaType))
        }.build()

        val loginResponse = FirebasePerfOkHttpClient.execute(
            httpClientHolder.clientWrapper().okHttpClient().newCall(okRequest)
        )

        if (loginResponse.code == HttpURLConnection.HTTP_OK) {
            val loginResponseBody =
                Gson().fromJson(loginResponse.body!!.string(), LoginResponse::class.java)
            userSession.value.apiToken = loginResponseBody.token
            userSession.value.apiTokenExpiry = loginResponseBody.expiry
        }
        loginResponse.close()
    }

    // ── Token refresh ─────────────────────────────────────────────────────────

    private fun refreshToken(chain: Interceptor.Chain, response: Response?): Response? {
        // The finally block always sets tokenRefreshed to true and releases the lock, on every
        // return or throw.
        tokenLock.lock()
        try {
            // Both callers clear the flag just before calling, so it is seen true here only when
            // another refresh finished while this thread waited on tokenLock.
            if (tokenRefreshed) {
                tokenRefreshed = true
                // Token already refreshed: replay the request with the current headers.
                val builder = chain.request().newBuilder()
                // The replay runs chain.proceed again on the same chain with headers built from
                // the now-current session.
                addHeaders(chain, builder, response, "TokenUpdate")
                return chain.proceed(builder.build())
            }

            var res: Response? = null
            // Token endpoint on the same origin as the request, asked for a client-credentials
            // grant with the stored clientAuthorization.
            val url = baseUrl(chain.request()) + "/opac/api/v2/token"

            val tokenRequest = Request.Builder().url(url).apply {
                header("Authorization", userSession.value.clientAuthorization)
                header("Content-Type", "application/x-www-form-urlencoded")
                header("api-version", apiVersion)
                header("app-build", appBuild)
                post(FormBody.Builder().add("grant_type", "client_credentials").build())
            }.build()

            AppLog.logRequest(tokenRequest)
            val tokenResponse = FirebasePerfOkHttpClient.execute(
                httpClientHolder.clientWrapper().okHttpClient().newCall(tokenRequest)
            )
            AppLog.logResponse(tokenResponse)
            "${tokenResponse.code} -> GET : /opac/api/v2/token"

            if (tokenResponse.code == HttpURLConnection.HTTP_OK) {
                try {
                    val tokenBody = tokenResponse.body?.string()
                    AppLog.log("Token Update", if (tokenBody == null) "empty" else "received")
                    val tokenResponseBody: TokenResponse =
                        Gson().fromJson(tokenBody, TokenResponse::class.java)
                    tokenResponse.close()

                    userSession.value.accessToken = tokenResponseBody.accessToken
                    // expiresIn is in seconds; for example 3600 gives a deadline 3,600,000 ms from
                    // now.
                    userSession.value.tokenExpiry =
                        System.currentTimeMillis() + tokenResponseBody.expiresIn * 1000

                    // Re-login order: an OAuth SSO session with a stored token logs in externally,
                    // a saved login request is replayed, and otherwise the original request is
                    // retried. After a successful re-login, a request that got a 401 runs again
                    // through intercept; a refresh before the request is sent (no response yet)
                    // replays nothing, and the request then goes out once with the new token.
                    when {
                        isOauthSso() && userSession.value.oauthToken != null -> {
                            if (loginWithOauth(response, chain)) {
                                res = response?.let { intercept(chain) }
                            } else {
                                return response
                            }
                        }

                        lastLoginRequest != null -> {
                            val builder = lastLoginRequest!!.newBuilder()
                            AppLog.log("Token Update builder", (builder != null).toString())
                            addHeaders(chain, builder, response, "AutoLogin")
                            // The login replay goes through chain.proceed, so it passes the same
                            // later interceptors as the original request.
                            val loginAgainResponse = chain.proceed(builder.build())
                            AppLog.logResponse(loginAgainResponse)
                            "${loginAgainResponse.code} -> POST :/opac/api/v2/login"
                            if (loginAgainResponse.isSuccessful) {
                                // Cookies from the new login reply are stored before the original
                                // request is retried.
                                processResponse(loginAgainResponse).close()
                                res = response?.let { intercept(chain) }
                            } else {
                                handleLoginError(loginAgainResponse, response)
                                loginAgainResponse.close()
                                return response
                            }
                        }

                        else -> {
                            // Example: a non-SSO user with a userId whose session state is not
                            // logged in ends here as a login error, even though the token call
                            // returned 200.
                            if (!VelvitroApp.sessionState.isLoggedIn() &&
                                (!isOauthSso() || userSession.value.oauthToken != null) &&
                                userSession.value.userId.isNotEmpty()
                            ) {
                                handleLoginError(tokenResponse, response)
                                return response
                            } else {
                                tokenRefreshed = true
                                res = response?.let { intercept(chain) }
                            }
                        }
                    }
                } catch (e: RuntimeException) {
                    // Only a token body that can't be read counts as a login error here; a failed
                    // re-login or retried request (an IOException) keeps its own error.
                    AppLog.log("LoginError Token ${tokenResponse.code} -> ${tokenResponse.request.url} Message: ", e.localizedMessage)
                    handleLoginError(tokenResponse, response)
                    return response
                }
            } else {
                // Any status other than 200 from the token endpoint is a login error.
                handleLoginError(tokenResponse, response)
                return response
            }

            // Reached only after a 200 token reply and a successful re-login; null when
            // refreshToken was called before any response existed, non-null otherwise, which
            // intercept relies on.
            return res
        } finally {
            // Left true after every attempt, success or failure, so a thread queued on tokenLock
            // replays instead of refreshing again.
            tokenRefreshed = true
            tokenLock.unlock()
        }
    }

    /**
     * Renews the OAuth token through the external refresh endpoint on the request's origin; it
     * returns only after storing a token that has a refresh token, and otherwise clears or keeps
     * state as below and throws.
     */
    private fun requestRefreshToken(refreshToken: String, request: Request) {
        AppLog.log("RequestRefreshToken", "Request")

        val url = baseUrl(request) +
                "/opac/api/v2/login/external/refresh?client=app&refresh_token=" + refreshToken

        val okRequest = Request.Builder().apply {
            url(url)
            header("Cookie", cookieStore.value.getCookies())
            header("Authorization", "Bearer ${userSession.value.accessToken}")
            header("api-version", apiVersion)
            header("app-build", appBuild)
            // An empty JSON object with no media type is posted; the refresh token travels in the
            // query string.
            post(JSONObject().toString().toRequestBody(null))
        }.build()

        val loginResponse = FirebasePerfOkHttpClient.execute(
            httpClientHolder.clientWrapper().okHttpClient().newCall(okRequest)
        )

        if (loginResponse.isSuccessful) {
            AppLog.log("RequestRefreshToken", "Success")
            val token = Gson().fromJson(loginResponse.body!!.string(), OAuthToken::class.java)

            // A reply without a refresh token ends the OAuth session as a KRS_3 deactivation.
            if (token.refreshToken.isEmpty()) {
                AppLog.log("RequestRefreshToken", "Refresh NULL")
                userSession.value.oauthToken = null
                deactivateUser(appContext, DeactivateUserIntent.Reason.KRS_3, false)
                throw ResponseException(appContext.getString(R.string.KB_LOGIN_ERROR_KRS3), "")
            } else {
                userSession.value.oauthToken = token
            }
        } else {
            val errorBody = loginResponse.body!!.string()
            AppLog.log("RequestRefreshToken", "Error -> $errorBody")
            // A 400 or any body mentioning KRS ends the OAuth session; a KRS body is parsed and
            // its code mapped, e.g. "KRS-2" gives Reason.KRS_2 and an unknown code gives null,
            // which starts a reasonless deactivation. Other failures keep the token and throw the
            // body.
            if (loginResponse.code == HttpURLConnection.HTTP_BAD_REQUEST ||
                errorBody.contains("KRS")
            ) {
                userSession.value.oauthToken = null
                if (errorBody.contains("KRS")) {
                    val krsError = Gson().fromJson(errorBody, KrsErrorBody::class.java)
                    val krsException = KRSResponseException(krsError)
                    val reason: DeactivateUserIntent.Reason? = when (krsError.code) {
                        "KRS-1" -> DeactivateUserIntent.Reason.KRS_1
                        "KRS-2" -> DeactivateUserIntent.Reason.KRS_2
                        "KRS-3" -> DeactivateUserIntent.Reason.KRS_3
                        "KRS-4" -> DeactivateUserIntent.Reason.KRS_4
                        "KRS-5" -> DeactivateUserIntent.Reason.KRS_5
                        else -> null
                    }
                    deactivateUser(appContext, reason, false)
                    throw krsException
                } else {
                    deactivateUser(appContext, null, false)
                    throw IOException()
                }
            } else {
                throw ResponseException(errorBody, errorBody)
            }
        }
    }

    // ── Error handling ────────────────────────────────────────────────────────

    private fun handleLoginError(response: Response?, previous: Response?) {
        // Throws on every path: a ResponseException built from the response, or, when something
        // inside fails with another exception, a bare IOException after clearing the same state
        // again.
        try {
            if (response != null) {
                AppLog.logError(Throwable(response.message))
            }
            // A body already read (the token's) gives none.
            val errorBody = runCatching { response?.body?.string() }.getOrNull()
            "${response?.code} - $errorBody -> POST :/opac/api/v2/login"
            // Clearing these stops later 401s from retrying login until a response passes
            // processResponse again.
            lastLoginRequest = null
            sessionActive = false
            // Both responses are closed here, so callers must not read them afterwards.
            previous?.close()
            response?.close()
            // Deactivation runs only when the app state is not logged in; the reason comes from
            // the error body, which may be null.
            if (!VelvitroApp.sessionState.isLoggedIn()) {
                deactivateUser(
                    appContext,
                    DeactivateUserIntent.reasonFrom(errorBody),
                    true
                )
            }
            throw ResponseException(response)
        } catch (e: Exception) {
            lastLoginRequest = null
            sessionActive = false
            previous?.close()
            response?.close()
            if (e is ResponseException) throw e else throw IOException()
        }
    }

    // ── Date cache ────────────────────────────────────────────────────────────

    private fun saveServerDate(date: String) {
        if (date.isNotEmpty()) {
            // The header is parsed as an HTTP date through OkHttp's Headers; an unparseable value
            // falls back to the device's current time.
            ServerTime.save((Headers.headersOf("Date", date).getDate("Date") ?: Date()).time)
        }
    }

    // ── Main intercept ────────────────────────────────────────────────────────

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Each call resets the flag, so it only reflects the latest request handled by this
        // instance.
        responseErrored = false
        AppLog.logRequest(request)

        val builder = request.newBuilder()
        try {
            // Calls whose URL contains /token, including the token endpoint itself, are sent
            // unchanged, so no refresh starts inside a token request.
            if (!chain.request().url.toString().contains("/token")) {
                addHeaders(chain, builder, null, "")
            }

            var response = chain.proceed(builder.build())
            AppLog.logResponse(response)

            // 307 and 301 are followed here by hand: the Location target gets the decorated
            // headers, minus every credential header when scheme, host or port differ; other
            // redirect codes are not handled here.
            if (response.code == 307 ||
                response.code == HttpURLConnection.HTTP_MOVED_PERM
            ) {
                val location = response.header("Location")
                val redirectRequest = builder.build().newBuilder()
                redirectRequest.url(location!!)
                val originalUrl = chain.request().url
                val redirectUrl = redirectRequest.build().url
                if (redirectUrl.host != originalUrl.host ||
                    redirectUrl.scheme != originalUrl.scheme ||
                    redirectUrl.port != originalUrl.port
                ) {
                    redirectRequest.removeHeader("Authorization")
                    redirectRequest.removeHeader("Cookie")
                    redirectRequest.removeHeader("OAuth-Token")
                    redirectRequest.removeHeader("Api-Key")
                    redirectRequest.removeHeader("Api-Token")
                }
                response.close()
                // The redirected reply is returned as is, without processResponse, status checks
                // or token refresh.
                return FirebasePerfOkHttpClient.execute(
                    httpClientHolder.clientWrapper().okHttpClient().newCall(redirectRequest.build())
                )
            }

            when {
                response.code == HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    try {
                        // The rebuilt response shares the original body, so this read consumes it;
                        // a 401 whose body mentions KRS, or any 401 on a logged-in login path,
                        // becomes an IOException carrying the body.
                        val bodyError = response.newBuilder().build().body!!.string()
                        if (bodyError.contains("KRS") || isLoginPath(chain)) {
                            throw IOException(bodyError)
                        }
                    } catch (_: IllegalStateException) {
                    }

                    // Other 401s on API URLs are retried through refreshToken unless a login error
                    // has set sessionActive false; the retried reply replaces response.
                    if (isApiRequest(chain) && sessionActive && !isLoginPath(chain)) {
                        tokenRefreshed = false
                        response = refreshToken(chain, response)!!
                    }
                }

                // Other failures are logged and thrown unless the URL is a login URL; failed login
                // replies fall through to processResponse and reach the caller as normal
                // responses.
                !response.isSuccessful && !isLoginUrl(chain.request()) -> {
                    "${response.code} -> ${chain.request().url}"
                    responseErrored = true
                    AppLog.logError(
                        Throwable(
                            "${response.code} -> ${response.request.method} : ${response.request.url}"
                        )
                    )
                    throw ResponseException(response)
                }
            }

            // Deleting a registration forgets the saved login, so refreshToken cannot log back in
            // with it.
            if (chain.request().url.toString().contains("/registrations") &&
                chain.request().method.contains("DELETE")
            ) {
                lastLoginRequest = null
            }

            AppLog.log(
                AuthInterceptor::class.java.name,
                "${response.code} -> ${chain.request().method} : ${
                    URLDecoder.decode(chain.request().url.toString(), "UTF-8")
                }"
            )

            return processResponse(response)

        } catch (e: Exception) {
            AppLog.log(
                AuthInterceptor::class.java.name,
                "Exception -> ${chain.request().method} : ${
                    URLDecoder.decode(chain.request().url.toString(), "UTF-8")
                }"
            )
            "${request.url} -> ${e.localizedMessage}"

            // ResponseException, KRSResponseException and any error on a logged-in login path are
            // rethrown unchanged; other exceptions with a message become a ResponseException, e.g.
            // the KRS 401 IOException above; message-less ones, such as handleLoginError's bare
            // IOException, are rethrown.
            if (e is ResponseException || e is KRSResponseException || isLoginPath(chain)) {
                throw e
            } else if (e.localizedMessage != null && e.message != null) {
                throw ResponseException(e.localizedMessage, e.message)
            } else {
                throw e
            }
        }
    }
}
