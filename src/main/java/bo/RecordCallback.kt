/*
 * Declares the callbacks that RecordRepository's requests report to. RecordCallback covers record
 * data and actions, with RecordAction naming which request failed or finished. FollowCallback and
 * UnfollowCallback report an author follow change.
 */
package bo

import dj.AuthorProfile
import go.RecordDetails
import go.RecordLink
import go.RecordResponse
import go.ReviewItem
import go.SearchResult
import items.BookItem
import records.ShelfItem
import velvitro.reader.record.model.network.response.RecordRate
import xi.ImageItem

/** What a record request did. */
enum class RecordAction { PREVIEW, CAROUSEL, FAVORITE, CANCEL_HOLD, CHECKOUT_HOLD, LOAN, NOTE, RECORD }

/** The results of the record requests. */
interface RecordCallback {
    fun onRateLoaded(recordRate: RecordRate?)
    /**
     * Called instead of onRequestError when the record request answers 404.
     */
    fun onRecordNotFound()
    /**
     * The error may be null; the action tells the screen which request failed, for example
     * CAROUSEL for a shelf.
     */
    fun onRequestError(error: String?, action: RecordAction)
    fun onCancelHoldError()
    fun onCarouselLoaded(records: List<BookItem>, shelfType: ShelfItem)
    fun onRecordLoaded(recordResponse: RecordResponse?)
    fun onLoanSuccess()
    fun onAvailabilityLoaded(details: RecordDetails?, hasAvailability: Boolean)
    fun onSearchResultsLoaded(searchKey: String, searchResult: SearchResult)
    fun onCustomLinkLoaded(recordLink: RecordLink?)
    fun onExternalLinkError()
    fun onImagesLoaded(images: List<ImageItem>)
    fun onExternalLinkLoaded(link: String?)
    fun onActionCompleted(action: RecordAction)
    fun onReviewsLoaded(reviews: List<ReviewItem>)
}

interface FollowCallback {
    fun onSuccess(author: AuthorProfile)
    fun onError(throwable: Throwable)
}

interface UnfollowCallback {
    fun onSuccess(author: AuthorProfile)
    fun onError(throwable: Throwable)
}
