/*
 * Converts lead details into display data. Present, non-empty fields become labeled cells in a
 * fixed order, and phone fields are reformatted when they look like phone numbers. The created and
 * last-modified dates become separate footer cells rather than list entries. Labels come from
 * string resources through the Context, phone formatting goes through the injected
 * PhoneNumberFormatter, and both footer dates share one formatter built with the instance. The
 * lead name becomes the title.
 */
package com.cynerix.presentation.contactdetails.crmdetail.mapper

import android.content.Context
import com.cynerix.R
import com.cynerix.common.Mapper
import com.cynerix.common.secure.SecureString
import com.cynerix.common.secure.secure
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.crmdetails.model.LeadDetails
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.common.util.isPhoneNumber
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsCellData
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsData

/**
 * A class to convert [LeadDetails] object to [CrmDetailsData]
 */
class LeadDetailsMapper(
    private val context: Context,
    private val phoneNumberFormatter: PhoneNumberFormatter
) : Mapper<LeadDetails, CrmDetailsData> {

    /**
     * Built once per mapper and reused for both the created and the last-modified date.
     */
    private val dateFormatter = DateTimeFormatterFactory.createCrmDetailsDateTimeFormatter()

    override fun mapFrom(input: LeadDetails): CrmDetailsData {
        val cells = mutableListOf<CrmDetailsCellData>()
        // use for formatting phone numbers
        val formatPhoneNumberFromString: (SecureString) -> SecureString = { phoneNumber ->
            if (phoneNumber.value.isPhoneNumber()) {
                // Only values that pass isPhoneNumber reach the formatter, and its result is
                // wrapped with secure again.
                val formatted = phoneNumberFormatter.formatPhoneNumber(phoneNumber.value)
                formatted.secure
            } else {
                // Anything that fails the check is returned as the same object, so free text in a
                // phone field shows exactly as entered.
                phoneNumber
            }
        }
        // Company, email, owner and description are unwrapped to raw text, checked for emptiness,
        // then wrapped with secure again.
        input.company?.value?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_company_label)
                cells.add(CrmDetailsCellData(label, it.secure))
            }
        }
        // title is already a SecureString, so it is added without calling secure again. The
        // same holds for phone and mobilePhone.
        input.title?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_title_label)
                cells.add(CrmDetailsCellData(label, it))
            }
        }
        // Phone and mobile phone follow the same path but add separate cells with their own
        // labels, so a lead with both shows two cells.
        input.phone?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_phone_label)
                val phoneNumber = formatPhoneNumberFromString(it)
                cells.add(CrmDetailsCellData(label, phoneNumber))
            }
        }
        input.mobilePhone?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_mobile_phone_label)
                val phoneNumber = formatPhoneNumberFromString(it)
                cells.add(CrmDetailsCellData(label, phoneNumber))
            }
        }
        input.email?.value?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_email_label)
                cells.add(CrmDetailsCellData(label, it.secure))
            }
        }
        input.ownerName?.value?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_lead_owner_label)
                cells.add(CrmDetailsCellData(label, it.secure))
            }
        }
        // Status and rating call secure on themselves directly, as the case mapper does for its
        // plain fields.
        input.status?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_lead_status_label)
                cells.add(CrmDetailsCellData(label, it.secure))
            }
        }
        input.rating?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_rating_label)
                cells.add(CrmDetailsCellData(label, it.secure))
            }
        }
        input.description?.value?.let {
            if (it.isNotEmpty()) {
                val label = context.getString(R.string.crm_details_description_label)
                cells.add(CrmDetailsCellData(label, it.secure))
            }
        }
        // Each footer cell exists only when its date is present; a name without a date produces
        // nothing.
        val createdDate = input.createdDate?.let {
            val dateText = dateFormatter.format(it)
            val label = context.getString(R.string.crm_details_created_by_label)
            // The value holds the name and the formatted date on two lines. If createdByName is
            // null but a date exists, the first line is empty and the text is a newline followed
            // by the date.
            CrmDetailsCellData(label, "${input.createdByName?.value.orEmpty()}\n$dateText".secure)
        }
        val modifiedDate = input.lastModifiedDate?.let {
            val dateText = dateFormatter.format(it)
            val label = context.getString(R.string.crm_details_last_modified_label)
            CrmDetailsCellData(
                label,
                "${input.lastModifiedByName?.value.orEmpty()}\n$dateText".secure
            )
        }
        // cells never contains the created and modified entries; these travel only in createdBy
        // and lastModifiedBy.
        return CrmDetailsData(
            title = input.name,
            cells = cells,
            createdBy = createdDate,
            lastModifiedBy = modifiedDate
        )
    }
}
