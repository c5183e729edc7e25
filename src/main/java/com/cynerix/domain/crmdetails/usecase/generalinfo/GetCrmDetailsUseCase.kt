/*
 * Shared base for the case, lead and opportunity detail use cases, fixing their input to Params
 * and their output to CrmDetails.
 */
package com.cynerix.domain.crmdetails.usecase.generalinfo

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.data.DataUseCase
import com.cynerix.domain.crmdetails.CrmDetails

abstract class GetCrmDetailsUseCase(
    appDispatchers: AppDispatchers
) : DataUseCase<GetCrmDetailsUseCase.Params, CrmDetails>(appDispatchers) {

    data class Params(
        val id: String,
        val contactId: String
    )
}
