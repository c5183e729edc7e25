/*
 * Exposes one CRM activity as LiveData. It starts from the value passed to the constructor, then
 * takes updates from the use case's flow for that activity's id. The flow is collected in
 * viewModelScope, so collection stops when the view model is cleared.
 */
package com.cynerix.presentation.contactdetails.crmdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.domain.crmdetails.usecase.ObserveActivityUseCase
import com.cynerix.presentation.common.base.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ActivityDetailsViewModel(
    activity: CrmActivity,
    useCase: ObserveActivityUseCase
) : BaseViewModel("ActivityDetailsViewModel") {
    private val _activity = MutableLiveData(activity)
    val activity: LiveData<CrmActivity> = _activity

    init {
        // With a null id nothing is observed, and the initial activity stays the only value.
        activity.id?.let { activityId ->
            useCase
                .observeActivity(activityId)
                .onEach { newActivity ->
                    if (_activity.value != newActivity) {
                        // only update on change
                        _activity.value = newActivity
                    }
                }
                .launchIn(viewModelScope)
        }
    }
}
