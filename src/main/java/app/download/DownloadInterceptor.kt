package app.download

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the download's headers, from its DownloadRequestConfig, to each request.
 */
class DownloadInterceptor(private val config: DownloadRequestConfig) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        config.headers(chain.request().url).forEach { (name, value) -> request.header(name, value) }
        return chain.proceed(request.build())
    }
}
