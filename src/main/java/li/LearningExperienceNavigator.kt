/*
 * Asks the session's server for a learning experience's address with an asynchronous JSON call. It
 * reports through LearningExperienceCallback: onUrlLoaded with the address on success, onError
 * otherwise.
 */
package li

import bo.RecordService
import org.koin.java.KoinJavaComponent.get
import retrofit2.Call
import retrofit2.Response
import session.SessionStore
import com.google.gson.JsonObject

interface LearningExperienceCallback {
    fun onError()
    fun onUrlLoaded(learningExperienceUrl: String)
}

/** Gets the address where a learning experience is taken. */
class LearningExperienceNavigator {

    fun openLearningExperience(id: String, callback: LearningExperienceCallback) {
        val url = get<SessionStore>(SessionStore::class.java).getBaseUrl().trimEnd('/') + "/opac/api/v2/learning-experiences/$id"
        get<RecordService>(RecordService::class.java).json(url).enqueue(object : retrofit2.Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // A null body, as Retrofit gives for error statuses, or a body without "url" ends
                // in onError; only an address that is found reaches onUrlLoaded.
                val address = response.body()?.get("url")?.asString ?: return callback.onError()
                callback.onUrlLoaded(address)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = callback.onError()
        })
    }
}
