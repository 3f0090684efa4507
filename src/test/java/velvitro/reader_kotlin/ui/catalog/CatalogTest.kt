/*
 * Drives the catalog tab of MainActivity against the local server, checking the loading skeleton,
 * the rows, banner and footer, Back handling, a resumed load that races a tab tap, and the offline
 * error path. Each test logs in through the ServerTest helpers, builds MainActivity with the
 * resulting intent, and polls with waitUntil until the asynchronous answers have been bound to
 * views.
 */
package velvitro.reader_kotlin.ui.catalog

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.parana.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.ServerTest
import velvitro.reader_kotlin.ui.main.MainActivity

/**
 * RecyclerView only creates children for rows that fit on screen, so this tall screen is what lets
 * childCount reach 3 in the first test.
 */
@Config(qualifiers = "w411dp-h1200dp")
class CatalogTest : ServerTest() {

    /**
     * Reads only the rows laid out now, since childCount counts laid-out children rather than the
     * adapter's items; a row without txtTitle fails on the !!.
     */
    private fun rowTitles(rows: RecyclerView) = (0 until rows.childCount).map {
        rows.getChildAt(it).findViewById<TextView>(R.id.txtTitle)!!.text.toString()
    }

    @Test
    fun showsSkeletonRowsThenTheLibrarysRowsBannerAndFooter() {
        val intent = logIn()
        // Until release below, the catalog answer is held back, so the screen stays in its loading
        // state long enough for the skeleton check.
        server.hold("/catalog")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val rows = view<RecyclerView>(main, R.id.rvCatalog)
        // Waiting for the request to reach the server ensures the fragment has started loading
        // before the adapter class is checked.
        waitUntil { server.requests().last().uri.endsWith("/catalog") }
        assertTrue(rows.adapter!!.javaClass.name.contains("Skeleton"))
        server.release()

        // After release the skeleton adapter gives way to the real one with three rows.
        waitUntil { rows.childCount == 3 }
        assertEquals(listOf("New arrivals", "Audiobooks", "Most borrowed"), rowTitles(rows))
        val news = rows.getChildAt(0).findViewById<RecyclerView>(R.id.recordList)!!
        assertEquals("El túnel", (news.getChildAt(0) as TextView).text.toString())
        // The banner is bound apart from the rows, so it gets its own wait.
        waitUntil { main.findViewById<TextView>(R.id.banner_title) != null }
        assertEquals("5 new titles, such as El túnel", view<TextView>(main, R.id.banner_text).text.toString())
        val footer = view<WebView>(main, R.id.footerWebView)
        assertEquals(View.VISIBLE, footer.visibility)
        // A WebView under Robolectric renders nothing readable, so the footer HTML is checked
        // through the shadow's last loadDataWithBaseURL call.
        assertTrue(shadowOf(footer).lastLoadDataWithBaseURL.data.contains("Biblioteca Este · <a href=\"http://localhost:8089/este\">"))

        // a record and Back: the banner shows again; Back once more leaves the catalog as from the start
        news.getChildAt(0).performClick()
        // The loan button appearing marks that the record screen has opened.
        waitUntil { main.findViewById<View>(R.id.btnLoan) != null }
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { main.findViewById<View>(R.id.banner_title)?.isShown == true }
        main.onBackPressedDispatcher.onBackPressed()
        // Idling the main looper lets the second Back run through, and because it goes past the
        // catalog the activity finishes.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aTabTappedWhileTheResumedCatalogsAnswerComesInOpensAndTheBannerShowsOnReturn() {
        val app = Robolectric.buildActivity(MainActivity::class.java, logIn()).setup()
        val main = app.get()
        waitUntil { main.findViewById<View>(R.id.banner_title) != null }
        // Counting catalog requests so far lets the wait below see when pause and resume have sent
        // a new one.
        val catalogs = server.requests().count { it.uri.endsWith("/catalog") }
        app.pause().resume()
        // the answer comes in, its handling still waits on the main thread when the tab is tapped
        waitUntil(runMainThread = false) { server.requests().count { it.uri.endsWith("/catalog") } > catalogs && callsDone() }
        // The tab is tapped while the new catalog answer's handling is still queued.
        view<View>(main, R.id.holdsFragment).performClick()
        waitUntil { main.findViewById<View>(R.id.holdRecyclerView) != null }
        view<View>(main, R.id.catalogFragment2).performClick()
        // The banner must show again on return, even though its answer was handled while another
        // tab was open.
        waitUntil { main.findViewById<View>(R.id.banner_title)?.isShown == true }
    }

    @Test
    fun offlineShowsTheDisconnectionViewAndTheGenericError() {
        val intent = logIn()
        // The server stop and the cleared active network both happen before setup, so the first
        // load already fails.
        server.stop()
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
        // With no active network the disconnection view shows along with the generic error toast.
        assertEquals(View.VISIBLE, view<View>(main, R.id.disconnectionContainer).visibility)
        assertEquals("No internet connection was detected.",
            (view<android.view.ViewGroup>(main, R.id.disconnectionContainer).getChildAt(0) as TextView).text.toString())
    }
}
