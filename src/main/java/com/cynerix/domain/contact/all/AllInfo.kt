/*
 * Snapshot of merged contact items, grouped as upcoming and past, with collected errors and
 * loading flags.
 */
package com.cynerix.domain.contact.all

import com.cynerix.domain.contact.ContextualInfoGroup
import com.cynerix.domain.contact.ContextualInformation

data class AllInfo(
  val data: List<ContextualInfoGroup<ContextualInformation>>?,
  val errors: Set<Throwable>,
  val isRefreshing: Boolean,
  val loadingNextPage: Boolean
)
