/*
 * Creates a ReaderWrapper for Koin around a single dependency looked up in the scope by type,
 * ignoring parameters.
 */
package app.di.definitions

import iq.ReaderWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedEntityProvider : Function2<Scope, ParametersHolder, ReaderWrapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReaderWrapper = ReaderWrapper(scope.get())
}
