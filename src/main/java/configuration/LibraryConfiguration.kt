package configuration

import kj.BaseLoginType

/**
 * A library's configuration from /opac/api/v2/configuration: its login options, whether users
 * must accept its terms, its messages, its pages and its sign-up.
 */
data class LibraryConfiguration(
    val loginTypes: List<BaseLoginType> = emptyList(),
    val termsCheck: Boolean = false,
    val supportMessage: String = "",
    val infoMessage: String = "",
    val teaserUrl: String? = null,
    val termsUrl: String = "",
    val privacyUrl: String = "",
    val signUpConfig: SignUpConfig? = null
) {
    fun needsTermsCheck() = termsCheck
}

/** A library's sign-up settings: where its postal codes are checked. */
class SignUpConfig(val postalCodeUrl: String)
