/*
 * Chooses which sources feed the merged view; All and Crm carry an IntegrationSource, Emails and
 * Calendar carry nothing.
 */
package com.cynerix.domain.contact.all

import com.cynerix.domain.common.model.IntegrationSource

sealed class ContextualInfo {
  object Emails : ContextualInfo()
  object Calendar : ContextualInfo()
  data class All(val source: IntegrationSource?) : ContextualInfo()
  data class Crm(val source: IntegrationSource) : ContextualInfo()
}
