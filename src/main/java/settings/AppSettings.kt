package settings

import android.content.Context
import es.velvitro.parana.R

/**
 * The app's settings that outlive a session.
 */
class AppSettings(private val context: Context) {

    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun getDomain(): String = context.getString(R.string.BASE_URL)

    /** The name the app shows for its library. */
    fun getDisplayName(): String = context.getString(R.string.libraryName)

    fun setCookieExpiration(millis: Long) = prefs.edit().putLong("cookieExpiration", millis).apply()
}
