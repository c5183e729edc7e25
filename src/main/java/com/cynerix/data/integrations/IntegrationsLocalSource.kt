/*
 * Declares local storage for integrations, read either once through getAll or continuously through
 * the observe flow, with bulk saving and clearing.
 */
package com.cynerix.data.integrations

import com.cynerix.data.common.markers.LocalSource
import com.cynerix.domain.integration.model.Integration
import kotlinx.coroutines.flow.Flow

interface IntegrationsLocalSource : LocalSource {

    fun observe(): Flow<List<Integration>>

    suspend fun getAll(): List<Integration>

    suspend fun saveAll(integrations: List<Integration>)

    suspend fun clear()
}
