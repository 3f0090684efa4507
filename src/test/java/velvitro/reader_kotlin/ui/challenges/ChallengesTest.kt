/*
 * Exercises the challenges tab. It covers the loading skeleton, the four challenge cards and their
 * inline details, and the empty state for a user without challenges. It also checks the card
 * layout once the daily goal is deleted, and editing and deleting goals in the full detail sheet.
 * RecordScreenTest supplies main, openCatalog, the login helpers and navController. The private
 * helpers open the tab, tap a card once for the inline detail or twice for the sheet, go back, and
 * fill in the goal dialog. Each test starts from the catalog or a fresh login.
 */
package velvitro.reader_kotlin.ui.challenges

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.parana.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import testing.RecordScreenTest
import velvitro.reader_kotlin.ui.main.MainActivity

@Config(qualifiers = "w411dp-h1200dp")
class ChallengesTest : RecordScreenTest() {

    /**
     * Returns true only when the view exists and it and all its ancestors are visible; a missing
     * view gives false instead of throwing, so waits can poll for views that come and go.
     */
    private fun shown(id: Int) = main.findViewById<View>(id)?.isShown == true

    private fun text(id: Int) = view<TextView>(main, id).text.toString()

    /**
     * The monthly card showing is taken as the sign that the cards have loaded.
     */
    private fun openChallenges() {
        view<View>(main, R.id.challengesTabletFragment).performClick()
        waitUntil { shown(R.id.cardMonthlyChallenge) }
    }

    /**
     * One tap shows the inline challengeDetail, and a second tap on the same card opens the
     * scrollDetails sheet, which is what the twice case waits for.
     */
    private fun tapCard(card: Int, twice: Boolean = false) {
        view<View>(main, card).performClick()
        if (twice) view<View>(main, card).performClick()
        waitUntil { if (twice) shown(R.id.scrollDetails) else shown(R.id.challengeDetail) }
    }

    /**
     * The wait ends as soon as scrollDetails is not shown, so if no sheet is open this returns at
     * once.
     */
    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { !shown(R.id.scrollDetails) }
    }

    /**
     * Waits for the goal dialog, types the goal into the first EditText in its view tree, and
     * confirms with the positive button.
     */
    private fun setGoal(goal: String) {
        waitUntil { dialogs().any { it is AlertDialog } }
        val dialog = alert()
        // Depth-first walk returning the first EditText found, or null when the tree has none,
        // which the !! below turns into a failure.
        fun edit(view: View): EditText? = view as? EditText ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { edit(group.getChildAt(it)) }
        }
        edit(dialog.window!!.decorView)!!.setText(goal)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theCardsLoadAndTheSelectedOneShowsItsDetailWhoseButtonOpensItsTitlesOrASearch() {
        // With the challenges answer held, the skeleton shows and contentLayout stays hidden until
        // release.
        server.hold("/challenges")
        openCatalog()
        view<View>(main, R.id.challengesTabletFragment).performClick()
        waitUntil { shown(R.id.skeleton) }
        assertEquals(false, shown(R.id.contentLayout))
        server.release()
        waitUntil { shown(R.id.cardMonthlyChallenge) && !shown(R.id.skeleton) }
        // Each card's texts are joined with spaces; the daily card reads 45/30, so progress past
        // the goal is shown as is.
        assertEquals(listOf("Monthly challenge 2/4", "Daily challenge 45/30", "Read the classics 2/3", "Two hours of reading 2/2"),
            listOf(R.id.cardMonthlyChallenge, R.id.cardDailyChallenge, R.id.cardGlobalChallenge, R.id.cardAssignedChallenge)
                .map { texts(view<View>(main, it)).joinToString(" ") })
        assertEquals(false, shown(R.id.viewEmpty))

        tapCard(R.id.cardMonthlyChallenge)
        // The monthly detail shows its summary and contents, and its titles list holds two
        // records.
        assertEquals(listOf("4 titles a month", "One title every 7 days"), listOf(text(R.id.summaryText), text(R.id.contentsText)))
        assert(text(R.id.creatorText).startsWith("Created by you - "))
        assertEquals(listOf("Don Quijote de la Mancha", "Cien años de soledad"), texts(view<RecyclerView>(main, R.id.recordList)))

        tapCard(R.id.cardDailyChallenge)
        // The days list fills after the detail, so its five rows are awaited first. The day shows
        // 45 minutes with the completed mark. Tapping the fourth day switches to 10 minutes and
        // hides the mark.
        waitUntil { view<RecyclerView>(main, R.id.daysRecycler).childCount == 5 }
        assertEquals("45 minutes", text(R.id.minutesText))
        assertEquals(true, shown(R.id.textCompleted))
        view<RecyclerView>(main, R.id.daysRecycler).getChildAt(3).performClick()
        assertEquals(listOf("10 minutes", false), listOf(text(R.id.minutesText), shown(R.id.textCompleted)))

        tapCard(R.id.cardGlobalChallenge)
        assertEquals(listOf("Read the classics", "Loans challenge"), listOf(text(R.id.summaryText), text(R.id.contentsText)))
        // The global challenge's action button navigates to the records list, whose three rows are
        // awaited inside list_records.
        view<View>(main, R.id.actionButton).performClick()
        waitUntil { main.findViewById<View>(R.id.list_records)?.findViewById<RecyclerView>(R.id.recordList)?.childCount == 3 }
        assertEquals(R.id.recordsListFragment, navController.currentDestination!!.id)

        // Popping the list returns to the challenges screen with the inline detail still shown.
        navController.popBackStack()
        waitUntil { shown(R.id.challengeDetail) }
        tapCard(R.id.cardAssignedChallenge)
        assertEquals("Reading time challenge", text(R.id.contentsText))
        // For the assigned challenge the action opens a search whose title is "Results for " with
        // no term after it.
        view<View>(main, R.id.actionButton).performClick()
        waitUntil { main.findViewById<TextView>(R.id.list_title)?.text == "Results for " }
    }

    @Test
    fun aUserWithoutChallengesSeesTheEmptyState() {
        // Logs in as another user at another library, who per the assertions below has no
        // challenges. The dialogs shown after picking the library are dismissed so the terms box
        // can be ticked.
        startLogin()
        pickLibrary("Biblioteca Norte")
        dialogs().forEach { it.dismiss() }
        waitUntil { view<View>(login.get(), R.id.termsCheckBox).isShown }
        view<View>(login.get(), R.id.termsCheckBox).performClick()
        typeAndLogIn("5678", "2222")
        waitUntil { startedActivity() != null }
        // Robolectric does not launch the activity the login screen started, so it is built by
        // hand from the captured intent.
        main = Robolectric.buildActivity(MainActivity::class.java, startedActivity()).setup().get()
        waitUntil { main.findViewById<View>(R.id.challengesTabletFragment) != null }
        view<View>(main, R.id.challengesTabletFragment).performClick()
        waitUntil { shown(R.id.viewEmpty) && !shown(R.id.skeleton) }
        assertEquals(listOf(false, false), listOf(shown(R.id.cardMonthlyChallenge), shown(R.id.cardGlobalChallenge)))
    }

    @Test
    fun withoutADailyGoalTheOtherThreeCardsShowSideBySide() {
        openCatalog()
        openChallenges()
        // Deleting the daily goal from its sheet needs the menu item and then a positive answer in
        // the confirm dialog.
        tapCard(R.id.cardDailyChallenge, twice = true)
        shadowOf(main).clickMenuItem(R.id.menu_delete)
        waitUntil { dialogs().any { it is AlertDialog } }
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !shown(R.id.scrollDetails) && !shown(R.id.cardDailyChallenge) }
        // Going to the catalog and back makes the challenges tab load its cards again without the
        // daily one.
        view<View>(main, R.id.catalogFragment2).performClick()
        waitUntil { !shown(R.id.cardMonthlyChallenge) }
        openChallenges()
        waitUntil { !shown(R.id.skeleton) }
        assertEquals(false, shown(R.id.viewEmpty))
        // Each card's window rectangle is built from getLocationInWindow plus its width and
        // height.
        val cards = listOf(R.id.cardMonthlyChallenge, R.id.cardGlobalChallenge, R.id.cardAssignedChallenge).map {
            val place = IntArray(2).also { at -> view<View>(main, it).getLocationInWindow(at) }
            Rect(place[0], place[1], place[0] + view<View>(main, it).width, place[1] + view<View>(main, it).height)
        }
        // Every card must have width, and each pair (i, j) with j after i must not intersect, so
        // the three cards sit apart.
        cards.forEach { assertTrue(it.toString(), it.width() > 0) }
        cards.forEachIndexed { i, card -> cards.drop(i + 1).forEach { assertFalse("$card $it", Rect.intersects(card, it)) } }
    }

    @Test
    fun theDetailSheetsShowEachChallengeEditAndDeleteAGoalAndAnInvalidGoalShowsTheServersError() {
        // Marks the active network as Wi-Fi through its capabilities before any screen opens.
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        openCatalog()
        openChallenges()
        tapCard(R.id.cardMonthlyChallenge, twice = true)
        // The sheet sets the action bar title to the challenge's name.
        assertEquals("Monthly goal", (main as AppCompatActivity).supportActionBar!!.title)
        assertEquals(listOf("4 titles a month", "One title every 7 days", "2/4"),
            listOf(text(R.id.titleChallenge), text(R.id.contentChallenge), text(R.id.valueConsume)))
        shadowOf(main).clickMenuItem(R.id.menu_edit)
        // Goal 6 is accepted and the title becomes "6 titles a month". Goal 0 is refused, and the
        // error shows as a toast.
        setGoal("6")
        waitUntil { text(R.id.titleChallenge) == "6 titles a month" }
        shadowOf(main).clickMenuItem(R.id.menu_edit)
        setGoal("0")
        waitUntil { ShadowToast.getTextOfLatestToast() == "This goal cannot be reached in the time given." }
        shadowOf(main).clickMenuItem(R.id.menu_delete)
        waitUntil { dialogs().any { it is AlertDialog } }
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The sheet closes, and the cards show without the monthly one.
        waitUntil { !shown(R.id.scrollDetails) && shown(R.id.cardDailyChallenge) && !shown(R.id.cardMonthlyChallenge) }

        tapCard(R.id.cardDailyChallenge, twice = true)
        assertEquals(listOf("30 minutes a day", "45/30"), listOf(text(R.id.titleChallenge), text(R.id.valueConsume)))
        // Tapping the first day switches the value from 45/30 to that day's 20/30.
        view<RecyclerView>(main, R.id.dailyList).getChildAt(0).performClick()
        assertEquals("20/30", text(R.id.valueConsume))
        back()

        tapCard(R.id.cardGlobalChallenge, twice = true)
        assertEquals(listOf("Read the classics", "Loans challenge", "20", "2/3"),
            listOf(text(R.id.titleChallenge), text(R.id.contentChallenge), text(R.id.valueDay), text(R.id.valueConsume)))
        // The content button of the global sheet leads to the records list, as the action button
        // did above.
        view<View>(main, R.id.buttonContent).performClick()
        waitUntil { navController.currentDestination!!.id == R.id.recordsListFragment }
    }
}
