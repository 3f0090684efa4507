package records

/** The shelves of a record's screen. */
enum class ShelfItem { RECOMMENDATIONS, RELATED_ITEMS }
