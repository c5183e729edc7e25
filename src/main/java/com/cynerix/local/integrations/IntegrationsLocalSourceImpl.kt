/*
 * Adapts the Room DAO to the domain IntegrationsLocalSource, converting rows through
 * LocalIntegrationMapper in both directions.
 */
package com.cynerix.local.integrations

import com.cynerix.data.integrations.IntegrationsLocalSource
import com.cynerix.domain.integration.model.Integration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class IntegrationsLocalSourceImpl(
    private val dao: IntegrationsDao,
    val mapper: LocalIntegrationMapper,
) : IntegrationsLocalSource {

    /**
     * This replaces the whole stored set instead of merging, so integrations left out of the list
     * are removed.
     */
    override suspend fun saveAll(integrations: List<Integration>) {
        dao.replaceAll(integrations.map { mapper.mapTo(it) })
    }

    override suspend fun getAll(): List<Integration> =
        dao.getAll().map { mapper.mapFrom(it) }

    override suspend fun clear() {
        dao.clear()
    }

    /**
     * Each new table state from Room is mapped again into domain objects.
     */
    override fun observe(): Flow<List<Integration>> =
        dao.observe().map { list -> list.map { mapper.mapFrom(it) } }
}
