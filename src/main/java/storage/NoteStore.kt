/*
 * Keeps notes in a local SQLite table and reads them back as Note objects, ordered by position and
 * then id. Rows are written through values and read through note, so these two and the CREATE
 * statement must name the same columns. createNote builds a note in memory only; the caller then
 * passes it to save for a new row or to update for one that already has its id. The positions of a
 * record's notes come from getNextPosition, one above the highest position stored for that record.
 */
package storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import model.Note
import selection.NoteRange

/**
 * The notes kept on the device, in SQLite. A record's chapter has at most one note in use.
 */
class NoteStore(context: Context) : SQLiteOpenHelper(context, "notes.db", null, 1) {

    /**
     * Called once, when the file is first created; color is the only column that may hold NULL.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, record_id TEXT NOT NULL, chapter TEXT NOT NULL, " +
                "title TEXT NOT NULL, note_text TEXT NOT NULL, color TEXT, enabled INTEGER NOT NULL, timestamp INTEGER NOT NULL, " +
                "position INTEGER NOT NULL, range_start INTEGER NOT NULL, range_end INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * The id is left out, so an insert takes a new autoincrement id and an update leaves the row's
     * id unchanged.
     */
    private fun values(note: Note) = ContentValues().apply {
        put("record_id", note.recordId)
        put("chapter", note.chapter)
        put("title", note.title)
        put("note_text", note.noteText)
        put("color", note.color)
        put("enabled", if (note.isEnabled) 1 else 0)
        put("timestamp", note.timestamp)
        put("position", note.position)
        put("range_start", note.rangeStart)
        put("range_end", note.rangeEnd)
    }

    /**
     * getColumnIndexOrThrow throws when a column is missing; enabled counts as true only when it
     * is exactly 1.
     */
    private fun note(cursor: Cursor) = Note().apply {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
        recordId = cursor.getString(cursor.getColumnIndexOrThrow("record_id"))
        chapter = cursor.getString(cursor.getColumnIndexOrThrow("chapter"))
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
        noteText = cursor.getString(cursor.getColumnIndexOrThrow("note_text"))
        color = cursor.getString(cursor.getColumnIndexOrThrow("color"))
        isEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) == 1
        timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
        position = cursor.getInt(cursor.getColumnIndexOrThrow("position"))
        rangeStart = cursor.getInt(cursor.getColumnIndexOrThrow("range_start"))
        rangeEnd = cursor.getInt(cursor.getColumnIndexOrThrow("range_end"))
    }

    /**
     * Sorting by position and then id puts notes with equal positions in the order they were
     * inserted; use closes the cursor even when reading fails.
     */
    private fun query(selection: String, vararg args: String): List<Note> =
        readableDatabase.query("notes", null, selection, arrayOf(*args), null, null, "position, id").use { cursor ->
            generateSequence { if (cursor.moveToNext()) note(cursor) else null }.toList()
        }

    /**
     * COALESCE turns a record with no notes into -1 + 1 = 0; positions 0, 1 and 4 give 5.
     */
    fun getNextPosition(recordId: String): Int =
        readableDatabase.rawQuery("SELECT COALESCE(MAX(position), -1) + 1 FROM notes WHERE record_id = ?", arrayOf(recordId)).use {
            it.moveToFirst()
            it.getInt(0)
        }

    fun add(note: Note) {
        // insertOrThrow throws on failure; the new row id is stored in the note so that a later
        // update can find the row.
        note.id = writableDatabase.insertOrThrow("notes", null, values(note))
    }

    fun getNotes(recordId: String, chapter: String) = query("record_id = ? AND chapter = ?", recordId, chapter)

    /**
     * Of several notes for the chapter, this returns the one with the lowest position.
     */
    fun findNote(recordId: String, chapter: String): Note? = getNotes(recordId, chapter).firstOrNull()

    /**
     * The note of a chapter as the reader leaves it: the existing one, or a new one at the record's
     * next position; a note being removed is no longer in use.
     */
    fun createNote(
        recordId: String, chapter: String, range: NoteRange, isRemoving: Boolean, isSaving: Boolean, title: String, color: String?
    ): Note = (findNote(recordId, chapter).takeUnless { isSaving } ?: Note().apply {
        // Reached when the chapter has no note or when isSaving is true; in both cases the note
        // gets the record's next position and has no id yet.
        this.recordId = recordId
        this.chapter = chapter
        position = getNextPosition(recordId)
    }).apply {
        // These fields are set on the found note and on the new one alike; noteText is not touched
        // here.
        this.title = title
        this.color = color
        rangeStart = range.start
        rangeEnd = range.end
        isEnabled = !isRemoving
        timestamp = System.currentTimeMillis()
    }

    /** Keeps a new note. */
    fun save(note: Note) = add(note)

    /** Changes a kept note. */
    fun update(note: Note) {
        // The row is matched only by the note's id, so the note must come from add or from the
        // table.
        writableDatabase.update("notes", values(note), "id = ?", arrayOf(note.id.toString()))
    }

    /**
     * A match needs all four values to be equal, so a different title alone counts as no match.
     */
    fun exists(recordId: String, chapter: String, title: String, text: String) =
        query("record_id = ? AND chapter = ? AND title = ? AND note_text = ?", recordId, chapter, title, text).isNotEmpty()

    /**
     * Changes every row of the chapter, whether enabled or not.
     */
    fun updateFields(recordId: String, chapter: String, title: String, text: String) {
        writableDatabase.update(
            "notes", ContentValues().apply {
                put("title", title)
                put("note_text", text)
            }, "record_id = ? AND chapter = ?", arrayOf(recordId, chapter)
        )
    }

    /** The notes in use on a chapter's page. */
    fun getPageNotes(recordId: String, chapter: String) = query("record_id = ? AND chapter = ? AND enabled = 1", recordId, chapter)
}
