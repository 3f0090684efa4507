package velvitro.reader.library.model.dao.enums

import android.content.Context
import es.velvitro.parana.R

/**
 * A record's format, by its code: EPUB, PDF, MP3 (audio), STREAMING (a viewer), LEARNING (a
 * learning experience), RSS (a feed of entries), with "_FREE" for the free variant of a format.
 */
class BookInfoFormat(private val code: String) {

    private val base get() = code.removeSuffix("_FREE")

    fun isValid() = base in CODES

    fun isEpub() = base == "EPUB"

    fun isPdf() = base == "PDF"

    fun isEbook() = isEpub() || isPdf()

    fun isLearningExperience() = base == "LEARNING"

    /** Audio and learning experiences are not rated. */
    fun isRatingHidden() = base == "MP3" || isLearningExperience()

    /** Every format has copies or a viewer, whose availability sets its button. */
    fun hasAvailability() = isValid()

    /** Pages of the streaming viewer tell the app apart by their parameters. */
    fun requiresAppParameters() = base == "STREAMING"

    fun getIconResource(context: Context): Int = when {
        isEbook() -> R.drawable.i_format_ebook
        base == "MP3" -> R.drawable.i_format_audio
        else -> 0
    }

    fun getDescription(): String = when {
        isEpub() -> "EPUB"
        isPdf() -> "PDF"
        base == "MP3" -> "Audiobook"
        else -> code
    }

    override fun toString() = code

    private companion object {
        val CODES = setOf("EPUB", "PDF", "MP3", "STREAMING", "LEARNING", "RSS")
    }
}
