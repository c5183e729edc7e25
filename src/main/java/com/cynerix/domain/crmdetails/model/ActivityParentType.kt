/*
 * Names the kind of record an activity hangs off; fromCrmObjectType maps each CrmObjectType to the
 * constant of the same name, so it never yields CONTACT.
 */
package com.cynerix.domain.crmdetails.model

import com.cynerix.domain.contact.crm.model.CrmObjectType

enum class ActivityParentType {
    CASE, LEAD, OPPORTUNITY, CONTACT;

    companion object {
        fun fromCrmObjectType(type: CrmObjectType): ActivityParentType {
            return when (type) {
                CrmObjectType.LEAD -> LEAD
                CrmObjectType.CASE -> CASE
                CrmObjectType.OPPORTUNITY -> OPPORTUNITY
            }
        }
    }
}
