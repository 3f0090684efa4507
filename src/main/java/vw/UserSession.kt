package vw

import ni.OAuthToken
import velvitro.reader.domain.Sso

/**
 * The logged-in user's credentials and tokens, kept while the app runs.
 */
class UserSession {
    var libraryId: String = ""
    var userId: String = ""
    var password: CharArray = CharArray(0)
    var apiKey: String = ""
    var clientAuthorization: String = ""
    var accessToken: String = ""
    var tokenExpiry: Long = 0
    var apiToken: String = ""
    var apiTokenExpiry: Long = 0
    var oauthToken: OAuthToken? = null
    var oauthExpiry: Long = 0
    var oauthState: String = ""
    var loginConfig = LoginConfig()
    val permissions = Permissions()

    data class LoginConfig(val sso: Sso? = null)

    /** Which of a record's counts the user may see: all of them here. */
    class Permissions(
        private val totalCopies: Boolean = true,
        private val available: Boolean = true,
        private val checkouts: Boolean = true,
        private val visits: Boolean = true
    ) {
        fun canShowTotalCopies() = totalCopies
        fun canShowAvailable() = available
        fun canShowCheckouts() = checkouts
        fun canShowVisits() = visits
    }
}
