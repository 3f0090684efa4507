/*
 * Holds the server's record shape and the rows of a record's detail screen. RecordResponse,
 * RecordDetails, ReviewItem and SearchResult are data carriers whose properties take the JSON
 * field names, except that @SerializedName maps authorFollowed and simultaneousUse onto
 * is-prefixed names. RecordRowItem is a mutable row that is filled through setters and read back
 * through two sets of getters.
 */
package go

import com.google.gson.annotations.SerializedName
import velvitro.reader.record.model.dao.MetaDataValue
import velvitro.reader.record.model.dao.Metadata
import velvitro.reader.record.model.network.response.RecordExperience

/** A record as the server describes it. */
class RecordResponse(
    val id: String,
    val title: String?,
    val originalTitle: String?,
    val author: String?,
    val authorId: String?,
    val subtitle: String?,
    val formatName: String?,
    val alternativeFormatName: String?,
    val resourceType: String?,
    val viewerUrl: String?,
    val language: String?,
    val variants: List<String>?,
    val licenses: List<String>?,
    val loanable: Boolean,
    val downloadable: Boolean,
    val holdable: Boolean,
    val reserved: Boolean,
    val bookAvailable: Boolean,
    val authorFollowable: Boolean,
    @SerializedName("authorFollowed") val isAuthorFollowed: Boolean,
    val ratingEnabled: Boolean,
    val openAccess: Boolean,
    val selectedFormat: String?,
    val subjects: List<String>?,
    val metadata: List<Metadata>?,
    val detailMetadata: List<Metadata>?,
    val experiences: List<RecordExperience>?,
    val cover: CoverInfo?,
    @SerializedName("simultaneousUse") val isSimultaneousUse: Boolean,
    val simultaneousAccess: Boolean?
) {
    class CoverInfo(val url: String)

    /**
     * hasCover is true exactly when cover is non-null; getCoverInfo returns that same nullable
     * object, so callers check hasCover or test for null first.
     */
    fun hasCover() = cover != null

    fun getCoverInfo() = cover
}

/** A record's copies and when they are free. */
class RecordDetails(
    val status: String?,
    val availableCopies: Int?,
    val totalCopies: Int?,
    val holdCount: Int?,
    val waitDays: Int?,
    val formats: List<String>?,
    val availabilityDates: List<String>?,
    val checkoutCount: Int?,
    val visitCount: Int?
)

/** A link of the library's own to a record. */
class RecordLink(val title: String, val url: String)

/** A user's review of a record. */
class ReviewItem(val user: User, val date: String, val rating: Float, val comment: String) {
    class User(val name: String, val avatarUrl: String?, val avatar: String?)
}

/** A search's results. */
class SearchResult(val results: List<Any>)

/** A row of a record's details: a label and a value, or several values; a link makes it a search. */
interface RecordRow : app.record.RecordMetaData {
    fun setLabel(label: String?)
    fun setValue(value: String?)
    fun getTitle(): String?
    fun getText(): String?
    fun getType(): String?
    fun getValues(): List<MetaDataValue>?
    fun getClickable(): Boolean
}

open class RecordRowItem : RecordRow {
    /**
     * Every field starts null or false, so a row nobody has filled reads as a null title and text,
     * no values, and not clickable.
     */
    private var label: String? = null
    private var value: String? = null
    private var link: String? = null
    private var values: List<MetaDataValue>? = null
    private var clickable = false

    override fun setLabel(label: String?) {
        this.label = label
    }

    override fun setValue(value: String?) {
        this.value = value
    }

    fun setLink(link: String?) {
        this.link = link
    }

    fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    fun setValues(values: List<MetaDataValue>?) {
        this.values = values
    }

    /**
     * getTitle and getText read back label and value; getValue returns value a second time, for
     * the RecordMetaData side of the interface.
     */
    override fun getTitle() = label

    override fun getText() = value

    override fun getValue() = value

    /**
     * The link is exposed twice, as getType and as getFacet, so setLink sets both at once.
     * setClickable is separate and does not follow from a link being set.
     */
    override fun getType() = link

    override fun getFacet() = link

    override fun getValues() = values

    override fun getClickable() = clickable
}
