/*
 * Error handler for the root status flow that does nothing, so a failed check sets no status and
 * no event.
 */
package velvitro.reader_kotlin.ui.authentication.login

import device.RootStatus
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<RootStatus>.handleRootStatusError(e: Throwable) {
    // The error is ignored.
}
