package app.di.definitions

import gr.ClientToken
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FactoryTokenProvider : Function2<Scope, ParametersHolder, ClientToken> {
    /**
     * ClientToken's one dependency comes from the scope, and parameters are never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClientToken = ClientToken(scope.get())
}
