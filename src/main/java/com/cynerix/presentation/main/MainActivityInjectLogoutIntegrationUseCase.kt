package com.cynerix.presentation.main

import android.content.ComponentCallbacks
import com.cynerix.domain.integration.usecase.LogoutIntegrationUseCase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
  * Resolves the <LogoutIntegrationUseCase> instance from the Koin root scope
  * @param qualifier optional qualifier identifying the definition
  * @param parameters optional parameters passed to the definition
  * @return the resolved LogoutIntegrationUseCase
  */
class MainActivityInjectLogoutIntegrationUseCase(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> LogoutIntegrationUseCase {

    /**
     * Resolution happens when invoked, not when constructed, so the qualifier and parameters take
     * effect only at that point. A missing definition makes Koin throw.
     */
    override fun invoke(): LogoutIntegrationUseCase {
        return  callbacks.getKoin().get(LogoutIntegrationUseCase::class, qualifier, parameters)
    }
}
