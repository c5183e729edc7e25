/*
 * Lists the three authentication inputs that can be flagged as invalid.
 */
package com.cynerix.domain.auth.model

enum class AuthInputType {
    PHONE_NUMBER,
    DEVICE_NAME,
    PIN
}
