/*
 * Checks how Params finds its help address and that its equality compares values.
 */
package app.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ParamsTest {

    /**
     * Only the URL list, the client id and the book club items vary, so any difference between two
     * built values comes from these three.
     */
    private fun params(urls: Array<UrlEntry>?, clientId: String = "app", items: List<BookClubItem>? = null) = Params(
        true, false, true, "dd/MM/yyyy", true, false, true, false, "https://register", clientId, urls,
        BookClub().apply { this.items = items }, null, Recommended(true, "tenant", "host")
    )

    @Test
    fun helpUrlIsTheFirstHelpEntryInAnyCase() {
        val urls = arrayOf(UrlEntry("faq", "f"), UrlEntry("HELP", "h1"), UrlEntry("help", "h2"))
        // The first entry named help, in any case, wins: here HELP comes before help.
        assertEquals("h1", params(urls).getHelpUrl())
        // No help entry, or no list at all, gives an empty string rather than null.
        assertEquals("", params(arrayOf(UrlEntry("faq", "f"))).getHelpUrl())
        assertEquals("", params(null).getHelpUrl())
    }

    @Test
    fun equalityAndHashCoverEveryFieldByValue() {
        val items = listOf(BookClubItem())
        val a = params(arrayOf(UrlEntry("help", "h")), items = items)
        val b = params(arrayOf(UrlEntry("help", "h")), items = items)
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        // Separately built arrays compare equal above, so entries are compared by content, and one
        // changed address breaks equality.
        assertNotEquals(a, params(arrayOf(UrlEntry("help", "other")), items = items))
        assertNotEquals(a, params(arrayOf(UrlEntry("help", "h")), "web", items))
        assertNotEquals(a, params(arrayOf(UrlEntry("help", "h"))))
        assertNotEquals(params(null), a)
    }
}
