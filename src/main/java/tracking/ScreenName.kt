package tracking

/** The screens the app reports, by their analytics name. */
enum class ScreenName(private val value: String) {
    USER_HISTORY_SCREEN("user_history");

    fun value() = value
}
