package model

/**
 * A reader's note of a record's chapter: its title, its text, its highlight colour and place.
 * The text is one field, which setText and setNoteText both write.
 */
class Note {
    var id: Long = 0
    var recordId: String = ""
    var chapter: String = ""
    var title: String = ""
    var noteText: String = ""
    var color: String? = null
    var isEnabled: Boolean = true
    var timestamp: Long = 0
    var position: Int = 0
    var rangeStart: Int = 0
    var rangeEnd: Int = 0

    fun setText(text: String) {
        noteText = text
    }
}
