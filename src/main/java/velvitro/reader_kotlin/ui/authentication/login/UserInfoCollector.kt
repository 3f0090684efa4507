/*
 * Ends loading and navigates to the main screen for any user info it receives, without the terms
 * check that LoginResultCollector makes.
 */
package velvitro.reader_kotlin.ui.authentication.login

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import velvitro.reader.domain.login.UserInfo

internal class UserInfoCollector(private val model: LoginViewModel) : FlowCollector<UserInfo> {

    override suspend fun emit(value: UserInfo) = handleUserInfo(value)

    private fun handleUserInfo(userInfo: UserInfo) {
        // Loading is cleared before navigation here, which is the reverse of
        // LoginResultCollector's order.
        model._state.update { it.copy(isLoading = false) }
        model._navigationState.value = LoginViewModel.Navigation(Destination.MAIN)
    }
}
