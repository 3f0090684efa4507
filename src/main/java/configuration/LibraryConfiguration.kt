package configuration

import kj.BaseLoginType

/**
 * A library's configuration from /opac/api/v2/configuration: its login options, whether users
 * must accept its terms, its messages and its pages.
 */
data class LibraryConfiguration(
    val loginTypes: List<BaseLoginType> = emptyList(),
    val termsCheck: Boolean = false,
    val supportMessage: String = "",
    val infoMessage: String = "",
    val teaserUrl: String? = null,
    val termsUrl: String = "",
    val privacyUrl: String = ""
) {
    fun needsTermsCheck() = termsCheck
}
