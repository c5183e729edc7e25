/*
 * One labelled detail row: the label is plain text and the value a SecureString.
 */
package com.cynerix.presentation.contactdetails.crmdetail.model

import com.cynerix.common.secure.SecureString

data class CrmDetailsCellData(
    val label: String,
    val text: SecureString
)
