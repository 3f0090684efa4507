/*
 * Turns a login Throwable into a Failure. It takes the HTTP code and error body from an
 * HttpException or a ResponseException, then picks an ErrorType through ordered checks. For NONE,
 * it uses the server's JSON message or a generic string.
 */
package velvitro.reader_kotlin.ui.authentication.login

import android.content.Context
import com.google.gson.Gson
import es.velvitro.parana.R
import js.NetworkUtils
import ms.ErrorResponse
import retrofit2.HttpException
import velvitro.reader.utils.network.exceptions.ResponseException

/**
 * Tells what a failed login means for the form: a kind of error with its own dialog, or a message.
 */
class LoginErrorHelper(private val context: Context) {

    class Failure(val type: ErrorType, val message: String)

    fun failureOf(error: Throwable): Failure {
        /**
         * Any other throwable yields code 0 and an empty body. It therefore becomes NONE with the
         * generic message, unless the network is down.
         */
        val (code, body) = when (error) {
            is HttpException -> error.code() to error.response()?.errorBody()?.string().orEmpty()
            is ResponseException -> error.code to error.detail.orEmpty()
            else -> 0 to ""
        }
        /**
         * The first matching check wins. A missing network beats everything, and a 429 whose body
         * mentions ERROR_CONTACT_SUPPORT is still TOO_MANY_REQUEST.
         */
        val type = when {
            !NetworkUtils.isNetworkAvailable() -> ErrorType.NO_INTERNET_CONNECTION
            code == 429 -> ErrorType.TOO_MANY_REQUEST
            body.contains("maximum number of active devices") -> ErrorType.TOO_MANY_DEVICES
            body.contains("ERROR_CONTACT_SUPPORT") -> ErrorType.NO_SUPPORT
            else -> ErrorType.NONE
        }
        /**
         * Typed failures carry an empty message. For NONE, a body of {"message":"Wrong password"}
         * gives "Wrong password", while an unparsable body or one without a message gives the
         * generic text.
         */
        val message = if (type != ErrorType.NONE) "" else serverMessage(body)
            .ifEmpty { context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR) }
        return Failure(type, message)
    }

    fun externalLoginMessage(): String = context.getString(R.string.LOGIN_EXTERNAL_MESSAGE)

    /**
     * runCatching turns a parse failure into null, and orEmpty turns null into "".
     */
    private fun serverMessage(body: String): String =
        runCatching { Gson().fromJson(body, ErrorResponse::class.java)?.message }.getOrNull().orEmpty()
}
