/*
 * Decides whether to show an update prompt and caps how often it appears. On creation it asks the
 * update checker. It then checks a suggestion count and a version value kept in a simple data
 * source. updateAvailable starts false and becomes true only when an update exists and the prompt
 * is still allowed. close records one more suggestion and hides the prompt.
 */
package com.cynerix.presentation.update

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cynerix.local.datasource.SimpleDataSource
import com.cynerix.presentation.common.base.BaseViewModel

import kotlinx.coroutines.launch

class UpdateViewModel(
    private val updateChecker: UpdateChecker,
    private val dataSource: SimpleDataSource
) : BaseViewModel("UpdateViewModel") {

    private val _updateAvailable = MutableLiveData(false)
    val updateAvailable: LiveData<Boolean> = _updateAvailable

    init {
        viewModelScope.launch {
            val isUpdateAvailable = updateChecker.isUpdateAvailable()
            // && short-circuits, so shouldNotifyAboutUpdate, which may reset the stored count,
            // runs only when an update exists.
            _updateAvailable.value = isUpdateAvailable && shouldNotifyAboutUpdate()
        }
    }

    fun close() {
        updateDataSource()
        _updateAvailable.value = false
    }

    private fun updateDataSource() {
        // Each close adds one. With SUGGESTIONS_LIMIT 3, after three closes at the same version
        // the check reads 3 < 3, which is false, and the prompt stops.
        dataSource.putInt(
            KEY_UPDATE_SUGGESTIONS_COUNT,
            dataSource.getInt(KEY_UPDATE_SUGGESTIONS_COUNT) + 1
        )
        // 101 is the current version code
        dataSource.putInt(KEY_VERSION_TO_UPDATE, 101)
    }

    /**
     * If last notified version to update is different from currently released one, then reset
     * suggestions count and suggest update again.
     * Once it's the same, check if suggestions count is less than limit.
     */
    private fun shouldNotifyAboutUpdate(): Boolean {
        var notify = true
        val versionToUpdate =
            dataSource.getInt(KEY_VERSION_TO_UPDATE, 101)

        // When the versions differ, the count resets to 0 and notify stays true, so the prompt
        // shows again.
        if (versionToUpdate != 101) {
            log.d { "last version notified about update is different from current, reset suggestion count" }
            dataSource.putInt(KEY_UPDATE_SUGGESTIONS_COUNT, 0)
        } else {
            val suggestionsCount = dataSource.getInt(KEY_UPDATE_SUGGESTIONS_COUNT)
            log.d { "last version notified about update is the same as current, suggestion count: $suggestionsCount" }
            notify = suggestionsCount < SUGGESTIONS_LIMIT
        }

        return notify
    }

    companion object {
        private const val KEY_UPDATE_SUGGESTIONS_COUNT = "update_suggestions_count"
        private const val KEY_VERSION_TO_UPDATE = "version_to_update"
        private const val SUGGESTIONS_LIMIT = 3
    }
}
