package app.di.definitions

import iq.BookRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedKeyProvider : Function2<Scope, ParametersHolder, BookRepository> {
    /**
     * BookRepository's dependency comes from the scope, and parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BookRepository = BookRepository(scope.get())
}
