/*
 * Drives two launchers end to end under Robolectric. Each one is started from a bare host
 * activity, and the intent it fires is read from the host's shadow. The target activity is then
 * built from that intent, so its real screen can be checked: the password recovery web page in one
 * test and the introduction opened for a result in the other.
 */
package app

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import app.launcher.IntroductionLauncher
import app.passwordrecovery.RecoverPasswordLauncher
import es.velvitro.parana.R
import info.webview.InformationWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import velvitro.reader_kotlin.ui.introduction.view.IntroductionActivity
import velvitro.reader_kotlin.ui.recoverPassword.view.RecoverPasswordActivity

class LaunchersTest : AppTest() {

    /**
     * A plain activity taken through its lifecycle, used only as the caller whose started intents
     * the shadow records.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun recoverPasswordOpensTheForgotPasswordPage() {
        RecoverPasswordLauncher(host).launch()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(RecoverPasswordActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(RecoverPasswordActivity::class.java, intent).setup().get()
        val page = screen.supportFragmentManager.findFragmentById(R.id.web_container)!!.view as WebView
        // The web fragment loads its page later, so the test polls until the shadow has seen a
        // URL.
        waitUntil { shadowOf(page).lastLoadedUrl != null }
        assertEquals("http://127.0.0.1:8089/pages/forgot-password", shadowOf(page).lastLoadedUrl)
        // the same page's register link opens the register page
        (screen.supportFragmentManager.findFragmentById(R.id.web_container) as InformationWebFragment).openRegister()
        // The register page loads into the same WebView, so lastLoadedUrl now holds the second
        // address.
        assertEquals("http://127.0.0.1:8089/pages/register", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun introductionOpensForResult12AndContinues() {
        IntroductionLauncher(host, true).launch()
        // This returns both the intent and the request code that were given to
        // startActivityForResult.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(12, started.requestCode)
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, started.intent.flags)
        val intro = Robolectric.buildActivity(IntroductionActivity::class.java, started.intent).setup().get()
        assertEquals("Something is not working as it should. Please try again later.",
            intro.findViewById<TextView>(R.id.introduction_text)!!.text.toString())
        intro.findViewById<TextView>(R.id.introduction_continue)!!.performClick()
        // Tapping continue must both set RESULT_OK and finish the activity, because the caller
        // reads that result.
        assertEquals(Activity.RESULT_OK, shadowOf(intro).resultCode)
        assertTrue(intro.isFinishing)
    }
}
