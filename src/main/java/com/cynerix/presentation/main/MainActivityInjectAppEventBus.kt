package com.cynerix.presentation.main

import android.content.ComponentCallbacks
import com.cynerix.domain.common.eventbus.AppEventBus
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
  * Resolves the <AppEventBus> instance from the Koin root scope
  * @param qualifier optional qualifier identifying the definition
  * @param parameters optional parameters passed to the definition
  * @return the resolved AppEventBus
  */
class MainActivityInjectAppEventBus(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> AppEventBus {

    /**
     * Every invoke goes back to the root scope. Whether callers share one AppEventBus depends on
     * how its Koin definition is declared, not on this wrapper.
     */
    override fun invoke(): AppEventBus {
        return  callbacks.getKoin().get(AppEventBus::class, qualifier, parameters)
    }
}
