package testing

import android.content.Context
import android.os.Looper
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.LibraryServer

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

    /** Runs the main thread's work until the condition holds, while the server answers. */
    protected fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}

/** An app test with the library platform's stand-in server running. */
abstract class ServerTest : AppTest() {

    protected lateinit var server: LibraryServer

    @Before
    fun startServer() {
        server = LibraryServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }
}
