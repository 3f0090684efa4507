/*
 * Proves that the started app's Koin graph can build every listed class. App-wide definitions come
 * from the global context, activity-scoped ones from MainActivity's scope once it is set up, and
 * dialog-scoped ones from a scope created for MissingDataFragment. Any get throws, and fails the
 * test, when a definition or one of its dependencies cannot be resolved.
 */
package app.di

import ar.DetailWrapper
import ar.SessionHolder
import ar.SessionWrapper
import gr.ClientCache
import gr.ClientHandler
import gr.ClientSession
import gr.ClientToken
import iq.AccountRepository
import iq.BookRepository
import iq.CountRepository
import iq.PropertySource
import iq.ReaderWrapper
import mr.StatsCalculator
import oq.ChallengeStats
import or.InvitationRepo
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import testing.AppTest
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel
import velvitro.reader_kotlin.ui.missingData.MissingDataFragment
import velvitro.reader_kotlin.ui.missingData.MissingDataMapper
import velvitro.reader_kotlin.ui.missingData.MissingDataViewModel
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsViewModel
import velvitro.reader_kotlin.ui.user.viewmodels.InvitationsViewModel
import velvitro.reader_kotlin.ui.whatsnew.viewmodels.WhatsNewViewModel

class AppModuleTest : AppTest() {

    @Test
    fun resolvesEveryDefinitionOfTheStartedApp() {
        val koin = GlobalContext.get()
        // Resolving builds each object together with its dependencies, so a binding missing
        // anywhere beneath it surfaces here.
        listOf(
            BookshelfViewModel::class, ChallengesMainViewModel::class, DrawerViewModel::class, HistoryChallengesViewModel::class,
            InvitationsViewModel::class, MissingDataViewModel::class, StatisticsViewModel::class, WhatsNewViewModel::class,
            ClientHandler::class, SessionHolder::class, ClientSession::class, ClientCache::class, ClientToken::class
        ).forEach { koin.get<Any>(it) }
        // The activity must be set up before its scope exists to serve the scoped definitions.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().scope
        listOf(
            CountRepository::class, DetailWrapper::class, ReaderWrapper::class, AccountRepository::class, BookRepository::class,
            ChallengeStats::class, PropertySource::class, InvitationRepo::class, StatsCalculator::class, SessionWrapper::class
        ).forEach { main.get<Any>(it) }
        // A scope tied to the fragment type, from which its view model and mapper are resolved as
        // the dialog would obtain them.
        val dialog = koin.createScope<MissingDataFragment>()
        listOf(MissingDataViewModel::class, MissingDataMapper::class).forEach { dialog.get<Any>(it) }
    }
}
