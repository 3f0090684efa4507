package fj

/** A borrowed title ready to open: its address and its type. */
class OpenResource(val url: String, val mimeType: String)

/** Why a borrowed title could not be opened. */
sealed class OpenFailure {
    /** The library's policy does not let the user open it. */
    object Restricted : OpenFailure()
    object NoNetwork : OpenFailure()
    class Other(val message: String?) : OpenFailure()
}
