/*
 * Checks that MainActivity sends the statistics stored under "pending" in the "statistics" shared
 * preferences, and that the entry is removed once the server takes them. With the server stopped,
 * the entry must stay, and the activity must not finish. Login is skipped by fetching a client
 * token and setting the base URL directly, so the activity is built with no intent.
 */
package velvitro.reader_kotlin.ui.main

import android.content.Context
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import session.SessionStore
import testing.ServerTest
import velvitro.reader_kotlin.ui.authentication.login.GetClientAuthorizationToken

class MainViewModelTest : ServerTest() {

    private val statistics = """[{"record":"r1","seconds":60}]"""
    private val pending get() = context.getSharedPreferences("statistics", Context.MODE_PRIVATE)

    @Test
    fun sendsThePendingStatisticsAndSwallowsErrors() {
        runBlocking { get<GetClientAuthorizationToken>(GetClientAuthorizationToken::class.java).execute().first() }
        get<SessionStore>(SessionStore::class.java).setBaseUrl("http://localhost:8089/central")
        pending.edit().putString("pending", statistics).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The entry disappearing marks a successful send, and the server must have received
        // exactly that JSON once.
        waitUntil { !pending.contains("pending") }
        assertEquals(JsonParser.parseString(statistics), server.statistics().single())

        server.stop()
        pending.edit().putString("pending", statistics).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The sleep gives the failing send time to happen before the checks. The waitUntil with an
        // always-true condition still goes through the helper's default main-thread handling.
        Thread.sleep(300)
        waitUntil { true }
        // After the failure the stored string is unchanged.
        assertEquals(statistics, pending.getString("pending", null))
        assertEquals(false, main.isFinishing)
    }
}
