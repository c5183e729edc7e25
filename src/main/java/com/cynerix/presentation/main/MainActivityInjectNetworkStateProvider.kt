package com.cynerix.presentation.main

import android.content.ComponentCallbacks
import com.cynerix.network.common.NetworkStateProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
  * Resolves the <NetworkStateProvider> instance from the Koin root scope
  * @param qualifier optional qualifier identifying the definition
  * @param parameters optional parameters passed to the definition
  * @return the resolved NetworkStateProvider
  */
class MainActivityInjectNetworkStateProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> NetworkStateProvider {

    /**
     * Looks up NetworkStateProvider in the Koin root scope on every call, not in an activity
     * scope. Koin throws if no matching definition exists, so this never returns null.
     */
    override fun invoke(): NetworkStateProvider {
        return  callbacks.getKoin().get(NetworkStateProvider::class, qualifier, parameters)
    }
}
