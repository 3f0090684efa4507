/*
 * Logs an analytics event and the wrapped error for a failed login, then hands the error to
 * handleLoginError.
 */
package velvitro.reader_kotlin.ui.authentication.login

internal suspend fun LoginViewModel.onLoginError(error: Throwable) {
    analytics.logEvent("EVENT_OTK_UNAVAILABLE")
    analytics.logError(Throwable(error))
    handleLoginError(error)
}
