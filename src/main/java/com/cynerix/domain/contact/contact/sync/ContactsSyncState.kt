package com.cynerix.domain.contact.contact.sync

import com.cynerix.domain.common.model.exceptions.ContactsSyncException

/**
 * Represents the state of contact synchronization.
 */
sealed class ContactsSyncState {
    /**
     * Starting state, emitted by the provider before any sync has run.
     */
    object Idle : ContactsSyncState()

    /**
     * Represents the loading state of contact synchronization.
     *
     * @property downloadedCount The number of contacts returned from the server.
     * @property hadContactsBeforeSync Indicates if there were contacts before the sync started.
     */
    data class Loading(
        val downloadedCount: Int,
        val hadContactsBeforeSync: Boolean,
    ) : ContactsSyncState()

    /**
     * Represents the finished state of contact synchronization.
     *
     * @property hadContactsBeforeSync Indicates if there were contacts before the synchronization started.
     * @property throwable An optional [ContactsSyncException] indicating an error during synchronization.
     * @property downloadedCount The number of contacts returned from the server.
     */
    data class Finish(
        val hadContactsBeforeSync: Boolean,
        private val throwable: ContactsSyncException? = null,
        private val downloadedCount: Int = 0,
    ) : ContactsSyncState() {
        /**
         * One flag shared by both getters, so whichever reads first consumes the result and the
         * other then returns null. It is declared in the body, so data-class equals, hashCode and
         * copy ignore it; a copy starts unhandled.
         */
        private var handled = false

        /**
         * Returns the error once; every later call returns null.
         */
        fun getErrorIfNotHandled() = throwable?.takeIf { !handled }?.also { handled = true }

        /**
         * Only on success. For example, the first call returns 12 and later calls return null.
         */
        fun getDownloadedCountIfNotHandled() = if (throwable == null && !handled) downloadedCount.also { handled = true } else null

        /**
         * Indicates if the synchronization was successful.
         *
         * @return `true` if the synchronization was successful (no error), `false` otherwise.
         */
        fun isSuccess() = throwable == null

        override fun toString() = "throwable: $throwable, handled: $handled, downloadedCount: $downloadedCount"
    }

    /**
     * Executes a block of code if the current state is a [ContactsSyncState.Finish] instance with an unhandled error.
     *
     * @param block A function that takes a [ContactsSyncException] as an argument.
     */
    fun doOnError(block: (ContactsSyncException) -> Unit) {
        // States are replayed as the same instance, so a collector joining late won't rerun a
        // block already handled.
        if (this is Finish) {
            getErrorIfNotHandled()?.let(block)
        }
    }

    /**
     * Executes a block of code if the current state is a [ContactsSyncState.Finish] instance and the synchronization was successful.
     *
     * @param block A function that takes the downloaded count and whether contacts existed before the sync.
     */
    fun doOnSuccess(block: (downloadedCount: Int, hadContactsBeforeSync: Boolean) -> Unit) {
        if (this is Finish) {
            getDownloadedCountIfNotHandled()?.let { block(it, hadContactsBeforeSync) }
        }
    }
}
