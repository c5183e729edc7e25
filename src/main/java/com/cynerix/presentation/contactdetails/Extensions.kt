/*
 * Provides list and collection checks used by the contact details screen.
 */
package com.cynerix.presentation.contactdetails

import com.cynerix.domain.contact.ContextualInfoGroup
import com.cynerix.presentation.common.Expandable

/**
 * Also returns true for an empty list.
 */
fun <T> List<Expandable<ContextualInfoGroup<T>>>.isAllEmpty(): Boolean {
    return all { expandable ->
        expandable.data.items.isEmpty()
    }
}

fun <T> Collection<T>.hasElementOf(inputElements: Collection<T>): Boolean {
    // Returns true when at least one element appears in both collections.
    return intersect(inputElements).isNotEmpty()
}
