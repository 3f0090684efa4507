/*
 * Asks the session's server how to open a loan, and turns the answer into an OpenResource or an
 * OpenRecordError that carries an OpenFailure.
 */
package lq

import bo.RecordService
import com.google.gson.JsonObject
import fj.OpenFailure
import fj.OpenResource
import org.koin.java.KoinJavaComponent.get
import retrofit2.Call
import retrofit2.Response
import session.SessionStore
import velvitro.reader.domain.bookshelf.OpenRecordError
import velvitro.reader.utils.network.exceptions.ResponseException

/** Asks the server where a loan is opened; a loan the user may not open is Restricted. */
class ResourceOpener {

    fun openResource(
        loanId: String, isPolicyError: Boolean?, onSuccess: (OpenResource) -> Unit, onError: (OpenRecordError) -> Unit
    ) {
        val url = get<SessionStore>(SessionStore::class.java).getBaseUrl().trimEnd('/') + "/opac/api/v2/loans/$loanId/open"
        get<RecordService>(RecordService::class.java).json(url).enqueue(object : retrofit2.Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // A response without a body becomes Other with the HTTP status message; a body is
                // read for its url and mimeType strings.
                val body = response.body() ?: return onError(OpenRecordError(OpenFailure.Other(response.message())))
                onSuccess(OpenResource(body.get("url").asString, body.get("mimeType").asString))
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = onError(
                OpenRecordError(
                    when {
                        // Order matters here. A 403, or an isPolicyError of true, gives Restricted
                        // before any other code is checked. A ResponseException with any other
                        // nonzero code gives Other, and everything else gives NoNetwork. For
                        // example, code 500 gives Other, and code 0 gives NoNetwork unless
                        // isPolicyError is true.
                        t is ResponseException && t.code == 403 || isPolicyError == true -> OpenFailure.Restricted
                        t is ResponseException && t.code != 0 -> OpenFailure.Other(t.message)
                        else -> OpenFailure.NoNetwork
                    }
                )
            )
        })
    }
}
