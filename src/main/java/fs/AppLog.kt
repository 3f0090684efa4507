/*
 * Writes the app's messages to Android's log: debug text goes under the caller's tag, while URLs,
 * HTTP request and response lines and errors go under the fixed TAG. debug only forwards to log,
 * which turns a null message into an empty string.
 */
package fs

import android.util.Log
import okhttp3.Request
import okhttp3.Response

/**
 * The app's log, on Android's log.
 */
object AppLog {
    private const val TAG = "Parana"

    fun log(tag: String, message: String?) {
        Log.d(tag, message.orEmpty())
    }

    @JvmStatic
    fun debug(tag: String, message: String?) = log(tag, message)

    @JvmStatic
    fun logUrl(url: String) {
        Log.d(TAG, "url: $url")
    }

    fun logError(error: Throwable) {
        Log.e(TAG, error.message, error)
    }

    @JvmStatic
    fun logError(url: String, error: Throwable) {
        Log.e(TAG, url, error)
    }

    fun logRequest(request: Request) {
        Log.d(TAG, "--> ${request.method} ${request.url}")
    }

    @JvmStatic
    fun logResponse(response: Response) {
        Log.d(TAG, "<-- ${response.code} ${response.request.url}")
    }
}
