package colors

/** The colours a note highlights its text in, by their stored value. */
enum class HighlightColor(val value: String) {
    HIGHLIGHT_YELLOW("yellow"), HIGHLIGHT_GREEN("green"), HIGHLIGHT_BLUE("blue"), HIGHLIGHT_PINK("pink");

    companion object {
        /** An unknown or missing value is yellow. */
        @JvmStatic
        fun fromValue(value: String?) = values().firstOrNull { it.value == value } ?: HIGHLIGHT_YELLOW
    }
}
