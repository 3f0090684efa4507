package app.di.definitions

import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StatisticsViewModelProvider : Function2<Scope, ParametersHolder, StatisticsViewModel> {
    /**
     * Five scope lookups are each typed by their constructor slot, and parameters are never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): StatisticsViewModel = StatisticsViewModel(
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
    )
}
