/*
 * Feeds the base DataViewModel with CRM details for one CRM record and contact by handing loading,
 * refreshing and observing to GetCrmDetailsUseCase.
 */
package com.cynerix.presentation.contactdetails.crmdetail

import com.cynerix.domain.common.usecase.data.DataUseCase
import com.cynerix.domain.common.usecase.data.ResourceData
import com.cynerix.domain.crmdetails.CrmDetails
import com.cynerix.domain.crmdetails.usecase.generalinfo.GetCrmDetailsUseCase
import com.cynerix.presentation.common.viewmodel.DataViewModel
import kotlinx.coroutines.flow.Flow

class CrmDetailsViewModel(
    crmId: String,
    contactId: String,
    private val detailsUseCase: GetCrmDetailsUseCase
) : DataViewModel<CrmDetails>("CrmDetailsViewModel") {
    init {
        // The use case gets its params before the base init() is called, and observe() below
        // returns that same configured use case's flow.
        detailsUseCase.init(GetCrmDetailsUseCase.Params(crmId, contactId))
        init()
    }

    fun refresh() {
        detailsUseCase.refresh()
    }

    override fun observe(): Flow<ResourceData<CrmDetails>> = detailsUseCase.observe()
}
