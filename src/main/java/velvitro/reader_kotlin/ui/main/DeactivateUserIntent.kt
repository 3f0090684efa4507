package velvitro.reader_kotlin.ui.main

import android.content.Context
import android.content.Intent
import velvitro.reader_kotlin.VelvitroApp
import velvitro.reader_kotlin.ui.authentication.login.LoginActivity

/**
 * Ends the user's session and opens the login screen, telling it why. The login screen shows the
 * reason whether or not the error is a listed login failure (isErrorListed).
 */
class DeactivateUserIntent(private val context: Context, reason: Reason? = null, @Suppress("UNUSED_PARAMETER") isErrorListed: Boolean = false) {

    enum class Reason { KRS_1, KRS_2, KRS_3, KRS_4, KRS_5 }

    private val intent = Intent(context, LoginActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        .putExtra(EXTRA_REASON, reason?.name)

    fun start() {
        VelvitroApp.sessionState.loggedIn = false
        context.startActivity(intent)
    }

    companion object {
        const val EXTRA_REASON = "DEACTIVATE_REASON"

        /** The KRS code named in an error body, as "KRS-3" gives KRS_3. */
        fun reasonFrom(errorBody: String?): Reason? =
            Reason.values().firstOrNull { errorBody?.contains(it.name.replace('_', '-')) == true }
    }
}
