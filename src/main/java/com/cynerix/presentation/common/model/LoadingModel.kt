/*
 * Pairs data with a flag that defaults to not loading.
 */
package com.cynerix.presentation.common.model

data class LoadingModel<out T>(val data: T, val isLoading: Boolean = false)
