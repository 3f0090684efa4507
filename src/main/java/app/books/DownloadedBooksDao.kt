/*
 * Persists downloaded books in a SQLite table keyed by record id and reads them back one at a
 * time. Each save or find opens its own Database helper and closes it through use, so no
 * connection outlives a call. The Context is resolved from Koin when the DAO is constructed, so
 * Koin must already be started.
 */
package app.books

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.koin.java.KoinJavaComponent.get

/**
 * The downloaded titles, kept in the app's database by record id.
 */
class DownloadedBooksDao {

    private val context: Context = get(Context::class.java)

    /** Stores the book, replacing an earlier download of the same record. */
    fun save(book: DownloadedBook) {
        Database(context).use {
            val values = ContentValues().apply {
                put("id", book.id)
                put("title", book.title)
                put("path", book.path)
                put("format", book.format)
            }
            it.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * This returns null when no row has the id. getString indexes 0 to 3 follow the projection
     * order, so reordering that array changes which field each index reads.
     */
    fun find(id: String): DownloadedBook? = Database(context).use {
        it.readableDatabase.query(TABLE, arrayOf("id", "title", "path", "format"), "id = ?", arrayOf(id), null, null, null)
            .use { row ->
                if (row.moveToFirst()) DownloadedBook(row.getString(0), row.getString(1), row.getString(2), row.getString(3)) else null
            }
    }

    private class Database(context: Context) : SQLiteOpenHelper(context, "downloads.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE (id TEXT PRIMARY KEY, title TEXT NOT NULL, path TEXT NOT NULL, format TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    private companion object {
        const val TABLE = "downloaded_books"
    }
}
