package js

import org.koin.java.KoinJavaComponent.get
import web.client.WebCookieManager

object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(): Boolean = get<WebCookieManager>(WebCookieManager::class.java).isNetworkAvailable()
}
