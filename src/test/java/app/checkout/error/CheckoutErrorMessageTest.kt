/*
 * Pins how CheckoutErrorMessage turns a server reply into the text a user reads. A JSON body with
 * a non-empty message is reduced to that message, with any details value joined after a double
 * bar. toString then maps the code to a string resource, gives a generic text for unknown codes
 * and answers differently when the device is offline.
 */
package app.checkout.error

import android.content.Context
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest

class CheckoutErrorMessageTest : AppTest() {

    /**
     * Index 0 is enough here, because only the displayed text matters.
     */
    private fun text(code: String) = CheckoutErrorMessage(0, code).toString()

    @Test
    fun keepsTheIndexAndTheServerCodeWithTheWaitSuffix() {
        val wait = CheckoutErrorMessage(4, """{"message":"ERROR_TIME_BETWEEN_LOANS","details":{"value":"3"}}""")
        assertEquals(4, wait.index)
        // The details value is joined to the code with ||, and toString reads it back as the
        // number of days to wait.
        assertEquals("ERROR_TIME_BETWEEN_LOANS||3", wait.message)
        assertEquals("You can borrow this title again in 3 days.", wait.toString())
        // Input that is not JSON, or whose message is empty or null, is kept verbatim as the
        // message.
        assertEquals("not json {", CheckoutErrorMessage(1, "not json {").message)
        assertEquals("""{"message":""}""", CheckoutErrorMessage(1, """{"message":""}""").message)
        assertEquals("""{"message":null}""", CheckoutErrorMessage(1, """{"message":null}""").message)
        // the code without its details, as plain text: no wait to add
        assertEquals("ERROR_TIME_BETWEEN_LOANS", CheckoutErrorMessage(1, "ERROR_TIME_BETWEEN_LOANS").message)
        // Without a ||value part the wait code has no number to show, so it falls back to the
        // generic text.
        assertEquals("Something went wrong. Please try again.", text("ERROR_TIME_BETWEEN_LOANS"))
    }

    @Test
    fun mapsServerCodesToTextsInOrder() {
        assertEquals("The title could not be borrowed. Please try again later.", text("ERROR_OD_CANNOT_PLACE_CHECKOUT"))
        assertEquals("You have reached the maximum number of loans this month.", text("TOO_MANY_CHECKOUTS_THIS_MONTH"))
        // This full sentence gets the monthly-loans text, while its bare tail below gets the
        // devices text. So the order in which codes are checked decides the result, and reordering
        // the mapping would change these texts.
        assertEquals("You have reached the maximum number of loans this month.",
            text("User has exceeded the maximum number of active devices"))
        // A JSON body is unwrapped to its message before the text is chosen.
        assertEquals("You have reached the maximum number of loans.", text("""{"message":"TOO_MANY_CHECKOUTS"}"""))
        assertEquals("You have reached the maximum number of active devices.", text("maximum number of active devices"))
        assertEquals("A user with this e-mail already exists.", text("ERROR_EMAIL_EXISTS"))
        assertEquals("The licence of this audiobook has expired.", text("ERROR_OD_FINDAWAY_LICENSE_EXPIRED"))
        assertEquals("Something went wrong. Please try again.", text("SOMETHING_ELSE"))
    }

    @Test
    fun offlineOnlyTheFirstCodesKeepTheirText() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Offline, this code still gets its own text, while ERROR_LIMIT_BY_FORMAT gets the
        // connection hint instead.
        assertEquals("This title has reached its maximum number of holds.", text("RESERVASPORLICENCIA"))
        assertEquals("This needs an internet connection. Check your connection and try again.", text("ERROR_LIMIT_BY_FORMAT"))
    }
}
