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

    data class LoginConfig(val sso: Sso? = null)
}
