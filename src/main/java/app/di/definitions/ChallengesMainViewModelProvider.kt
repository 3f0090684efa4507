/*
 * Creates a ChallengesMainViewModel for Koin, resolving its four constructor arguments from the
 * scope by their declared types.
 */
package app.di.definitions

import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChallengesMainViewModelProvider : Function2<Scope, ParametersHolder, ChallengesMainViewModel> {
    /**
     * The passed parameters are never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChallengesMainViewModel = ChallengesMainViewModel(
        scope.get(), scope.get(), scope.get(), scope.get()
    )
}
