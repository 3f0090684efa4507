/*
 * Walks the login screen through each library's way of logging in, using the server. It covers a
 * library with several login options in a spinner, single sign-on through a browser page and a
 * deep link back, and terms with an info dialog. It also covers support messages and the alerts
 * for a wrong password, too many attempts, too many devices and no network. Each test starts with
 * startLogin, picks a library by name and waits for the fields that library shows before typing.
 * Success is judged by the next activity the login activity starts and by the session held in
 * Koin.
 */
package velvitro.reader_kotlin.ui.authentication.login

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.sheets.HtmlMessageDialog
import app.sheets.TitledHtmlDialog
import es.velvitro.parana.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.ServerTest
import velvitro.reader_kotlin.VelvitroApp
import velvitro.reader_kotlin.ui.main.MainActivity
import vw.UserSession

class LoginTest : ServerTest() {

    /**
     * This is read on each use, because each call to startLogin replaces the controller.
     */
    private val activity get() = login.get()

    private fun <T : View> view(id: Int): T = view(activity, id)

    private fun alertText() = alert().findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun closeAlert() = alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun logsInWithALibrarysLoginOption() {
        startLogin()
        pickLibrary("Biblioteca Central")
        waitUntil { view<View>(R.id.loginOptionsSpinner).isShown }
        // Option 2 asks for a user type and labels the id field User ID; option 1 labels it
        // Barcode and hides the user type.
        view<Spinner>(R.id.loginOptionsSpinner).setSelection(2)
        waitUntil { view<View>(R.id.userTypeLabel).isShown && view<View>(R.id.loginButton).isShown }
        assertEquals("User ID", view<TextView>(R.id.idLabel).text.toString())

        // A blank id with no user type shows both field errors.
        typeAndLogIn(" ", "1111")
        waitUntil { view<View>(R.id.idError).isShown && view<View>(R.id.userTypeTypeError).isShown }

        view<Spinner>(R.id.loginOptionsSpinner).setSelection(1)
        waitUntil { view<TextView>(R.id.idLabel).text.toString() == "Barcode" && !view<View>(R.id.userTypeLabel).isShown }
        // A wrong password brings an alert and starts no activity.
        typeAndLogIn("1234", "0000")
        waitUntil { dialogs().any { it is AlertDialog } }
        assertEquals("The user or the password is not right.", alertText())
        assertEquals(null, startedActivity())
        closeAlert()

        typeAndLogIn("1234", "1111")
        waitUntil { startedActivity() != null }
        assertEquals(MainActivity::class.java.name, startedActivity()!!.component!!.className)
        assertTrue(VelvitroApp.sessionState.isLoggedIn())
        // The session keeps the id that was typed.
        assertEquals("1234", get<UserSession>(UserSession::class.java).userId)
    }

    @Test
    fun singleSignOnLogsInOnTheLibrarysPage() {
        startLogin()
        pickLibrary("Biblioteca Sur")
        waitUntil { view<View>(R.id.loginButton).isShown }
        assertFalse(view<View>(R.id.idEditText).isShown)
        // Single sign-on shows an alert first, and closing it opens the library's page in a
        // browser with a redirect back to the app's login scheme.
        view<View>(R.id.loginButton).performClick()
        waitUntil { dialogs().any { it is AlertDialog } }
        closeAlert()
        waitUntil { startedActivity() != null }
        val page = startedActivity()!!
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("http://localhost:8089/sur/sso?redirect=parana://login", page.dataString)

        // The server gives a refresh token for the user; passing it through the login deep link as
        // a new intent completes the login and stores an OAuth token.
        val refresh = server.signOn("sur", "lucia", "3333")
        login.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("parana://login?refresh=$refresh")))
        waitUntil { startedActivity()?.component?.className == MainActivity::class.java.name }
        assertNotNull(get<UserSession>(UserSession::class.java).oauthToken)
    }

    @Test
    fun termsAndInfoOfALibrary() {
        startLogin()
        pickLibrary("Biblioteca Norte")
        // Picking this library shows its info in a titled HTML dialog before the fields appear.
        waitUntil { dialogs().any { it is TitledHtmlDialog } }
        val info = dialogs().filterIsInstance<TitledHtmlDialog>().single()
        assertEquals("Norte is closed on Mondays.", info.binding.message.text.toString().trim())
        info.dismiss()
        waitUntil { view<View>(R.id.termsCheckBox).isShown && view<View>(R.id.loginButton).isShown }

        typeAndLogIn("5679", "2222")
        // A login without the terms ticked shows the checkbox error, and ticking the box clears
        // it.
        waitUntil { view<View>(R.id.checkboxError).isShown }
        view<View>(R.id.termsCheckBox).performClick()
        waitUntil { !view<View>(R.id.checkboxError).isShown }
        view<View>(R.id.loginButton).performClick()
        waitUntil { startedActivity() != null }

        // the main screen asks for a new password and the terms; the next login takes the new password
        val main = Robolectric.buildActivity(MainActivity::class.java, startedActivity()).setup().get()
        val dialog = { main.supportFragmentManager.findFragmentByTag("missing_data") as DialogFragment? }
        waitUntil { dialog()?.view != null }
        val form = dialog()!!.requireView()
        // Only the password and terms parts show; the email part is hidden for this user.
        assertEquals(listOf(false, true, true),
            listOf(R.id.missingEmailLayout, R.id.missingPasswordLayout, R.id.termsLayout).map { form.findViewById<View>(it)!!.isShown })
        form.findViewById<EditText>(R.id.passwordEditText)!!.setText("5555")
        form.findViewById<EditText>(R.id.repeatPasswordEditText)!!.setText("5555")
        form.findViewById<View>(R.id.termsCheckBox)!!.performClick()
        form.findViewById<View>(R.id.sendButton)!!.performClick()
        // The dialog goes away once the form is sent; after that the old password fails and the
        // new one logs in.
        waitUntil { dialog() == null }
        startLogin()
        pickLibrary("Biblioteca Norte")
        // Any dialog left from picking the library, such as its info, is closed before the fields
        // are used.
        dialogs().forEach { it.dismiss() }
        waitUntil { view<View>(R.id.termsCheckBox).isShown }
        view<View>(R.id.termsCheckBox).performClick()
        typeAndLogIn("5679", "2222")
        waitUntil { dialogs().any { it is AlertDialog } }
        assertEquals("The user or the password is not right.", alertText())
        closeAlert()
        typeAndLogIn("5679", "5555")
        waitUntil { startedActivity() != null }
    }

    @Test
    fun supportMessageOrNoSupport() {
        startLogin()
        pickLibrary("Biblioteca Central")
        waitUntil { view<View>(R.id.loginOptionsSpinner).isShown }
        view<Spinner>(R.id.loginOptionsSpinner).setSelection(1)
        waitUntil { view<View>(R.id.loginButton).isShown }
        typeAndLogIn("7777", "1111")
        // For this account at Central, the login ends in an HTML dialog with the library's support
        // contact.
        waitUntil { dialogs().any { it is HtmlMessageDialog } }
        val support = dialogs().filterIsInstance<HtmlMessageDialog>().single()
        assertEquals("Write to ayuda@central.example or call 900 100 200.", support.binding.message.text.toString().trim())
        support.binding.closeButton.performClick()

        pickLibrary("Biblioteca Norte")
        // Norte's info dialog is dismissed first; a failed login there then says the library has
        // no support service.
        dialogs().filterIsInstance<Dialog>().forEach { it.dismiss() }
        waitUntil { view<View>(R.id.loginButton).isShown }
        view<View>(R.id.termsCheckBox).performClick()
        typeAndLogIn("5670", "2222")
        waitUntil { dialogs().any { it is AlertDialog } }
        assertEquals("Your library has no support service. Please contact your library.", alertText())
    }

    @Test
    fun tooManyDevicesTooManyRequestsAndNoConnection() {
        startLogin()
        pickLibrary("Biblioteca Este")
        waitUntil { view<View>(R.id.loginButton).isShown }
        // Five wrong passwords are each answered by an alert; the sixth attempt is refused as too
        // many even though its password is right.
        repeat(5) {
            typeAndLogIn("9012", "0000")
            waitUntil { dialogs().any { it is AlertDialog } }
            closeAlert()
        }
        typeAndLogIn("9012", "4444")
        waitUntil { dialogs().any { it is AlertDialog } }
        assertEquals("Too many login attempts. Please wait a few minutes and try again.", alertText())
        closeAlert()

        pickLibrary("Biblioteca Central")
        view<Spinner>(R.id.loginOptionsSpinner).setSelection(1)
        waitUntil { view<View>(R.id.loginButton).isShown }
        typeAndLogIn("4321", "1111")
        waitUntil { dialogs().any { it is AlertDialog } }
        assertEquals("You have reached the maximum number of active devices.", alertText())
        closeAlert()
        // then the list of the user's devices
        waitUntil { dialogs().any { it is AlertDialog } }
        closeAlert()

        // With the server stopped and no active network info, the login alert says that no
        // connection was found.
        server.stop()
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        typeAndLogIn("1234", "1111")
        waitUntil { dialogs().any { it is AlertDialog } }
        assertEquals("No internet connection was detected.", alertText())
    }
}
