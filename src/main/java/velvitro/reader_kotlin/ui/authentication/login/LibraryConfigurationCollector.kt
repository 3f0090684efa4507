/*
 * Passes a received library configuration to handleConfiguration together with the first library
 * in the state, so the library list must not be empty.
 */
package velvitro.reader_kotlin.ui.authentication.login

import configuration.LibraryConfiguration

internal suspend fun LoginViewModel.onLibraryConfiguration(config: LibraryConfiguration) =
    handleConfiguration(config, _state.value.libraries[0])
