/*
 * Logs in as a user who has too many devices and works the device list in the dialog that follows.
 * The test reads the device names, deactivates one, then confirms and logs in again. The helpers
 * find the first RecyclerView inside any open dialog's decor view, and keep only rows that carry a
 * deactivate button.
 */
package velvitro.reader_kotlin.ui.devicesmanagement

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.parana.R
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.ServerTest

class DevicesTest : ServerTest() {

    /**
     * Returns the texts of every TextView under a view in depth-first order; for a device row,
     * first() is the device name.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun recycler(view: View): RecyclerView? =
        view as? RecyclerView ?: (view as? ViewGroup)?.let { (0 until it.childCount).firstNotNullOfOrNull { i -> recycler(it.getChildAt(i)) } }

    private fun list() = dialogs().firstNotNullOfOrNull { recycler(it.window!!.decorView) }

    /**
     * Only laid-out rows with deactivateButton count as devices. The adapter's six items include
     * other rows, which is why itemCount is 6 while three devices show.
     */
    private fun devices() = list()?.let { (0 until it.childCount).map { i -> it.getChildAt(i) } }.orEmpty().filter { it.findViewById<View>(R.id.deactivateButton) != null }

    @Test
    fun tooManyDevicesListsThemAndDeactivatesOne() {
        startLogin()
        pickLibrary("Biblioteca Este")
        waitUntil { view<View>(login.get(), R.id.loginButton).isShown }
        typeAndLogIn("9014", "4444")
        waitUntil { dialogs().any { it is androidx.appcompat.app.AlertDialog } }
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The rows can appear before their texts are bound, so the wait also needs a non-empty
        // first text.
        waitUntil { devices().size == 3 && texts(devices()[0]).first().isNotEmpty() }
        assertEquals(listOf("phone-1", "phone-3", "tablet-2"), devices().map { texts(it).first() })
        assertEquals(6, list()!!.adapter!!.itemCount)

        val removed = devices()[0].findViewById<View>(R.id.deactivateButton)!!
        removed.performClick()
        waitUntil { devices().size == 2 }
        assertEquals(listOf("phone-3", "tablet-2"), devices().map { texts(it).first() })
        // the removed row, tapped again, no longer has a device
        removed.performClick()
        assertEquals(listOf("phone-3", "tablet-2"), devices().map { texts(it).first() })

        // Confirming the dialog returns to the login form, and logging in again now starts the
        // next activity.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        typeAndLogIn("9014", "4444")
        waitUntil { startedActivity() != null }
    }
}
