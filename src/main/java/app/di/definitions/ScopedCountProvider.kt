/*
 * Provides Koin with a CountRepository built from one scope dependency resolved by type;
 * parameters go unused.
 */
package app.di.definitions

import iq.CountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedCountProvider : Function2<Scope, ParametersHolder, CountRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CountRepository = CountRepository(scope.get())
}
