/*
 * Renders one CRM activity as a row in a Groupie list, with an icon chosen by subtype, a fallback
 * title when the subject is blank, and a date line. bind fills the ItemGeneralBinding that
 * initializeViewBinding builds from the item_general layout. isSameAs matches rows by activity id
 * and hasSameContentAs compares the shown fields, which lets the list diff tell a moved row from
 * one whose content changed. The injected formatters and the integration source decide how the
 * activity date reads.
 */
package com.cynerix.presentation.contactdetails.crmdetail.model

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.cynerix.R
import com.cynerix.data.logger.Logger
import com.cynerix.databinding.ItemGeneralBinding
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.utils.isToday
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor

class CrmActivityItem(
    val crmActivity: CrmActivity,
    val source: IntegrationSource,
    private val dateFormatter: DateTimeFormatter,
    private val timeFormatter: DateTimeFormatter
) : BindableItem<ItemGeneralBinding>() {

    private val log = Logger("CrmActivityItem")

    override fun bind(viewBinding: ItemGeneralBinding, position: Int) {
        // Appointments and events share the calendar icon; any other unlisted subtype is logged
        // and maps to resource id 0.
        val imageResource = when (crmActivity.subtype) {
            ActivitySubtype.APPOINTMENT, ActivitySubtype.EVENT -> R.drawable.ic_calendar_event
            ActivitySubtype.CALL -> R.drawable.ic_call
            ActivitySubtype.TASK -> R.drawable.ic_contextual_info
            else -> {
                log.warning("Unknown subtype: ${crmActivity.subtype}")
                0
            }
        }

        with(viewBinding) {
            // A null, empty or whitespace-only subject falls back to a placeholder, which is
            // no_subject for calls and no_title for every other subtype.
            generalTitle.text = crmActivity.subject?.value.takeIf { !it.isNullOrBlank() } ?: run {
                val noTitle = when (crmActivity.subtype) {
                    ActivitySubtype.CALL -> R.string.no_subject
                    else -> R.string.no_title
                }
                root.context.getString(noTitle)
            }
            generalDescription.text = crmActivity.ownerName?.value
            generalDescription.isVisible = !crmActivity.ownerName.isNullOrEmpty()
            generalDescription2.text = crmActivity.description?.value
            // Each description line is hidden when it has nothing to show, so an empty field takes
            // no space in the row.
            generalDescription2.isVisible = !crmActivity.description?.value.isNullOrEmpty()
            getDateText(viewBinding).apply {
                generalDate.text = this
            }
            generalIcon.setImageResource(imageResource)
        }
    }

    override fun initializeViewBinding(view: View): ItemGeneralBinding {
        return ItemGeneralBinding.bind(view)
    }

    override fun getLayout(): Int {
        return R.layout.item_general
    }

    override fun isSameAs(other: Item<*>): Boolean {
        if (other !is CrmActivityItem) return false
        // Identity is the activity id alone, so an edited activity keeps its row and moves on to
        // the content check.
        return crmActivity.id == other.crmActivity.id
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        // The cast expects other to be a CrmActivityItem, as it is when reached after isSameAs
        // returned true. Source and formatters are not compared, so a change to them alone does
        // not rebind the row.
        other as CrmActivityItem
        return crmActivity.subtype == other.crmActivity.subtype &&
                crmActivity.subject?.value == other.crmActivity.subject?.value &&
                crmActivity.ownerName?.value == other.crmActivity.ownerName?.value &&
                crmActivity.description?.value == other.crmActivity.description?.value &&
                crmActivity.activityDate == other.crmActivity.activityDate
    }

    /**
     * An activity dated today gets the today-specific text, other dates go through dateFormatter,
     * and a missing date shows the no_date string.
     */
    private fun getDateText(viewBinding: ItemGeneralBinding): String {
        return viewBinding.root.context.run {
            crmActivity.activityDate?.let {
                if (it.isToday()) {
                    getTodayDisplayedDate(this, it)
                } else {
                    dateFormatter.format(it)
                }
            } ?: getString(R.string.recent_activity_fragment_no_date)
        }
    }

    private fun getTodayDisplayedDate(context: Context, temporal: TemporalAccessor): String {
        // Salesforce activities show the word for today; activities from other sources show the
        // time of day through timeFormatter.
        return if (source == IntegrationSource.SALESFORCE) {
            context.getString(R.string.today)
        } else {
            timeFormatter.format(temporal)
        }
    }
}
