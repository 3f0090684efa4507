/*
 * Exercises NotesManager, which keeps notes and highlights on the device by record and chapter.
 * The tests add notes and read them back, save a highlight and then change it in place, and edit a
 * note's fields, with each edit logged as an analytics event. A new NotesManager is built on each
 * access, so every check reads what was stored rather than an earlier instance's state.
 */
package app.notes

import colors.HighlightColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import selection.NoteRange
import testing.AppTest

class NotesManagerTest : AppTest() {

    private val notes get() = NotesManager(context)

    @Test
    fun addsNotesByChapterAndKeepsThemOnTheDevice() {
        notes.addNote("r1", "First", "A note", "c1")
        notes.addNote("r1", "Second", "Another", "c2")
        val kept = NotesManager(context).getNotes("r1", "c2").single()
        assertEquals(listOf("Second", "Another", "1"), listOf(kept.title, kept.noteText, kept.position.toString()))
        assertEquals("A note", notes.getNoteText("r1", "c1"))
        assertEquals("First", notes.getNoteTitle("r1", "c1"))
        // A missing chapter or record gives empty strings, not null.
        assertEquals("", notes.getNoteTitle("r1", "none"))
        assertEquals("", notes.getNoteText("r2", "c1"))
        // A note added without a colour reads back as yellow.
        assertEquals(HighlightColor.HIGHLIGHT_YELLOW, notes.getHighlightColor("r1", "c1"))
    }

    @Test
    fun savesANewHighlightThenUpdatesIt() {
        notes.saveNote("r1", "c1", NoteRange(3, 9), false, true, "Mark", "green")
        assertEquals(HighlightColor.HIGHLIGHT_GREEN, notes.getHighlightColor("r1", "c1"))
        // A second save in the same chapter updates the highlight's colour, and the count below
        // stays one.
        notes.saveNote("r1", "c1", NoteRange(3, 12), false, false, "Mark", "blue")
        assertEquals(HighlightColor.HIGHLIGHT_BLUE, notes.getHighlightColor("r1", "c1"))
        assertEquals(1, notes.getNotes("r1", "c1").size)
        notes.saveNote("r1", "c1", NoteRange(3, 12), true, false, "Mark", "blue")
        // With the fourth argument set to true, the note stays stored but is left out of
        // getNotesForPage.
        assertEquals(emptyList<Any>(), notes.getNotesForPage("r1", "c1"))
        assertEquals(1, notes.getNotes("r1", "c1").size)
    }

    @Test
    fun editsAndUpdatesAFieldsNoteAndTracksEveryEdit() {
        notes.addNote("r1", "Title", "Text", "c1")
        assertTrue(notes.hasNote("r1", "c1", "Title", "Text"))
        notes.updateNoteFields("r1", "c1", "New title", "New text")
        assertFalse(notes.hasNote("r1", "c1", "Title", "Text"))
        assertTrue(notes.hasNote("r1", "c1", "New title", "New text"))
        notes.editNote("r1", "c1", "Edited")
        assertEquals("Edited", notes.getNoteText("r1", "c1"))
        notes.editNote("r1", "none", "Nothing")
        // Editing a chapter that has no note creates nothing.
        assertEquals(emptyList<Any>(), notes.getNotes("r1", "none"))
        // Across the three edit calls above, the edit event is logged exactly twice.
        assertEquals(2, ShadowLog.getLogsForTag("Analytics").count { it.msg == "EVENT_READER_EDIT_NOTE" })
    }
}
