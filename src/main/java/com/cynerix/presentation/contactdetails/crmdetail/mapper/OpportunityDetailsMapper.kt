/*
 * Turns an OpportunityDetails record into the CrmDetailsData shown on a CRM detail screen. mapFrom
 * goes through the optional fields in a fixed order. Each field that is present and non-empty
 * becomes a labelled cell, with its label taken from string resources and its text held as a
 * SecureString, so the list order is the display order. The creation and last-change entries are
 * built apart from that list, each as a cell that pairs a person's name with a formatted
 * timestamp. Both formatters are created once per mapper and reused on every call.
 */
package com.cynerix.presentation.contactdetails.crmdetail.mapper

import android.content.Context
import com.cynerix.R
import com.cynerix.common.Mapper
import com.cynerix.common.secure.secure
import com.cynerix.domain.crmdetails.model.OpportunityDetails
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsCellData
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsData

class OpportunityDetailsMapper(private val context: Context) :
    Mapper<OpportunityDetails, CrmDetailsData> {

    /**
     * Formats createdDate and lastModifiedDate, which carry a time; the full-date formatter below
     * is used only for closeDate.
     */
    private val dateTimeFormatter = DateTimeFormatterFactory.createCrmDetailsDateTimeFormatter()
    private val dateFormatter = DateTimeFormatterFactory.createFullDateFormatter()

    override fun mapFrom(input: OpportunityDetails): CrmDetailsData {
        // Fields that are null or empty add nothing, so an opportunity with nothing but a name
        // gives an empty cell list.
        val cellsData = mutableListOf<CrmDetailsCellData>()

        // Unlike the text fields, the close date gets no emptiness test: any non-null value
        // produces a cell.
        input.closeDate?.let {
            val label = context.getString(R.string.crm_details_close_date_label)
            val text = dateFormatter.format(it).secure
            cellsData.add(CrmDetailsCellData(label, text))
        }

        // A null wrapper, a null value and an empty string are all skipped the same way.
        input.amount?.value
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val label = context.getString(R.string.crm_details_amount_label)
                val text = it.secure
                cellsData.add(CrmDetailsCellData(label, text))
            }

        input.ownerName?.value
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val label = context.getString(R.string.crm_details_owner_label)
                val text = it.secure
                cellsData.add(CrmDetailsCellData(label, text))
            }

        input.stage
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val label = context.getString(R.string.crm_details_stage_label)
                val text = it.secure
                cellsData.add(CrmDetailsCellData(label, text))
            }

        input.accountName?.value
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val label = context.getString(R.string.crm_details_account_name_label)
                val text = it.secure
                cellsData.add(CrmDetailsCellData(label, text))
            }

        // The description is already secure, so it is passed on as is
        input.description
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val label = context.getString(R.string.crm_details_description_label)
                cellsData.add(CrmDetailsCellData(label, it))
            }

        // Either footer cell is null when its date is missing, even if the matching name exists.
        return CrmDetailsData(
            title = input.name,
            cells = cellsData,
            createdBy = input.createdDate
                ?.let { dateTimeFormatter.format(it) }
                ?.let {
                    val label = context.getString(R.string.crm_details_created_by_label)
                    // A missing name becomes an empty string, so the text then starts with a line
                    // break; with a name X the text is X, a newline, then the formatted timestamp.
                    val text = "${input.createdByName?.value.orEmpty()}\n$it".secure
                    CrmDetailsCellData(label, text)
                },
            lastModifiedBy = input.lastModifiedDate
                ?.let { dateTimeFormatter.format(it) }
                ?.let {
                    val label = context.getString(R.string.crm_details_last_modified_label)
                    val text = "${input.lastModifiedByName?.value.orEmpty()}\n$it".secure
                    CrmDetailsCellData(label, text)
                }
        )
    }
}
