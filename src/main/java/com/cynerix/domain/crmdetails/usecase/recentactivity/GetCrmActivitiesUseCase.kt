/*
 * Base for activity use cases: input is a record id plus a contact id, output is a CrmActivity
 * list.
 */
package com.cynerix.domain.crmdetails.usecase.recentactivity

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.data.DataUseCase
import com.cynerix.domain.crmdetails.model.CrmActivity

abstract class GetCrmActivitiesUseCase(
    appDispatchers: AppDispatchers
) : DataUseCase<GetCrmActivitiesUseCase.Params, List<CrmActivity>>(appDispatchers) {

    /**
     * Not a data class, so two Params with the same ids are not equal.
     */
    class Params(
        val id: String,
        val contactId: String
    )
}
