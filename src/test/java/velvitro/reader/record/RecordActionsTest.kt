/*
 * Exercises the actions a record offers once it is reached through openCatalog. These are
 * borrowing up to the loan limit, downloading or borrowing open titles, placing and cancelling
 * holds, and the options sheet, follow button, lists, rating, sharing and learning links. Each
 * step waits for the loan button's next ButtonState, the server's recorded requests or the latest
 * toast before asserting. browsed empties the application's queue of started activities first, so
 * it reads only the intent that the action fires. State carries across the steps of one test: the
 * third loan attempt in borrowsUpToTheLimit is refused after two earlier loans.
 */
package velvitro.reader.record

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.books.DownloadedBooksDao
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.velvitro.parana.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import testing.RecordScreenTest
import velvitro.reader.utils.widgets.ButtonView.ButtonState

/**
 * A tall portrait screen of 411 by 2400 dp lets more of the record's sections be laid out at once,
 * so their children can be found by id.
 */
@Config(qualifiers = "w411dp-h2400dp")
class RecordActionsTest : RecordScreenTest() {

    /** Borrows: taps the button once the record's availability offers a loan, and waits for the state that follows. */
    private fun tapButton(then: ButtonState) {
        // A click before the availability arrives would act on an earlier state of the button, so
        // the test waits for LOAN first.
        waitUntil { button() == ButtonState.LOAN }
        view<View>(main, R.id.btnLoan).performClick()
        waitUntil { button() == then }
    }

    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun confirm() {
        waitUntil { dialogs().any { it is AlertDialog } }
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Picks an option of the record's "More options" sheet. */
    private fun option(title: String) {
        // The options sheet opens from the download button, and its list fills only after the
        // dialog shows, so the lookup runs again until it has rows.
        view<View>(main, R.id.btnDownload).performClick()
        val sheet = { dialogs().filterIsInstance<BottomSheetDialog>().lastOrNull()?.findViewById<RecyclerView>(R.id.recyclerView) }
        waitUntil { sheet()?.childCount ?: 0 > 0 }
        val options = sheet()!!
        (0 until options.childCount).map { options.getChildAt(it) as TextView }.first { it.text == title }.performClick()
    }

    /** The address that the activity the action starts views. */
    private fun browsed(action: () -> Unit): String? {
        val app = shadowOf(context as Application)
        // generateSequence stops at the first null, so count() pops every activity started before
        // the action, and the next one read belongs to the action.
        generateSequence { app.nextStartedActivity }.count()
        action()
        waitUntil { app.peekNextStartedActivity() != null }
        val started = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        return started.dataString
    }

    @Test
    fun borrowsUpToTheLimit() {
        openCatalog()
        open("r2")
        waitForRecord("La casa de los espíritus")
        tapButton(ButtonState.ON_LOAN)
        // The similar titles are asked for twice, once when the record opens and once when it
        // reloads after the loan; waiting for callsDone and then idling delivers both answers
        // before the carousel is counted.
        waitUntil { server.requests().count { it.uri.endsWith("/r2/similar") } == 2 && callsDone() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, view<RecyclerView>(main, R.id.rvCarousel).adapter!!.itemCount)
        // Once the title is on loan, the same button opens the title's file rather than borrowing
        // again.
        assertEquals("http://localhost:8089/este/opac/api/v2/records/r2/file",
            browsed { view<View>(main, R.id.btnLoan).performClick() })
        open("r1")
        waitForRecord("Don Quijote de la Mancha")
        tapButton(ButtonState.ON_LOAN)
        open("r5")
        waitForRecord("Ficciones")
        // With two loans already taken, a third is refused: the toast names the limit and the
        // button stays at LOAN.
        waitUntil { button() == ButtonState.LOAN }
        view<View>(main, R.id.btnLoan).performClick()
        toast("You have reached the maximum number of loans.")
        assertEquals(ButtonState.LOAN, button())
    }

    @Test
    fun downloadsAnOpenTitleOnWifi() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Gives the active network a Wi-Fi transport before the app starts, so any network check
        // made during the download sees Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        openCatalog()
        open("r3")
        waitForRecord("Cien años de soledad")
        waitUntil { button() == ButtonState.DOWNLOAD_EPUB }
        view<View>(main, R.id.btnLoan).performClick()
        waitUntil {
            // idleFor moves the main looper's clock ahead one second on each pass, which lets
            // delayed posts run; a plain idle would not reach them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            ShadowToast.getTextOfLatestToast() == "Cien años de soledad is downloaded"
        }
        // After the download, the local record of downloaded books holds this title with the EPUB
        // format.
        assertEquals("EPUB", DownloadedBooksDao().find("r3")!!.format)
    }

    @Test
    fun borrowsAnOpenTitleOnMobileDataAndOpensIt() {
        openCatalog()
        open("r4")
        waitForRecord("Rayuela")
        waitUntil { button() == ButtonState.DOWNLOAD_PDF }
        view<View>(main, R.id.btnLoan).performClick()
        // the record reloads after the loan, and its button finds the loan
        waitUntil { server.requests().count { it.uri.endsWith("/r4/availability") } == 2 && callsDone() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ButtonState.ON_LOAN, button())
        assertEquals("http://localhost:8089/este/opac/api/v2/records/r4/file",
            browsed { view<View>(main, R.id.btnLoan).performClick() })
    }

    @Test
    fun holdsCancelsAndChecksOutAnInformedHold() {
        openCatalog()
        open("r6")
        waitForRecord("Pride and Prejudice")
        waitUntil { button() == ButtonState.HOLD }
        view<View>(main, R.id.btnLoan).performClick()
        // Placing the hold navigates back to the catalog destination, so the record is opened
        // again to see its new state.
        waitUntil { navController.currentDestination!!.id == R.id.catalogFragment2 }
        open("r6")
        waitForRecord("Pride and Prejudice")
        waitUntil { button() == ButtonState.ALREADY_HOLD }
        view<View>(main, R.id.btnLoan).performClick()
        // Cancelling a hold asks for confirmation, and once it is confirmed the button offers HOLD
        // again.
        confirm()
        waitUntil { button() == ButtonState.HOLD }

        view<View>(main, R.id.btnLoan).performClick()
        waitUntil { navController.currentDestination!!.id == R.id.catalogFragment2 }
        // The server takes the copy back from the other borrower, so on reopening the record the
        // hold can turn into a loan and the button reaches ON_LOAN.
        server.returnLoan("r6", "someone")
        open("r6")
        waitForRecord("Pride and Prejudice")
        tapButton(ButtonState.ON_LOAN)
    }

    @Test
    fun watchesFollowsListsRatesAsksSharesAndLearns() {
        openCatalog()
        open("r1")
        waitForRecord("Don Quijote de la Mancha")
        // Each option toggles: adding the title to the availability list and removing it give
        // different toasts.
        option("Tell me when it is available")
        toast("Added to your list")
        option("Stop telling me when it is available")
        toast("Removed from your list")

        view<View>(main, R.id.btFollowAction).performClick()
        toast("You follow Miguel de Cervantes")
        assertEquals("Unfollow", view<TextView>(main, R.id.btFollowAction).text.toString())
        view<View>(main, R.id.btFollowAction).performClick()
        toast("You no longer follow Miguel de Cervantes")

        option("Add to a list")
        waitUntil { dialogs().any { it is AlertDialog && it.listView != null } }
        val lists = alert().listView
        // getView binds row 1 afresh, so the check mark is read from the adapter rather than from
        // a laid-out child; it is invisible before the item click and visible after it.
        assertEquals(View.INVISIBLE, lists.adapter.getView(1, null, lists).findViewById<View>(R.id.ivChecked)!!.visibility)
        lists.performItemClick(null, 1, 1)
        option("Add to a list")
        waitUntil { dialogs().any { it is AlertDialog && it.listView != null } }
        assertEquals(View.VISIBLE, alert().listView.let { it.adapter.getView(1, null, it) }.findViewById<View>(R.id.ivChecked)!!.visibility)
        alert().dismiss()

        val stars = view<View>(main, R.id.rating_summary).findViewById<RecyclerView>(R.id.list)!!.getChildAt(0) as RatingBar
        stars.rating = 5f
        // The listener is called directly with fromUser set to true, as a user's touch on the
        // stars would report it.
        stars.onRatingBarChangeListener.onRatingChanged(stars, 5f, true)
        // The vote is sent as a JSON body in a POST; the last request then being a GET of the same
        // rating shows that the rating was read back afterwards.
        waitUntil { server.requests().any { it.method == "POST" && it.uri.endsWith("/records/r1/rating") && it.body == "{\"vote\":5}" } }
        waitUntil { server.requests().last().uri.endsWith("/records/r1/rating") && server.requests().last().method == "GET" }

        option("Ask the library for this title")
        // Waits until the loading view that the request option shows is gone before sharing.
        waitUntil { view<View>(main, R.id.loading_view).visibility != View.VISIBLE }
        assertEquals("http://localhost:8089/este/record/r1", browsed { option("Share") })

        open("r12")
        waitForRecord("Taller de escritura")
        // The learning record's button offers VISUALIZE, and tapping it views the record's
        // learning page.
        waitUntil { button() == ButtonState.VISUALIZE }
        assertEquals("http://localhost:8089/este/learning/r12", browsed { view<View>(main, R.id.btnLoan).performClick() })
    }
}
