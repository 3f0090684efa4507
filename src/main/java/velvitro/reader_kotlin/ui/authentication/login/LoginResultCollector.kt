/*
 * Handles a successful login by tagging the tracker with the user id, choosing the next screen and
 * then ending the loading state.
 */
package velvitro.reader_kotlin.ui.authentication.login

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import velvitro.reader.domain.login.UserInfo
import tracking.UserTracker

internal class LoginResultCollector(private val model: LoginViewModel) :
    FlowCollector<UserInfo> {

    override suspend fun emit(value: UserInfo) = handleLoginResult(value)

    private fun handleLoginResult(userInfo: UserInfo) {
        UserTracker.setUserId(userInfo.id)
        // Only when terms checks are required and the user has not accepted them does the user go
        // to the password change screen, carrying the typed password.
        if (model._configuration.needsTermsCheck() && !userInfo.termsAccepted) {
            model._navigationState.value = LoginViewModel.Navigation(
                Destination.CHANGE_PASS,
                passwordWillBeChange = model.passwordText.value
            )
        } else {
            model._navigationState.value = LoginViewModel.Navigation(Destination.MAIN)
        }
        // Loading is cleared after the destination is set, on both branches.
        model._state.update { it.copy(isLoading = false) }
    }
}
