package app.di.definitions

import gr.ClientSession
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryHandleProvider : Function2<Scope, ParametersHolder, ClientSession> {
    /**
     * ClientSession's dependency resolves by its constructor type, and p2 goes unused.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ClientSession = ClientSession(p1.get())
}
