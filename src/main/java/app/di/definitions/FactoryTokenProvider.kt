package app.di.definitions

import gr.ClientToken
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryTokenProvider : Function2<Scope, ParametersHolder, ClientToken> {
    /**
     * ClientToken's one dependency comes from the scope, and p2 is never read.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ClientToken = ClientToken(p1.get())
}
