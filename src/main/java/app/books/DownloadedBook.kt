package app.books

/** A title downloaded to the device: its record id, title, format ("EPUB", "PDF" or "") and file. */
data class DownloadedBook(val id: String, val title: String, val path: String, var format: String = "")
