/*
 * Reports which authentication inputs were invalid, as a set of input types.
 */
package com.cynerix.domain.auth.model

class InvalidAuthInputException(val inputType: Set<AuthInputType>) : RuntimeException()
