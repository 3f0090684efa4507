package app.di.definitions

import oq.ChallengeStats
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedLinkProvider : Function2<Scope, ParametersHolder, ChallengeStats> {
    /**
     * ChallengeStats gets its one dependency from the scope, and parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChallengeStats = ChallengeStats(scope.get())
}
