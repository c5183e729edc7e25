/*
 * Groups the title, the list of detail cells and optional created-by and last-modified-by cells.
 */
package com.cynerix.presentation.contactdetails.crmdetail.model

import com.cynerix.common.secure.SecureString

data class CrmDetailsData(
    val title: SecureString?,
    val cells: List<CrmDetailsCellData>,
    val createdBy: CrmDetailsCellData?,
    val lastModifiedBy: CrmDetailsCellData?
)
