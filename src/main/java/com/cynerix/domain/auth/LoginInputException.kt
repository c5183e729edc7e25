/*
 * Carries per-field login input errors, where a null field means that field passed.
 */
package com.cynerix.domain.auth

class LoginInputException(
    val phoneNumber: InputError? = null,
    val deviceName: InputError? = null
) : RuntimeException()
