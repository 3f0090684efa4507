/*
 * Declares the app's Koin graph. It holds long-lived singletons for storage, session and settings,
 * and a network stack that runs from an OkHttpClient through one Retrofit instance to the API
 * service interfaces. It also holds per-request factories for use cases and view models tied to
 * their owners' ViewModelStores. Definitions are resolved lazily when first requested, so their
 * order in this block does not matter, but any type a get() asks for must be declared or
 * resolution fails at runtime. An untyped get() picks its target by the constructor parameter's
 * type.
 */
package app.di

import android.provider.Settings
import androidx.core.content.ContextCompat
import app.di.definitions.BookshelfViewModelProvider
import app.di.definitions.ChallengesMainViewModelProvider
import app.di.definitions.DrawerViewModelProvider
import app.di.definitions.FactoryEntityProvider
import app.di.definitions.FactoryGroupProvider
import app.di.definitions.FactoryHandleProvider
import app.di.definitions.FactoryPropertyProvider
import app.di.definitions.FactoryTokenProvider
import app.di.definitions.HistoryChallengesViewModelProvider
import app.di.definitions.InvitationsViewModelProvider
import app.di.definitions.MissingDataScopedProvider
import app.di.definitions.MissingDataViewModelProvider
import app.di.definitions.ScopedCountProvider
import app.di.definitions.ScopedDetailProvider
import app.di.definitions.ScopedEntityProvider
import app.di.definitions.ScopedGroupProvider
import app.di.definitions.ScopedKeyProvider
import app.di.definitions.ScopedLinkProvider
import app.di.definitions.ScopedLookupProvider
import app.di.definitions.ScopedSessionProvider
import app.di.definitions.ScopedSourceProvider
import app.di.definitions.ScopedStatsProvider
import app.di.definitions.ScopedWrapperProvider
import app.di.definitions.StatisticsViewModelProvider
import app.di.definitions.WhatsNewViewModelProvider
import app.settings.AppPreferences
import app.sheets.OptionsBottomSheet
import app.web.HttpClientFactory
import bk.FavoriteRepository
import bo.RecordService
import device.RootCheck
import es.velvitro.parana.R
import lk.HoldsService
import logging.ErrorReporter
import lq.ResourceOpener
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import session.AuthInterceptor
import session.SessionStore
import settings.AppSettings
import ts.HoldRepository
import velvitro.reader_kotlin.ui.authentication.login.GetClientAuthorizationToken
import velvitro.reader_kotlin.ui.authentication.login.GetExternalLoginUrlUseCase
import velvitro.reader_kotlin.ui.authentication.login.GetLibrariesUseCase
import velvitro.reader_kotlin.ui.authentication.login.GetLibraryConfigurationUseCase
import velvitro.reader_kotlin.ui.authentication.login.LoginConfiguration
import velvitro.reader_kotlin.ui.authentication.login.LoginService
import velvitro.reader_kotlin.ui.authentication.login.LoginViewModel
import velvitro.reader_kotlin.ui.authentication.login.VelvitroLoginUseCase
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogService
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogViewModel
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomSheetDialogViewModel
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldsListService
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldsViewModel
import velvitro.reader_kotlin.ui.information.viewmodels.InformationWebViewViewModel
import velvitro.reader_kotlin.ui.lists.views.RecordsListService
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.main.MainViewModel
import velvitro.reader_kotlin.ui.accessibility.AccessibilityViewModel
import velvitro.reader_kotlin.ui.devicesmanagement.view.DevicesService
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import velvitro.reader_kotlin.ui.missingData.MissingDataRepository
import velvitro.reader_kotlin.ui.missingData.MissingDataService
import velvitro.reader_kotlin.ui.missingData.MissingDataFragment
import velvitro.reader_kotlin.ui.records.viewModel.FeedService
import velvitro.reader_kotlin.ui.records.viewModel.RecordRssDetailViewModel
import velvitro.reader_kotlin.ui.main.SendPendingStatisticsUseCase
import velvitro.reader_kotlin.ui.main.StatisticsService
import vw.UserSession
import web.client.HttpClientHolder
import web.client.WebCookieManager
import ww.Analytics
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesService

/**
 * The app's Koin module: every definition the app resolves.
 */
val appModule = module {
    // single keeps one instance for the whole Koin container. androidContext() returns the Context
    // registered with Koin at startup.
    single { SessionStore(androidContext()) }
    single { AppSettings(androidContext()) }
    single { WebCookieManager(androidContext()) }
    single { UserSession() }
    single { Analytics() }

    // The server: the API client is the plain client with AuthInterceptor in front, which follows
    // redirects itself.
    single { HttpClientHolder() }
    single { HttpClientFactory() }
    single { AppPreferences(androidContext()) }
    single { AuthInterceptor(androidContext()) }
    // newBuilder() starts from the holder's client, so the API client shares its connection pool
    // and dispatcher and changes only redirects and the added interceptor. The holder's own client
    // is left as it was.
    single<OkHttpClient> {
        get<HttpClientHolder>().clientWrapper().okHttpClient().newBuilder()
            .followRedirects(false)
            .addInterceptor(get<AuthInterceptor>())
            .build()
    }
    // Retrofit requires the base URL to end in '/', or the builder throws, and relative paths in
    // the service interfaces resolve against it. The main-thread executor makes enqueue callbacks
    // run on the UI thread, so they can update views directly.
    single<Retrofit> {
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.BASE_URL))
            .client(get())
            .callbackExecutor(ContextCompat.getMainExecutor(androidContext()))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    // Each service proxy is created once from the shared Retrofit, so every service listed this
    // way uses the same base URL, client and Gson converter.
    single { get<Retrofit>().create(LoginService::class.java) }
    single { get<Retrofit>().create(StatisticsService::class.java) }
    single { get<Retrofit>().create(CatalogService::class.java) }
    single { ErrorReporter() }
    single { get<Retrofit>().create(RecordService::class.java) }
    single { get<Retrofit>().create(HoldsService::class.java) }
    single { get<Retrofit>().create(RecordsListService::class.java) }
    single { get<Retrofit>().create(HoldsListService::class.java) }
    single { HoldRepository() }
    single { FavoriteRepository() }
    single { ResourceOpener() }

    // factory builds a new instance on every get(), so no use case object is shared between two
    // callers.
    factory { GetClientAuthorizationToken(get(), get()) }
    factory { GetLibrariesUseCase(get()) }
    factory { GetLibraryConfigurationUseCase(get(), get()) }
    factory { GetExternalLoginUrlUseCase(get()) }
    factory { VelvitroLoginUseCase(get(), get(), get()) }
    factory { LoginConfiguration(androidContext()) }
    factory { RootCheck() }
    factory { SendPendingStatisticsUseCase(androidContext(), get(), get()) }

    // The sheet's view model lives in the OptionsBottomSheet scope, not in a ViewModelStore. One
    // instance is created per open scope.
    scope<OptionsBottomSheet> { scoped { CustomBottomSheetDialogViewModel() } }

    viewModel {
        // ANDROID_ID is read each time a LoginViewModel is built. If the platform returns null,
        // orEmpty() passes an empty string instead of null to the constructor.
        val deviceId = Settings.Secure.getString(androidContext().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        // The eight get() calls resolve by parameter type, so the constructor's parameter order
        // needs no matching order here.
        LoginViewModel(get(), get(), get(), get(), get(), get(), get(), get(), deviceId)
    }
    // viewModel definitions are stored in the requesting owner's ViewModelStore, so one owner gets
    // the same instance back across configuration changes.
    viewModel { InformationWebViewViewModel(get(), get()) }
    viewModel { MainViewModel(get(), get()) }
    viewModel { CatalogViewModel(get(), get()) }
    viewModel { HoldsViewModel(get(), get()) }
    viewModel { NavigationViewModel() }

    // The challenges screen
    single { get<Retrofit>().create(ChallengesService::class.java) }
    viewModel { ActiveChallengesViewModel(get(), get()) }

    // Missing data, the media player's sheet, RSS records and devices
    single { get<Retrofit>().create(MissingDataService::class.java) }
    single { get<Retrofit>().create(FeedService::class.java) }
    single { get<Retrofit>().create(DevicesService::class.java) }
    // As a factory, each get() of MissingDataRepository produces a separate repository. Two view
    // models asking for it do not share state through it.
    factory { MissingDataRepository(get(), get()) }
    viewModel { RecordRssDetailViewModel(get(), get()) }
    viewModel { MediaPlayerViewModel() }
    viewModel { AccessibilityViewModel(androidContext()) }

    // The definitions of app.di.definitions: the missing-data dialog resolves its view model and
    // mapper in its own scope (ScopedLookupProvider also builds the root's mapper), the main
    // activity's scope holds the scoped repositories.
    viewModel(definition = MissingDataViewModelProvider)
    // At root level, this lookup definition yields a fresh object per get(). Inside the
    // MissingDataFragment scope, the scoped registration below yields one object kept for that
    // scope's lifetime.
    factory(definition = ScopedLookupProvider)
    // A get() through the fragment's scope checks this scope's definitions before the root ones.
    // The fragment therefore receives the scoped ScopedLookupProvider result and not the root
    // factory's.
    scope<MissingDataFragment> {
        viewModel(definition = MissingDataScopedProvider)
        scoped(definition = ScopedLookupProvider)
    }
    viewModel(definition = BookshelfViewModelProvider)
    viewModel(definition = ChallengesMainViewModelProvider)
    viewModel(definition = HistoryChallengesViewModelProvider)
    viewModel(definition = DrawerViewModelProvider)
    viewModel(definition = InvitationsViewModelProvider)
    viewModel(definition = StatisticsViewModelProvider)
    viewModel(definition = WhatsNewViewModelProvider)
    // These five providers are registered as factories, so each get() runs the provider again and
    // returns a new object.
    factory(definition = FactoryEntityProvider)
    factory(definition = FactoryGroupProvider)
    factory(definition = FactoryHandleProvider)
    factory(definition = FactoryPropertyProvider)
    factory(definition = FactoryTokenProvider)
    // These ten definitions are scoped to MainActivity. Each gives one instance per open scope,
    // shared by every lookup through it, and a new scope builds new ones.
    scope<MainActivity> {
        scoped(definition = ScopedCountProvider)
        scoped(definition = ScopedDetailProvider)
        scoped(definition = ScopedEntityProvider)
        scoped(definition = ScopedGroupProvider)
        scoped(definition = ScopedKeyProvider)
        scoped(definition = ScopedLinkProvider)
        scoped(definition = ScopedSessionProvider)
        scoped(definition = ScopedSourceProvider)
        scoped(definition = ScopedStatsProvider)
        scoped(definition = ScopedWrapperProvider)
    }
}
