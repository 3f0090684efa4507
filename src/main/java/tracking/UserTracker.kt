package tracking

/** Names the logged-in user in the app's tracking. */
object UserTracker {
    @Volatile
    var userId: String = ""
        private set

    fun setUserId(id: String) {
        userId = id
    }
}
