/*
 * Collects a PIN, hands submission to PinViewModel, and turns the view model's LiveData into UI
 * changes: field styling, submit button enablement and loading, and the app version label. A
 * successful submit opens the sync screen in SyncMode.AFTER_LOGIN. Each known server error opens a
 * tagged dialog. Dialog clicks come back through onDialogButtonClick, which matches on those tags.
 * The view model owns the PIN text and the submit state, and the fragment binds to it only between
 * onViewCreated and view destruction via viewLifecycleOwner.
 */
package com.cynerix.presentation.auth.pin

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.cynerix.R
import com.cynerix.databinding.FragmentPinBinding
import com.cynerix.domain.auth.AttemptsLimitReachedException
import com.cynerix.domain.auth.DeviceLimitReachedException
import com.cynerix.domain.common.model.exceptions.PinExpiredException
import com.cynerix.domain.common.model.exceptions.ServiceUnavailableException
import com.cynerix.presentation.auth.InputState
import com.cynerix.presentation.common.AppVersionViewModel
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.model.State
import com.cynerix.presentation.common.util.loseFocusOnDone
import com.cynerix.presentation.common.util.navigateSafe
import com.cynerix.presentation.common.util.observeTextTwoWay
import com.cynerix.presentation.common.util.hideKeyboard
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.sync.SyncMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PinFragment : BaseFragment(R.layout.fragment_pin) {

    /**
     * Each tag is passed to showDialog and later compared in onDialogButtonClick, so a tag and its
     * branch must stay in step.
     */
    companion object {
        private const val TAG_WRONG_PIN_DIALOG = "wrong pin"
        private const val TAG_PIN_EXPIRED = "pin expired"
        private const val TAG_MDN_NOT_PROVISIONED_DIALOG = "mdn not provisioned"
        private const val TAG_DEVICE_LIMIT_REACHED_DIALOG = "device limit reached"
    }

    override fun allowsLandscapeMode(): Boolean = false

    /**
     * Both view models are resolved on first access without synchronization, which relies on them
     * only being read on the main thread.
     */
    private val viewModel: PinViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<PinViewModel>() }
    private val appVersionViewModel: AppVersionViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<AppVersionViewModel>() }
    private val binding: FragmentPinBinding by viewBinding { FragmentPinBinding.bind(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()

        // All observers use viewLifecycleOwner, so they are removed when the view is destroyed
        // even if the fragment instance survives.
        viewModel.pinState.observe(viewLifecycleOwner, EventObserver { pinState -> handlePinState(pinState) })
        viewModel.pinInputState.observe(viewLifecycleOwner, { inputState -> handlePinInputState(inputState) })
        viewModel.canSubmitPin.observe(viewLifecycleOwner, { canSubmit -> binding.pinFragmentSubmitButton.isEnabled = canSubmit })
        // pinText is bound in both directions, so the view model always holds the current field
        // text that submit reads.
        viewModel.pinText.observeTextTwoWay(viewLifecycleOwner, binding.pinFragmentEditText)
        appVersionViewModel.appVersion.observe(viewLifecycleOwner, { appVersion -> displayAppVersion(appVersion) })
    }

    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        // A positive click on any of the four error dialogs leaves the screen, a positive click on
        // the retry dialog resubmits the same PIN, and every other click falls through to the base
        // class.
        if (dialogTag in listOf(
                TAG_MDN_NOT_PROVISIONED_DIALOG,
                TAG_DEVICE_LIMIT_REACHED_DIALOG,
                TAG_WRONG_PIN_DIALOG,
                TAG_PIN_EXPIRED
            ) && buttonType == ButtonType.POSITIVE
        ) {
            goBack()
        } else if (dialogTag == TAG_NO_NETWORK_WITH_RETRY_DIALOG && buttonType == ButtonType.POSITIVE) {
            viewModel.submit()
        } else {
            super.onDialogButtonClick(buttonType, dialogTag, extras)
        }
    }

    private fun displayAppVersion(version: String) {
        binding.pinFragmentAppVersion.text = getString(R.string.text_app_version, version)
    }

    private fun setupListeners() {
        binding.pinFragmentEditText.loseFocusOnDone()
        // Focusing the field again, for example after an error, asks the view model to reset the
        // PIN state.
        binding.pinFragmentEditText.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) viewModel.resetPinState() }
        binding.pinFragmentBackButton.setOnClickListener { goBack() }
        binding.pinFragmentSubmitButton.setOnClickListener { onSubmitClick() }
    }

    private fun handlePinState(state: State<Unit>) {
        // This runs before the branch, so Success and Error both clear the button's loading
        // spinner first.
        binding.pinFragmentSubmitButton.setLoading(state is State.Loading)
        when (state) {
            is State.Success -> openSyncScreen()
            is State.Error -> handleErrorState(state)
            else -> Unit
        }
    }

    private fun handleErrorState(state: State.Error) {
        // The three server exceptions each carry an error payload that supplies the dialog title
        // and message. The attempts-limit case uses fixed strings instead. Any other error goes to
        // the shared handler with true.
        when (val error = state.error) {
            is AttemptsLimitReachedException -> showAttemptsReachedErrorDialog()
            is DeviceLimitReachedException -> showDialog(
                title = serverErrorHandleHelper.getTitle(error.error),
                message = serverErrorHandleHelper.getMessage(error.error),
                tag = TAG_DEVICE_LIMIT_REACHED_DIALOG,
            )
            is ServiceUnavailableException -> showDialog(
                title = serverErrorHandleHelper.getTitle(error.error),
                message = serverErrorHandleHelper.getMessage(error.error),
                tag = TAG_MDN_NOT_PROVISIONED_DIALOG,
            )
            is PinExpiredException -> showDialog(
                title = serverErrorHandleHelper.getTitle(error.error),
                message = serverErrorHandleHelper.getMessage(error.error),
                tag = TAG_PIN_EXPIRED,
            )
            else -> handleError(error, true)
        }
    }

    private fun openSyncScreen() {
        // The sync screen is told it runs after login, and navigateSafe is used instead of a plain
        // navigate.
        findNavController().navigateSafe(
            PinFragmentDirections.actionStartSync(
                SyncMode.AFTER_LOGIN,
            )
        )
    }

    private fun showAttemptsReachedErrorDialog() {
        showDialog(
            title = getString(R.string.pin_error_title_attempts_limit_reached),
            message = getString(R.string.pin_error_text_attempts_limit_reached),
            tag = TAG_WRONG_PIN_DIALOG,
        )
    }

    /**
     * Incorrect and InvalidLength share one error style. Any other state leaves the current
     * styling as it is.
     */
    private fun handlePinInputState(inputState: InputState) {
        when (inputState) {
            InputState.Valid -> {
                binding.pinFragmentEditText.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorTextPrimaryDark))
                binding.pinFragmentEditText.setItemBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_stroke_rectangle_gray))
                binding.pinFragmentErrorText.visibility = View.INVISIBLE
            }
            InputState.Incorrect, InputState.InvalidLength -> {
                binding.pinFragmentEditText.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorError))
                binding.pinFragmentEditText.setItemBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_stroke_rectangle_error))
                binding.pinFragmentErrorText.visibility = View.VISIBLE
            }
            else -> Unit
        }
    }

    /**
     * The keyboard is hidden before popping so it does not stay open over the previous screen.
     */
    private fun goBack() {
        binding.root.hideKeyboard()
        findNavController().popBackStack()
    }

    /**
     * Moving focus to the root takes it off the PIN field, so the next tap on the field fires the
     * focus listener and resets the state.
     */
    private fun onSubmitClick() {
        binding.root.hideKeyboard()
        binding.root.requestFocus()
        viewModel.submit()
    }

}
