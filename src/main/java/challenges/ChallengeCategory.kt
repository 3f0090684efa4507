package challenges

/** The kinds of challenge a user follows; value is the int a sheet's arguments carry. */
enum class ChallengeCategory(val value: Int) {
    NONE(0), MONTH(1), DAILY(2), ADMIN_ASSIGNED(3), ADMIN_GLOBAL(4);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: NONE
    }
}

/** What an admin challenge counts: loans, reading hours or finished titles. */
enum class ChallengeInfoType {
    CHECKOUT_TITLES_CHALLENGE, READING_TIME_CHALLENGE, FINISHED_TITLES_CHALLENGE
}
