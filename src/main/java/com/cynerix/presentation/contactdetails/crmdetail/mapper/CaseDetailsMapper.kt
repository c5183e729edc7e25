/*
 * Turns a case into display data as a title plus labeled cells. Case number, status, owner name,
 * priority and description each become one cell when present, in that fixed order, with labels
 * read from string resources through the Context. The subject becomes the title.
 */
package com.cynerix.presentation.contactdetails.crmdetail.mapper

import android.content.Context
import com.cynerix.R
import com.cynerix.common.Mapper
import com.cynerix.common.secure.secure
import com.cynerix.domain.crmdetails.model.CaseDetails
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsCellData
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsData

class CaseDetailsMapper(private val context: Context) :
    Mapper<CaseDetails, CrmDetailsData> {
    override fun mapFrom(input: CaseDetails): CrmDetailsData {
        // Cells appear in the order the blocks below add them, so moving a block moves its cell on
        // screen.
        val cells: MutableList<CrmDetailsCellData> = mutableListOf()
        input.caseNumber?.let {
            // A null value and an empty value are both skipped. This means no cell ever shows a
            // label with a blank value, and a case with none of these fields set yields an empty
            // list.
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_case_number_label)
                cells.add(
                    CrmDetailsCellData(label, it.secure)
                )
            }
        }
        input.status?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_status_label)
                cells.add(
                    CrmDetailsCellData(label, it.secure)
                )
            }
        }
        // ownerName and description are unwrapped through value, and the text is wrapped again
        // with secure. The other fields call secure on themselves directly.
        input.ownerName?.value?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_case_owner_label)
                cells.add(
                    CrmDetailsCellData(label, it.secure)
                )
            }
        }
        input.priority?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_priority_label)
                cells.add(
                    CrmDetailsCellData(label, it.secure)
                )
            }
        }
        input.description?.value?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_description_label)
                cells.add(
                    CrmDetailsCellData(label, it.secure)
                )
            }
        }
        // createdBy and lastModifiedBy are always null for cases, so no created or modified footer
        // is produced. The lead mapper, by contrast, fills them.
        return CrmDetailsData(title = input.subject, cells = cells, createdBy = null, lastModifiedBy = null)
    }
}
