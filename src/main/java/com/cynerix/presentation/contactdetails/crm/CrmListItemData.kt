/*
 * Wraps either a CRM object or a CRM activity in one sealed type, so a single list can hold both
 * and turn each into a Groupie row with one call. Callers pass toBindableItem the date and time
 * formatters and the integration source. The object variant ignores the source, while the activity
 * variant passes it on to its row.
 */
package com.cynerix.presentation.contactdetails.crm

import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.crm.model.CrmObject
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmActivityItem
import com.xwray.groupie.viewbinding.BindableItem
import java.time.format.DateTimeFormatter

sealed class CrmListItemData {

    data class CrmObjectItemData(
        val crm: CrmObject
    ) : CrmListItemData() {

        override fun toBindableItem(
            dateFormatter: DateTimeFormatter,
            timeFormatter: DateTimeFormatter,
            source: IntegrationSource
        ): CrmObjectItem = CrmObjectItem(crm, dateFormatter, timeFormatter)

    }

    data class CrmActivityItemData(
        val activity: CrmActivity
    ) : CrmListItemData() {

        override fun toBindableItem(
            dateFormatter: DateTimeFormatter,
            timeFormatter: DateTimeFormatter,
            source: IntegrationSource
        ): CrmActivityItem = CrmActivityItem(activity, source, dateFormatter, timeFormatter)

    }

    /**
     * Each subclass picks its own row type, and every row gets the same formatters, so all rows
     * format dates alike.
     */
    abstract fun toBindableItem(
        dateFormatter: DateTimeFormatter,
        timeFormatter: DateTimeFormatter,
        source: IntegrationSource
    ): BindableItem<*>

}
