/*
 * Covers the holds tab: the empty state and its call to action, listing holds, canceling one and
 * then all, the options menu across tab changes, and opening a hold's record. Holds are placed on
 * the server with placeHold before openHolds runs. openHolds goes through the catalog, taps the
 * tab, and waits until the list has the given count and the progress view is gone.
 */
package velvitro.reader_kotlin.ui.holds

import android.content.DialogInterface
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.parana.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenu
import testing.RecordScreenTest

@Config(qualifiers = "w411dp-h1200dp")
class HoldsTest : RecordScreenTest() {

    /**
     * Declared as a getter, so each use looks the list up again after navigation recreates the
     * view.
     */
    private val list get() = view<RecyclerView>(main, R.id.holdRecyclerView)

    private fun openHolds(count: Int) {
        openCatalog()
        view<View>(main, R.id.holdsFragment).performClick()
        waitUntil { main.findViewById<RecyclerView>(R.id.holdRecyclerView)?.childCount == count && view<View>(main, R.id.progress).visibility == View.GONE }
    }

    private fun cancelAllItems(): Int {
        // Fills a fresh RoboMenu through the activity as for the options panel and counts the
        // cancelAllHolds items. The count shows whether the holds menu was added zero, one or more
        // times.
        val menu = RoboMenu(main).also { main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, it) }
        return (0 until menu.size()).count { menu.getItem(it).itemId == R.id.cancelAllHolds }
    }

    /**
     * Waits for the confirm dialog and presses the given button.
     */
    private fun answer(button: Int) {
        waitUntil { dialogs().any { it is AlertDialog } }
        alert().getButton(button).performClick()
    }

    @Test
    fun noHoldsShowTheEmptyStateWhoseButtonSearchesTheAvailableTitles() {
        openHolds(0)
        assertEquals(View.VISIBLE, view<View>(main, R.id.emptyState).visibility)
        assertEquals("You have no holds.", view<TextView>(main, R.id.emptyStateTitle).text.toString())
        // The empty state's button opens the "Available now" list, which holds six titles.
        view<View>(main, R.id.callToActionButton).performClick()
        waitUntil { main.findViewById<TextView>(R.id.list_title)?.text == "Available now" }
        waitUntil { main.findViewById<RecyclerView>(R.id.recordList)?.childCount ?: 0 > 0 }
        assertEquals(listOf("Don Quijote de la Mancha", "La casa de los espíritus", "Ficciones", "Moby-Dick", "El túnel", "Pedro Páramo"),
            texts(view(main, R.id.recordList)))
    }

    @Test
    fun listsTheHoldsCancelsOneAfterConfirmingAndThenAll() {
        server.placeHold("r6", "9012")
        server.placeHold("r2", "9012")
        server.placeHold("r9", "9012")
        openHolds(3)
        // Each row's texts join the title and its status.
        assertEquals(listOf("La casa de los espíritus Available to borrow", "Pride and Prejudice Waiting", "Pedro Páramo Available to borrow"),
            texts(list))
        list.getChildAt(1).findViewById<View>(R.id.holdButton)!!.performClick()
        // Answering no on the confirm keeps all three rows.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(3, list.childCount)
        list.getChildAt(1).findViewById<View>(R.id.holdButton)!!.performClick()
        // Answering yes removes the middle hold, leaving two.
        answer(DialogInterface.BUTTON_POSITIVE)
        waitUntil { list.childCount == 2 }
        assertEquals(listOf("La casa de los espíritus Available to borrow", "Pedro Páramo Available to borrow"), texts(list))

        // the catalog and back: the bar has the holds' menu once, and the challenges screen has none
        view<View>(main, R.id.catalogFragment2).performClick()
        waitUntil { main.findViewById<RecyclerView>(R.id.holdRecyclerView) == null }
        view<View>(main, R.id.holdsFragment).performClick()
        waitUntil { main.findViewById<RecyclerView>(R.id.holdRecyclerView)?.childCount == 2 }
        // Exactly one item, so coming back to holds does not add the menu a second time.
        assertEquals(1, cancelAllItems())
        view<View>(main, R.id.challengesTabletFragment).performClick()
        waitUntil { main.findViewById<RecyclerView>(R.id.holdRecyclerView) == null }
        // With the challenges tab open the holds menu is gone.
        assertEquals(0, cancelAllItems())
        view<View>(main, R.id.holdsFragment).performClick()
        waitUntil { main.findViewById<RecyclerView>(R.id.holdRecyclerView)?.childCount == 2 }

        // Cancel all also needs a positive answer, after which the empty state shows.
        shadowOf(main).clickMenuItem(R.id.cancelAllHolds)
        answer(DialogInterface.BUTTON_POSITIVE)
        waitUntil { view<View>(main, R.id.emptyState).visibility == View.VISIBLE }
    }

    @Test
    fun aHoldOpensItsRecordAndHomeGoesBackToTheCatalog() {
        server.placeHold("r6", "9012")
        openHolds(1)
        list.getChildAt(0).performClick()
        waitForRecord("Pride and Prejudice")
        // The record opened from a hold shows its button in the ALREADY_HOLD state.
        waitUntil { button() == velvitro.reader.utils.widgets.ButtonView.ButtonState.ALREADY_HOLD }
        navController.popBackStack()
        waitUntil { main.findViewById<RecyclerView>(R.id.holdRecyclerView)?.childCount == 1 }
        // Home from the holds list goes to the catalog destination.
        shadowOf(main).clickMenuItem(android.R.id.home)
        waitUntil { navController.currentDestination!!.id == R.id.catalogFragment2 }
    }
}
