/*
 * Translates between the network model RemoteCrmActivity and the stored CrmActivityEntity, copying
 * fields one for one.
 */
package com.cynerix.network.crmdetails.activity

import com.cynerix.data.crmactivities.CrmActivityEntity
import com.cynerix.domain.crmdetails.model.ActivitySubtype

class RemoteCrmActivityMapper {

    /**
     * The remote record carries no parent link, so the caller supplies parentId; subtype is the
     * only field converted rather than copied, turned into an ActivitySubtype by fromValue.
     */
    fun mapFrom(
        input: RemoteCrmActivity,
        parentId: String
    ): CrmActivityEntity {
        return CrmActivityEntity(
            id = input.id,
            description = input.description,
            endDateTime = input.endDateTime,
            lastModifiedDate = input.lastModifiedDate,
            ownerId = input.ownerId,
            ownerName = input.ownerName,
            startDateTime = input.startDateTime,
            status = input.status,
            subject = input.subject,
            subtype = ActivitySubtype.fromValue(input.subtype),
            parentId = parentId,
            activityDate = input.activityDate,
            whoId = input.whoId,
            whatId = input.whatId,
            rating = input.rating,
        )
    }

    /**
     * parentId is dropped because RemoteCrmActivity has no field for it, and a null subtype stays
     * null through the safe call.
     */
    fun mapTo(input: CrmActivityEntity): RemoteCrmActivity {
        return RemoteCrmActivity(
            id = input.id,
            description = input.description,
            endDateTime = input.endDateTime,
            lastModifiedDate = input.lastModifiedDate,
            ownerId = input.ownerId,
            ownerName = input.ownerName,
            startDateTime = input.startDateTime,
            status = input.status,
            subject = input.subject,
            subtype = input.subtype?.getValue(),
            whatId = input.whatId,
            whoId = input.whoId,
            rating = input.rating,
            activityDate = input.activityDate
        )
    }

}
