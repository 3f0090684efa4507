package app.domain

class BookClub {

    /**
     * Null until assigned. Callers must tell null (not set) apart from an empty list.
     */
    var items: List<BookClubItem>? = null
}
