/*
 * Drives the record screen on top of a logged-in main activity. openCatalog logs in through the
 * login helpers, starts MainActivity with the intent that login produced, and waits until three
 * catalog rows are laid out. Every other helper here reads the main field that openCatalog sets,
 * so openCatalog must run first. A record is reached either by tapping a carousel entry or by
 * navigating straight to the record destination with an id argument. The texts helpers flatten
 * views into strings for the tests' assertions.
 */
package testing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.parana.R
import org.robolectric.Robolectric
import velvitro.reader.record.view.RecordFragment
import velvitro.reader.utils.widgets.ButtonView
import velvitro.reader_kotlin.ui.main.MainActivity

/** A test of the record screen, reached from the catalog after a login. */
abstract class RecordScreenTest : ServerTest() {

    protected lateinit var main: FragmentActivity

    protected val navController get() = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Gives one string per child the list has laid out, with that child's texts joined by spaces;
     * rows the adapter holds but has not attached are not included.
     */
    protected fun texts(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }

    /**
     * Walks the views depth first in child order, and blank texts drop out, so an empty label adds
     * nothing to the list.
     */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun openCatalog() {
        main = Robolectric.buildActivity(MainActivity::class.java, logIn()).setup().get()
        waitUntil { view<RecyclerView>(main, R.id.rvCatalog).childCount == 3 }
    }

    /** The catalog row's carousel of titles. */
    protected fun row(index: Int) = view<RecyclerView>(main, R.id.rvCatalog).getChildAt(index).findViewById<RecyclerView>(R.id.recordList)!!

    /**
     * Clicks the first laid-out child that has a text starting with the title; first throws
     * NoSuchElementException if the carousel has not yet bound a matching row.
     */
    protected fun tap(list: RecyclerView, title: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).any { text -> text.startsWith(title) } }.performClick()

    /**
     * The title can show while the loading view is still visible, so both checks are needed; a
     * view not yet inflated gives null, which never equals the title.
     */
    protected fun waitForRecord(title: String) = waitUntil {
        main.findViewById<TextView>(R.id.txtTitle)?.text == title && main.findViewById<View>(R.id.loading_view)?.visibility != View.VISIBLE
    }

    /**
     * Goes straight to the record destination with the id as its argument, without tapping
     * anything in the catalog.
     */
    protected fun open(id: String) = navController.navigate(R.id.recordFragment, bundleOf(RecordFragment.ARG_ID to id))

    protected fun button() = view<ButtonView>(main, R.id.btnLoan).state
}
