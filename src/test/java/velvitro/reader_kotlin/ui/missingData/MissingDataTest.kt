/*
 * Tests the missing_data dialog that MainActivity shows after login for user 9013. It checks the
 * email and password fields, and that mismatched passwords are caught before any POST. It also
 * checks where the terms and privacy links in the dialog's check box lead. openDialog must run
 * first, since it sets main, which the other helpers read.
 */
package velvitro.reader_kotlin.ui.missingData

import android.app.Application
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import es.velvitro.parana.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.ServerTest
import velvitro.reader_kotlin.ui.information.view.InformationActivity
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.utils.widgets.CheckBoxItemView

class MissingDataTest : ServerTest() {

    private lateinit var main: FragmentActivity

    /**
     * The dialog is found by its fragment tag and is null when not shown.
     */
    private fun dialog() = main.supportFragmentManager.findFragmentByTag("missing_data") as DialogFragment?

    private fun openDialog() {
        main = Robolectric.buildActivity(MainActivity::class.java, logIn(id = "9013")).setup().get()
        waitUntil { dialog()?.view != null }
    }

    private fun send(email: String, password: String, repeat: String) {
        // Fills all three fields and presses send; it needs the dialog open.
        val view = dialog()!!.requireView()
        view.findViewById<EditText>(R.id.idEditText)!!.setText(email)
        view.findViewById<EditText>(R.id.passwordEditText)!!.setText(password)
        view.findViewById<EditText>(R.id.repeatPasswordEditText)!!.setText(repeat)
        view.findViewById<View>(R.id.sendButton)!!.performClick()
    }

    /**
     * Counts only POSTs to the missing-data endpoint, so the other requests made at login do not
     * count.
     */
    private fun sent() = server.requests().count { it.method == "POST" && it.uri.endsWith("/user/missing-data") }

    @Test
    fun aUserWithoutEmailCompletesTheData() {
        openDialog()
        val view = dialog()!!.requireView()
        assertTrue(view.findViewById<View>(R.id.missingEmailLayout)!!.isShown && view.findViewById<View>(R.id.missingPasswordLayout)!!.isShown)

        // Mismatched passwords show repeatPasswordError and leave idError hidden. No request is
        // sent.
        send("lector@example.org", "secret", "secreto")
        waitUntil { view.findViewById<View>(R.id.repeatPasswordError)!!.isShown }
        assertEquals(View.GONE, view.findViewById<View>(R.id.idError)!!.visibility)
        assertEquals(0, sent())

        // Matching passwords send one POST carrying the email, and the dialog closes.
        send("lector@example.org", "secret", "secret")
        waitUntil { dialog() == null }
        assertEquals(1, sent())
        assertTrue(server.requests().last { it.method == "POST" }.body.contains("lector@example.org"))
    }

    /** The terms and privacy links of the dialog's check box: the server's terms, the app's privacy page. */
    @Test
    fun termsAndPrivacyOpenInTheWebPage() {
        openDialog()
        val checkBox = dialog()!!.requireView().findViewById<CheckBoxItemView>(R.id.termsCheckBox)!!
        val label = checkBox.text as Spanned
        val links = label.getSpans(0, label.length, URLSpan::class.java)
        val app = shadowOf(main.application as Application)
        // Each link's onClick starts InformationActivity. The intent is taken from the application
        // shadow and the activity is built, then the URL loaded by its first fragment's WebView is
        // collected.
        val pages = links.map { link ->
            link.onClick(checkBox)
            val page = Robolectric.buildActivity(InformationActivity::class.java, app.nextStartedActivity).setup().get()
            val web = { page.supportFragmentManager.fragments.first().view as WebView }
            waitUntil { shadowOf(web()).lastLoadedUrl != null }
            shadowOf(web()).lastLoadedUrl
        }
        // The terms URL carries the library as a query, while the privacy URL has none.
        assertEquals(listOf("http://127.0.0.1:8089/pages/terms?library=este", "http://127.0.0.1:8089/pages/privacy"), pages)
    }
}
