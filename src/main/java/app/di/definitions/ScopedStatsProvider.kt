/*
 * Supplies Koin with a StatsCalculator whose one dependency comes from the scope by type;
 * parameters are ignored.
 */
package app.di.definitions

import mr.StatsCalculator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedStatsProvider : Function2<Scope, ParametersHolder, StatsCalculator> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StatsCalculator = StatsCalculator(scope.get())
}
