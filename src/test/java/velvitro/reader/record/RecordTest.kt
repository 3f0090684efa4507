/*
 * Checks what the record screen shows and where its parts lead. It covers every section of a
 * record opened from the catalog, facet values and row headers that open lists, and the tablet
 * layout where a record opens beside its list. It also checks the button state each kind of record
 * gets, and the messages for a missing or an unavailable record. server.hold and server.release
 * set the order in which answers arrive, and server.lend puts a copy out on loan until a given
 * day. Sections are read through the texts helpers, which count only each list's laid-out
 * children.
 */
package velvitro.reader.record

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.parana.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import testing.RecordScreenTest
import velvitro.reader.galleryImages.view.GalleryActivity
import velvitro.reader.utils.widgets.ButtonView

/**
 * The same tall portrait screen is used so the record's lower sections are laid out without
 * scrolling.
 */
@Config(qualifiers = "w411dp-h2400dp")
class RecordTest : RecordScreenTest() {

    @Test
    fun aTitleOfTheCatalogOpensItsRecordWithEverySection() {
        openCatalog()
        // the similar titles come first, and the recommendations go in before them
        server.hold("/r1/recommendations")
        tap(row(2), "Don Quijote")
        waitForRecord("Don Quijote de la Mancha")
        // While the recommendations are held back, the carousel has only the similar shelf; once
        // they are released it has both, with the recommendations placed first, as the shelf
        // headings below confirm.
        waitUntil { view<RecyclerView>(main, R.id.rvCarousel).childCount == 1 }
        server.release()
        waitUntil { view<RecyclerView>(main, R.id.copies_recycle_view).childCount == 4 && view<RecyclerView>(main, R.id.rvCarousel).childCount == 2 }
        assertEquals("Miguel de Cervantes", view<TextView>(main, R.id.txtAuthor).text.toString())
        // The format, language and library are joined by middle dots into one line.
        assertEquals("EPUB · Spanish · Biblioteca Pública Paraná", view<TextView>(main, R.id.txtDownload).text.toString())
        waitUntil { button() == ButtonView.ButtonState.LOAN }
        assertEquals(listOf("Novel", "Classics"), texts(view(main, R.id.subjetcs_recycle_view)))
        assertEquals(listOf("Publisher Alfaguara", "Subjects Novel\n\nClassics"), texts(view(main, R.id.details_recycle_view)))
        val accessibility = texts(view(main, R.id.accessibility_recycle_view))
        assertEquals("Language es", accessibility[0])
        // Only the start of the identifier is fixed; the rest of its digits are not asserted.
        assertTrue(accessibility[1], accessibility[1].startsWith("Identifier 978"))
        assertEquals(listOf("A visit to the classics"), texts(view(main, R.id.rvAssociatedExperiences)))
        // a row with no position yet, as one being removed, takes no tap
        val experiences = view<RecyclerView>(main, R.id.rvAssociatedExperiences)
        experiences.adapter!!.createViewHolder(experiences, 0).itemView.performClick()
        // These are the four rows of the copies list that the wait above counted.
        assertEquals(listOf("Total copies 2", "Available copies 2", "Loans 120", "Visits 1"), texts(view(main, R.id.copies_recycle_view)))
        // rating and reviews: twelve votes averaged, ten reviews and "see all"
        assertEquals(3.0f, view<android.widget.RatingBar>(main, R.id.rating).rating, 0.01f)
        // The reviews carousel holds ten of the twelve reviews, and the summary offers the rest
        // through See all.
        assertEquals(10, view<View>(main, R.id.carousel_rss_layout).findViewById<RecyclerView>(R.id.list)!!.adapter!!.itemCount)
        assertTrue(texts(view<View>(main, R.id.review_summary)).contains("12 reviews · See all"))
        // the gallery: four tiles of six images, the last one "+2"
        val gallery = view<RecyclerView>(main, R.id.carrousel_images)
        assertEquals(4, gallery.adapter!!.itemCount)
        assertEquals(listOf("", "", "", "+2"), texts(gallery).map { it.trim() })
        // Tapping the second tile starts the gallery at position 1; resolveActivity checks that
        // the intent names an activity declared in the manifest.
        gallery.getChildAt(1).performClick()
        val images = shadowOf(context as Application).nextStartedActivity
        assertNotNull(context.packageManager.resolveActivity(images, 0))
        assertEquals(1, images.getIntExtra(GalleryActivity.EXTRA_POSITION, 0))
        // the shelves, and a title of a shelf opens its record
        val shelves = view<RecyclerView>(main, R.id.rvCarousel)
        // The first text of each shelf is its heading.
        assertEquals(listOf("Recommended for you", "Similar titles"), (0 until 2).map { texts(shelves.getChildAt(it)).first() })
        // each shelf reports its own kind: only a similar title's tap is logged as one
        fun similar() = ShadowLog.getLogsForTag("Analytics").count { it.msg == "EVENT_GO_TO_TITLE_FROM_SIMILAR_TITLES" }
        fun cover(shelf: Int) = shelves.getChildAt(shelf).findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0).findViewById<View>(R.id.coverImage)!!
        cover(0).performClick()
        assertEquals(0, similar())
        cover(1).performClick()
        assertEquals(1, similar())
        // The similar title's tap also navigates, so that title's record loads.
        waitForRecord("La casa de los espíritus")
    }

    @Test
    fun aFacetValueSearchesAndARowHeaderOpensItsList() {
        openCatalog()
        // Row 1's header opens its full list, titled Audiobooks, with three entries.
        view<RecyclerView>(main, R.id.rvCatalog).getChildAt(1).findViewById<View>(R.id.navigate_to_header)!!.performClick()
        waitUntil { main.findViewById<TextView>(R.id.list_title)?.text == "Audiobooks" }
        val list = view<RecyclerView>(main, R.id.recordList)
        waitUntil { list.childCount == 3 }
        tap(list, "Ficciones")
        waitForRecord("Ficciones")
        waitUntil { view<RecyclerView>(main, R.id.details_recycle_view).childCount == 2 }
        // The first detail row's value can be clicked and runs a search for that value; the list
        // title quotes the value, and here the search finds two titles.
        view<RecyclerView>(main, R.id.details_recycle_view).getChildAt(0).findViewById<TextView>(R.id.valueText)!!.performClick()
        waitUntil { main.findViewById<TextView>(R.id.list_title)?.text == "Results for \"Sur\"" }
        waitUntil { view<RecyclerView>(main, R.id.recordList).childCount == 2 }
        assertEquals(listOf("Ficciones", "El túnel"), texts(view(main, R.id.recordList)))
        open("r2")
        waitForRecord("La casa de los espíritus")
        waitUntil { view<RecyclerView>(main, R.id.details_recycle_view).childCount == 2 }
        // The same kind of click on r2's first detail value finds only that one title.
        view<RecyclerView>(main, R.id.details_recycle_view).getChildAt(0).findViewById<TextView>(R.id.valueText)!!.performClick()
        waitUntil { main.findViewById<TextView>(R.id.list_title)?.text == "Results for \"Plaza & Janés\"" }
        waitUntil { view<RecyclerView>(main, R.id.recordList).childCount == 1 }
        assertEquals(listOf("La casa de los espíritus"), texts(view(main, R.id.recordList)))
    }

    /**
     * A smallest width of 800 dp picks the tablet resources, where the record is shown without
     * leaving the list's destination.
     */
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    @Test
    fun onATabletARecordOfAListOpensBesideIt() {
        openCatalog()
        view<RecyclerView>(main, R.id.rvCatalog).getChildAt(0).findViewById<View>(R.id.navigate_to_header)!!.performClick()
        waitUntil { main.findViewById<RecyclerView>(R.id.recordList)?.childCount ?: 0 > 0 }
        tap(view(main, R.id.recordList), "El túnel")
        waitForRecord("El túnel")
        // While the record is beside the list, the main frame is gone and the destination is still
        // the list.
        assertEquals(View.GONE, view<View>(main, R.id.main_framelayout).visibility)
        assertEquals(R.id.recordsListFragment, navController.currentDestination!!.id)
        // Back first closes the record beside the list: the frame shows again and the record's
        // title view is no longer found.
        main.onBackPressedDispatcher.onBackPressed()
        waitUntil { view<View>(main, R.id.main_framelayout).visibility == View.VISIBLE }
        assertEquals(null, main.findViewById<View>(R.id.txtTitle))
    }

    @Test
    fun eachStateHasItsButtonAndAFailedRecordSaysWhy() {
        openCatalog()
        open("r10")
        waitForRecord("Museo del Prado")
        waitUntil { button() == ButtonView.ButtonState.VISUALIZE }
        // its copy comes back in January, whose month has its heading too
        server.lend("r6", "someone", LocalDate.now().plusYears(1).withDayOfYear(15))
        open("r6")
        waitForRecord("Pride and Prejudice")
        // With its copy out on loan to another user, this record offers a hold.
        waitUntil { button() == ButtonView.ButtonState.HOLD }
        // the day its copy comes back, under its month
        view<View>(main, R.id.btnIssueDates).performClick()
        waitUntil { dialogs().isNotEmpty() }
        // Finds the first RecyclerView depth first in the dialog's window, since the dialog's own
        // view ids are not used here.
        fun list(view: View): RecyclerView? = view as? RecyclerView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }
        val months = texts(list(dialogs().last().window!!.decorView)!!)
        assertEquals(1, months.size)
        // There is exactly one month heading: a word, a four-digit year, then the text of the day.
        assertTrue(months[0], months[0].matches(Regex("\\w+ \\d{4} .+")))
        dialogs().last().dismiss()
        open("r4")
        waitForRecord("Rayuela")
        waitUntil { button() == ButtonView.ButtonState.DOWNLOAD_PDF }
        open("r3")
        waitForRecord("Cien años de soledad")
        waitUntil { button() == ButtonView.ButtonState.DOWNLOAD_EPUB }

        // An id the server does not know gives the not-found message and hides the scroll view,
        // while r11 is found but ends with a toast.
        open("nothing")
        waitUntil { main.findViewById<TextView>(R.id.emptyAccessibility)?.text == "This title could not be found." }
        assertEquals(View.GONE, view<View>(main, R.id.scrollView).visibility)
        open("r11")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This title is not available.", ShadowToast.getTextOfLatestToast())
    }
}
