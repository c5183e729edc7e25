/*
 * Contract for any item that carries a single ZonedDateTime date.
 */
package com.cynerix.domain.contact

import java.time.ZonedDateTime

interface ContextualInformation {

    val date: ZonedDateTime
}
