/*
 * True only when both the upcoming and the previous activity lists in the pair are empty.
 */
@file:JvmName("RecentActivityViewModelKt")

package com.cynerix.presentation.contactdetails.crmdetail.recentactivity

import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.common.Expandable

internal fun Pair<Expandable<List<CrmActivity>>, Expandable<List<CrmActivity>>>.isEmpty() =
    this.first.data.isEmpty() && second.data.isEmpty()
