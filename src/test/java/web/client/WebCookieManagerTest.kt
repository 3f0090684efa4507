/*
 * Tests WebCookieManager, taken from Koin, under Robolectric: it joins cookies set for a base
 * address, saves one cookie's expiry to two preference files, clears them, and reads the active
 * network's transport and type.
 */
package web.client

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.webkit.CookieManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import testing.AppTest

class WebCookieManagerTest : AppTest() {

    private val manager get() = get<WebCookieManager>(WebCookieManager::class.java)
    private val base = "http://127.0.0.1:8089/"

    @Test
    fun keepsTheSessionCookieAndTheBalancerExpiry() {
        // Before anything is set, the manager already returns cookiesPanelInfoClosed=true.
        assertEquals("cookiesPanelInfoClosed=true", manager.getCookies())
        manager.setCookies(base, "JSESSIONID=abc; Path=/; HttpOnly")
        manager.setCookies(base, "AWSALB=xyz; Expires=Tue, 22 Dec 2037 10:00:00 GMT; Path=/")
        // Pairs come back in the order they were set, after that first one, stripped of Path,
        // HttpOnly and Expires.
        assertEquals("cookiesPanelInfoClosed=true; JSESSIONID=abc; AWSALB=xyz", manager.getCookies())
        // 22 Dec 2037 10:00:00 GMT, the AWSALB Expires date, in epoch milliseconds; both
        // preference files must hold it.
        val expiry = 2145088800000L
        assertEquals(expiry, context.getSharedPreferences("session", Context.MODE_PRIVATE).getLong("cookieExpiration", 0))
        assertEquals(expiry, context.getSharedPreferences("settings", Context.MODE_PRIVATE).getLong("cookieExpiration", 0))
        manager.clearCookies()
        // Clearing also drops the preset cookie, and CookieManager then has none for the base
        // address.
        assertEquals("", manager.getCookies())
        assertEquals(null, CookieManager.getInstance().getCookie(base))
    }

    @Test
    fun tellsTheConnection() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val shadow = shadowOf(connectivity)
        // Gives the active network fresh capabilities that hold only the given transport.
        fun transport(type: Int) = shadow.setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(type) })
        // Ethernet alone counts as no network, and a VPN transport counts as one.
        transport(NetworkCapabilities.TRANSPORT_ETHERNET)
        assertFalse(manager.isNetworkAvailable())
        transport(NetworkCapabilities.TRANSPORT_VPN)
        assertTrue(manager.isNetworkAvailable())
        // TYPE_MOBILE_HIPRI counts as mobile, and Wi-Fi does not.
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE_HIPRI, 0, true, NetworkInfo.State.CONNECTED))
        assertTrue(manager.isMobileConnection())
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertFalse(manager.isMobileConnection())
        // Without active network info the network is unavailable, though the VPN case above had it
        // available.
        shadow.setActiveNetworkInfo(null)
        assertFalse(manager.isNetworkAvailable())
    }
}
