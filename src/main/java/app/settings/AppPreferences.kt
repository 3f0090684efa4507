package app.settings

import android.content.Context

/**
 * The app's preferences: the address of the last stream whose download failed.
 */
class AppPreferences(context: Context) {

    private val prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    fun setFailedStreamUrl(url: String) = prefs.edit().putString("failedStreamUrl", url).apply()
}
