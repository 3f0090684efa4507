package rs

import go.RecordResponse

/** What a record's cover says of it: its title, or its original title when it has none. */
object RecordFactory {
    @JvmStatic
    fun fromResponse(response: RecordResponse): String = response.title ?: response.originalTitle.orEmpty()

    @JvmStatic
    fun fromAlternative(response: RecordResponse): String = response.originalTitle ?: response.title.orEmpty()
}
