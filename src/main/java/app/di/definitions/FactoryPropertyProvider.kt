package app.di.definitions

import gr.ClientCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryPropertyProvider : Function2<Scope, ParametersHolder, ClientCache> {
    /**
     * ClientCache gets its single dependency from the scope, and parameters go unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClientCache = ClientCache(scope.get())
}
