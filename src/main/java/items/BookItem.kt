package items

import velvitro.reader.library.model.dao.enums.BookInfoFormat

/** A title in a shelf of books. */
class BookItem(val id: String, val title: String, val coverUrl: String, private val formatName: String) {
    val format get() = BookInfoFormat(formatName)

    val formatDescription get() = format.getDescription()
}
