/*
 * Builds a MissingDataMapper for Koin from two scope lookups, each typed by its constructor slot;
 * parameters are never consulted.
 */
package app.di.definitions

import velvitro.reader_kotlin.ui.missingData.MissingDataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedLookupProvider : Function2<Scope, ParametersHolder, MissingDataMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MissingDataMapper = MissingDataMapper(scope.get(), scope.get())
}
