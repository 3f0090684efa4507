/*
 * Creates, reads and updates reader notes for a record and chapter, passing all storage to a
 * NoteStore built from the given Context. Lookups by record and chapter fall back to empty text or
 * a yellow highlight when no note is found. saveNote either saves or updates, depending on
 * isSaving. editNote also logs an analytics event before changing the text.
 */
package app.notes;

import android.content.Context;

import java.util.List;

import ww.Analytics;

import colors.HighlightColor;

import org.koin.java.KoinJavaComponent;

import model.Note;

import selection.NoteRange;

import storage.NoteStore;

/**
 * Responsible for manipulating notes.
 */
public class NotesManager {

    private final NoteStore noteStore;

    public NotesManager(Context context) {
        noteStore = new NoteStore(context);
    }

    /**
     * Add a new Note.
     */
    public void addNote(String idRecord, String title, String text, String chapter) {
        Note note = new Note();
        note.setTitle(title);
        note.setText(text);
        note.setRecordId(idRecord);
        note.setEnabled(true);
        // Creation time in milliseconds since the epoch.
        note.setTimestamp(System.currentTimeMillis());
        // The store supplies the next position for this record, so each new note goes after that
        // record's existing ones.
        note.setPosition(noteStore.getNextPosition(idRecord));
        note.setChapter(chapter);
        noteStore.add(note);
    }

    /**
     * Get notes associated with a record.
     *
     * @return A list of notes.
     */
    public List<Note> getNotes(String idRecord, String chapter) {
        return noteStore.getNotes(idRecord, chapter);
    }

    public HighlightColor getHighlightColor(String recordId, String chapter) {
        Note note = noteStore.findNote(recordId, chapter);
        // With no note for the record and chapter, yellow is the default highlight.
        return note != null ? HighlightColor.fromValue(note.getColor()) : HighlightColor.HIGHLIGHT_YELLOW;

    }

    public String getNoteTitle(String recordId, String chapter) {
        Note note = noteStore.findNote(recordId, chapter);
        // A missing note gives an empty title rather than null.
        return note == null ? "" : note.getTitle();
    }

    public String getNoteText(String recordId, String chapter) {
        Note note = noteStore.findNote(recordId, chapter);
        return note == null ? "" : note.getNoteText();
    }

    public void saveNote(String recordId, String chapter, NoteRange noteRange, boolean isRemoving, boolean isSaving, String title, String selectedColor) {
        Note note = noteStore.createNote(recordId, chapter, noteRange, isRemoving, isSaving, title, selectedColor);
        // isSaving chooses between saving the built note and updating it in the store.
        if (isSaving) {
            noteStore.save(note);
            getNotesForPage(recordId, note.getChapter());
        } else {
            noteStore.update(note);
        }
    }

    public boolean hasNote(String idRecord, String chapter, String title, String text) {
        return noteStore.exists(idRecord, chapter, title, text);
    }

    public void updateNoteFields(String idRecord, String chapter, String title, String text) {
        noteStore.updateFields(idRecord, chapter, title, text);
    }

    public List<Note> getNotesForPage(String recordId, String chapter) {
        return noteStore.getPageNotes(recordId, chapter);
    }

    public void saveNoteEntry(Note note) {
        noteStore.update(note);
    }

    public void editNote(String idRecord, String chapter, String newNote) {
        ((Analytics) KoinJavaComponent.get(Analytics.class)).trackEvent("EVENT_READER_EDIT_NOTE");
        Note note = noteStore.findNote(idRecord, chapter);
        // When no note exists for the record and chapter, nothing is stored.
        if(note != null) {
            note.setNoteText(newNote);
            noteStore.update(note);
        }
    }
}
