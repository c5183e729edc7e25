/*
 * Drives the screen for adding or editing a CRM activity (event, task, call or appointment) for a
 * contact. The navigation arguments build a Koin-provided view model. The fragment binds the
 * subject and comment fields to it two-way, mirrors its date, validity, subject-error and
 * request-state LiveData into the views, and sends picker results and save taps back to it.
 * Subtype, integration source and mode decide which date fields, labels, title and picker kind
 * appear. On success it posts a result for crm_details_fragment and navigates up, and server
 * errors with recognised message text get their own dialogs.
 */
package com.cynerix.presentation.contactdetails.crmdetail.addactivity

import android.os.Bundle
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cynerix.R
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.exceptions.ServerErrorException
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.presentation.common.DateTimeCallback
import com.cynerix.presentation.common.DateTimePickerFactory
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.dialog.ButtonType
import com.cynerix.presentation.common.dialog.showDialog
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.common.model.State
import com.cynerix.presentation.common.util.hideKeyboard
import com.cynerix.presentation.common.util.observeTextTwoWay
import com.cynerix.presentation.common.viewbinding.viewBinding
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel.ActivityViewModel
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel.InvalidDateException
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel.SubjectInputFieldState
import com.cynerix.databinding.FragmentAddActivityBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar

class AddActivityFragment : BaseFragment(R.layout.fragment_add_activity) {

    /**
     * Created lazily from the navigation arguments on first access, which is the validateData call
     * in onCreate. The star projection means the fragment only uses the members common to every
     * ActivityViewModel.
     */
    private val viewModel by viewModel<ActivityViewModel<*>> {
        parametersOf(
            ActivityViewModel.CreationParams(
                mode = safeArgs.mode,
                contactId = safeArgs.contactId,
                integrationSource = safeArgs.source,
                initialActivity = safeArgs.activity,
                parentType = safeArgs.activityParentType,
                subtype = safeArgs.subtype,
                crmObjectId = safeArgs.crmObjectId,
            ),
        )
    }
    private val binding by viewBinding(FragmentAddActivityBinding::bind)
    private val safeArgs: AddActivityFragmentArgs by navArgs()
    private val log = Logger("AddActivityFragment")

    /**
     * Chosen once, on the first timeToString call. It formats date and time when the pickers offer
     * a time, and only the date otherwise (for example a Salesforce task).
     */
    private val _dateTimeFormatter by lazy {
        if (shouldShowDateTimePicker()) DateTimeFormatterFactory.createAddActivityDateTimeFormatter()
        else DateTimeFormatterFactory.createAddActivityDateFormatter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists. Its outcome is only read in onViewCreated, where observing
        // isValidData picks up the latest value that LiveData replays, so the save button starts
        // in the right enabled state.
        viewModel.validateData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        observeViewModel()
        // Only new calls are prefilled with the current time; edited activities keep the dates
        // from the initial activity.
        if (safeArgs.mode == Mode.ADD && safeArgs.subtype == ActivitySubtype.CALL) {
            setCurrentDates()
        }
        // Runs after setupUI, so these asterisked labels replace the start label set by
        // getStartDateLabel for new Dynamics appointments.
        if (
            safeArgs.mode == Mode.ADD &&
            safeArgs.subtype == ActivitySubtype.APPOINTMENT &&
            safeArgs.source == IntegrationSource.MICROSOFT_DYNAMICS
        ) setDateRequiredLabels()
    }

    private fun observeViewModel() = with(viewModel) {
        subjectText.observeTextTwoWay(viewLifecycleOwner, binding.addActivityFragmentEtSubject)
        commentText.observeTextTwoWay(viewLifecycleOwner, binding.addActivityFragmentEtComment)
        isValidData.observe(viewLifecycleOwner) { isValid -> binding.addActivityFragmentTextSave.isEnabled = isValid }
        state.observe(viewLifecycleOwner, ::handleState)

        // The click handlers disable the date text while a picker is open, so each delivered date
        // re-enables it. A null date leaves whatever text was shown before.
        startDate.observe(viewLifecycleOwner) {
            with(binding.addActivityFragmentStartDateText) {
                isEnabled = true
                it?.let { text = timeToString(it) }
            }
        }
        endDate.observe(viewLifecycleOwner) {
            with(binding.addActivityFragmentEndDateText) {
                isEnabled = true
                it?.let { text = timeToString(it) }
            }
        }
        // Maps each subject state to an error line below the subject field. The length error shows
        // the view model's limit as a number inside the message, and Default hides the line.
        subjectError.observe(viewLifecycleOwner) { state ->
            when (state) {
                is SubjectInputFieldState.SubjectLengthOutOfBoundsException -> {
                    val errorText = getString(
                        R.string.subject_chars_limit_error,
                        state.lengthLimit.toString(),
                    )
                    showSubjectError(errorText)
                }
                is SubjectInputFieldState.EmptySubjectException -> {
                    val errorText = getString(R.string.subject_empty_error)
                    showSubjectError(errorText)
                }
                is SubjectInputFieldState.Default -> hideSubjectError()
            }
        }
    }

    private fun setCurrentDates() {
        // Epoch milliseconds for now, handed to the view model just as a picker result would be.
        val currentDate = Calendar.getInstance().timeInMillis
        viewModel.setStartDate(currentDate)
        if (safeArgs.source == IntegrationSource.SUGAR_CRM) {
            // end date should be visible for 'SugarCRM' only
            viewModel.setEndDate(currentDate)
        }
    }

    private fun setDateRequiredLabels() {
        val startDateLabel = getString(R.string.add_activity_fragment_label_start_date)
        val endDateLabel = getString(R.string.add_activity_fragment_label_end_date)

        binding.addActivityFragmentStartDateLabel.text = "$startDateLabel*"
        binding.addActivityFragmentEndDateLabel.text = "$endDateLabel*"
    }

    override fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle) {
        // A positive answer on the no-network retry dialog repeats the save; every other dialog
        // button goes to the base fragment's handling.
        if (dialogTag == TAG_NO_NETWORK_WITH_RETRY_DIALOG && buttonType == ButtonType.POSITIVE) {
            viewModel.save()
        } else {
            super.onDialogButtonClick(buttonType, dialogTag, extras)
        }
    }

    /**
     * The progress bar and the save button swap places, so the button can't be pressed again while
     * a request is loading.
     */
    private fun handleState(state: State<Unit>) {
        with(binding) {
            addActivityFragmentProgressBar.isVisible = state is State.Loading
            addActivityFragmentTextSave.isVisible = state !is State.Loading
        }

        if (state is State.Success) {
            // The result is a bare Object(), so only the fact that a result was set for
            // crm_details_fragment carries meaning.
            resultCarrier.setResult(R.id.crm_details_fragment, Object())
            findNavController().navigateUp()
        }

        if (state is State.Error) {
            // The flag is set before any dialog is shown. An Error state that LiveData replays to
            // a new observer, for example after the view is recreated, therefore doesn't open the
            // dialog a second time.
            if (!state.hasBeenHandled) {
                state.hasBeenHandled = true
                val error = state.error
                // Both server checks test ServerErrorException. A message matching both would get
                // the too-long dialog, because that check comes first.
                when {
                    // No title; the server's own message text becomes the dialog body, or an empty
                    // string if it has none.
                    isActivityTooLongError(error) -> showDialog(
                        "",
                        error.message ?: "",
                    )
                    isConvertedLeadError(error) -> showDialog(
                        R.string.error_title_bad_request,
                        R.string.error_message_converted_lead,
                    )
                    error is InvalidDateException -> showDialog(
                        R.string.add_activity_fragment_title_invalid_date,
                        R.string.add_activity_fragment_message_invalid_date,
                    )
                    else -> handleError(error, true)
                }
            }
        }
    }

    private fun showSubjectError(errorText: String) {
        with(binding.addSubjectErrorText) {
            text = errorText
            isVisible = true
        }
    }

    private fun hideSubjectError() {
        // isInvisible keeps the error line's space in the layout, so the form doesn't shift up and
        // down as the subject becomes valid or invalid.
        binding.addSubjectErrorText.isInvisible = true
    }

    private fun isConvertedLeadError(throwable: Throwable): Boolean {
        // Needs the server message to equal the constant exactly, while isActivityTooLongError
        // below only needs the message to contain its constant.
        return throwable is ServerErrorException && throwable.error.message == CONVERTED_LEAD_MESSAGE
    }

    private fun isActivityTooLongError(throwable: Throwable): Boolean {
        return throwable is ServerErrorException && throwable.error.message?.contains(ACTIVITY_TOO_LONG_MESSAGE) == true
    }

    private fun setupUI() {
        binding.addActivityFragmentTextSave.text = getString(
            if (safeArgs.mode == Mode.ADD) R.string.text_save else R.string.text_update,
        )
        binding.addActivityFragmentToolbar.setNavigationOnClickListener {
            it.hideKeyboard()
            findNavController().navigateUp()
        }
        binding.addActivityFragmentStartDateLayout.isVisible = shouldShowStartDate()
        binding.addActivityFragmentEndDateLayout.isVisible = shouldShowEndDate()
        binding.addActivityFragmentStartDateLabel.setText(getStartDateLabel())
        binding.addActivityFragmentStartDateText.setOnClickListener { onStartDateClick() }
        binding.addActivityFragmentEndDateText.setOnClickListener { onEndDateClick() }
        binding.addActivityFragmentTitle.setText(getTitle())
        binding.addActivityFragmentTextSave.setOnClickListener {
            it.hideKeyboard()
            viewModel.save()
        }
        // Typed or pasted subject text is cut off at the view model's subjectLengthLimit
        // characters.
        binding.addActivityFragmentEtSubject.filters = arrayOf(InputFilter.LengthFilter(viewModel.subjectLengthLimit))
        // While the comment field has focus, the parent is told not to intercept touches, so drags
        // scroll the comment text rather than the surrounding container. ACTION_SCROLL releases
        // that hold and is consumed. Returning false otherwise leaves normal EditText touch
        // handling in place.
        binding.addActivityFragmentEtComment.setOnTouchListener { comment, event ->
            if (binding.addActivityFragmentEtComment.hasFocus()) {
                comment.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        comment.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            return@setOnTouchListener false
        }
    }

    @StringRes
    private fun getStartDateLabel(): Int {
        // Worked cases: a Salesforce task shows the due-date label, a Salesforce call the
        // call-date label, and a SugarCRM task or call the plain start-date label, as does every
        // event and appointment.
        return when {
            safeArgs.subtype == ActivitySubtype.TASK && safeArgs.source != IntegrationSource.SUGAR_CRM ->
                R.string.add_activity_fragment_label_due_date

            safeArgs.subtype == ActivitySubtype.CALL && safeArgs.source != IntegrationSource.SUGAR_CRM ->
                R.string.crm_activity_details_label_call_date

            else -> R.string.add_activity_fragment_label_start_date
        }
    }

    @StringRes
    private fun getTitle(): Int {
        // Covers all four subtypes with no else branch. Any mode other than ADD gets the edit
        // title.
        return when (safeArgs.subtype) {
            ActivitySubtype.EVENT -> if (safeArgs.mode == Mode.ADD) R.string.add_activity_fragment_title_event else R.string.add_activity_fragment_title_edit_event
            ActivitySubtype.TASK -> if (safeArgs.mode == Mode.ADD) R.string.add_activity_fragment_title_task else R.string.add_activity_fragment_title_edit_task
            ActivitySubtype.CALL -> if (safeArgs.mode == Mode.ADD) R.string.add_activity_fragment_title_call else R.string.add_activity_fragment_title_edit_call
            ActivitySubtype.APPOINTMENT -> if (safeArgs.mode == Mode.ADD) R.string.add_activity_fragment_title_appointment else R.string.add_activity_fragment_title_edit_appointment
        }
    }

    private fun shouldShowStartDate(): Boolean {
        return when (safeArgs.subtype) {
            // A Salesforce call hides its start date unless it is being edited. For example, ADD
            // mode means hidden and EDIT mode means shown; every other call and subtype shows the
            // field.
            ActivitySubtype.CALL -> !(safeArgs.source == IntegrationSource.SALESFORCE && safeArgs.mode != Mode.EDIT)

            else -> true
        }
    }

    private fun shouldShowEndDate(): Boolean {
        return when (safeArgs.subtype) {
            // End dates for calls and tasks appear only for SugarCRM; events and appointments
            // always show them.
            ActivitySubtype.CALL -> safeArgs.source == IntegrationSource.SUGAR_CRM
            ActivitySubtype.TASK -> safeArgs.source == IntegrationSource.SUGAR_CRM
            else -> true
        }
    }

    private fun onEndDateClick() {
        // Disabling the field blocks a second picker while one is open; the observer or the
        // dismiss callback turns it back on.
        binding.addActivityFragmentEndDateText.isEnabled = false
        val dateTimeCallback = object : DateTimeCallback {
            override fun onDateTimeSet(dateTimeInMillis: Long) {
                viewModel.setEndDate(dateTimeInMillis)
            }

            override fun onDateTimeDismissed() {
                binding.addActivityFragmentEndDateText.isEnabled = true
            }
        }
        // An end date is only visible for SugarCRM tasks and calls and for events and
        // appointments, and all of these get the date-time picker. The else branch therefore only
        // logs.
        if (shouldShowDateTimePicker()) {
            DateTimePickerFactory.showDateTimePicker(
                childFragmentManager,
                dateTimeCallback = dateTimeCallback,
            )
        } else {
            log.w { "Not handled click for ${safeArgs.subtype.getValue()}" }
        }
    }

    private fun onStartDateClick() {
        binding.addActivityFragmentStartDateText.isEnabled = false
        val dateTimeCallback = object : DateTimeCallback {
            override fun onDateTimeSet(dateTimeInMillis: Long) {
                viewModel.setStartDate(dateTimeInMillis)
            }

            override fun onDateTimeDismissed() {
                binding.addActivityFragmentStartDateText.isEnabled = true
            }
        }
        // The picker kind follows shouldShowDateTimePicker, so Salesforce tasks and calls get a
        // date-only picker for their start or due date.
        if (shouldShowDateTimePicker()) {
            DateTimePickerFactory.showDateTimePicker(
                childFragmentManager,
                dateTimeCallback = dateTimeCallback,
            )
        } else {
            DateTimePickerFactory.showDatePicker(
                childFragmentManager,
                dateTimeCallback = dateTimeCallback,
            )
        }
    }

    private fun shouldShowDateTimePicker(): Boolean {
        // Salesforce tasks and calls use a date-only picker
        return when (safeArgs.subtype) {
            // Every other source, and every event or appointment, gets the date-and-time picker.
            ActivitySubtype.TASK -> safeArgs.source != IntegrationSource.SALESFORCE
            ActivitySubtype.CALL -> safeArgs.source != IntegrationSource.SALESFORCE
            else -> true
        }
    }

    private fun timeToString(time: Long): String {
        // The view model turns epoch milliseconds into a zoned date-time before the lazily chosen
        // formatter renders it, so the zone used is the view model's.
        return time
            .let { viewModel.getZonedDateTime(it) }
            .let { _dateTimeFormatter.format(it) }
    }

    companion object {
        /**
         * Matched against the server error message: the first must match exactly, the second only
         * needs to appear inside the message.
         */
        private const val CONVERTED_LEAD_MESSAGE = "cannot reference converted lead"
        private const val ACTIVITY_TOO_LONG_MESSAGE = "An event can't last longer than"
    }
}
