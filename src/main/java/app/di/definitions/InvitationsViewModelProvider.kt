package app.di.definitions

import velvitro.reader_kotlin.ui.user.viewmodels.InvitationsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InvitationsViewModelProvider : Function2<Scope, ParametersHolder, InvitationsViewModel> {
    /**
     * Five dependencies are resolved by type from their positions, and any missing definition
     * fails this creation.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): InvitationsViewModel = InvitationsViewModel(
        p1.get(), p1.get(), p1.get(), p1.get(), p1.get()
    )
}
