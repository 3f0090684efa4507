package mr

import velvitro.reader_kotlin.ui.main.StatisticsService

/** The reading statistics' sums, scoped by the app module; no screen of this app calls them yet. */
class StatsCalculator(statisticsService: StatisticsService)
