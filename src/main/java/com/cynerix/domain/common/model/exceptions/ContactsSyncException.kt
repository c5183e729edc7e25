/*
 * Runtime exception with a required cause and a flag saying whether user interaction is needed.
 */
package com.cynerix.domain.common.model.exceptions

class ContactsSyncException(
    override val cause: Throwable,
    val needUserInteraction: Boolean
) : RuntimeException() {
    override fun toString() = "ContactsSyncException: needUserInteraction = $needUserInteraction, cause = $cause"
}
