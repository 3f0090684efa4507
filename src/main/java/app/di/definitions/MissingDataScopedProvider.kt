/*
 * Builds a MissingDataViewModel for Koin, resolving both constructor arguments from the scope by
 * type and ignoring the passed parameters.
 */
package app.di.definitions

import velvitro.reader_kotlin.ui.missingData.MissingDataViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MissingDataScopedProvider : Function2<Scope, ParametersHolder, MissingDataViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MissingDataViewModel = MissingDataViewModel(scope.get(), scope.get())
}
