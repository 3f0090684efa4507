package app.di.definitions

import es.velvitro.parana.R
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DrawerViewModelProvider : Function2<Scope, ParametersHolder, DrawerViewModel> {
    /**
     * The menu flag is read from application resources when the ViewModel is created and stays
     * fixed for that instance. The parameters passed in are never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DrawerViewModel = DrawerViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.androidApplication().baseContext.resources.getBoolean(R.bool.showIntroductionOnMenu))
}
