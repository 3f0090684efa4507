package app.di.definitions

import or.InvitationRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedSourceProvider : Function2<Scope, ParametersHolder, InvitationRepo> {
    /**
     * InvitationRepo's single dependency is looked up by its constructor type, and parameters go unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): InvitationRepo = InvitationRepo(scope.get())
}
