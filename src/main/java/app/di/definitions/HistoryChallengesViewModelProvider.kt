package app.di.definitions

import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HistoryChallengesViewModelProvider : Function2<Scope, ParametersHolder, HistoryChallengesViewModel> {
    /**
     * Two dependencies come from the scope by type, and creation parameters are not consulted.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): HistoryChallengesViewModel = HistoryChallengesViewModel(p1.get(), p1.get())
}
