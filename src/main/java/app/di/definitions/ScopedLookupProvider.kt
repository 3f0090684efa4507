package app.di.definitions

import velvitro.reader_kotlin.ui.missingData.MissingDataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScopedLookupProvider : Function2<Scope, ParametersHolder, MissingDataMapper> {
    /**
     * Both mapper arguments resolve by type, and a missing definition fails here.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): MissingDataMapper = MissingDataMapper(p1.get(), p1.get())
}
