/*
 * Maps a nullable InputError onto InputState, treating null (no error) as Valid.
 */
package com.cynerix.presentation.auth

import com.cynerix.domain.auth.InputError

fun InputError?.toInputState(): InputState =
    when (this) {
        InputError.Incorrect -> InputState.Incorrect
        InputError.InvalidLength -> InputState.InvalidLength
        null -> InputState.Valid
    }
