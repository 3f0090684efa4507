/*
 * Asks for the configuration of the first library's url, so an empty library list throws before
 * any request is made.
 */
package velvitro.reader_kotlin.ui.authentication.login

internal fun LoginViewModel.fetchLibraryConfiguration() =
    getLibraryConfigurationUseCase.execute(_state.value.libraries[0].url)
