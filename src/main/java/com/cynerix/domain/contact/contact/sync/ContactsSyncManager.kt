package com.cynerix.domain.contact.contact.sync

/**
 * Controls the synchronization of contacts.
 */
interface ContactsSyncManager {
    /**
     * Cancels any ongoing contact synchronization tasks.
     */
    fun cancel()

    /**
     * Asynchronously refreshes contact data.
     *
     * @param force If true, forces a refresh.
     * @param fromScratch If true, clears existing contact data before refreshing.
     */
    fun refreshAsync(force: Boolean, fromScratch: Boolean)

    /**
     * Refreshes contact data.
     *
     * @param force If true, forces a refresh.
     * @param fromScratch If true, clears existing contact data before refreshing.
     */
    @Throws(Exception::class)
    suspend fun refreshSync(force: Boolean, fromScratch: Boolean)

    /**
     * Checks if the contact database needs to be synchronized.
     *
     * @return `true` if contacts need synchronization, `false` otherwise.
     */
    fun needToSyncContacts(): Boolean

    /**
     * Checks if the contact synchronization process is currently in progress.
     *
     * @return `true` if contacts synchronization is currently running, `false` otherwise.
     */
    fun isLoading(): Boolean
}
