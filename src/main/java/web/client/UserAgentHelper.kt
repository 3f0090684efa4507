/*
 * Builds a user agent string shaped like "<library name>/<version> (<package>; build:<code>;
 * Android <release>; Screen: <screen> - <millis>)". The screen is the nested primary navigation
 * fragment of the current activity, or the activity itself. An optional caller tag is appended to
 * it. removeDiacritics strips accents from the library name.
 */
package web.client

import activity.BaseActivity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebSettings
import es.velvitro.parana.R
import java.text.Normalizer
import velvitro.reader_kotlin.VelvitroApp

/**
 * Builds the user agent with the library name, app version, build, Android version and current screen.
 */
fun buildUserAgent(context: Context, whereCalled: String = ""): String {
    val packageName: String = context.packageName
    var appVersion: String? = ""
    var appVersionCode: Int = 0
    var screenName: String? = ""
    try {
        val activity = VelvitroApp.currentActivity?.get() as BaseActivity?
        val fragment = activity?.supportFragmentManager?.primaryNavigationFragment
            ?.childFragmentManager?.primaryNavigationFragment
        // Example: fragment HomeFragment with whereCalled "login" gives "HomeFragment login".
        screenName = fragment?.javaClass?.simpleName ?: activity?.javaClass?.simpleName
        if (whereCalled.isNotEmpty()) {
            screenName = "$screenName $whereCalled"
        }

        val info = context.packageManager.getPackageInfo(packageName, 0)
        appVersion = info.versionName
        // If the package lookup fails, the version stays "" and the build stays 0.
        appVersionCode = info.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    // Any formatting failure falls back to the system default WebView user agent.
    return try {
        String.format(
            "%1\$s/%2\$s (%3\$s; build:%4\$s; Android %5\$s; Screen: %6\$s)",
            removeDiacritics(context.getString(R.string.libraryName)),
            appVersion,
            packageName,
            appVersionCode.toString(),
            Build.VERSION.RELEASE,
            screenName + " - " + System.currentTimeMillis()
        )
    } catch (e: Exception) {
        WebSettings.getDefaultUserAgent(context)
    }
}

fun removeDiacritics(text: String): String {
    // NFD splits "é" into "e" plus a combining accent, and the regex deletes the accent, so
    // "Pública" becomes "Publica".
    return Normalizer.normalize(text, Normalizer.Form.NFD).replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
}
