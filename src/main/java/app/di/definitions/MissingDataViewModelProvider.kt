package app.di.definitions

import velvitro.reader_kotlin.ui.missingData.MissingDataViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MissingDataViewModelProvider : Function2<Scope, ParametersHolder, MissingDataViewModel> {
    /**
     * Both arguments resolve by type from the scope, and parameters in p2 are ignored.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): MissingDataViewModel = MissingDataViewModel(p1.get(), p1.get())
}
