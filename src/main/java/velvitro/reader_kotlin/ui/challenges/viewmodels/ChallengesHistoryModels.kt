package velvitro.reader_kotlin.ui.challenges.viewmodels

import androidx.lifecycle.ViewModel
import session.SessionStore
import vw.UserSession
import ww.Analytics

// The view models that ChallengesMainViewModelProvider and HistoryChallengesViewModelProvider
// build; the challenges screen of this app runs on ActiveChallengesViewModel.

class ChallengesMainViewModel(
    challengesService: ChallengesService, userSession: UserSession, sessionStore: SessionStore, analytics: Analytics
) : ViewModel()

class HistoryChallengesViewModel(challengesService: ChallengesService, userSession: UserSession) : ViewModel()
