package app.di.definitions

import velvitro.reader_kotlin.ui.whatsnew.viewmodels.WhatsNewViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WhatsNewViewModelProvider : Function2<Scope, ParametersHolder, WhatsNewViewModel> {
    /**
     * Three dependencies are resolved by constructor type, and none are taken from p2.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): WhatsNewViewModel = WhatsNewViewModel(p1.get(), p1.get(), p1.get())
}
