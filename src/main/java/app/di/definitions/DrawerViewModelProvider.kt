package app.di.definitions

import es.velvitro.parana.R
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DrawerViewModelProvider : Function2<Scope, ParametersHolder, DrawerViewModel> {
    /**
     * The menu flag is read from application resources when the ViewModel is created and stays
     * fixed for that instance. Parameters passed in p2 are never read.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): DrawerViewModel = DrawerViewModel(p1.get(), p1.get(), p1.get(), p1.get(), p1.get(), p1.get(), p1.androidApplication().baseContext.resources.getBoolean(R.bool.showIntroductionOnMenu))
}
