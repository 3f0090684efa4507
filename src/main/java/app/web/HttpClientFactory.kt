package app.web

import okhttp3.OkHttpClient
import org.koin.java.KoinJavaComponent.get
import web.client.HttpClientHolder

/**
 * Builders on the app's shared OkHttp client, for clients with settings of their own.
 */
class HttpClientFactory {
    fun newBuilder(): OkHttpClient.Builder =
        get<HttpClientHolder>(HttpClientHolder::class.java).clientWrapper().okHttpClient().newBuilder()
}
