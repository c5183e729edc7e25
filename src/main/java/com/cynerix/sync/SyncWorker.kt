/*
 * Runs one background-context sync for each WorkManager execution and turns the Resource result
 * into a WorkManager Result. Success maps to success, an unauthorized server error maps to
 * failure, and every other error maps to retry.
 */
package com.cynerix.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.common.model.exceptions.ServerErrorException
import com.cynerix.domain.sync.SyncUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SyncWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params), KoinComponent {
    override suspend fun doWork(): Result =
        when (val result = syncUseCase.invoke(SyncUseCase.SyncContext.BACKGROUND)) {
            is Resource.Success -> Result.success()
            is Resource.Error -> {
                // Only a ServerErrorException whose error reports unauthorized gives failure,
                // since repeating the sync without authorization cannot succeed.
                if ((result.error as? ServerErrorException)?.error?.isUnauthorized() == true) {
                    Result.failure()
                } else {
                    Result.retry()
                }
            }
        }

    /**
     * Resolved lazily from Koin on first use inside doWork.
     */
    private val syncUseCase: SyncUseCase by inject()

    companion object {
        // Used by SyncManagerImpl as the unique work name.
        const val UNIQUE_WORK_NAME = "SyncWorker"
    }
}
