/*
 * Creates a PropertySource for Koin, resolving its only constructor argument from the scope and
 * leaving parameters unused.
 */
package app.di.definitions

import iq.PropertySource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedSessionProvider : Function2<Scope, ParametersHolder, PropertySource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PropertySource = PropertySource(scope.get())
}
