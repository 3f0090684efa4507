package web.client

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.webkit.CookieManager
import session.SessionStore
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.java.KoinJavaComponent.get
import settings.AppSettings

/**
 * Controls the cookies and their properties for the app's webViews.
 */
class WebCookieManager constructor(private val context: Context) {

    /**
     * The session store providing the cookie URL and the cookie expiration.
     */
    private val sessionPrefs: SessionStore = get(SessionStore::class.java)

    /**
     * The WebView cookie manager.
     */
    private val cookieManager = CookieManager.getInstance()

    private val settings: AppSettings = get(AppSettings::class.java)

    /**
     * Cookies are accepted before any are set. The flush persists the pre-set
     * cookiesPanelInfoClosed cookie for the configured domain.
     */
    init {
        cookieManager.setAcceptCookie(true)
        setCookies(settings.getDomain(), "cookiesPanelInfoClosed=true;")
        flushCookies()
    }

    companion object

    /**
     * Returns 0 for no network or an unconnected other type, 1 for wifi, 2 for any mobile subtype
     * and 3 for another connected type. isMobileConnection relies on 2.
     */
    private fun getNetworkType(): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        /**There are no active networks */
        var networkType = 0
        if (activeNetwork != null) {
            networkType = /** Connection is made through wifi*/
                if (activeNetwork.type
                    == ConnectivityManager.TYPE_WIFI
                ) {
                    1
                    /** Connection is made through mobile.*/
                } else if (activeNetwork.type
                    == ConnectivityManager.TYPE_MOBILE
                    || activeNetwork.type == ConnectivityManager.TYPE_MOBILE_SUPL
                    || activeNetwork.type == ConnectivityManager.TYPE_MOBILE_HIPRI
                    || activeNetwork.type == ConnectivityManager.TYPE_MOBILE_MMS
                ) {
                    2
                    /** Any other network type counts only when connected*/
                } else {
                    if (activeNetwork.isConnected) 3 else 0
                }
        }
        return networkType
    }

    /**
     * Sets the given cookies for the domain, storing the AWSALB cookie's expiration date.
     */
    fun setCookies(domain: String, cookies: String) {

        if (cookies.contains("AWSALB")) {
            try {
                // The date sits between the last "Expires=" (8 characters, hence +8) and the first
                // "; Path". If a marker is missing, the indices or parse fail. The exception is
                // logged, the expiration is left unchanged and the cookie is still set below.
                val dateToCompare =
                    cookies.substring(cookies.lastIndexOf("Expires=") + 8, cookies.indexOf("; Path"))
                // Locale.US lets English day and month names parse whatever the device language.
                val dt = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(dateToCompare)
                if (dt != null) {
                    // Both stores get the same epoch milliseconds.
                    settings.setCookieExpiration(dt.time)
                    sessionPrefs.setCookieExpiration(dt.time)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (cookies.contains("JSESSIONID")
            && cookies.contains(";")
        ) {
            // Only the first name=value pair is kept. For example, "JSESSIONID=abc; Path=/"
            // becomes "JSESSIONID=abc", so without Expires it is a session cookie.
            cookieManager.setCookie(domain, cookies.split(";")[0])
        } else {
            cookieManager.setCookie(domain, cookies)
        }
    }

    /**
     * Clears the cookies from the app's webView cache.
     */
    fun clearCookies() {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    /**
     * Returns the cookies in the current session's cache.
     */
    fun getCookies(): String {
        // A null from CookieManager becomes an empty string.
        return cookieManager.getCookie(sessionPrefs.getBaseUrl()) ?: ""
    }

    /**
     * Returns true if the app is connected to a wifi, cellular or VPN network
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From M on, only wifi, cellular or VPN transports count. Ethernet or others return false.
        // Below M, any active network counts, connected or not.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            capabilities?.let {
                return if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                ) {
                    true
                }else false
            }
            return false
        } else {
            return connectivityManager.activeNetworkInfo != null
        }
    }

    /**
     * Checks if the app is connected to a Mobile Network
     */
    fun isMobileConnection(): Boolean {
        return getNetworkType() == 2
    }

    /**
     * Persists the cookies to storage.
     */
    fun flushCookies() {
        cookieManager.flush()
    }
}
