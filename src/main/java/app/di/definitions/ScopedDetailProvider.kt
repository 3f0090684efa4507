/*
 * Wraps one scope-resolved dependency in a new DetailWrapper for Koin; the parameters argument is
 * never read.
 */
package app.di.definitions

import ar.DetailWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedDetailProvider : Function2<Scope, ParametersHolder, DetailWrapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DetailWrapper = DetailWrapper(scope.get())
}
