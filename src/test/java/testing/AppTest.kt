package testing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import es.velvitro.parana.R
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.LibraryServer
import velvitro.reader_kotlin.ui.authentication.login.LoginActivity
import web.client.HttpClientHolder

/**
 * A Robolectric test of the app as it starts: each test gets a new VelvitroApp, whose Koin and
 * Firebase are stopped afterwards.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun stopApp() {
        stopKoin()
        FirebaseApp.clearInstancesForTest()
    }

    /** Runs the main thread's work (unless told not to) until the condition holds, while the server answers. */
    protected fun waitUntil(runMainThread: Boolean = true, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            if (runMainThread) shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}

/**
 * An app test with the library platform's stand-in server running, which starts at the login
 * screen as a user would.
 */
abstract class ServerTest : AppTest() {

    protected lateinit var server: LibraryServer
    protected lateinit var login: ActivityController<LoginActivity>

    @Before
    fun startServer() {
        server = LibraryServer.start()
    }

    /** No call of the app's client is waiting or under way; their answers are handed on with the next idle. */
    protected fun callsDone() = KoinJavaComponent.get<HttpClientHolder>(HttpClientHolder::class.java).clientWrapper().okHttpClient().dispatcher
        .let { it.queuedCallsCount() + it.runningCallsCount() == 0 }

    /** Calls still under way would answer into the next test's start: they end here first. */
    @After
    fun stopServer() {
        waitUntil { callsDone() }
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    protected fun <T : View> view(activity: Activity, id: Int): T = activity.findViewById<T>(id)!!

    protected fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    protected fun alert() = dialogs().filterIsInstance<AlertDialog>().last()

    protected fun startLogin() {
        login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        waitUntil { view<View>(login.get(), R.id.searchLibraryTextView).isShown }
    }

    /** Picks the library from the list that the library field opens. */
    protected fun pickLibrary(name: String) {
        view<View>(login.get(), R.id.searchLibraryTextView).performClick()
        waitUntil { dialogs().any { it is AlertDialog } }
        val list = alert().listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        list.performItemClick(null, index, index.toLong())
        waitUntil {
            view<TextView>(login.get(), R.id.searchLibraryTextView).text == name && dialogs().none { it is AlertDialog && it.listView != null }
        }
    }

    protected fun typeAndLogIn(id: String, password: String) {
        view<EditText>(login.get(), R.id.idEditText).setText(id)
        view<EditText>(login.get(), R.id.passwordEditText).setText(password)
        view<View>(login.get(), R.id.loginButton).performClick()
    }

    protected fun startedActivity(): Intent? = shadowOf(login.get()).peekNextStartedActivity()

    /** Logs in to a library with one login option, and gives the main screen it opens. */
    protected fun logIn(library: String = "Biblioteca Este", id: String = "9012", password: String = "4444"): Intent {
        startLogin()
        pickLibrary(library)
        waitUntil { view<View>(login.get(), R.id.loginButton).isShown }
        typeAndLogIn(id, password)
        waitUntil { startedActivity() != null }
        return startedActivity()!!
    }
}
