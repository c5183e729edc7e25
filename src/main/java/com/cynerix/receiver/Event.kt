/*
 * Kinds of call event carried in a Payload.
 */
package com.cynerix.receiver

enum class Event {
    INCOMING_CALL,

    OUTGOING_CALL,

    IDLE,

    OFFHOOK,

    RINGING,
}
