package velvitro.reader_kotlin.ui.main.drawer

import androidx.lifecycle.ViewModel
import app.settings.AppPreferences
import session.SessionStore
import settings.AppSettings
import vw.UserSession
import web.client.WebCookieManager
import ww.Analytics

/** The side menu's view model as DrawerViewModelProvider builds it; this app's main screen has no side menu. */
class DrawerViewModel(
    userSession: UserSession, sessionStore: SessionStore, appSettings: AppSettings, appPreferences: AppPreferences,
    webCookieManager: WebCookieManager, analytics: Analytics, showIntroductionOnMenu: Boolean
) : ViewModel()
