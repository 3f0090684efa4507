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

    fun logError(error: Throwable) {
        Log.e(TAG, error.message, error)
    }

    fun logRequest(request: Request) {
        Log.d(TAG, "--> ${request.method} ${request.url}")
    }

    fun logResponse(response: Response) {
        Log.d(TAG, "<-- ${response.code} ${response.request.url}")
    }
}
