package session

import android.content.Context
import es.velvitro.parana.R

/**
 * The current session's values: the library's base URL and the cookie expiration.
 */
class SessionStore(private val context: Context) {

    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    fun getBaseUrl(): String = prefs.getString("baseUrl", null) ?: context.getString(R.string.BASE_URL)

    fun setBaseUrl(url: String) = prefs.edit().putString("baseUrl", url).apply()

    fun setCookieExpiration(millis: Long) = prefs.edit().putLong("cookieExpiration", millis).apply()
}
