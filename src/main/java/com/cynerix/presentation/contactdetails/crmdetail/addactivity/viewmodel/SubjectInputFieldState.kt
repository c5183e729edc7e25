package com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel

/**
 * The two cases named Exception are plain states, not Throwable, so they can never be thrown.
 */
sealed class SubjectInputFieldState {

    /**
     * Subject field is missing value
     */
    object EmptySubjectException : SubjectInputFieldState()

    /**
     * Subject field length is out of bounds
     */
    data class SubjectLengthOutOfBoundsException(val lengthLimit: Int) : SubjectInputFieldState()

    // Initial state of subject field
    object Default : SubjectInputFieldState()
}
