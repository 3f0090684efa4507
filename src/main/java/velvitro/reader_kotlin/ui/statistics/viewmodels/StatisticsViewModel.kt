package velvitro.reader_kotlin.ui.statistics.viewmodels

import androidx.lifecycle.ViewModel
import session.SessionStore
import settings.AppSettings
import velvitro.reader_kotlin.ui.main.StatisticsService
import vw.UserSession
import ww.Analytics

/** The reading statistics' view model as StatisticsViewModelProvider builds it; no screen of this app shows them yet. */
class StatisticsViewModel(
    statisticsService: StatisticsService, userSession: UserSession, sessionStore: SessionStore,
    appSettings: AppSettings, analytics: Analytics
) : ViewModel()
