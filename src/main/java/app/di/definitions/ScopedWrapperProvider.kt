package app.di.definitions

import ar.SessionWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedWrapperProvider : Function2<Scope, ParametersHolder, SessionWrapper> {
    /**
     * SessionWrapper's one dependency is resolved from the scope by its parameter type, and
     * parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionWrapper = SessionWrapper(scope.get())
}
