package yr

object DateFormats {
    /** The month headings' pattern, as "March 2025". */
    @JvmStatic
    fun pattern() = "MMMM yyyy"
}
