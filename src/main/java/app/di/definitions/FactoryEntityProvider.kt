/*
 * Supplies Koin with a ClientHandler whose single constructor dependency is resolved from the
 * scope by type; parameters are ignored.
 */
package app.di.definitions

import gr.ClientHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryEntityProvider : Function2<Scope, ParametersHolder, ClientHandler> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClientHandler = ClientHandler(scope.get())
}
