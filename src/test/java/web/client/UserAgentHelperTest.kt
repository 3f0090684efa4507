/*
 * Tests the web client's user agent, built once MainActivity is running, and the helper that
 * strips accents from text.
 */
package web.client

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testing.AppTest
import velvitro.reader_kotlin.ui.main.MainActivity

class UserAgentHelperTest : AppTest() {

    @Test
    fun namesTheLibraryVersionAndScreen() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The expected screen part is CatalogFragment, then the given name login, then a dash and
        // digits.
        val agent = buildUserAgent(context, "login")
        assertTrue(agent, agent.matches(Regex(
            """Biblioteca Publica Parana/1\.0 \(es\.velvitro\.parana; build:1; Android \S+; Screen: CatalogFragment login - \d+\)""")))
    }

    @Test
    fun removesAccentsOnly() {
        // ú, ó and ñ lose only their marks, while case and spaces stay.
        assertEquals("Publica Cancion nino", removeDiacritics("Pública Canción niño"))
    }
}
