/*
 * Follows two record types from the record screen. An audiobook is borrowed and then opens a
 * bottom sheet with chapter and bookmark tabs. An RSS record's button starts a feed activity that
 * returns the entry picked there. The record helpers come from RecordScreenTest, and the tall
 * qualifier gives the screens room to lay out.
 */
package velvitro.reader_kotlin.ui.mediaplayer

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import es.velvitro.parana.R
import mappers.RecordRssUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.RecordScreenTest
import velvitro.reader.utils.widgets.ButtonView.ButtonState
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import velvitro.reader_kotlin.ui.records.view.RecordRssDetailActivity

@Config(qualifiers = "w411dp-h2400dp")
class PlayerAndFeedTest : RecordScreenTest() {

    /**
     * Returns the open bottom sheet, or null once it is dismissed.
     */
    private fun sheet() = dialogs().filterIsInstance<BottomSheetDialog>().firstOrNull()

    @Test
    fun aBorrowedAudiobookOpensItsChaptersAndBookmarks() {
        openCatalog()
        open("r5")
        waitForRecord("Ficciones")
        waitUntil { button() == ButtonState.LOAN }
        // The first tap borrows the audiobook and the second, in the ON_LOAN state, opens the
        // chapters sheet.
        view<View>(main, R.id.btnLoan).performClick()
        waitUntil { button() == ButtonState.ON_LOAN }
        view<View>(main, R.id.btnLoan).performClick()
        waitUntil { sheet() != null }

        val tabs = sheet()!!.findViewById<TabLayout>(R.id.tabLayout)!!
        assertEquals(listOf("Chapters", "Bookmarks"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The player view model belongs to the activity and tracks whether the sheet is shown.
        val player = main.getViewModel<MediaPlayerViewModel>()
        assertTrue(player.chapterBookmarkShown.value)

        sheet()!!.findViewById<View>(R.id.closeButtonAccessibility)!!.performClick()
        // Closing the sheet must both dismiss it and clear chapterBookmarkShown.
        waitUntil { sheet() == null && !player.chapterBookmarkShown.value }
    }

    @Test
    fun anRssRecordListsItsEntriesAndReturnsThePickedOne() {
        openCatalog()
        open("r13")
        waitForRecord("Boletín de la biblioteca")
        waitUntil { button() == ButtonState.VISUALIZE }
        view<View>(main, R.id.btnLoan).performClick()
        // The feed is started for a result, so its intent is taken from the shadow and the
        // activity is built by hand.
        val started = shadowOf(main).nextStartedActivityForResult.intent

        val feed = Robolectric.buildActivity(RecordRssDetailActivity::class.java, started).setup().get()
        // A lambda, so each call looks the list up again after rebinds.
        val list = { feed.findViewById<RecyclerView>(R.id.recordList)!! }
        waitUntil { list().childCount == 3 }
        assertEquals("Boletín de la biblioteca", view<android.widget.TextView>(feed, R.id.titleView).text)
        assertEquals(View.GONE, view<View>(feed, R.id.progress).visibility)
        // Picking the second entry sets RESULT_OK and puts the entry, with its record id, in the
        // result intent under ARG_RECORD.
        list().getChildAt(1).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(feed).resultCode)
        val entry = shadowOf(feed).resultIntent.getSerializableExtra("ARG_RECORD") as RecordRssUI
        assertEquals("Workshops at the library", entry.title)
        assertEquals("r13", entry.recordId)
    }
}
