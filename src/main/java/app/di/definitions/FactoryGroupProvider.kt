/*
 * Creates a SessionHolder for Koin, taking its one dependency from the scope by type and leaving
 * parameters unused.
 */
package app.di.definitions

import ar.SessionHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryGroupProvider : Function2<Scope, ParametersHolder, SessionHolder> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionHolder = SessionHolder(scope.get())
}
