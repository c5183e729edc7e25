/*
 * Splits items by whether their selected date is after now into an Upcoming group sorted oldest
 * first and a Past group sorted newest first.
 */
package com.cynerix.presentation.common.util

import com.cynerix.domain.contact.ContextualInfoGroup
import java.time.ZonedDateTime

fun <T> List<T>.toExpandableContextualInfoGroups(selector: (T) -> ZonedDateTime?): List<ContextualInfoGroup<T>> {
    val currentTime = ZonedDateTime.now()
    // Items whose selector returns null count as past and land last in the descending sort; an
    // empty list yields two empty groups.
    return partition { selector(it)?.isAfter(currentTime) ?: false }
            .run {
                listOf(
                        ContextualInfoGroup.Upcoming(first.sortedBy(selector)),
                        ContextualInfoGroup.Past(second.sortedByDescending(selector))
                )
            }
}
