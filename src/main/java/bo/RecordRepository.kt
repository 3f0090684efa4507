package bo

import android.content.Context
import bk.FavoriteRepository
import app.checkout.error.CheckoutErrorMessage
import com.google.gson.JsonObject
import dj.AuthorProfile
import go.RecordDetails
import go.RecordLink
import go.RecordResponse
import go.ReviewItem
import items.BookItem
import okhttp3.ResponseBody
import org.koin.java.KoinJavaComponent.get
import records.ShelfItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import session.SessionStore
import tk.LoanRepository
import velvitro.reader.record.model.dao.Record
import velvitro.reader.record.model.network.response.RecordRate
import velvitro.reader.utils.network.exceptions.ResponseException
import xi.ImageItem

/** The record calls of a library's server (under /opac/api/v2/). */
interface RecordService {
    @GET
    fun record(@Url url: String): Call<RecordResponse>

    @GET
    fun details(@Url url: String): Call<RecordDetails>

    @GET
    fun rating(@Url url: String): Call<RecordRate>

    @GET
    fun reviews(@Url url: String): Call<List<ReviewItem>>

    @GET
    fun images(@Url url: String): Call<List<ImageItem>>

    @GET
    fun books(@Url url: String): Call<List<BookItem>>

    @GET
    fun author(@Url url: String): Call<AuthorProfile>

    @POST
    fun follow(@Url url: String): Call<AuthorProfile>

    @DELETE
    fun unfollow(@Url url: String): Call<AuthorProfile>

    @GET
    fun link(@Url url: String): Call<LinkResponse>

    @GET
    fun json(@Url url: String): Call<JsonObject>

    @GET
    fun lists(@Url url: String): Call<List<UserList>>

    @POST
    fun post(@Url url: String, @Body body: JsonObject): Call<ResponseBody>

    @DELETE
    fun delete(@Url url: String): Call<ResponseBody>
}

/** A list of the user's, with the ids of its records. */
class UserList(val id: String, val name: String, val records: List<String>)

/** A record's link: the library's own page for it, or a link to open in the browser. */
class LinkResponse(val url: String?, val custom: RecordLink?)

/**
 * A record's data and actions on the library's server; each result goes to the callback on the
 * main thread.
 */
class RecordRepository(private val context: Context) {

    private val service = get<RecordService>(RecordService::class.java)
    private val sessionStore = get<SessionStore>(SessionStore::class.java)
    private var pending = 0

    private fun api(path: String) = sessionStore.getBaseUrl().trimEnd('/') + "/opac/api/v2/" + path

    private fun <T> Call<T>.then(onError: (String?, Int) -> Unit, onSuccess: (T) -> Unit) {
        pending++
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                pending--
                val body = response.body()
                if (response.isSuccessful && body != null) onSuccess(body) else onError(response.message(), response.code())
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                pending--
                if (t is ResponseException) onError(messageOf(t.detail) ?: t.message, t.code) else onError(t.message, 0)
            }
        })
    }

    /** The code or text of a server's error body, with its detail for a wait between loans. */
    private fun messageOf(body: String?): String? = body?.let { CheckoutErrorMessage(0, it).message }

    fun hasPendingRequest() = pending > 0

    /** The record in a format, then its images, reviews and shelves. */
    fun loadRecordDetails(id: String, formatId: String?, callback: RecordCallback) =
        loadRecord("records/$id?format=${formatId.orEmpty()}", callback)

    /** The record of an id or a code (as an ISBN), then its images, reviews and shelves. */
    fun loadRecordByCode(code: String, callback: RecordCallback) = loadRecord("records/code/$code", callback)

    private fun loadRecord(path: String, callback: RecordCallback) {
        service.record(api(path)).then(recordError(callback)) { record ->
            callback.onRecordLoaded(record)
            service.images(api("records/${record.id}/images")).then({ _, _ -> }) { callback.onImagesLoaded(it) }
            service.reviews(api("records/${record.id}/reviews")).then({ _, _ -> }) { callback.onReviewsLoaded(it) }
            loadShelf("records/${record.id}/recommendations", ShelfItem.RECOMMENDATIONS, callback)
            loadShelf("records/${record.id}/similar", ShelfItem.RELATED_ITEMS, callback)
        }
    }

    private fun recordError(callback: RecordCallback) = { error: String?, code: Int ->
        if (code == 404) callback.onRecordNotFound() else callback.onRequestError(error, RecordAction.RECORD)
    }

    private fun loadShelf(path: String, shelf: ShelfItem, callback: RecordCallback) {
        service.books(api(path)).then({ error, _ -> callback.onRequestError(error, RecordAction.CAROUSEL) }) {
            callback.onCarouselLoaded(it, shelf)
        }
    }

    fun loadAvailability(id: String, callback: RecordCallback) {
        service.details(api("records/$id/availability")).then(error(callback, RecordAction.RECORD)) {
            callback.onAvailabilityLoaded(it, true)
        }
    }

    fun loadRating(id: String, callback: RecordCallback) {
        service.rating(api("records/$id/rating")).then(error(callback, RecordAction.RECORD)) { callback.onRateLoaded(it) }
    }

    /** Asks for the author's profile, which keeps the author's visits; the screen shows none. */
    fun loadAuthorProfile(id: String, callback: RecordCallback) {
        service.author(api("authors/$id")).then({ _, _ -> }) {}
    }

    private fun error(callback: RecordCallback, action: RecordAction) = { error: String?, _: Int ->
        callback.onRequestError(error, action)
    }

    private fun post(path: String, body: JsonObject, callback: RecordCallback, action: RecordAction, onSuccess: () -> Unit) {
        service.post(api(path), body).then(error(callback, action)) { onSuccess() }
    }

    private fun json(vararg values: Pair<String, Any?>) = JsonObject().apply {
        values.forEach { (name, value) ->
            when (value) {
                is Boolean -> addProperty(name, value)
                is Number -> addProperty(name, value)
                else -> addProperty(name, value?.toString())
            }
        }
    }

    /** Adds the record to the user's list; the list screen shows the result. */
    fun addToList(recordId: String, listId: String) {
        service.post(api("lists/$listId/records/$recordId"), JsonObject()).then({ _, _ -> }) {}
    }

    fun removeFromList(recordId: String, listId: String) {
        service.delete(api("lists/$listId/records/$recordId")).then({ _, _ -> }) {}
    }

    fun placeHold(
        id: String, startDate: String, endDate: String, pickupDate: String, note: String, requestedFormat: String,
        libraryId: String?, firstAvailable: Boolean, callback: RecordCallback
    ) = post(
        "records/$id/holds",
        json("startDate" to startDate, "endDate" to endDate, "pickupDate" to pickupDate, "note" to note,
            "format" to requestedFormat, "libraryId" to libraryId, "firstAvailable" to firstAvailable),
        callback, RecordAction.CHECKOUT_HOLD
    ) { callback.onActionCompleted(RecordAction.CHECKOUT_HOLD) }

    /** Cancels the user's hold of the record. */
    fun cancelHold(id: String, callback: RecordCallback) {
        service.delete(api("records/$id/holds")).then({ _, _ -> callback.onCancelHoldError() }) {
            callback.onActionCompleted(RecordAction.CANCEL_HOLD)
        }
    }

    /** Watches the record: the user hears when it is available. */
    fun subscribeAvailability(id: String, callback: RecordCallback) =
        post("watchlist/$id", JsonObject(), callback, RecordAction.FAVORITE) {
            get<FavoriteRepository>(FavoriteRepository::class.java).save(id, true)
            callback.onActionCompleted(RecordAction.FAVORITE)
        }

    fun unsubscribeAvailability(id: String, callback: RecordCallback) {
        service.delete(api("watchlist/$id")).then(error(callback, RecordAction.FAVORITE)) {
            get<FavoriteRepository>(FavoriteRepository::class.java).save(id, false)
            callback.onActionCompleted(RecordAction.FAVORITE)
        }
    }

    fun followAuthor(userId: String, authorId: String?, callback: FollowCallback) {
        service.follow(api("authors/$authorId/followers")).then({ error, _ -> callback.onError(Throwable(error)) }) {
            callback.onSuccess(it)
        }
    }

    fun unfollowAuthor(userId: String, authorId: String?, callback: UnfollowCallback) {
        service.unfollow(api("authors/$authorId/followers")).then({ error, _ -> callback.onError(Throwable(error)) }) {
            callback.onSuccess(it)
        }
    }

    /** The record's link: the library's own page, or an address for the browser. */
    fun requestLink(id: String, formatId: String?, selectedFormat: String?, callback: RecordCallback) {
        service.link(api("records/$id/link?format=${formatId ?: selectedFormat.orEmpty()}"))
            .then({ _, _ -> callback.onExternalLinkError() }) { link ->
                if (link.custom != null) callback.onCustomLinkLoaded(link.custom) else callback.onExternalLinkLoaded(link.url)
            }
    }

    /** Borrows the record in a format; the loan is kept on the device. */
    fun download(id: String, format: String?, callback: RecordCallback) =
        post("records/$id/checkout", json("format" to format), callback, RecordAction.LOAN) {
            LoanRepository().save(id + if (format.isNullOrEmpty()) "" else "_$format")
            callback.onLoanSuccess()
        }

    fun downloadRecord(id: String, format: String?, callback: RecordCallback) = download(id, format, callback)

    /** The user's vote for the record, from 1 to 5 stars. */
    fun rate(id: String, vote: Int, callback: RecordCallback) =
        post("records/$id/rating", json("vote" to vote), callback, RecordAction.RECORD) { loadRating(id, callback) }

    /** The user's lists, each with the records it holds. */
    fun loadLists(onLoaded: (List<UserList>) -> Unit) {
        service.lists(api("lists")).then({ _, _ -> }) { onLoaded(it) }
    }

    /** Sends the library a note asking for the record. */
    fun sendNote(record: Record, formatId: String?, callback: RecordCallback) =
        post("records/${record.id}/notes", json("format" to formatId, "title" to record.title), callback, RecordAction.NOTE) {
            callback.onActionCompleted(RecordAction.NOTE)
        }
}
