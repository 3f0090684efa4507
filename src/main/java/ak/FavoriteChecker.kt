/*
 * Asks the server, at the session's base URL, whether one record is watched, saves the answer in
 * FavoriteRepository and reports it through Callback; the store, service and repository come from
 * Koin on each call.
 */
package ak

import android.content.Context
import bk.FavoriteRepository
import bo.RecordService
import com.google.gson.JsonObject
import org.koin.java.KoinJavaComponent.get
import retrofit2.Call
import retrofit2.Response
import session.SessionStore

/** Asks the server whether the user watches a record. */
class FavoriteChecker(context: Context) {

    interface Callback {
        fun onError(error: String?)
        fun onResult(exists: Boolean)
    }

    fun checkFavorite(id: String, callback: Callback) {
        val url = get<SessionStore>(SessionStore::class.java).getBaseUrl().trimEnd('/') + "/opac/api/v2/watchlist/$id"
        get<RecordService>(RecordService::class.java).json(url).enqueue(object : retrofit2.Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // A missing body, as on a non-success response, or a missing watched field ends
                // here with the HTTP message, and nothing is saved.
                val watched = response.body()?.get("watched")?.asBoolean ?: return callback.onError(response.message())
                get<FavoriteRepository>(FavoriteRepository::class.java).save(id, watched)
                callback.onResult(watched)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = callback.onError(t.message)
        })
    }
}
