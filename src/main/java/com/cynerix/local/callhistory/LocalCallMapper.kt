/*
 * Converts a joined row into the domain Call, securing both numbers and taking name, photo,
 * service and id from the contact, all null without one; isHidden is dropped.
 */
package com.cynerix.local.callhistory

import com.cynerix.common.Mapper
import com.cynerix.common.secure.secure
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.callhistory.CallType

class LocalCallMapper: Mapper<LocalCallAndContact, Call> {

    override fun mapFrom(input: LocalCallAndContact) =
        Call(
            type = CallType.valueOf(input.call.callType),
            mdn = input.call.mdn.secure,
            comparableMdn = input.call.comparableMdn.secure,
            dateTime = input.call.dateTime,
            contactName = input.contact?.displayName,
            contactId = input.contact?.id,
            contactPhoto = input.contact?.photo,
            service = input.contact?.service,
            hasMultipleMatches = input.call.hasMultipleMatches,
            id = input.call.id,
        )
}
