/*
 * Builds a DevicesViewModel from SystemInfo and the auth and devices repositories, all taken from
 * the scope. Definition parameters are ignored, so every request resolves the same way.
 */
package com.cynerix.presentation.di

import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.devices.repository.DevicesRepository
import com.cynerix.local.SystemInfo
import com.cynerix.presentation.devices.DevicesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DevicesViewModelDefinition = { scope: Scope, _: DefinitionParameters ->
    DevicesViewModel(
        systemInfo = scope.get<SystemInfo>(),
        authRepository = scope.get<AuthRepository>(),
        devicesRepository = scope.get<DevicesRepository>(),
    )
}
