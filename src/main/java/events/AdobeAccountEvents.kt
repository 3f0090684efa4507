/*
 * Logs the account-creation event through the Analytics instance Koin supplies.
 */
package events

import org.koin.java.KoinJavaComponent.get
import ww.Analytics

object AdobeAccountEvents {
    fun onCreateAccount() = get<Analytics>(Analytics::class.java).logEvent("EVENT_CREATE_ADOBE_ACCOUNT")
}
