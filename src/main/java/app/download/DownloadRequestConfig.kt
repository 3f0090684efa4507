package app.download

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.java.KoinJavaComponent.get
import session.SessionStore
import vw.UserSession
import web.client.WebCookieManager

/**
 * The headers a download goes out with: the session's access token and cookies, as they are when
 * it is sent. Only the session's own server gets them.
 */
class DownloadRequestConfig {
    private val session: UserSession = get(UserSession::class.java)
    private val sessionStore: SessionStore = get(SessionStore::class.java)
    private val cookies: WebCookieManager = get(WebCookieManager::class.java)

    fun headers(url: HttpUrl): Map<String, String> {
        if (url.host != sessionStore.getBaseUrl().toHttpUrlOrNull()?.host) return emptyMap()
        val cookie = cookies.getCookies()
        return buildMap {
            if (session.accessToken.isNotEmpty()) put("Authorization", "Bearer ${session.accessToken}")
            if (cookie.isNotEmpty()) put("Cookie", cookie)
        }
    }
}
