package app.di.definitions

import ar.SessionWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedWrapperProvider : Function2<Scope, ParametersHolder, SessionWrapper> {
    /**
     * SessionWrapper's one dependency is resolved from the scope by its parameter type, and p2 is
     * ignored.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): SessionWrapper = SessionWrapper(p1.get())
}
