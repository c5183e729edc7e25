/*
 * Enumerates call kinds; fromName throws NoSuchElementException for any name that matches no
 * constant.
 */
package com.cynerix.domain.callhistory

enum class CallType {
    INCOMING,
    OUTGOING,
    RINGING,
    ;

    companion object {
        fun fromName(name: String): CallType {
            return enumValues<CallType>().first { it.name == name }
        }
    }
}
