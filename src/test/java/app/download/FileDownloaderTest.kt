/*
 * Runs FileDownloader against the local test server and checks what each download leaves behind.
 * It looks at the file on disk, the book handed to the listener, the record in DownloadedBooksDao
 * and the headers on each file request. It also covers the offline case, an error reply and an
 * unreachable server. Results may arrive on another thread, so they are kept in volatile fields
 * and polled.
 */
package app.download

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.books.DownloadedBook
import app.books.DownloadedBooksDao
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import testing.ServerTest
import vw.UserSession

class FileDownloaderTest : ServerTest() {

    private val records = "http://localhost:8089/este/opac/api/v2/records"

    @Volatile
    private var downloaded: DownloadedBook? = null

    @Volatile
    private var error: Throwable? = null

    private val listener = object : DownloadListener {
        override fun onDownloaded(book: DownloadedBook) {
            downloaded = book
        }

        override fun onError(error: Throwable) {
            this@FileDownloaderTest.error = error
        }
    }

    /**
     * Matches requests by path prefix, so a query string such as streamId still counts.
     */
    private fun files(id: String) = server.requests().filter { it.uri.startsWith("/este/opac/api/v2/records/$id/file") }

    /** Downloads a record's file as the record screen does, into the app's files. */
    private fun download(id: String, title: String, url: String = "$records/$id/file"): File {
        // Both fields are cleared first, so an earlier download's result cannot satisfy
        // awaitResult.
        downloaded = null
        error = null
        val target = File(context.filesDir, "books/$id")
        FileDownloader(DownloadRequestConfig()).apply {
            downloadToFile(DownloadedBook(id, title, target.path), url, target, listener)
            start()
        }
        return target
    }

    /** Waits for the listener, moving the main looper's clock on so that a retry posted on it runs. */
    private fun awaitResult() = waitUntil {
        // Idling the looper for a second of its clock runs messages posted with a delay; otherwise
        // a delayed retry would never run in the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        downloaded != null || error != null
    }

    @Test
    fun aLoggedInUserGetsTheFileOnceItIsPreparedAndKeepsTheBook() {
        logIn()
        val pdf = download("r8", "El túnel")
        awaitResult()
        assertNull(error)
        val requests = files("r8")
        // The download takes two requests: per the test name, the first finds the file still being
        // prepared and the second fetches it.
        assertEquals(2, requests.size)
        val token = get<UserSession>(UserSession::class.java).accessToken
        requests.forEach {
            // Every attempt must carry both the login's bearer token and its session cookie.
            assertEquals("Bearer $token", it.headers["authorization"])
            assertTrue(it.headers["cookie"]!!.contains("JSESSIONID="))
        }
        // ISO-8859-1 maps each byte to one char, so these eight chars are the first eight bytes as
        // written.
        assertEquals("%PDF-1.4", pdf.readText(Charsets.ISO_8859_1).take(8))
        // The format is filled in on the kept book, here as PDF.
        assertEquals(DownloadedBook("r8", "El túnel", pdf.path, "PDF"), downloaded)
        assertEquals(downloaded, DownloadedBooksDao().find("r8"))

        val epub = download("r2", "La casa de los espíritus")
        awaitResult()
        assertEquals("EPUB", downloaded!!.format)
        assertEquals("EPUB", DownloadedBooksDao().find("r2")!!.format)
        // An EPUB is a zip archive whose first entry must be mimetype with exactly this content.
        ZipFile(epub).use { zip ->
            assertEquals("mimetype", zip.entries().nextElement().name)
            assertEquals("application/epub+zip", zip.getInputStream(zip.getEntry("mimetype")).readBytes().decodeToString())
        }
    }

    @Test
    fun aReplyThatIsNoBookIsAnError() {
        logIn()
        val target = download("r99", "Unknown")
        awaitResult()
        // The server's reply body becomes the error message, and neither a file nor a record is
        // left behind.
        assertEquals("{\"message\":\"No Encontrado\"}", error!!.message)
        assertFalse(target.exists())
        assertNull(DownloadedBooksDao().find("r99"))
    }

    @Test
    fun offlineTheErrorComesAtOnceWithoutARequest() {
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        download("r8", "El túnel")
        // Offline, the error is delivered before download returns, so no wait is needed.
        assertTrue(error != null && downloaded == null)
        assertTrue(files("r8").isEmpty())
    }

    @Test
    fun aStreamThatCannotBeReachedKeepsItsAddress() {
        server.stop()
        val url = "$records/r7/file?streamId=s1"
        download("r7", "Moby-Dick", url)
        awaitResult()
        assertTrue(error != null && downloaded == null)
        // The failed stream's full address, query included, is saved in preferences under
        // failedStreamUrl.
        assertEquals(url, context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("failedStreamUrl", null))
    }
}
