package app.di.definitions

import iq.BookRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedKeyProvider : Function2<Scope, ParametersHolder, BookRepository> {
    /**
     * BookRepository's dependency comes from the scope, and parameters in p2 are ignored.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): BookRepository = BookRepository(p1.get())
}
