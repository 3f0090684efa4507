/*
 * Builds a HistoryChallengesViewModel for Koin; both arguments resolve from the scope by their
 * slot types, and parameters are never read.
 */
package app.di.definitions

import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HistoryChallengesViewModelProvider : Function2<Scope, ParametersHolder, HistoryChallengesViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HistoryChallengesViewModel = HistoryChallengesViewModel(scope.get(), scope.get())
}
