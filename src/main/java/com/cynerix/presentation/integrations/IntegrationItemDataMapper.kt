/*
 * Builds the rows for the integrations list from domain integrations, with all premium ones first
 * and then basic ones. Each tier is mapped separately, so "is anything suspended or connected" is
 * judged only within that tier. Every row gets a state from getItemState and button styling from
 * getItemsUiParameters, keyed by the integration's source. An integration that is both premium and
 * basic appears twice, and one that is neither is left out.
 */
package com.cynerix.presentation.integrations

import android.content.Context
import com.cynerix.R
import com.cynerix.common.Mapper
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.model.toIntegrationSource
import com.cynerix.presentation.common.widget.button.LoadingButtonOptions
import com.cynerix.presentation.integrations.model.IntegrationItemData
import com.cynerix.presentation.integrations.model.IntegrationItemState

class IntegrationItemDataMapper(val context: Context) :
        Mapper<List<Integration>, List<IntegrationItemData>> {

    /**
     * The order of the two addAll calls sets the order on screen: premium rows come before basic
     * rows, and each tier keeps its input order.
     */
    override fun mapFrom(input: List<Integration>): List<IntegrationItemData> {
        val result = mutableListOf<IntegrationItemData>()

        result.addAll(mapToIntegrationDataModel(input.filter { it.isPremium }))
        result.addAll(mapToIntegrationDataModel(input.filter { it.isBasic }))

        return result
    }

    private fun mapToIntegrationDataModel(integrations: List<Integration>): List<IntegrationItemData> {
        // Only the first match counts in each lookup. With two logged-in items, the second one
        // still reports CONNECTED through its own login flag.
        val suspendedItem = integrations.firstOrNull { !it.enable }
        val connectedItem = integrations.firstOrNull { it.login }

        return integrations.map { integration ->
            val integrationSource = integration.toIntegrationSource()

            IntegrationItemData(
                    integrationGroup = integration.group(),
                    id = integration.id,
                    state = getItemState(
                            integration,
                            connectedItem,
                            suspendedItem
                    ),
                    loadingButtonOptions = getItemsUiParameters(integrationSource),
                    name = integrationSource.readableName
            )
        }
    }

    private fun getItemState(
            integration: Integration,
            connectedIntegration: Integration?,
            suspendedIntegration: Integration?
    ): IntegrationItemState {
        // The branches are checked in order. Suspension beats login, and login beats the DISABLED
        // rule. Example tier [A login, B enabled]: A gives CONNECTED, and B gives DISABLED because
        // a connected item exists with another id. With no logged-in or disabled item, every row
        // is DEFAULT.
        return when {
            !integration.enable -> IntegrationItemState.SUSPENDED
            integration.login -> IntegrationItemState.CONNECTED
            (suspendedIntegration != null && suspendedIntegration.id == integration.id) || (connectedIntegration != null && integration.id != connectedIntegration.id) -> IntegrationItemState.DISABLED
            else -> IntegrationItemState.DEFAULT
        }
    }

    /**
     * This is a `when` expression with no else branch, so it must cover every IntegrationSource
     * value. Adding a source requires a new branch here.
     */
    private fun getItemsUiParameters(integrationSource: IntegrationSource): LoadingButtonOptions {
        // The generic title is built before the `when`, so it is computed even for G_SUITE, which
        // does not use it.
        val defaultTemplate = {title: String ->  context.getString(
            R.string.integrations_text_connect_new_line,
            title
        )}
        val defaultBtnTitle = defaultTemplate(integrationSource.readableName)

        return when (integrationSource) {
            // G_SUITE uses a different string resource, filled with a fixed brand word instead of
            // the source's readable name.
            IntegrationSource.G_SUITE -> {
                LoadingButtonOptions(
                        text = context.getString(
                                R.string.integrations_text_connect,
                                "Google"
                        ),
                    logoId = R.drawable.ic_integration_button_google,
                    bgImageId = R.drawable.bg_integration_button_google
                )
            }

            IntegrationSource.OFFICE_365 -> {
                LoadingButtonOptions(
                    text = defaultBtnTitle,
                    logoId = R.drawable.ic_integration_button_microsoft,
                    bgImageId = R.drawable.bg_integration_button_microsoft
                )
            }

            IntegrationSource.SUGAR_CRM -> {
                LoadingButtonOptions(
                    text = defaultBtnTitle,
                    logoId = R.drawable.ic_integration_button_sugarcrm,
                    bgImageId = R.drawable.bg_integration_button_sugarecrm
                )
            }

            IntegrationSource.SALESFORCE -> {
                LoadingButtonOptions(
                    text = defaultBtnTitle,
                    logoId = R.drawable.ic_integration_button_salesforce,
                    bgImageId = R.drawable.bg_integration_button_saleforce
                )
            }

            IntegrationSource.MICROSOFT_DYNAMICS -> {
                LoadingButtonOptions(
                    text = defaultBtnTitle,
                    logoId = R.drawable.ic_integration_button_ms_dynamics,
                    bgImageId = R.drawable.bg_integration_button_ms_dynamics
                )
            }
        }
    }
}
