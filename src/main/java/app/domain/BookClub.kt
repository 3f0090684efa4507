/*
 * Holds a nullable list of items and compares and hashes instances by that list alone.
 */
package app.domain

class BookClub {

    var items: List<BookClubItem>? = null

    override fun equals(other: Any?) = other is BookClub && items == other.items

    override fun hashCode() = items?.hashCode() ?: 0
}
