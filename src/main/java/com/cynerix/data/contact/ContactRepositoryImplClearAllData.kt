package com.cynerix.data.contact

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun ContactRepositoryImpl.clearAllData() = coroutineScope {
    log.d { "clearAllData" }
    // Steps run concurrently with no set order; one failure cancels the rest and rethrows from
    // clearAllData.
    listOf(
        async { clearAllDataStep2() },
        async { clearAllDataStep3() },
        async { clearAllDataStep4() },
        async { clearAllDataStep5() },
        async { clearAllDataStep6() },
        async { clearAllDataStep7() },
        async { clearAllDataStep8() },
    )
        .awaitAll()
}
