package logging

import fs.AppLog

/** Reports errors the user does not see. */
class ErrorReporter {
    fun report(error: Throwable) = AppLog.logError(error)
}
