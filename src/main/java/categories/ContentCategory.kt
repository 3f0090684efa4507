package categories

/** The kinds of content a list of records shows. */
enum class ContentCategory(private val value: String) {
    LISTS("lists");

    fun value() = value
}
