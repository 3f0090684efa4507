/*
 * Fetches the single sign-on login address for the selected library, or clears it to an empty
 * string when that library has no sso value.
 */
package velvitro.reader_kotlin.ui.authentication.login

import kotlinx.coroutines.flow.catch

internal suspend fun LoginViewModel.loadExternalLoginUrl() {
    if (_selectedLibrary.sso != null) {
        getExternalLoginUrlUseCase
            .execute(_selectedLibrary, loginConfiguration.savedUrl().ifEmpty {
                loginConfiguration.defaultUrl()
            })
            // A failed request leaves no stale address behind.
            .catch { handleExternalLoginUrl("") }
            .collect { handleExternalLoginUrl(it) }
    } else {
        _externalLoginUrl = ""
    }
}
