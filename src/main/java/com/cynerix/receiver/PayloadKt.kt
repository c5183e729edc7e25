/*
 * Maps a call Event to a CallType. IDLE and OFFHOOK have no match and throw
 * IllegalArgumentException.
 */
@file:JvmName("PayloadKt")

package com.cynerix.receiver

import com.cynerix.domain.callhistory.CallType

fun Event.toCallType(): CallType {
    return when (this) {
        Event.INCOMING_CALL -> CallType.INCOMING
        Event.OUTGOING_CALL -> CallType.OUTGOING
        Event.RINGING -> CallType.RINGING
        else -> throw IllegalArgumentException("Wrong even't received: $this")
    }
}
