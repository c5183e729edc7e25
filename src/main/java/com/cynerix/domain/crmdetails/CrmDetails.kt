/*
 * Common shape for CRM detail models: a required id and an optional web link.
 */
package com.cynerix.domain.crmdetails

interface CrmDetails {
    val id: String
    val webLink: String?
}
