package velvitro.reader.utils.network.exceptions

import java.io.IOException
import ms.KrsErrorBody
import okhttp3.Response

/**
 * A failed server call: its HTTP code (0 when there was no response) and its error body.
 */
class ResponseException(message: String?, val detail: String?, val code: Int = 0) : IOException(message) {

    constructor(response: Response?) : this(response?.message, response?.let { bodyOf(it) }, response?.code ?: 0)

    private companion object {
        /** The error body, or null once it has been read. */
        fun bodyOf(response: Response): String? = try {
            response.peekBody(Long.MAX_VALUE).string()
        } catch (e: Exception) {
            null
        }
    }
}

class KRSResponseException(val body: KrsErrorBody) : IOException(body.code)
