/*
 * Commands that a DataUseCase sends to its flow source; Init carries whether the first load should
 * refresh.
 */
package com.cynerix.domain.common.usecase.data

sealed class DataCommand {
    data class Init(val refresh: Boolean = true): DataCommand()
    class Refresh: DataCommand()
    class Invalidate: DataCommand()
}
