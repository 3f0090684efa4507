/*
 * Builds a BookshelfViewModel for Koin from scope lookups plus one resource flag; each scope.get()
 * is typed by the constructor slot it fills.
 */
package app.di.definitions

import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import es.velvitro.parana.R

internal object BookshelfViewModelProvider : Function2<Scope, ParametersHolder, BookshelfViewModel> {
    /**
     * Argument nineteen is the isDeleteEnabled resource value, read once at creation and fixed for
     * this instance; parameters are never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BookshelfViewModel = BookshelfViewModel(
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
        scope.androidApplication().baseContext.resources.getBoolean(R.bool.isDeleteEnabled),
        scope.get(), scope.get(), scope.get(), scope.get()
    )
}
