/*
 * Shows one CRM object as a Groupie row in the general item layout. bind picks a type label, a
 * display text and the status by CRM type, shows the date as a time when it is today, and sets an
 * icon by source. isSameAs matches rows by id, and hasSameContentAs compares the fields that bind
 * shows, so only changed rows are redrawn.
 */
package com.cynerix.presentation.contactdetails.crm

import android.view.View

import com.cynerix.R
import com.cynerix.databinding.ItemGeneralBinding
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.utils.isToday
import com.cynerix.domain.contact.crm.model.CrmObject
import com.cynerix.domain.contact.crm.model.CrmObjectType
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import java.time.format.DateTimeFormatter

class CrmObjectItem(
    val crmObject: CrmObject,
    private val dateTimeFormatter: DateTimeFormatter,
    private val timeFormatter: DateTimeFormatter
) : BindableItem<ItemGeneralBinding>() {

    override fun bind(viewBinding: ItemGeneralBinding, position: Int) {

        val name = crmObject.name?.value

        // Other CRM types leave the texts untouched
        val texts = when (crmObject.crmType) {
            CrmObjectType.LEAD -> Triple(
                viewBinding.generalTitle.context.getString(R.string.contact_details_crms_lead),
                if (name.isNullOrBlank()) viewBinding.root.context.getString(R.string.no_title) else name,
                crmObject.status
            )
            CrmObjectType.OPPORTUNITY -> Triple(
                viewBinding.generalTitle.context.getString(R.string.contact_details_crms_opportunity),
                if (name.isNullOrBlank()) viewBinding.root.context.getString(R.string.no_title) else name,
                crmObject.status
            )
            // A case takes its text from the subject rather than the name, and falls back to
            // no_title when the subject is null or blank.
            CrmObjectType.CASE -> {
                val subjectValue = crmObject.subject?.value
                val subject = if (subjectValue.isNullOrBlank()) viewBinding.root.context.getString(R.string.no_title) else subjectValue
                Triple(
                    viewBinding.generalTitle.context.getString(R.string.contact_details_crms_case),
                    subject,
                    crmObject.status
                )
            }
            else -> null
        }

        with(viewBinding) {
            // When texts is null, a recycled view keeps the texts from its earlier bind.
            if (texts != null) {
                val (title, name1, name2) = texts
                generalTitle.text = title
                generalDescription.text = name1
                generalDescription2.text = name2
            }
            // For example, a date earlier today shows only its time, while a date from yesterday
            // uses the full date formatter.
            generalDate.text = if (crmObject.date.isToday()) {
                timeFormatter.format(crmObject.date)
            } else {
                dateTimeFormatter.format(crmObject.date)
            }
            // Any source other than these three makes error throw IllegalStateException during
            // bind.
            generalIcon.setImageResource(
                when (crmObject.source) {
                    IntegrationSource.SUGAR_CRM -> R.drawable.ic_crm_sugarcrm
                    IntegrationSource.SALESFORCE -> R.drawable.ic_crm_salesforce
                    IntegrationSource.MICROSOFT_DYNAMICS -> R.drawable.ic_crm_ms_dynamics
                    else -> error("Please add icon for your premium source")
                }
            )
        }
    }

    override fun initializeViewBinding(view: View) = ItemGeneralBinding.bind(view)

    override fun isSameAs(other: Item<*>): Boolean {
        if (other !is CrmObjectItem) {
            return false
        }
        // Identity rests on the id alone, so an edited object keeps its row and only its content
        // is bound again.
        return crmObject.id == other.crmObject.id
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        // The diff calls this only after isSameAs returned true, so other is a CrmObjectItem here.
        val otherCrm = (other as CrmObjectItem).crmObject
        // Compares the wrapped values instead of the wrapper objects, so equal text in new
        // wrappers counts as unchanged.
        return otherCrm.name?.value == crmObject.name?.value
                && otherCrm.crmType == crmObject.crmType
                && otherCrm.subject?.value == crmObject.subject?.value
                && otherCrm.status == crmObject.status
                && otherCrm.date == crmObject.date
                && otherCrm.source == crmObject.source
    }

    override fun getLayout() = R.layout.item_general

}
