package app.di.definitions

import gr.ClientSession
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryHandleProvider : Function2<Scope, ParametersHolder, ClientSession> {
    /**
     * ClientSession's dependency resolves by its constructor type, and parameters go unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClientSession = ClientSession(scope.get())
}
