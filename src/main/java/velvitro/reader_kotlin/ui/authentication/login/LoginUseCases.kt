package velvitro.reader_kotlin.ui.authentication.login

import android.content.Context
import app.settings.AppPreferences
import configuration.LibraryConfiguration
import es.velvitro.parana.R
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ni.OAuthMapper
import ni.OAuthResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import session.SessionStore
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.UserInfo
import velvitro.reader_kotlin.VelvitroApp
import vw.UserSession

/**
 * The login calls of the library platform: the central server (BASE_URL) lists the libraries and
 * hands out the app's client authorization; each library's server configures and logs in.
 */
interface LoginService {
    @GET("client/authorization")
    suspend fun clientAuthorization(): ClientAuthorization

    @GET("libraries")
    suspend fun libraries(): List<ClientLibrary>

    @GET
    suspend fun configuration(@Url url: String): LibraryConfiguration

    @GET
    suspend fun externalLoginUrl(@Url url: String): ExternalLoginUrl

    @POST
    suspend fun login(@Url url: String, @Body request: LoginRequest): UserInfo

    @POST
    suspend fun externalLogin(@Url url: String, @Body request: ExternalLoginRequest): OAuthResponse
}

class ClientAuthorization(val authorization: String)

class ExternalLoginUrl(val url: String)

class LoginRequest(
    val userId: String, val password: String, val deviceName: String, val deviceId: String,
    val brand: String, val userTypeId: String?, val gcmProjectId: String?
)

class ExternalLoginRequest(val refresh: String)

/** Gets the app's client authorization, which the session sends for its access tokens. */
class GetClientAuthorizationToken(private val service: LoginService, private val userSession: UserSession) {
    fun execute(): Flow<String> = flow {
        val authorization = service.clientAuthorization().authorization
        userSession.clientAuthorization = authorization
        emit(authorization)
    }
}

class GetLibrariesUseCase(private val service: LoginService) {
    fun execute(): Flow<List<ClientLibrary>> = flow { emit(service.libraries()) }
}

/** Gets a library's configuration, and keeps its sign-up settings for the sign-up calls. */
class GetLibraryConfigurationUseCase(private val service: LoginService, private val appPreferences: AppPreferences) {
    fun execute(url: String): Flow<LibraryConfiguration> = flow {
        emit(service.configuration("$url/opac/api/v2/configuration").also { appPreferences.signUpConfig = it.signUpConfig })
    }
}

/** The single sign-on page of a library, which sends the user back to the given address. */
class GetExternalLoginUrlUseCase(private val service: LoginService) {
    fun execute(library: ClientLibrary, url: String): Flow<String> = flow {
        emit(service.externalLoginUrl("${library.url}/opac/api/v2/login/sso?redirect=$url").url)
    }
}

/** Where the single sign-on page sends the user back: a saved address, or the app's own. */
class LoginConfiguration(private val context: Context) {
    fun savedUrl(): String =
        context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("externalLoginUrl", null).orEmpty()

    fun defaultUrl(): String = context.getString(R.string.externalLoginRedirect)
}

/** Logs in to a library and keeps the user's session. */
class VelvitroLoginUseCase(
    private val service: LoginService,
    private val userSession: UserSession,
    private val sessionStore: SessionStore
) {
    fun execute(
        id: String, pass: String, libraryBaseUrl: String, clientLibrary: ClientLibrary, deviceName: String,
        deviceId: String, brand: String, userTypeId: String?, gcmProjectId: String?
    ): Flow<UserInfo> = flow {
        val user = service.login(
            "$libraryBaseUrl/opac/api/v2/login",
            LoginRequest(id, pass, deviceName, deviceId, brand, userTypeId, gcmProjectId)
        )
        userSession.password = pass.toCharArray()
        emit(start(user, clientLibrary, libraryBaseUrl))
    }

    /** Logs in with the refresh token that the library's single sign-on page gave back. */
    fun executeExternal(clientLibrary: ClientLibrary, refresh: String): Flow<UserInfo> = flow {
        val answer = service.externalLogin(
            "${clientLibrary.url}/opac/api/v2/login/external?type=OAUTH2&client=app", ExternalLoginRequest(refresh)
        )
        userSession.oauthToken = OAuthMapper.toToken(answer)
        userSession.oauthExpiry = System.currentTimeMillis() + answer.expiresIn * 1000
        emit(start(answer.user ?: throw IOException("no user in the external login"), clientLibrary, clientLibrary.url))
    }

    private fun start(user: UserInfo, clientLibrary: ClientLibrary, libraryBaseUrl: String): UserInfo {
        userSession.userId = user.id
        userSession.libraryId = clientLibrary.id
        userSession.loginConfig = UserSession.LoginConfig(clientLibrary.sso)
        sessionStore.setBaseUrl(libraryBaseUrl)
        VelvitroApp.sessionState.loggedIn = true
        return user
    }
}
