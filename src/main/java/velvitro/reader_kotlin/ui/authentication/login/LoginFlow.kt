/*
 * Builds the login request flow from the typed credentials, the chosen library and user type, and
 * device details, and sends any failure to onLoginError.
 */
package velvitro.reader_kotlin.ui.authentication.login

import android.os.Build
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.flow.catch

internal fun LoginViewModel.loginFlow() = velvitroLoginUseCase.execute(
    id = idText.value?.trim().orEmpty(),
    pass = passwordText.value.orEmpty(),
    libraryBaseUrl = _loginOptionsLibrary,
    // Falls back to the first library while none has been selected
    clientLibrary = try {
        _selectedLibrary
    } catch (e: UninitializedPropertyAccessException) {
        _state.value.libraries[0]
    },
    deviceName = Build.MODEL,
    deviceId = deviceId,
    brand = "${Build.MANUFACTURER} ${Build.MODEL}",
    userTypeId = _selectedUserType,
    gcmProjectId = FirebaseApp.getInstance().options.projectId
).catch { onLoginError(it) }
