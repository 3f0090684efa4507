/*
 * Starts the app from the launch intent that the package manager gives for this package. It then
 * checks that the first screen is the login activity, that it stays open until it shows the
 * library prompt, and that VelvitroApp's current activity points at it. NATIVE graphics mode lets
 * the decor view draw real pixels into a bitmap, which is saved as a PNG before the visible texts
 * are printed.
 */
package velvitro.reader_kotlin

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import testing.ServerTest
import velvitro.reader_kotlin.ui.authentication.login.LoginActivity

/**
 * Starts the app as a person would: the stub server, then the launcher activity. Renders its
 * screen to target/screenshots/start.png and prints the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : ServerTest() {

    @Test
    fun launcherActivityStartsTheApp() {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The activity class is taken from the launch intent, so the LoginActivity assertion
        // checks which activity the manifest marks as the launcher.
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>,
            Intent(launch)).setup().get()
        assertTrue(activity is LoginActivity)
        // The activity must still be open when its prompt appears, not just have shown it before
        // finishing.
        waitUntil { !(activity as LoginActivity).isFinishing && texts(activity.window.decorView).contains("Select your library") }
        assertTrue(VelvitroApp.currentActivity?.get() === activity)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshots").mkdirs()
        File("target/screenshots/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen texts: " + texts(root))
    }

    /**
     * Unlike the helper in RecordScreenTest, this one skips hidden views and their children, so
     * only what is on screen is printed.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
