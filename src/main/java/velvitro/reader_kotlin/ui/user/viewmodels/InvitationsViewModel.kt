package velvitro.reader_kotlin.ui.user.viewmodels

import androidx.lifecycle.ViewModel
import logging.ErrorReporter
import retrofit2.Retrofit
import session.SessionStore
import vw.UserSession
import ww.Analytics

/** The invitations' view model as InvitationsViewModelProvider builds it; no screen of this app shows them yet. */
class InvitationsViewModel(
    retrofit: Retrofit, userSession: UserSession, sessionStore: SessionStore, analytics: Analytics, errorReporter: ErrorReporter
) : ViewModel()
