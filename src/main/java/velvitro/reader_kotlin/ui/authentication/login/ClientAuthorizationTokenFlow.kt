/*
 * Runs the model's client authorization token use case and returns its result unchanged.
 */
package velvitro.reader_kotlin.ui.authentication.login

internal fun LoginViewModel.fetchClientAuthorizationToken() =
    getClientAuthorizationToken.execute()
