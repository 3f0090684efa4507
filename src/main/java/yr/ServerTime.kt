package yr

/**
 * The time of the server's last answer, in epoch milliseconds.
 */
object ServerTime {
    @Volatile
    var millis: Long = 0
        private set

    fun save(millis: Long) {
        this.millis = millis
    }
}
