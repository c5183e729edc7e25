/*
 * Builds a OneTalkCallHistoryProvider for Koin from an Android Context and a PhoneNumberFormatter,
 * both resolved from the scope; the definition parameters are not read.
 */
package com.cynerix.local.di

import android.content.Context
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.local.onetalk.OneTalkCallHistoryProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OneTalkCallHistoryProviderDefinition : Function2<Scope, DefinitionParameters, OneTalkCallHistoryProvider> {
    override fun invoke(scope: Scope, params: DefinitionParameters): OneTalkCallHistoryProvider {
        // The explicit types on these vals decide which binding get resolves, so changing either
        // type changes the lookup.
        val context: Context = scope.get()
        val phoneNumberFormatter: PhoneNumberFormatter = scope.get()

        return OneTalkCallHistoryProvider(
            context,
            phoneNumberFormatter
        )
    }
}
