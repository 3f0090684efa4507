package app.di.definitions

import gr.ClientCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryPropertyProvider : Function2<Scope, ParametersHolder, ClientCache> {
    /**
     * ClientCache gets its single dependency from the scope, and p2 goes unused.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ClientCache = ClientCache(p1.get())
}
