/*
 * Wraps one InputError as an InvalidInputException for a rejected PIN.
 */
package com.cynerix.domain.auth

import com.cynerix.domain.common.model.exceptions.InvalidInputException

class PinInputException(val error: InputError) : InvalidInputException()
