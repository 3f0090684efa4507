package testing

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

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
}
