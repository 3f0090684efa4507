package app.di.definitions

import iq.AccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedGroupProvider : Function2<Scope, ParametersHolder, AccountRepository> {
    /**
     * The repository's one dependency is resolved from the scope, and p2 is never consulted.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): AccountRepository = AccountRepository(p1.get())
}
