package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import app.settings.AppPreferences
import bk.FavoriteRepository
import bo.RecordService
import lk.HoldsService
import logging.ErrorReporter
import lq.ResourceOpener
import session.AuthInterceptor
import session.SessionStore
import settings.AppSettings
import ts.HoldRepository
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogService
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesService
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldsListService
import velvitro.reader_kotlin.ui.lists.views.RecordsListService
import velvitro.reader_kotlin.ui.main.SendPendingStatisticsUseCase
import velvitro.reader_kotlin.ui.main.StatisticsService
import velvitro.reader_kotlin.ui.records.viewModel.FeedService
import vw.UserSession
import web.client.HttpClientHolder
import web.client.WebCookieManager
import ww.Analytics

/**
 * The bookshelf's view model as BookshelfViewModelProvider builds it; no screen of this app shows
 * a bookshelf yet.
 */
class BookshelfViewModel(
    userSession: UserSession, sessionStore: SessionStore, appSettings: AppSettings, appPreferences: AppPreferences,
    recordService: RecordService, recordsListService: RecordsListService, holdsService: HoldsService,
    holdsListService: HoldsListService, holdRepository: HoldRepository, favoriteRepository: FavoriteRepository,
    resourceOpener: ResourceOpener, catalogService: CatalogService, feedService: FeedService,
    challengesService: ChallengesService, statisticsService: StatisticsService,
    sendPendingStatistics: SendPendingStatisticsUseCase, analytics: Analytics, errorReporter: ErrorReporter,
    isDeleteEnabled: Boolean, webCookieManager: WebCookieManager, httpClientHolder: HttpClientHolder,
    authInterceptor: AuthInterceptor, context: Context
) : ViewModel()
