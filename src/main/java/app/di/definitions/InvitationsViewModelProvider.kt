/*
 * Creates an InvitationsViewModel for Koin from five scope lookups, each typed by the constructor
 * parameter it fills; the passed parameters are ignored.
 */
package app.di.definitions

import velvitro.reader_kotlin.ui.user.viewmodels.InvitationsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InvitationsViewModelProvider : Function2<Scope, ParametersHolder, InvitationsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InvitationsViewModel = InvitationsViewModel(
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
    )
}
