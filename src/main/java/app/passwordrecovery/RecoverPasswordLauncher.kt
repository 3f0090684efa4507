/*
 * Opens RecoverPasswordActivity from the given activity with a slide-in-right, slide-out-left
 * transition.
 */
package app.passwordrecovery

import android.app.Activity
import android.content.Intent

import es.velvitro.parana.R

import velvitro.reader_kotlin.ui.recoverPassword.view.RecoverPasswordActivity

class RecoverPasswordLauncher(context: Activity) {

    private var intent = Intent(context, RecoverPasswordActivity::class.java)
    private var activity = context
    init {
        // Sets the no-animation flag on the intent.
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
    }

    fun launch() {
        activity.startActivity(intent)
        // Called after startActivity, because overridePendingTransition applies to the transition
        // just requested.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

}
