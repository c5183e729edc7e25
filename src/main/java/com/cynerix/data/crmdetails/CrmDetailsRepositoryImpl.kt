package com.cynerix.data.crmdetails

import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.model.LeadDetails
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

class CrmDetailsRepositoryImpl(
    private val leadLocalSource: LeadDetailsLocalSource,
    private val network: CrmDetailsNetworkSource
) {

    fun getLeadDetails(
        commands: Flow<DataCommand>,
        id: String,
        networkId: String,
        contactId: String,
        keepCount: Int
    ): Flow<ResourceResult<LeadDetails>> = flow {
        commands.collect { t ->
            try {
                when (t) {
                    is DataCommand.Init -> {
                        val cached = leadLocalSource.getLeadDetails(id)
                        // Cached details without an update date count as stale
                        val refresh =
                            t.refresh || cached == null || (cached.updatedDate?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION)) ?: true)
                        cached?.let {
                            // Only a fresh cache is shown. A stale or undated entry is skipped so
                            // old data never appears, and a fresh one shows loading only when the
                            // command forces a refresh.
                            if (!(it.updatedDate?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION)) ?: true)) {
                                emit(ResourceResult(data = it, isLoading = refresh))
                            }
                        }
                        if (refresh) {
                            val remote = network.getLeadDetails(networkId)
                            // Saving before emitting means a later Invalidate reads back the same
                            // details that were just emitted.
                            leadLocalSource.saveLeadDetails(remote, contactId, keepCount)
                            emit(ResourceResult(data = remote, isLoading = false))
                        }
                    }
                    is DataCommand.Refresh -> {
                        val remote = network.getLeadDetails(networkId)
                        leadLocalSource.saveLeadDetails(remote, contactId, keepCount)
                        emit(ResourceResult(data = remote, isLoading = false))
                    }
                    is DataCommand.Invalidate -> {
                        // Invalidate never calls the network. It emits nothing when no local copy
                        // exists.
                        val remote = leadLocalSource.getLeadDetails(id)
                        remote?.let {
                            emit(ResourceResult(data = remote, isLoading = false))
                        }
                    }
                }
            } catch (e: Exception) {
                // Cancellation must propagate. Otherwise a cancelled collector would get an error
                // result and collection would go on.
                if (e is CancellationException) {
                    throw e
                }

                // A failed command yields an error result, and later commands are still handled.
                emit(ResourceResult(error = e))
            }
        }
    }
}
