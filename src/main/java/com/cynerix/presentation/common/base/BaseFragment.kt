/*
 * Base class for screens that turns errors into tagged dialogs, watches SIM state, sets the
 * allowed screen orientation and sends the user to the permissions screen. In standalone mode
 * onViewCreated registers a SIM broadcast receiver, and onDestroyView unregisters it. handleError
 * picks a dialog and a tag by exception type and keeps the dialog in one field, dismissing the
 * previous one first. When the user taps the positive button, onDialogButtonClick acts on that
 * tag. Errors from the activity-scoped contacts sync view model go through the same handleError
 * path.
 */
package com.cynerix.presentation.common.base

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cynerix.NavGraphDirections
import com.cynerix.R
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.model.error.ServerError
import com.cynerix.domain.common.model.exceptions.IntegrationProfileNotFoundException
import com.cynerix.domain.common.model.exceptions.IntegrationUnauthorizedException
import com.cynerix.domain.common.model.exceptions.IntegrationsChangedException
import com.cynerix.domain.common.model.exceptions.IntegrationsDeactivatedException
import com.cynerix.domain.common.model.exceptions.ServerErrorException
import com.cynerix.domain.common.model.exceptions.ServiceUnavailableException
import com.cynerix.domain.common.model.exceptions.UserNotFoundException
import com.cynerix.domain.common.model.exceptions.isInternetConnectionException
import com.cynerix.domain.onetalk.AppMode
import com.cynerix.presentation.common.ContactsSyncViewModel
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.FragmentResultCarrier
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.dialog.DialogClickHandler
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.permission.AppPermission
import com.cynerix.presentation.common.permission.PermissionRequester
import com.cynerix.presentation.common.util.ServerErrorHandleHelper
import com.cynerix.presentation.common.util.hasPermissions
import com.cynerix.presentation.common.util.startAppSettingsScreen
import com.cynerix.receiver.SimStateReceiver
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Subclasses pass their layout id straight to the Fragment constructor, and this class serves as
 * the dialog click handler, permission requester and SIM receiver callback.
 */
abstract class BaseFragment(
    @LayoutRes contentLayoutId: Int
) : Fragment(contentLayoutId), DialogClickHandler, PermissionRequester,
    SimStateReceiver.Callback {

    /**
     * Comes from the activity's ViewModel store through sharedViewModel, so fragments of one
     * activity share the same instance.
     */
    protected val resultCarrier: FragmentResultCarrier by sharedViewModel()

    protected val serverErrorHandleHelper by inject<ServerErrorHandleHelper>()

    /**
     * Read on every onResume. An override that returns false locks the activity to portrait while
     * this fragment is resumed.
     */
    open fun allowsLandscapeMode() = true

    private val log = Logger("BaseFragment")

    private val authRepository by inject<AuthRepository>()

    /**
     * Activity-scoped, so a sync error is shown by whichever fragment is observing it at the time.
     */
    private val contactsSyncViewModel by sharedViewModel<ContactsSyncViewModel>()

    /**
     * Throws if the host activity is not a BaseActivity or the fragment is detached.
     */
    protected val baseActivity: BaseActivity get() = requireActivity() as BaseActivity

    /**
     * Logout is launched in this injected scope rather than in a lifecycle-bound one.
     */
    private val appCoroutineScope: AppCoroutineScope by inject()

    /**
     * Null while no receiver is registered. unregisterSimStateReceiver resets it, so the next
     * register builds a fresh receiver.
     */
    private var _simStateReceiver: SimStateReceiver? = null
    /**
     * The last dialog this fragment showed. Each handler replaces it, and handleError and
     * onSimCardAbsent dismiss it before showing another.
     */
    private var dialog: DialogFragment? = null

    /**
     * Set to true by handleSimCardAbsent and to false by onSimCardReady and onSimCardLoaded.
     * Subclasses can read it.
     */
    protected var isSimCardAbsent = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In other app modes nothing is registered, and the unregister in onDestroyView does
        // nothing because the field stays null.
        if (authRepository.appMode == AppMode.STANDALONE) registerSimStateReceiver()
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume. Returning from a portrait-only fragment to one that allows
        // landscape therefore unlocks rotation again.
        activity?.requestedOrientation = if (allowsLandscapeMode()) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so the receiver lives only as long as the
        // view.
        unregisterSimStateReceiver()
    }

    protected fun unregisterSimStateReceiver() {
        _simStateReceiver?.let {
            // Detaches this fragment as the callback before the receiver leaves the context.
            it.removeCallback()
            requireContext().unregisterReceiver(it)
        }
        _simStateReceiver = null
    }

    protected fun registerSimStateReceiver() {
        // Builds the receiver lazily with this fragment as its callback. The intent filter comes
        // from the receiver itself.
        if (_simStateReceiver == null)
            _simStateReceiver = SimStateReceiver(this)
        requireContext().registerReceiver(_simStateReceiver, _simStateReceiver!!.getIntentFilter())
    }

    /**
     * Only positive clicks are acted on. Tags such as the retry, no-network and general-error tags
     * get no action here.
     */
    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        if (buttonType == ButtonType.POSITIVE) {
            when (dialogTag) {
                TAG_UNAUTHORIZED_DIALOG -> logout(false)
                TAG_INTEGRATIONS_CHANGED -> baseActivity.refresh()
                // Service unavailable is the only case that logs out with isRemoteLogout set to
                // true.
                TAG_SERVICE_UNAVAILABLE -> logout(isRemoteLogout = true)
                TAG_SIM_UNAVAILABLE -> logout(false)
            }
        }
    }

    /**
     * Open so subclasses can extend it. The base version only calls authRepository.logout inside
     * appCoroutineScope.
     */
    protected open fun logout(isRemoteLogout: Boolean) {
        appCoroutineScope.launch {
            authRepository.logout(isRemoteLogout)
        }
    }

    override fun startAppSettings(requestCode: Int) {
        startAppSettingsScreen(requestCode)
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // attached again for each new view.
        contactsSyncViewModel.error.observe(viewLifecycleOwner, EventObserver {
            handleError(it)
        })
    }

    /**
     * shouldRetry only changes the dialog for connectivity failures. retryExtra is then passed to
     * showDialog as params.
     */
    protected fun handleError(
        throwable: Throwable,
        shouldRetry: Boolean = false,
        retryExtra: Bundle = Bundle.EMPTY
    ) {
        log.d(throwable) { "handleError" }
        // Dismissing before the branch lets a new error replace the open dialog instead of
        // stacking another one on top.
        dialog?.dismiss()
        // Branches are tested top to bottom, so the first type that matches wins. Any throwable
        // not listed falls to else.
        when (throwable) {
            is IntegrationsDeactivatedException -> {
                // Uses fixed resource strings. The unauthorized tag makes the positive button call
                // logout(false).
                dialog = showDialog(
                    getString(R.string.error_integrations_deactivated_title),
                    getString(R.string.error_integrations_deactivated_message),
                    tag = TAG_UNAUTHORIZED_DIALOG
                )
            }
            is IntegrationProfileNotFoundException -> {
                // Uses the title and message the server sent, but the unauthorized tag still leads
                // to a local logout on confirm.
                dialog = showDialog(
                    serverErrorHandleHelper.getTitle(throwable.serverError),
                    serverErrorHandleHelper.getMessage(throwable.serverError),
                    tag = TAG_UNAUTHORIZED_DIALOG
                )
            }
            is UserNotFoundException -> {
                dialog = showDialog(
                    serverErrorHandleHelper.getTitle(throwable.error),
                    serverErrorHandleHelper.getMessage(throwable.error),
                    tag = TAG_UNAUTHORIZED_DIALOG
                )
            }
            is ServiceUnavailableException -> {
                // Tagged so that confirming this dialog starts a remote logout.
                dialog = showDialog(
                    serverErrorHandleHelper.getTitle(throwable.error),
                    serverErrorHandleHelper.getMessage(throwable.error),
                    tag = TAG_SERVICE_UNAVAILABLE
                )
            }
            is IntegrationsChangedException -> {
                handleIntegrationsChanged(throwable.error)
            }
            is IntegrationUnauthorizedException -> {
                // Handled by the activity, and no dialog is assigned here. A null message becomes
                // a list with one empty string.
                baseActivity.handleIntegrationUnauthorized(
                    listOf(throwable.error.message ?: ""),
                    false,
                    throwable.error.errorCode
                )
            }
            is ServerErrorException -> {
                handleServerErrorException(throwable)
            }
            else -> {
                // Connectivity failures are spotted by the extension check. Every other throwable
                // gets the generic text, which does not include the throwable's own message.
                if (throwable.isInternetConnectionException()) {
                    handleInternetConnectionException(shouldRetry, retryExtra)
                } else {
                    showGenericDialog(throwable)
                }
            }
        }
    }

    private fun handleInternetConnectionException(
        shouldRetry: Boolean,
        retryExtra: Bundle
    ) {
        // With shouldRetry true the dialog gets try-again and cancel buttons, the retry tag and
        // retryExtra. Otherwise it has the default buttons and the plain no-network tag.
        dialog = if (shouldRetry) {
            showDialog(
                getString(R.string.error_noNetwork_title),
                getString(R.string.error_noNetwork_message),
                positiveButtonText = getString(R.string.text_button_try_again),
                negativeButtonText = getString(R.string.text_cancel),
                tag = TAG_NO_NETWORK_WITH_RETRY_DIALOG,
                params = retryExtra
            )
        } else {
            showDialog(
                getString(R.string.error_noNetwork_title),
                getString(R.string.error_noNetwork_message),
                tag = TAG_NO_NETWORK_DIALOG
            )
        }
    }

    /**
     * Both checks must fail before navigating. This keeps the permissions screen from being pushed
     * twice and skips it when everything is already granted.
     */
    protected fun requireBaseAppPermissions() {
        if (!hasPermissionFragment() && !hasBaseAppPermissions())
            findNavController().navigate(NavGraphDirections.startPermissionsFragment())
    }

    /**
     * Below API 23 (M) there are no runtime permissions, so this returns true. From M upward every
     * entry in baseAppPermissions must be granted.
     */
    protected fun hasBaseAppPermissions() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            AppPermission.baseAppPermissions.all {
                requireContext().hasPermissions(it)
            }

    // getBackStackEntry throws when the permissions screen is not on the back stack
    private fun hasPermissionFragment(): Boolean {
        return try {
            findNavController().getBackStackEntry(R.id.permissions_fragment)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun handleServerErrorException(exception: ServerErrorException) {
        log.d { "handleServerErrorException" }
        // For example, with errorCode "123" the text is the unauthorized message, a newline, then
        // "123". With a null code only the message is shown.
        if (exception.error.isUnauthorized()) {
            val errorText = StringBuilder(getString(R.string.error_message_unauthorized))
            exception.error.errorCode?.also { errorCode ->
                errorText.append('\n').append(errorCode)
            }
            dialog = showDialog(
                getString(R.string.error_title_unauthorized),
                errorText.toString(),
                tag = TAG_UNAUTHORIZED_DIALOG
            )
        } else {
            // Server-provided text under the integration-unauthorized tag, which has no positive
            // action in this class.
            dialog = showDialog(
                serverErrorHandleHelper.getTitle(exception.error),
                serverErrorHandleHelper.getMessage(exception.error),
                tag = TAG_INTEGRATION_UNAUTHORIZED_DIALOG
            )
        }
    }

    private fun showGenericDialog(throwable: Throwable) {
        // A fixed title and message, so every unrecognized error looks the same to the user.
        val errorData = Pair(
            getString(R.string.error_title_oops),
            getString(R.string.error_text_something_wrong)
        )
        dialog = showDialog(
            errorData.first,
            errorData.second,
            tag = TAG_GENERAL_ERROR_DIALOG
        )
    }

    private fun handleIntegrationsChanged(serverError: ServerError) {
        log.d { "handleIntegrationsChanged" }
        // Confirming this dialog makes onDialogButtonClick call baseActivity.refresh().
        dialog = showDialog(
            serverErrorHandleHelper.getTitle(serverError),
            serverErrorHandleHelper.getMessage(serverError),
            tag = TAG_INTEGRATIONS_CHANGED
        )
    }

    override fun onSimCardReady() {
        log.d { "onSimCardReady" }
        isSimCardAbsent = false
    }

    override fun onSimCardAbsent() {
        // The flag is set first, then any current dialog is swapped for the SIM dialog. Confirming
        // that dialog logs out locally.
        handleSimCardAbsent()
        dialog?.dismiss()
        dialog = showDialog(
            R.string.sim_unavailable_title,
            R.string.sim_unavailable_message,
            tag = TAG_SIM_UNAVAILABLE
        )
    }

    /**
     * Protected so subclasses can mark the SIM as absent without showing the dialog.
     */
    protected fun handleSimCardAbsent() {
        log.d { "onSimCardNotReady" }
        isSimCardAbsent = true
    }

    override fun onSimCardLoaded() {
        log.d { "onSimCardLoaded" }
        isSimCardAbsent = false
    }

    /**
     * These values are the keys onDialogButtonClick matches on. Each dialog and its click handling
     * refer to the same constant, so they stay in step.
     */
    companion object {
        const val TAG_UNAUTHORIZED_DIALOG = "unauthorized dialog"
        const val TAG_INTEGRATIONS_CHANGED = "integrations changed"
        const val TAG_SIM_UNAVAILABLE = "sim unavailable "
        const val TAG_NO_NETWORK_WITH_RETRY_DIALOG = "no network with retry dialog"
        const val TAG_NO_NETWORK_DIALOG = "no network dialog"
        const val TAG_SERVICE_UNAVAILABLE = "service unavailable"
        const val TAG_INTEGRATION_UNAUTHORIZED_DIALOG = "integration unauthorized"
        const val TAG_GENERAL_ERROR_DIALOG = "general error dialog"
    }
}
