/*
 * Loads one page of the user's holds from the session's server with Retrofit, stores that page
 * through HoldRepository, and then passes it to HoldsCallback. Failures go to onError with either
 * the HTTP status message or the throwable's message.
 */
package lk

import android.content.Context
import org.koin.java.KoinJavaComponent.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url
import session.SessionStore
import ts.HoldRepository
import us.HoldRecord

interface HoldsService {
    @GET
    fun holds(@Url url: String): Call<List<HoldRecord>>
}

interface HoldsCallback {
    fun onError(error: String?)
    fun onHoldsLoaded(holds: List<HoldRecord>)
}

/** The user's holds on the library's server, a page at a time; they are kept in HoldRepository. */
class HoldsRepository(context: Context) {

    fun loadHolds(pageSize: Int, page: Int, callback: HoldsCallback) {
        val url = get<SessionStore>(SessionStore::class.java).getBaseUrl().trimEnd('/') +
            "/opac/api/v2/holds?pageSize=$pageSize&page=$page"
        get<HoldsService>(HoldsService::class.java).holds(url).enqueue(object : Callback<List<HoldRecord>> {
            override fun onResponse(call: Call<List<HoldRecord>>, response: Response<List<HoldRecord>>) {
                // A null body, as Retrofit gives for any non-success status, reports
                // response.message() and skips saving. As a result, HoldRepository receives only
                // pages that arrived with a parsed body, and it receives them before the callback
                // sees them.
                val holds = response.body() ?: return callback.onError(response.message())
                get<HoldRepository>(HoldRepository::class.java).saveAll(holds)
                callback.onHoldsLoaded(holds)
            }

            override fun onFailure(call: Call<List<HoldRecord>>, t: Throwable) = callback.onError(t.message)
        })
    }
}
