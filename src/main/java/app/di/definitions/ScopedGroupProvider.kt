package app.di.definitions

import iq.AccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedGroupProvider : Function2<Scope, ParametersHolder, AccountRepository> {
    /**
     * The repository's one dependency is resolved from the scope, and parameters are never consulted.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AccountRepository = AccountRepository(scope.get())
}
