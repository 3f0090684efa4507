package web.client

import okhttp3.OkHttpClient

/**
 * Holds the app's plain OkHttp client, which the authenticated API client is built on and which
 * AuthInterceptor uses for its own token, login and redirect calls.
 */
class HttpClientHolder {

    private val wrapper by lazy { ClientWrapper(OkHttpClient()) }

    fun clientWrapper(): ClientWrapper = wrapper

    class ClientWrapper(private val client: OkHttpClient) {
        fun okHttpClient(): OkHttpClient = client
    }
}
