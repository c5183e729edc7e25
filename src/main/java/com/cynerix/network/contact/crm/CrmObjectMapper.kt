/*
 * Converts a RemoteCrmObject into the domain CrmObject field by field. crmType is matched against
 * each CrmObjectType's value, and source is parsed by IntegrationSource.fromValue.
 */
package com.cynerix.network.contact.crm

import com.cynerix.common.Mapper
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.crm.model.CrmObject
import com.cynerix.domain.contact.crm.model.CrmObjectType

class CrmObjectMapper : Mapper<RemoteCrmObject, CrmObject> {

    /**
     * first() throws NoSuchElementException when no CrmObjectType has a value equal to crmType, so
     * one unrecognised type fails the whole mapping.
     */
    override fun mapFrom(input: RemoteCrmObject): CrmObject =
        CrmObject(
            createdDate = input.createdDate,
            crmType = CrmObjectType.values().first { it.value == input.crmType },
            id = input.id,
            lastModifiedDate = input.lastModifiedDate,
            name = input.name,
            source = IntegrationSource.fromValue(input.source),
            status = input.status,
            subject = input.subject
        )
}
