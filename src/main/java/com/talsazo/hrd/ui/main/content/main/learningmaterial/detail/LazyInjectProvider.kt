/*
 * Supplier that resolves LocalizedStrings from the Koin container reachable through the given
 * component each time it is invoked, passing the optional qualifier and parameters through.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.content.ComponentCallbacks
import localization.LocalizedStrings
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LazyInjectProvider(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> LocalizedStrings {
    /**
     * Nothing is cached here, so repeated calls repeat the Koin lookup.
     */
    override fun invoke(): LocalizedStrings = thisInject.getKoin().get(
        clazz = LocalizedStrings::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
