package app.di.definitions

import velvitro.reader_kotlin.ui.whatsnew.viewmodels.WhatsNewViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WhatsNewViewModelProvider : Function2<Scope, ParametersHolder, WhatsNewViewModel> {
    /**
     * Three dependencies are resolved by constructor type, and none are taken from parameters.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): WhatsNewViewModel = WhatsNewViewModel(scope.get(), scope.get(), scope.get())
}
