/*
 * Runs the login screen: it wires the input fields and the submit button to LoginViewModel, then
 * renders that view model's LiveData as field validity, button state, dialogs and navigation.
 * onViewCreated sets up listeners, views and observers, in that order. Login states arrive through
 * EventObserver, and a Success carries a string that is passed to the PIN destination. Standalone
 * mode registers a SIM state receiver and checks base permissions. If those permissions are
 * missing, a navigation listener waits until login_fragment is the current destination before
 * requesting them.
 */
package com.cynerix.presentation.auth.login

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cynerix.R
import com.cynerix.databinding.FragmentLoginBinding
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.presentation.auth.InputState
import com.cynerix.presentation.common.AppVersionViewModel
import com.cynerix.presentation.common.EventObserver
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.model.State
import com.cynerix.presentation.common.permission.PermissionRequester
import com.cynerix.presentation.common.util.openUrl
import com.cynerix.presentation.common.util.hideKeyboard
import com.cynerix.presentation.common.util.loseFocusOnDone
import com.cynerix.presentation.common.util.navigateSafe
import com.cynerix.presentation.common.util.observeTextTwoWay
import com.cynerix.presentation.common.util.startAppSettingsScreen
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.common.widget.util.IgnoreStartSpacesTextWatcher
import com.cynerix.presentation.common.widget.util.PhoneNumberTextWatcher
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LoginFragment : BaseFragment(R.layout.fragment_login), PermissionRequester {

    /**
     * The fromSplash navigation argument is handed to the view model as a Koin parameter. Both
     * delegates are lazy, so safeArgs is only read when the view model is first created.
     */
    private val viewModel by viewModel<LoginViewModel> { parametersOf(safeArgs.fromSplash) }
    private val safeArgs: LoginFragmentArgs by navArgs()
    private val appVersionViewModel by viewModel<AppVersionViewModel>()
    private val phoneNumberFormatter: PhoneNumberFormatter by inject()

    /**
     * Holds the chooser that is currently shown. Its dismiss listener sets it back to null, and
     * handleLoginMode dismisses it on every mode change.
     */
    private var numberChooserDialog: AlertDialog? = null

    private val binding: FragmentLoginBinding by viewBinding(FragmentLoginBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        setupViews()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // checkPermissions may have left this listener on the NavController. Removing it here
        // stops a pending listener from firing after the view is gone.
        findNavController().removeOnDestinationChangedListener(onDestinationReachedCallback)
    }

    override fun startAppSettings(requestCode: Int) {
        startAppSettingsScreen(requestCode)
    }
    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        when {
            // The no-network dialog's positive button retries the same submission.
            dialogTag == TAG_NO_NETWORK_WITH_RETRY_DIALOG && buttonType == ButtonType.POSITIVE ->
                viewModel.submit()
            else -> {
                // Every other dialog and button combination falls through to BaseFragment's
                // handling.
                super.onDialogButtonClick(buttonType, dialogTag, extras)
            }
        }
    }

    private fun setupViews() {
        with(binding) {
            loginPhoneNumberEditText.addTextChangedListener(
                PhoneNumberTextWatcher(
                    loginPhoneNumberEditText,
                    phoneNumberFormatter
                )
            )
            loginFragmentAgreementTextView.text = getTermsAndConditionsClickableText()
            // LinkMovementMethod is what lets the ClickableSpans in the agreement text receive
            // taps. The transparent highlight removes the tint shown while a link is pressed.
            loginFragmentAgreementTextView.movementMethod = LinkMovementMethod.getInstance()
            loginFragmentAgreementTextView.highlightColor = Color.TRANSPARENT
            loginDeviceNameEditText.addTextChangedListener(IgnoreStartSpacesTextWatcher(loginDeviceNameEditText))
            // Tapping the app version text opens the debug options.
            loginAppVersionTextView.setOnClickListener(SetupViewsOnClickListener(this@LoginFragment))
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Each login state updates the button's enabled and loading look, and may navigate or
            // show an error.
            loginState.observe(viewLifecycleOwner, EventObserver { state ->
                handleLoginState(state)
            })
            oneTalkUnauthorizedEvent.observe(viewLifecycleOwner, EventObserver {
                showDialog(
                    title = getString(R.string.login_error_title_onetalk_unauthorized),
                    message = getString(R.string.login_error_text_onetalk_unauthorized, getString(R.string.app_name))
                )
            })
            // Both input states only switch field backgrounds and error views. The views show no
            // text for a state until the view model emits one.
            phoneNumberInputState.observe(viewLifecycleOwner, { handleNumberInputState(it) })
            deviceNameInputState.observe(viewLifecycleOwner, { handleDeviceNameInputState(it) })
            canRequestPin.observe(viewLifecycleOwner, {
                // requireLoginState() is passed so a Loading state keeps the button enabled when
                // canRequestPin changes mid-request.
                invalidateIsRequestLoginButtonEnabled(it, requireLoginState())
            })
            isTetheredMode.observe(viewLifecycleOwner, { handleLoginMode(it) })
            phoneNumber.observeTextTwoWay(viewLifecycleOwner, binding.loginPhoneNumberEditText)
            deviceName.observeTextTwoWay(viewLifecycleOwner, binding.loginDeviceNameEditText)
            choosePhoneNumberEvent.observe(viewLifecycleOwner, EventObserver { phoneNumbers ->
                showPhoneNumberChooser(phoneNumbers)
            })
        }
        // The version string is formatted into R.string.text_app_version.
        appVersionViewModel.appVersion.observe(viewLifecycleOwner, { displayAppVersion(it) })
    }

    private fun displayAppVersion(version: String) {
        binding.loginAppVersionTextView.text = getString(R.string.text_app_version, version)
    }

    private fun setupListeners() {
        binding.loginRequestPinButton.setOnClickListener { onSubmitClick() }
        // Gaining focus clears the device name error state and losing focus validates the name, so
        // validation runs when the user leaves the field.
        binding.loginDeviceNameEditText.setOnFocusChangeListener { _, hasFocus ->
            when (hasFocus) {
                true -> viewModel.resetDeviceNameState()
                false -> viewModel.invalidateDeviceName()
            }
        }
        binding.loginDeviceNameEditText.loseFocusOnDone()
        // The IME send action submits only when the request button is enabled, the same gate a tap
        // on the button has. Returning true consumes SEND; every other action returns false and
        // keeps its default handling.
        binding.loginDeviceNameEditText.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                view.hideKeyboard()
                view.clearFocus()
                if (binding.loginRequestPinButton.isEnabled) viewModel.submit()
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }
        // Tapping the phone field clears its error state and asks the view model to offer numbers
        // to pick from.
        binding.loginPhoneNumberEditText.setOnClickListener {
            viewModel.resetPhoneNumberState()
            viewModel.choosePhoneNumber()
        }
    }

    private fun handleLoginState(state: State<String>) {
        // Before canRequestPin has a value it counts as false, so the button stays disabled unless
        // a request is loading.
        val canRequestPin = viewModel.canRequestPin.value ?: false
        invalidateIsRequestLoginButtonEnabled(canRequestPin, state)

        binding.loginRequestPinButton.setLoading(state is State.Loading)

        // The Success payload is the argument of the PIN destination.
        if (state is State.Success) {
            with(findNavController()) {
                navigateSafe(LoginFragmentDirections.actionStartPinFromLogin(state.data))
            }
        } else if (state is State.Error) {
            // Errors are sent to BaseFragment's handleError with shouldRetry = true. A positive
            // click in TAG_NO_NETWORK_WITH_RETRY_DIALOG resubmits through onDialogButtonClick.
            handleError(state.error, shouldRetry = true)
        }
    }

    /**
     * Valid restores the normal background and hides the error. Both invalid states share the
     * styling from setPhoneNumberErrorView and differ only in their message.
     */
    private fun handleNumberInputState(state: InputState) {
        when (state) {
            InputState.Valid -> {
                with(binding) {
                    loginPhoneNumberEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_default_edit_text_valid)
                    loginPhoneNumberErrorText.visibility = View.GONE
                }
            }
            InputState.InvalidLength -> {
                setPhoneNumberErrorView()
                binding.loginPhoneNumberErrorText.text = getText(R.string.text_error_phone_number_too_short)
            }
            InputState.Incorrect -> {
                setPhoneNumberErrorView()
                binding.loginPhoneNumberErrorText.text = getText(R.string.login_error_text_wrong_number)
            }
        }
    }

    private fun setPhoneNumberErrorView() {
        with(binding) {
            loginPhoneNumberEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_stroke_rectangle_error)
            loginPhoneNumberErrorText.visibility = View.VISIBLE
        }
    }

    private fun handleDeviceNameInputState(state: InputState) {
        when (state) {
            InputState.Valid -> with(binding) {
                loginDeviceNameEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_default_edit_text_valid)
                loginDeviceNameBottomLine.visibility = View.VISIBLE
                loginDeviceNameErrorText.visibility = View.GONE
            }
            // The device name shows the same error for both invalid states.
            InputState.InvalidLength,
            InputState.Incorrect -> with(binding) {
                loginDeviceNameEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_stroke_rectangle_error)
                // INVISIBLE, not GONE, keeps the line's space in the layout, so the field does not
                // shift when the error appears.
                loginDeviceNameBottomLine.visibility = View.INVISIBLE
                loginDeviceNameErrorText.visibility = View.VISIBLE
            }
        }
    }

    private fun handleLoginMode(isTetheredMode: Boolean) {
        // A chooser opened in the previous mode is closed before the new mode is applied.
        numberChooserDialog?.dismiss()
        if (isTetheredMode) handleTetheredMode()
        else handleStandAloneMode()
    }

    private fun handleTetheredMode() {
        // Tethered mode stops listening for SIM changes, while standalone mode registers for them
        // and then checks permissions.
        unregisterSimStateReceiver()
        binding.loginDescriptionTextView.text = getString(R.string.text_login_description_tethered)
    }

    private fun handleStandAloneMode() {
        registerSimStateReceiver()
        binding.loginDescriptionTextView.text = getString(R.string.text_login_description_standalone)
        checkPermissions()
    }

    private fun showPhoneNumberChooser(phoneNumbers: List<String>) {
        // No chooser is shown while isSimCardAbsent is true. The dialog cannot be cancelled, so it
        // closes only when a number is picked, which writes that number into the phone field, or
        // when handleLoginMode dismisses it.
        if (isSimCardAbsent) return
        numberChooserDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.fragment_login_choose_number_title)
            .setCancelable(false)
            .setItems(phoneNumbers.toTypedArray()) { _, which ->
                binding.loginPhoneNumberEditText.setText(phoneNumbers[which])
            }
            .setOnDismissListener { numberChooserDialog = null }
            .create()
            .also { it.show() }
    }

    @Suppress("SpellCheckingInspection")
    private fun getTermsAndConditionsClickableText(): CharSequence {
        val termsAndConditions = getString(R.string.text_terms_and_conditions)
        val privacyPolicy = getString(R.string.text_privacy_policy)
        // The privacy label is formatted in with a trailing space, but its span length uses the
        // label without that space, so the space is not clickable.
        val agreementText = getString(R.string.text_terms_and_conditions_mask, termsAndConditions, "$privacyPolicy ")
        val agreementSpannableString = SpannableString(agreementText)

        // Each span starts where indexOf finds its label in the formatted text. For example, a
        // label of length 5 found at index 10 gets a span over [10, 15).
        val termsTextIndex = agreementText.indexOf(termsAndConditions)
        val termsEndIndex = termsTextIndex + termsAndConditions.length
        agreementSpannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val termsAndConditionsUrl = getString(R.string.terms_and_conditions_url)
                openUrl(termsAndConditionsUrl)
            }
        }, termsTextIndex, termsEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val privacyTextIndex = agreementText.indexOf(privacyPolicy)
        val privacyEndIndex = privacyTextIndex + privacyPolicy.length
        agreementSpannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val privacyPolicyUrl = getString(R.string.privacy_policy__url)
                openUrl(privacyPolicyUrl)
            }
        }, privacyTextIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return agreementSpannableString
    }

    private fun onSubmitClick() {
        requireView().hideKeyboard()
        viewModel.submit()
    }

    /**
     * Acts as a one-shot listener. Once navigation lands on login_fragment, it unregisters itself
     * and requests the base app permissions, so the request happens only while this screen is
     * current.
     */
    private val onDestinationReachedCallback = object : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
            if (destination.id == R.id.login_fragment) {
                findNavController().removeOnDestinationChangedListener(this)
                requireBaseAppPermissions()
            }
        }
    }

    /**
     * The button stays enabled while a login request is loading.
     */
    private fun invalidateIsRequestLoginButtonEnabled(
        canRequestPin: Boolean,
        loginState: State<String>
    ) {
        val isLoading = loginState is State.Loading
        // Loading overrides canRequestPin. With canRequestPin false, Loading gives an enabled
        // button and any other state gives a disabled one.
        binding.loginRequestPinButton.isEnabled = canRequestPin || isLoading
    }

    override fun allowsLandscapeMode(): Boolean = false

    private fun checkPermissions() {
        // With permissions already granted, the view model is told directly.
        if (hasBaseAppPermissions()) {
            viewModel.phoneStatePermissionsGranted()
        } else {
            with(findNavController()) {
                // checkPermissions runs on every SIM ready or loaded callback and every switch to
                // standalone. Removing the listener before adding it keeps a single registration.
                removeOnDestinationChangedListener(onDestinationReachedCallback)
                addOnDestinationChangedListener(onDestinationReachedCallback)
            }
        }
    }

    override fun onSimCardReady() {
        super.onSimCardReady()
        // SIM readiness re-runs the permission check. onSimCardLoaded routes into this method, so
        // a loaded SIM takes the same path.
        checkPermissions()
    }

    override fun onSimCardAbsent() {
        // When the SIM is removed, BaseFragment's handling runs first, then the view model's
        // clearMdn.
        handleSimCardAbsent()
        viewModel.clearMdn()
    }

    override fun onSimCardLoaded() {
        super.onSimCardLoaded()
        onSimCardReady()
    }
}
