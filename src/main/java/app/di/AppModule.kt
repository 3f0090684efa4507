package app.di

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import session.SessionStore
import settings.AppSettings
import web.client.WebCookieManager

/**
 * The app's Koin module: every definition the app resolves.
 */
val appModule = module {
    single { SessionStore(androidContext()) }
    single { AppSettings(androidContext()) }
    single { WebCookieManager(androidContext()) }
}
