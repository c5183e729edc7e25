package com.cynerix.data.contact

/**
 * Unlike the other clear steps this is not suspending, so callable outside coroutines.
 */
internal class ClearContactCacheStep(private val repository: ContactRepositoryImpl) {
    /**
     * Clears all items in [ContactRepositoryImpl.cache].
     */
    operator fun invoke() = repository.cache.clear()
}
