/*
 * Declares the single suspend check that both update checkers implement.
 */
package com.cynerix.presentation.update

interface UpdateChecker {
    suspend fun isUpdateAvailable(): Boolean
}
