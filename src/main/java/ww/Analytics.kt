package ww

import fs.AppLog

/**
 * The app's analytics: events and errors go to the app's log.
 */
class Analytics {
    fun logEvent(event: String) = AppLog.log("Analytics", event)

    fun trackEvent(event: String) = logEvent(event)

    fun logError(error: Throwable) = AppLog.logError(error)
}
