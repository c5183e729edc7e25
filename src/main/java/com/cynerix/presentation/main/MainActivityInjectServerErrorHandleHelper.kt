package com.cynerix.presentation.main

import android.content.ComponentCallbacks
import com.cynerix.presentation.common.util.ServerErrorHandleHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
  * Resolves the <ServerErrorHandleHelper> instance from the Koin root scope
  * @param qualifier optional qualifier identifying the definition
  * @param parameters optional parameters passed to the definition
  * @return the resolved ServerErrorHandleHelper
  */
class MainActivityInjectServerErrorHandleHelper(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ServerErrorHandleHelper {

    /**
     * The root scope is used even though the callbacks come from an activity, so the helper is not
     * bound to this activity's lifetime. A missing definition throws.
     */
    override fun invoke(): ServerErrorHandleHelper {
        return  callbacks.getKoin().get(ServerErrorHandleHelper::class, qualifier, parameters)
    }
}
