package app.di.definitions

import velvitro.reader_kotlin.ui.missingData.MissingDataViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MissingDataViewModelProvider : Function2<Scope, ParametersHolder, MissingDataViewModel> {
    /**
     * Both arguments resolve by type from the scope, and parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MissingDataViewModel = MissingDataViewModel(scope.get(), scope.get())
}
