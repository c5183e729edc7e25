/*
 * Converts between stored LocalCrmObject rows and domain CrmObject values. crmType is stored as
 * its string value and looked up with CrmObjectType.fromValue on read. name and subject are
 * wrapped with secure on read and unwrapped through value on write.
 */
package com.cynerix.local.crm

import com.cynerix.common.MapperWithParam
import com.cynerix.common.secure.secure
import com.cynerix.domain.contact.crm.model.CrmObject
import com.cynerix.domain.contact.crm.model.CrmObjectType

import java.time.ZonedDateTime

class LocalCrmObjectMapper :
    MapperWithParam<LocalCrmObject, CrmObject, String> {
    /**
     * param is ignored here, so the contact id is not carried into CrmObject. The positional
     * arguments must stay in CrmObject's constructor order.
     */
    override fun mapFrom(
        input: LocalCrmObject,
        param: String
    ) = CrmObject(
        input.createdDate,
        CrmObjectType.fromValue(input.crmType),
        input.id,
        input.lastModifiedDate,
        input.name?.secure,
        input.source,
        input.status,
        input.subject?.secure,
        input.updatedDate
    )

    /**
     * updatedDate is set to now rather than copied from the input, so every save makes the row the
     * newest for ordering and pruning; lastModifiedDate keeps the input's value.
     */
    override fun mapTo(
        input: CrmObject,
        param: String
    ) = LocalCrmObject(
        id = input.id,
        createdDate = input.createdDate,
        crmType = input.crmType.value,
        lastModifiedDate = input.lastModifiedDate,
        name = input.name?.value,
        source = input.source,
        status = input.status,
        subject = input.subject?.value,
        contactId = param,
        updatedDate = ZonedDateTime.now()
    )
}
