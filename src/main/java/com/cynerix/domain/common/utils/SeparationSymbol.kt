/*
 * Holds the dot character PhoneNumberFormatter puts between digit groups.
 */
package com.cynerix.domain.common.utils

object SeparationSymbol {

    const val DOT = '.'
}
