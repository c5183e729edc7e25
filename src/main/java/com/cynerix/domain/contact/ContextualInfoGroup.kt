/*
 * Wraps items as a Past or Upcoming group whose id is that fixed word.
 */
package com.cynerix.domain.contact

sealed class ContextualInfoGroup<T>(val items: List<T>, val id: String) {

    class Past<T>(items: List<T>) : ContextualInfoGroup<T>(items, "Past")
    class Upcoming<T>(items: List<T>) : ContextualInfoGroup<T>(items, "Upcoming")
}
