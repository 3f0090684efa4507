package app.di.definitions

import oq.ChallengeStats
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedLinkProvider : Function2<Scope, ParametersHolder, ChallengeStats> {
    /**
     * ChallengeStats gets its one dependency from the scope, and p2 is ignored.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ChallengeStats = ChallengeStats(p1.get())
}
