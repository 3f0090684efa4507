package iq

import bo.RecordService
import lq.ResourceOpener
import settings.AppSettings
import velvitro.reader_kotlin.ui.authentication.login.LoginService
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldsListService

// The repositories that the app module scopes (ScopedCountProvider and its siblings); no screen
// of this app calls them yet.

class CountRepository(holdsListService: HoldsListService)

class ReaderWrapper(resourceOpener: ResourceOpener)

class AccountRepository(loginService: LoginService)

class BookRepository(recordService: RecordService)

class PropertySource(appSettings: AppSettings)
