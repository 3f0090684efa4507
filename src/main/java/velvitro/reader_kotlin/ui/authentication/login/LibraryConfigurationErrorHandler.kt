/*
 * Sends any library configuration failure down the same handleLoginError path that onLoginError
 * uses.
 */
package velvitro.reader_kotlin.ui.authentication.login

internal suspend fun LoginViewModel.onLibraryConfigurationError(error: Throwable) =
    handleLoginError(error)
