package device

import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

enum class RootStatus { ROOTED, NOT_ROOTED }

/**
 * Tells whether the device is rooted: an "su" binary in one of the system's binary folders.
 */
class RootCheck(private val folders: List<String> = listOf("/system/bin", "/system/xbin", "/sbin", "/su/bin")) {

    fun execute(): Flow<RootStatus> = flow {
        emit(if (folders.any { File(it, "su").exists() }) RootStatus.ROOTED else RootStatus.NOT_ROOTED)
    }
}
