package catalog

import items.BookItem
import records.ShelfItem

/** A shelf: its titles, its heading and which shelf it is. */
class CatalogItem(val items: List<BookItem>, val title: String, val shelfItem: ShelfItem)
