package ms

/**
 * A server error body: its code or text in message, and an optional detail value.
 */
class ErrorResponse {
    var message: String = ""
    var details: Details? = null

    class Details {
        var value: String = ""
    }
}
