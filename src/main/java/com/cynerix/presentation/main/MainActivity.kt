/*
 * Hosts the app's navigation graph, side panel and top banner, and turns app-wide events into
 * navigation, dialogs and logouts. Startup flows come from MainViewModel's main events: each one
 * clears the back stack and opens login or sync, passing on any routing destination that arrived
 * with the launching intent. Integration and OneTalk problems arrive from the event bus and view
 * model and show tagged dialogs; onDialogButtonClick reads those tags to decide whether to open
 * integrations or log out. Update, connectivity and contact-sync states are combined into a single
 * Banner value that handleBanner turns into the banner's style and click handlers.
 */
package com.cynerix.presentation.main

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.cynerix.R
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.databinding.ActivityMainBinding
import com.cynerix.domain.common.eventbus.AppEventBus
import com.cynerix.domain.common.eventbus.events.ConnectedIntegrationDeactivatedEvent
import com.cynerix.domain.common.eventbus.events.IntegrationUnauthorizedEvent
import com.cynerix.domain.common.eventbus.events.IntegrationsDeactivatedEvent
import com.cynerix.domain.common.model.exceptions.ServerErrorException
import com.cynerix.domain.integration.usecase.LogoutIntegrationUseCase
import com.cynerix.domain.onetalk.OneTalkState
import com.cynerix.network.common.NetworkStateProvider
import com.cynerix.presentation.common.ContactsSyncViewModel
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.base.BaseActivity
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.routing.RoutingDestination
import com.cynerix.presentation.common.util.ServerErrorHandleHelper
import com.cynerix.presentation.common.util.Transform
import com.cynerix.presentation.common.util.getColorCompat
import com.cynerix.presentation.common.util.showSuccessSnackbar
import com.cynerix.presentation.common.widget.BannerView
import com.cynerix.presentation.feedback.FeedbackFragment
import com.cynerix.presentation.notifications.NotificationFactory
import com.cynerix.presentation.sidepandel.SidePanelLayout
import com.cynerix.presentation.sidepandel.SidePanelSelection
import com.cynerix.presentation.sync.SyncMode
import com.cynerix.presentation.update.UpdateViewModel
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity(), SidePanelLayout.Container {

    //region Constants
    companion object {
        /**
         * Dialog tags are matched again in onDialogButtonClick, so a dialog shown with one of
         * these tags gets that tag's positive-button action.
         */
        private const val TAG_INTEGRATIONS_UNAUTHORIZED_DIALOG = "integrations unauthorized"
        private const val TAG_INTEGRATIONS_DEACTIVATED_DIALOG = "integrations deactivated"
        private const val TAG_ONE_TALK_DEACTIVATED_DIALOG = "onetalk deactivated"
    }
    //endregion

    //region Lateinit properties
    override lateinit var drawerLayout: DrawerLayout
    /**
     * Overrides the Container property and is set in onCreate from the nav host; methods that run
     * before that point would fail on the uninitialized lateinit.
     */
    override lateinit var navController: NavController
    private lateinit var sidePannel: SidePanelLayout
    private lateinit var mainBanner: BannerView
    //endregion

    //region Logging
    private val log = Logger("MainActivity")
    //endregion

    //region Private properties
    private val viewModel: MainViewModel by viewModel()
    private val networkStateProvider: NetworkStateProvider by inject()
    private val eventBus: AppEventBus by inject()
    private val logoutIntegration: LogoutIntegrationUseCase by inject()
    private val updateViewModel: UpdateViewModel by viewModel()
    private val contactsSyncViewModel: ContactsSyncViewModel by viewModel()
    private val errorHandleHelper: ServerErrorHandleHelper by inject()
    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        log.d { "onCreate: fresh = ${savedInstanceState == null}" }

        // The theme is set before super.onCreate and before inflation so that the views created
        // below are built with it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        val binding = ActivityMainBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // Assumes the layout's main_nav_host is a NavHostFragment; if the fragment is missing or
        // of another type, the cast throws and the activity fails to start.
        val host =
            supportFragmentManager.findFragmentById(R.id.main_nav_host) as NavHostFragment

        drawerLayout = binding.drawerLayout
        // The graph is inflated and set here rather than left to the host, so the navigation calls
        // below assume this assignment has already run.
        navController = host.navController.apply {
            graph = navInflater.inflate(R.navigation.nav_graph)
        }

        // Setup SidePannel
        binding.navView.initialize(this)
        sidePannel = binding.navView

        // Setup Banner
        mainBanner = binding.mainBanner

        // Observers are tied to this activity's lifecycle, so they stop when it is destroyed and
        // receive values again after recreation.
        viewModel.userMdn.observe(this, UserMdnObserver(binding))
        viewModel.deviceName.observe(this, DeviceNameObserver(binding))

        viewModel.mainEvent.observe(this, EventObserver { onMainEventAction(it) })

        viewModel.appMode.observe(this, AppModeObserver(binding))

        observeIntegrationsDeactivatedEvents()
        observeConnectedIntegrationDeactivatedEvents()
        observeIntegrationUnauthorizedEvents()
        viewModel.oneTalkDeactivatedEvent.observe(this, EventObserver {
            handleOneTalkDeactivatedEvent(it)
        })
        // When serverError is non-null, its code goes on a new line after the message; for
        // example, code X1 gives the message text, a newline, then X1. A null code appends only
        // the newline.
        viewModel.refreshTokenFailedEvent.observe(this, EventObserver { serverError ->
            showDialog(
                title = getString(R.string.error_title_unauthorized),
                message = buildString {
                    append(getString(R.string.error_message_unauthorized))
                    serverError?.let {
                        append("\n")
                        append(it.errorCode ?: "")
                    }
                }
            )
        })

        contactsSyncViewModel.contactsSyncFinishedEvent.observe(this, EventObserver {
            binding.root.showSuccessSnackbar(getString(R.string.text_contacts_sync_finished))
        })

        // The four sources are combined by BannerCombiner into a single Banner, so only one banner
        // style is shown at a time whenever any of the sources changes.
        Transform.combine(
            updateViewModel.updateAvailable,
            networkStateProvider.getConnectionState().asLiveData(),
            contactsSyncViewModel.syncContactsProgressBannerState,
            contactsSyncViewModel.syncContactsErrorBannerState,
            BannerCombiner
        )
            .observe(this, ::handleBanner)

        // On recreation the fragment manager restores the feedback fragment on its own, so adding
        // it again would leave two copies.
        if (savedInstanceState == null) {
            // Attach feedback fragment once
            supportFragmentManager.beginTransaction()
                .add(FeedbackFragment(), "FeedbackFragment")
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A destination arriving with a new intent is navigated to at once; an intent without the
        // extra does nothing here.
        intent?.getParcelableExtra<RoutingDestination>(NotificationFactory.EXTRA_ROUTING_DESTINATION)
            ?.navigateWith(navController)

        // this.intent is still the intent the activity was started with, because onNewIntent does
        // not replace it, so the launch-time destination is dropped and a later StartSync will not
        // route to it again.
        this.intent.removeExtra(NotificationFactory.EXTRA_ROUTING_DESTINATION)
    }

    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        // Only POSITIVE presses act; any other button, and any unknown tag, is ignored.
        when {
            dialogTag == TAG_INTEGRATIONS_UNAUTHORIZED_DIALOG -> {
                when (buttonType) {
                    ButtonType.POSITIVE -> navigateToIntegrations()
                    else -> {
                    }
                }
            }

            dialogTag in listOf(
                TAG_INTEGRATIONS_DEACTIVATED_DIALOG,
                TAG_ONE_TALK_DEACTIVATED_DIALOG
            ) -> {
                when (buttonType) {
                    // The integrations-deactivated and OneTalk-deactivated dialogs share this
                    // action: the view model is asked to log out, passing true.
                    ButtonType.POSITIVE -> viewModel.logout(true)
                    else -> {
                    }
                }
            }
        }
    }
    //endregion

    //region | Interface - SidePanelLayout.Container |
    override fun refresh() {
        log.d { "refresh" }
        viewModel.refresh()
    }
    //endregion

    //region | Integration unauthorized |
    override fun handleIntegrationUnauthorized(
        integrationIds: List<String>,
        skipRemote: Boolean,
        errorCode: String?
    ) {
        // Both paths call this method: the event bus passes skipRemote = true, while the
        // SidePanelLayout.Container interface can pass either value.
        log.d { "handleIntegrationUnauthorized: skipRemote = $skipRemote" }

        // An empty list gives an empty name in the title and causes no logout calls below;
        // otherwise the ids are mapped through MainActivityUnauthorizedIntegrationName and joined
        // with ", ".
        val integrationsNames = if (integrationIds.isEmpty()) {
            ""
        } else {
            integrationIds.joinToString(transform = MainActivityUnauthorizedIntegrationName)
        }

        // A null error code adds nothing, and a non-null one is placed on its own line under the
        // message.
        val errorDetails = errorCode?.let { "\n$it" } ?: ""

        showDialog(
            title = getString(R.string.integration_unauthorized_title, integrationsNames),
            message = getString(R.string.integration_unauthorized_message) + errorDetails,
            tag = TAG_INTEGRATIONS_UNAUTHORIZED_DIALOG
        )

        // The dialog is shown before the logouts start. The logouts then run one by one, in list
        // order, within a single coroutine in lifecycleScope, so the remaining work stops if the
        // activity is destroyed.
        lifecycleScope.launch {
            integrationIds.forEach {
                logoutIntegration(
                    LogoutIntegrationUseCase.Params(serviceId = it, skipRemote = skipRemote)
                )
            }
        }
    }
    //endregion

    //region | SidePanel navigation |
    private fun navigateToIntegrations() {
        sidePannel.navigate(SidePanelSelection.BusinessIntegrations)
    }
    //endregion

    //region Main actions
    private fun onMainEventAction(action: MainAction) {
        // Each action maps to a destination plus arguments: StartLogin opens login with no
        // arguments, StartSync opens sync in STARTUP mode and passes on the pending routing
        // destination, and Refresh opens sync in REFRESH mode. Any other action throws.
        log.d { "onMainEventAction: action = $action" }

        val destination: Int
        val bundle: Bundle

        when (action) {
            is MainAction.StartLogin -> {
                destination = R.id.login_fragment
                bundle = Bundle.EMPTY
            }
            is MainAction.StartSync -> {
                destination = R.id.sync_fragment
                bundle = Bundle().apply {
                    putSerializable("mode", SyncMode.STARTUP)
                    putParcelable("destination", getRoutingDestination())
                }
            }
            is MainAction.Refresh -> {
                destination = R.id.sync_fragment
                bundle = Bundle().apply {
                    putSerializable("mode", SyncMode.REFRESH)
                }
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }

        // Pops every entry, including the start destination, so the new screen becomes the only
        // one on the stack and Back cannot return to earlier screens.
        while (navController.currentBackStackEntry != null) {
            navController.popBackStack()
        }

        navController.navigate(destination, bundle)

        // The pending destination is consumed once; removing it here keeps later actions from
        // routing to it again.
        intent.removeExtra(NotificationFactory.EXTRA_ROUTING_DESTINATION)
    }
    //endregion

    //region Events
    private fun observeIntegrationsDeactivatedEvents() {
        eventBus.events
            .filterIsInstance<IntegrationsDeactivatedEvent>()
            .asLiveData()
            .observe(this, Observer { event ->
                showDialog(
                    title = getString(R.string.error_integrations_deactivated_title),
                    message = getString(R.string.error_integrations_deactivated_message),
                    tag = TAG_INTEGRATIONS_DEACTIVATED_DIALOG
                )
            })
    }

    private fun observeConnectedIntegrationDeactivatedEvents() {
        eventBus.events
            .filterIsInstance<ConnectedIntegrationDeactivatedEvent>()
            .asLiveData()
            .observe(this, Observer { event ->
                val names = event.integrations.joinToString(transform = MainActivityDeactivatedIntegrationName)

                showDialog(
                    title = resources.getQuantityString(
                        R.plurals.integrations_fragment_title_suspended_service,
                        event.integrations.size,
                        names
                    ),
                    message = getString(R.string.integrations_fragment_text_suspended_service)
                )
            })
    }

    private fun observeIntegrationUnauthorizedEvents() {
        eventBus.events
            .filterIsInstance<IntegrationUnauthorizedEvent>()
            .asLiveData()
            .observe(this, Observer {
                // Bus events always use skipRemote = true together with the event's own error
                // code.
                handleIntegrationUnauthorized(it.integrationIds, true, it.errorCode)
            })
    }

    private fun handleOneTalkDeactivatedEvent(oneTalkState: OneTalkState) {
        // While the login screen is anywhere on the back stack, no OneTalk dialog is shown, so the
        // event is dropped.
        val isLoginFlowRunning = isLoginFlowRunning()
        log.d { "handleOneTalkDeactivatedEvent: isLoginFlowRunning = $isLoginFlowRunning" }

        if (!isLoginFlowRunning) {
            val title: String
            val message: String
            // DifferentMdn gets the "MDN changed" texts, and every other state gets the
            // "deactivated" texts; both messages insert the app name.
            if (oneTalkState is OneTalkState.DifferentMdn) {
                title = getString(R.string.error_title_onetalk_mdn_changed)
                message =
                    getString(R.string.error_message_onetalk_mdn_changed, getString(R.string.app_name))
            } else {
                title = getString(R.string.error_title_onetalk_deactivated)
                message =
                    getString(R.string.error_message_onetalk_deactivated, getString(R.string.app_name))
            }
            showDialog(
                title = title,
                message = message,
                tag = TAG_ONE_TALK_DEACTIVATED_DIALOG
            )
        }
    }
    //endregion

    //region Helpers
    private fun isLoginFlowRunning(): Boolean {
        return try {
            // Any exception while reading the back stack counts as a running login flow, which
            // suppresses the OneTalk dialog and does not show it.
            navController.backStack.any { it.destination.id == R.id.login_fragment }
        } catch (exception: Exception) {
            true
        }
    }

    /**
     * Reads the routing extra that is still in the activity's stored intent, or returns null once
     * it has been removed.
     */
    private fun getRoutingDestination() =
        intent.getParcelableExtra<RoutingDestination>(NotificationFactory.EXTRA_ROUTING_DESTINATION)
    //endregion

    //region Banner
    private fun handleBanner(banner: Banner) {
        log.d { "handleBanner: $banner" }

        // Visibility is set before the style is chosen, so None hides the banner and returns
        // early, leaving the previous style and handlers on the hidden view.
        mainBanner.isVisible = banner !is Banner.None

        val style: BannerView.Style = when (banner) {
            is Banner.ContactsSyncProgress -> {
                BannerView.Style(
                    titleText = getString(R.string.call_history_loading_contacts_banner_message),
                    textColor = getColorCompat(R.color.colorTextPrimaryLight),
                    isActionBtnVisible = false,
                    backgroundColor = getColorCompat(R.color.colorContactsProgressBannerBackground),
                    closeBtnColor = getColorCompat(R.color.colorTextPrimaryLight),
                )
            }
            is Banner.ContactsSyncError -> {
                val cause = banner.cause
                // Server errors show the helper's message for their error, and any other cause
                // shows a generic oops text.
                val message = if (cause is ServerErrorException) {
                    errorHandleHelper.getMessage(cause.error)
                } else {
                    getString(R.string.error_title_oops)
                }
                BannerView.Style(
                    titleText = getString(R.string.text_error_contacts_sync),
                    subTitleText = message,
                    isSubtitleVisible = true,
                    textColor = getColorCompat(R.color.colorTextPrimaryDark),
                    actionBtnBgColor = getColorCompat(R.color.colorTextPrimaryDark),
                    actionBtnText = getString(R.string.text_button_try_again),
                    isActionBtnVisible = true,
                    actionBtnTextColor = getColorCompat(R.color.colorError),
                    backgroundColor = getColorCompat(R.color.colorError),
                    closeBtnColor = getColorCompat(R.color.colorTextPrimaryDark)
                )
            }
            // The no-internet banner has neither a close button nor an action, so both handlers
            // below are null for it.
            Banner.NoInternet -> BannerView.Style(
                titleText = getString(R.string.error_banner_no_internet_message),
                textColor = getColorCompat(R.color.colorTextPrimaryDark),
                isActionBtnVisible = false,
                backgroundColor = getColorCompat(R.color.colorError),
                isCloseBtnVisible = false
            )
            Banner.None -> return
        }

        // Only the error banner has a retry action, which reloads contacts.
        val onActionClick: (() -> Unit)? = when (banner) {
            is Banner.ContactsSyncError -> { -> contactsSyncViewModel.refreshContacts() }
            else -> null
        }
        // Close handlers let the view model dismiss the progress banner or the error banner
        // separately.
        val onCloseListener: (() -> Unit)? = when (banner) {
            is Banner.ContactsSyncProgress -> { -> contactsSyncViewModel.dismissContactsSyncBanner() }
            is Banner.ContactsSyncError -> { -> contactsSyncViewModel.dismissErrorBanner() }
            else -> null
        }

        // The style and both handlers are set on every non-None banner, with null where no handler
        // applies, so the view gets handlers that match the banner being shown.
        mainBanner.updateStyle(style)
        mainBanner.setOnActionClick(onActionClick)
        mainBanner.setOnCloseListener(onCloseListener)
    }

    /**
     * Value that the combined banner sources produce; only ContactsSyncError carries data, namely
     * the cause that is shown in its subtitle.
     */
    sealed class Banner {
        object None : Banner()
        object NoInternet : Banner()
        object ContactsSyncProgress : Banner()
        class ContactsSyncError(val cause: Throwable) : Banner()
    }
    //endregion
}
