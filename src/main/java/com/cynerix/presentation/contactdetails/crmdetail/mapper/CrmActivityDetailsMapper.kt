/*
 * Builds display data for a CRM activity. The owner label, the date cells and their format are
 * chosen from the activity subtype and from the integration source given at construction. mapFrom
 * resets a shared cell list and adds an owner cell. It then adds date cells through
 * addTaskOrCallDates or addStartEndDateTime, adds a description cell, and returns a copy of the
 * list. The helpers write only into that list, so they are meaningful only within a mapFrom call.
 * Subtypes other than task, call, event and appointment make mapFrom throw.
 */
package com.cynerix.presentation.contactdetails.crmdetail.mapper

import android.content.Context
import androidx.annotation.StringRes
import com.cynerix.R
import com.cynerix.common.Mapper
import com.cynerix.common.secure.SecureString
import com.cynerix.common.secure.secure
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsCellData
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsData
import java.time.format.DateTimeFormatter

class CrmActivityDetailsMapper(private val context: Context, private val source: IntegrationSource) :
    Mapper<CrmActivity, CrmDetailsData> {

    /**
     * Used for task and call dates only when the source is neither SUGAR_CRM nor
     * MICROSOFT_DYNAMICS.
     */
    private val dateFormatter = DateTimeFormatterFactory.createFullDateFormatter()
    /**
     * Used for every start and end cell, and for task and call dates from MICROSOFT_DYNAMICS.
     */
    private val dateTimeFormatter = DateTimeFormatterFactory.createCrmDetailsDateTimeFormatter()
    /**
     * This list is shared across calls, and the result receives a copy of it. Each
     * mapFrom clears it first, so calls on one instance must not overlap.
     */
    private val _cells = mutableListOf<CrmDetailsCellData>()

    override fun mapFrom(input: CrmActivity): CrmDetailsData {
        // Without this reset, cells from the previous activity would carry over into this result.
        _cells.clear()
        input.ownerName?.value?.also { ownerName ->
            if (ownerName.isNotEmpty()) {
                // A call gets the "logged by" label. Every other subtype gets "assigned to",
                // including a subtype that later throws, whose cell is then discarded with the
                // exception.
                val ownerLabelRes = when (input.subtype) {
                    ActivitySubtype.CALL -> R.string.crm_activity_details_label_call_logged_by
                    else -> R.string.crm_activity_details_label_assigned_to
                }
                _cells.add(
                    CrmDetailsCellData(
                        context.getString(ownerLabelRes),
                        ownerName.secure
                    )
                )
            }
        }
        // Example: a TASK from MICROSOFT_DYNAMICS adds one due-date cell from activityDate in
        // date-time form. The same TASK from SUGAR_CRM instead adds start and end cells and
        // ignores activityDate.
        when (input.subtype) {
            ActivitySubtype.TASK -> {
                addTaskOrCallDates(input, R.string.crm_activity_details_label_due_date)
            }
            ActivitySubtype.CALL -> {
                addTaskOrCallDates(input, R.string.crm_activity_details_label_call_date)
            }
            ActivitySubtype.EVENT,
            ActivitySubtype.APPOINTMENT,
            -> {
                addStartEndDateTime(input)
            }
            else -> throw IllegalArgumentException("not handled subtype: ${input.subtype}")
        }
        input.description?.value?.also { description ->
            if (description.isNotEmpty()) {
                _cells.add(
                    CrmDetailsCellData(
                        context.getString(R.string.crm_details_description_label),
                        description.secure
                    )
                )
            }
        }
        // The caller gets its own copy, so clearing _cells on the next call does not empty a
        // result already returned.
        return CrmDetailsData(title = input.subject, cells = _cells.toMutableList(), createdBy = null, lastModifiedBy = null)
    }

    /**
     * dateLabelRes matters only on the single-date paths. SUGAR_CRM ignores it and uses the fixed
     * start and end labels.
     */
    private fun addTaskOrCallDates(input: CrmActivity, @StringRes dateLabelRes: Int) {
        when (source) {
            IntegrationSource.SUGAR_CRM -> {
                addStartEndDateTime(input)
            }
            IntegrationSource.MICROSOFT_DYNAMICS -> {
                addDate(input, dateLabelRes, dateTimeFormatter)
            }
            else -> {
                addDate(input, dateLabelRes, dateFormatter)
            }
        }
    }

    /**
     * Each bound is added on its own. An activity with only a start time yields only a start cell,
     * and one with neither yields no date cell.
     */
    private fun addStartEndDateTime(input: CrmActivity) {
        input.startDateTime?.also { startDate ->
            val startText = dateTimeFormatter.format(startDate).secure
            addDateCell(R.string.crm_activity_details_label_start, startText)
        }
        input.endDateTime?.also { endDate ->
            val endText = dateTimeFormatter.format(endDate).secure
            addDateCell(R.string.crm_activity_details_label_end, endText)
        }
    }

    private fun addDate(
        activity: CrmActivity,
        @StringRes dateLabelRes: Int,
        formatter: DateTimeFormatter
    ) {
        // A missing activityDate adds nothing, so a task or call may show no date at all.
        activity.activityDate?.let {
            val dateTimeText = formatter.format(it).secure
            addDateCell(dateLabelRes, dateTimeText)
        }
    }

    /**
     * Every date cell enters _cells here, pairing the resolved label with the already formatted
     * text.
     */
    private fun addDateCell(@StringRes dateLabelRes: Int, timestampText: SecureString) {
        _cells.add(CrmDetailsCellData(context.getString(dateLabelRes), timestampText))
    }
}
