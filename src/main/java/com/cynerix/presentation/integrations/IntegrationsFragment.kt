/*
 * Shows the available integrations in two grouped sections and drives connecting and disconnecting
 * them. The view model's integrations LiveData feeds handleItems, which rebuilds the Groupie
 * adapter. Row taps reach handleConnectIntegrationClick, which either asks the view model for an
 * auth URL or shows a dialog. An auth URL event navigates to the auth screen, whose outcome
 * returns through resultCarrier; it is read once in onActivityCreated and then removed. Dialog
 * button presses come back through onDialogButtonClick, with the integration id carried in the
 * dialog's extras bundle.
 */
package com.cynerix.presentation.integrations

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynerix.R
import com.cynerix.databinding.FragmentIntegrationsBinding
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.exceptions.IntegrationsChangedException
import com.cynerix.domain.integration.model.IntegrationGroup
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.dialog.SimpleAlertDialog
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.util.navigateSafe
import com.cynerix.presentation.common.util.openUrl
import com.cynerix.presentation.common.util.showErrorSnackbar
import com.cynerix.presentation.common.util.showSuccessSnackbar
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.integrations.model.AuthIntegrationResult
import com.cynerix.presentation.integrations.model.HeaderItem
import com.cynerix.presentation.integrations.model.IntegrationItem
import com.cynerix.presentation.integrations.model.IntegrationItemData
import com.cynerix.presentation.integrations.model.IntegrationItemState
import com.cynerix.presentation.sidepandel.setupSidePanelLayout
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import org.koin.androidx.viewmodel.ext.android.viewModel

class IntegrationsFragment : BaseFragment(R.layout.fragment_integrations) {

    private val viewModel: IntegrationsViewModel by viewModel()
    private val binding by viewBinding(FragmentIntegrationsBinding::bind)
    /**
     * Assigned in setupRecyclerView, which must run before the integrations observer calls
     * handleItems, or the lateinit access throws.
     */
    private lateinit var adapter: GroupAdapter<GroupieViewHolder>
    /**
     * Holds the last dialog opened by a row tap, so the next tap can dismiss it before opening
     * another.
     */
    private var dialog: SimpleAlertDialog? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs before any observer is registered, because the integrations observer can deliver a
        // list right away and handleItems needs adapter.
        setupRecyclerView()
        setupClickListeners()
        setupSidePanelLayout(binding.integrationsFragmentToolbar)

        viewModel.integrations.observe(viewLifecycleOwner, ::handleItems)
        viewModel.authUrlEvent.observe(viewLifecycleOwner, EventObserver { goToAuthIntegration(it) })
        viewModel.integrationDisconnectedItem.observe(viewLifecycleOwner, EventObserver {
            val message = getString(R.string.text_integration_successfully_disconnected, it)
            showSuccessSnackbar(message)
        })
        // The auth screen stores its AuthIntegrationResult in the shared map under its destination
        // id. The safe cast yields null when nothing or another type is stored, and then the whole
        // block is skipped.
        val resultCarrier = resultCarrier
        (resultCarrier.resultsMap[R.id.auth_integration_fragment] as? AuthIntegrationResult)?.let { result ->
            val integrationName = viewModel.getIntegrationNameById(result.serviceId)

            // On success the view model is told to sync and to handle the new connection. On
            // failure only an error snackbar appears: it uses a dedicated message when the name
            // equals the readable name of the SALESFORCE source, and a generic retry text
            // otherwise.
            if (result.authSuccess) {
                viewModel.setShouldTriggerSync()
                val message = getString(R.string.text_integration_successfully_connected, integrationName)
                showSuccessSnackbar(message)
                viewModel.handleSuccessAuth(result.serviceId)
            } else {
                val messageResId = if (integrationName == IntegrationSource.SALESFORCE.readableName) {
                    R.string.text_salesforce_login_failed_message
                } else {
                    R.string.text_try_again
                }

                val title = getString(R.string.text_integration_login_failed, integrationName)
                val message = getString(messageResId)

                showErrorSnackbar(title, message)
            }
        }
        // Removed whether or not a result was found, so the same outcome is not shown again when
        // the view is recreated and this method runs again.
        resultCarrier.resultsMap.remove(R.id.auth_integration_fragment)
        viewModel.nextScreenEvent.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigateSafe(IntegrationsFragmentDirections.actionStartCallHistory())
        })
        viewModel.errorEvent.observe(viewLifecycleOwner, EventObserver { handleError(it) })
        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.integrationsFragmentProgressBar.isVisible = it
        }
    }

    /**
     * An IntegrationsChangedException gets a dialog built from its server error. Every other
     * throwable goes to the base class overload with true.
     */
    private fun handleError(throwable: Throwable) {
        when (throwable) {
            is IntegrationsChangedException -> showDialog(
                title = serverErrorHandleHelper.getTitle(throwable.error),
                message = serverErrorHandleHelper.getMessage(throwable.error)
            )
            else -> handleError(throwable, true)
        }
    }

    /**
     * Only positive presses on these two tags are handled here. Negative presses and every other
     * tag fall through to the base class.
     */
    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        when {
            dialogTag == TAG_DISCONNECT_INTEGRATION_DIALOG && buttonType == ButtonType.POSITIVE -> {
                // The id is the one stored under INTEGRATION_ID when the disconnect dialog was
                // built. A missing key falls back to an empty string.
                viewModel.disconnectService(extras.getString(INTEGRATION_ID) ?: "")
            }
            dialogTag == TAG_NO_NETWORK_WITH_RETRY_DIALOG && buttonType == ButtonType.POSITIVE -> {
                viewModel.retryLastFailedAction()
            }
            else -> super.onDialogButtonClick(buttonType, dialogTag, extras)
        }
    }

    private fun setupClickListeners() {
        binding.integrationsFragmentFooterText.setOnClickListener {
            openUrl("https://www.verizon.com/business/products/voice-collaboration/unified-communications/one-talk/")
        }
    }

    private fun setupRecyclerView() {
        adapter = GroupAdapter()
        binding.integrationsFragmentRecyclerView.adapter = adapter
        binding.integrationsFragmentRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * The pair's first and second values are passed, in that order, as the two arguments of the
     * auth action.
     */
    private fun goToAuthIntegration(it: Pair<String, String>) {
        val action = IntegrationsFragmentDirections.actionStartAuthIntegration(it.first, it.second)
        val controller = findNavController()
        // The action is defined from this destination, so navigate is called directly only while
        // this screen is current. Otherwise the navigation waits until the user returns here.
        if (controller.currentDestination?.id == R.id.integrations_fragment) {
            controller.navigate(action)
        } else {
            // Defer navigation until this screen becomes the current destination again
            controller.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
                override fun onDestinationChanged(
                    controller: NavController,
                    destination: NavDestination,
                    arguments: Bundle?
                ) {
                    // The listener unregisters itself on the first return to this screen, so the
                    // deferred navigation runs once. Until then it stays attached to the
                    // controller.
                    if (destination.id == R.id.integrations_fragment) {
                        controller.navigateSafe(action)
                        controller.removeOnDestinationChangedListener(this)
                    }
                }
            })
        }
    }

    /**
     * Rebuilds both sections from scratch on every emission, and adapter.update diffs them against
     * the current groups. For example, two BASIC items and no PREMIUM items give the first section
     * a header plus two rows. The second section stays empty and renders nothing.
     */
    private fun handleItems(integrations: List<IntegrationItemData>) {
        val onIntegrationClickListener = ::handleConnectIntegrationClick

        val officeSuitesSection = Section()
        val officeSuitesIntegrations = integrations
            .filter { it.integrationGroup == IntegrationGroup.BASIC }
            .map { IntegrationItem(it, onIntegrationClickListener) }

        if (officeSuitesIntegrations.isNotEmpty()) {
            officeSuitesSection.add(HeaderItem(R.string.integrations_title_office_suites, false))
            officeSuitesSection.addAll(officeSuitesIntegrations)
        }

        val crmsSection = Section()
        val crmsIntegrations = integrations
            .filter { it.integrationGroup == IntegrationGroup.PREMIUM }
            .map { IntegrationItem(it, onIntegrationClickListener) }

        if (crmsIntegrations.isNotEmpty()) {
            // The header's listener comes from getCRMsInfoIconClickListener and is null when the
            // list has no SALESFORCE entry. The first section's header gets false and no listener.
            crmsSection.add(HeaderItem(R.string.integrations_title_crms, true, getCRMsInfoIconClickListener(integrations)))
            crmsSection.addAll(crmsIntegrations)
        }

        adapter.update(mutableListOf(officeSuitesSection, crmsSection))
    }

    /**
     * Searches the full list, not only the PREMIUM items, matching each item's id against the
     * source's value.
     */
    private fun getCRMsInfoIconClickListener(integrations: List<IntegrationItemData>): (() -> Unit)? =
        if (integrations.find { it.id == IntegrationSource.SALESFORCE.value } != null) {
            {
                val title = getString(R.string.integrations_fragment_title_salesforce_conditions)
                val message = getString(R.string.integrations_fragment_message_salesforce_conditions)
                showDialog(title, message)
            }
        } else {
            null
        }

    private fun handleConnectIntegrationClick(integration: IntegrationItemData) {
        // Any dialog from an earlier tap is dismissed first. The DEFAULT branch opens no dialog,
        // so the field can keep pointing at the dismissed one.
        dialog?.dismiss()
        when (integration.state) {
            IntegrationItemState.CONNECTED -> {
                dialog = showDialog(
                    title = getString(R.string.text_disconnect_account),
                    message = getString(R.string.text_disconnect_account_description, integration.name),
                    positiveButtonText = getString(R.string.integrations_text_disconnect),
                    negativeButtonText = getString(R.string.text_cancel),
                    tag = TAG_DISCONNECT_INTEGRATION_DIALOG,
                    params = Bundle().apply { putString(INTEGRATION_ID, integration.id) }
                )
            }
            IntegrationItemState.SUSPENDED -> {
                dialog = showDialog(
                    title = resources.getQuantityString(R.plurals.integrations_fragment_title_suspended_service, 1, integration.name),
                    message = getString(R.string.integrations_fragment_text_suspended_service)
                )
            }
            IntegrationItemState.DEFAULT -> {
                viewModel.getAuthUrl(integration.id)
            }
            else -> {
                // A BASIC group is described as an office suite. Every other group is described as
                // a CRM.
                val serviceType = if (integration.integrationGroup == IntegrationGroup.BASIC) {
                    getString(R.string.integrations_fragment_text_office_suite)
                } else {
                    getString(R.string.integrations_fragment_text_crm)
                }

                dialog = showDialog(
                    title = getString(R.string.title_switch_integration),
                    message = getString(
                        R.string.description_switch_integration,
                        viewModel.getConnectedIntegrationItemData(integration.integrationGroup)?.name,
                        serviceType
                    )
                )
            }
        }
    }

    /**
     * INTEGRATION_ID is the bundle key shared by the disconnect dialog and onDialogButtonClick.
     * The tag lets onDialogButtonClick recognise that dialog's button presses.
     */
    companion object {
        private const val INTEGRATION_ID = "integration id"
        private const val TAG_DISCONNECT_INTEGRATION_DIALOG = "disconnect integration"
    }
}
