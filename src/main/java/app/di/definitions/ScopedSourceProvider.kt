package app.di.definitions

import or.InvitationRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedSourceProvider : Function2<Scope, ParametersHolder, InvitationRepo> {
    /**
     * InvitationRepo's single dependency is looked up by its constructor type, and p2 goes unused.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): InvitationRepo = InvitationRepo(p1.get())
}
