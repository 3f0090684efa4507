package app.di.definitions

import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StatisticsViewModelProvider : Function2<Scope, ParametersHolder, StatisticsViewModel> {
    /**
     * Five scope lookups are each typed by their constructor slot, and p2 is never read.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): StatisticsViewModel = StatisticsViewModel(
        p1.get(), p1.get(), p1.get(), p1.get(), p1.get()
    )
}
