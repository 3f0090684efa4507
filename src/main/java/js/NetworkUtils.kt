/*
 * Answers connectivity questions. isOnline and isConnected both reduce to isNetworkAvailable on
 * the WebCookieManager that Koin supplies. isWifi asks ConnectivityManager whether the active
 * network carries Wi-Fi, and returns false when there is no active network or no capabilities.
 */
package js

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.koin.java.KoinJavaComponent.get
import web.client.WebCookieManager

object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(): Boolean = get<WebCookieManager>(WebCookieManager::class.java).isNetworkAvailable()

    @JvmStatic
    fun isOnline() = isNetworkAvailable()

    @JvmStatic
    fun isConnected() = isNetworkAvailable()

    @JvmStatic
    fun isWifi(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivity.getNetworkCapabilities(connectivity.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }
}
