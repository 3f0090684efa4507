package oq

import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesService

/** The challenges' statistics, scoped by the app module; no screen of this app calls them yet. */
class ChallengeStats(challengesService: ChallengesService)
