package app.settings

import android.content.Context
import com.google.gson.Gson
import configuration.SignUpConfig

/**
 * The app's preferences: the address of the last stream whose download failed, and the sign-up
 * settings of the library whose configuration came last (null when it offers no sign-up).
 */
class AppPreferences(context: Context) {

    private val prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    fun setFailedStreamUrl(url: String) = prefs.edit().putString("failedStreamUrl", url).apply()

    var signUpConfig: SignUpConfig?
        get() = prefs.getString("signUpConfig", null)?.let { Gson().fromJson(it, SignUpConfig::class.java) }
        set(value) = prefs.edit().putString("signUpConfig", value?.let { Gson().toJson(it) }).apply()
}
