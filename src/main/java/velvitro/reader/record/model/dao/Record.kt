/*
 * Copies a RecordResponse into the record screen's model. Lists that are null in the response
 * become empty, and the copy counts start as null. Only the fields declared var can change after
 * construction.
 */
package velvitro.reader.record.model.dao

import go.RecordResponse
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.record.model.network.response.RecordExperience

/**
 * A record as the record screen keeps it: what the server said of it, and its copies once they are
 * loaded.
 */
class Record(response: RecordResponse) {
    val id: String = response.id
    val title = response.title
    val originalTitle = response.originalTitle
    val author = response.author
    val authorId = response.authorId
    val subtitle = response.subtitle
    val viewerUrl = response.viewerUrl
    val formatName = response.formatName
    val alternativeFormatName = response.alternativeFormatName
    val resourceType = response.resourceType
    val selectedFormat = response.selectedFormat
    /**
     * A null license list in the response becomes empty.
     */
    var licenses: List<String> = response.licenses.orEmpty()
    val isLoanable = response.loanable
    val isDownloadable = response.downloadable
    val isHoldable = response.holdable
    var isReserved = response.reserved
    val isBookAvailable = response.bookAvailable
    val isAuthorFollowable = response.authorFollowable
    var isAuthorFollowed = response.isAuthorFollowed
    val isRatingEnabled = response.ratingEnabled
    val isOpenAccess = response.openAccess
    /**
     * Built once from the response, so later reads keep that first format even though it is a var.
     */
    var downloadFormat = BookInfoFormat(response.formatName.orEmpty())
    /**
     * A new BookInfoFormat on every read; a null formatName gives an empty code, for which isValid
     * is false.
     */
    val bookInfoFormat get() = BookInfoFormat(formatName.orEmpty())
    /**
     * Copied into a mutable list, so changes to it do not affect the response's list.
     */
    val variants: MutableList<String> = response.variants.orEmpty().toMutableList()
    var formats: List<String>? = null
    /**
     * These copy and availability values stay null until something outside this class sets them.
     */
    var totalCopies: Int? = null
    var availableCopies: Int? = null
    var holdCount: Int? = null
    var waitDays: Int? = null
    var checkoutCount: Int? = null
    var visitCount: Int? = null
    var availabilityDates: List<String>? = null
    val metadata: List<Metadata> = response.metadata.orEmpty()
    val detailMetadata: List<Metadata> = response.detailMetadata.orEmpty()
    val subjects: Collection<String> = response.subjects.orEmpty()
    val experiences: List<RecordExperience> = response.experiences.orEmpty()
}
