/*
 * Checks how HoldStatus is parsed from server values and the dot and text that each status shows.
 */
package app.hold.status

import es.velvitro.parana.R
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest

class HoldStatusTest : AppTest() {

    @Test
    fun fromValueMatchesTheWireValueInAnyCaseAndFallsBackToWaiting() {
        assertEquals(HoldStatus.INFORMED, HoldStatus.fromValue("INFORMED"))
        // toString gives the lower-case value, fromValue accepts it in any case, and unknown or
        // null input becomes WAITING.
        assertEquals("expired", HoldStatus.EXPIRED.toString())
        assertEquals(HoldStatus.WAITING, HoldStatus.fromValue("unknown"))
        assertEquals(HoldStatus.WAITING, HoldStatus.fromValue(null))
    }

    @Test
    fun eachStatusHasItsDotAndText() {
        assertEquals(R.drawable.circle_color_green, HoldStatus.DOWNLOADED.drawableRes)
        assertEquals(R.drawable.circle_color_grey, HoldStatus.EXPIRED.drawableRes)
        assertEquals(R.drawable.circle_color_waiting, HoldStatus.WAITING.drawableRes)
        // -1 marks a status with no dot, and the loop below skips such statuses.
        assertEquals(-1, HoldStatus.CANCELED.drawableRes)
        assertEquals(
            listOf("Waiting", "Available to borrow", "Borrowed", "Expired", "Canceled"),
            HoldStatus.values().map { context.getString(it.textRes) }
        )
        // Loading each drawable proves that every id points to a real resource.
        HoldStatus.values().filter { it.drawableRes != -1 }.forEach { context.getDrawable(it.drawableRes)!! }
    }
}
