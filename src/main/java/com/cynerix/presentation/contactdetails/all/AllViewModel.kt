/*
 * Turns a contact's combined contextual information into expandable groups for display. init
 * stores the requested info kinds once and starts collecting the use case's flow in
 * viewModelScope. Each emission publishes the raw AllInfo and rebuilds State. toggleExpand flips
 * one group's flag in the current State, matching by id.
 */
package com.cynerix.presentation.contactdetails.all

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.contact.ContextualInfoGroup
import com.cynerix.domain.contact.ContextualInformation
import com.cynerix.domain.contact.all.AllInfo
import com.cynerix.domain.contact.all.ContextualInfo
import com.cynerix.domain.contact.all.GetAllUseCase
import com.cynerix.presentation.common.Expandable
import com.cynerix.presentation.common.base.BaseViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AllViewModel(
    private val getAllUseCase: GetAllUseCase
) : BaseViewModel("AllViewModel") {
    /**
     * Guards init so it runs once; later calls only log and return, so a different list is ignored
     * and no second collection starts.
     */
    private var isInitialized = false
    /**
     * Set in init before observe reads it; calling observe earlier would throw because it is
     * lateinit.
     */
    private lateinit var contextualInfo: List<ContextualInfo>

    data class State(
        val data: List<Expandable<ContextualInfoGroup<ContextualInformation>>>?,
        val isRefreshing: Boolean,
        val loadingNextPage: Boolean
    )

    private val _allInfo = MutableLiveData<AllInfo>()
    val allInfo: LiveData<AllInfo> = _allInfo

    private val _data = MutableLiveData<State>()
    val data: LiveData<State> = _data

    fun init(contextualInfo: List<ContextualInfo>) {
        log.d { "init: contextualInfo = ${contextualInfo}" }
        if (isInitialized) return
        isInitialized = true
        this.contextualInfo = contextualInfo
        observe()
    }

    /**
     * If no State has been posted yet, value stays null and nothing changes. Every group whose id
     * equals item's id is flipped.
     */
    fun toggleExpand(item: Expandable<ContextualInfoGroup<ContextualInformation>>) {
        _data.value = _data.value?.let { data ->
            data.copy(
                data = data.data?.map { expandable ->
                    if (expandable.data.id == item.data.id)
                        expandable.copy(
                            isExpanded = !expandable.isExpanded
                        )
                    else
                        expandable
                }
            )
        }
    }

    private fun observe() {
        // Collection lasts until the flow completes or viewModelScope is cancelled when the view
        // model is cleared.
        viewModelScope.launch {
            getAllUseCase
                .observe(contextualInfo)
                .onEach { allInfo ->
                    _allInfo.value = allInfo
                    // If an emission has null data, State.data becomes null, so the next emission
                    // finds no previous flags and starts every group expanded.
                    _data.value =
                        State(
                            data = allInfo.data?.map { group ->
                                // Keep each group's previous expansion state; new groups start expanded
                                Expandable(
                                    _data.value?.data?.find { it.data.id == group.id }?.isExpanded
                                        ?: true,
                                    group
                                )
                            },
                            isRefreshing = allInfo.isRefreshing,
                            loadingNextPage = allInfo.loadingNextPage
                        )
                }.collect()
        }
    }
}
