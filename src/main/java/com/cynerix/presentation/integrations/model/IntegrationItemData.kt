/*
 * Carries the display data for one integration item; the two flags are var so they can change
 * after construction, unlike the other fields.
 */
package com.cynerix.presentation.integrations.model

import com.cynerix.domain.integration.model.IntegrationGroup
import com.cynerix.presentation.common.widget.button.LoadingButtonOptions

data class IntegrationItemData(
    var isClickable: Boolean = true,
    var isLoading: Boolean = false,
    val integrationGroup: IntegrationGroup,
    val id: String,
    val name: String,
    val state: IntegrationItemState,
    val loadingButtonOptions: LoadingButtonOptions
)
