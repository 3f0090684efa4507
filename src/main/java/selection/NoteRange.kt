package selection

/** The text a note marks in its chapter, from its start to its end offset. */
class NoteRange(val start: Int, val end: Int)
