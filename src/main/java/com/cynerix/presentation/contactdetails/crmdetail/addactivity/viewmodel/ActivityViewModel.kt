/*
 * Base view model for forms that create a CRM activity, holding subject, comment and start and end
 * dates as LiveData and recomputing isValidData whenever one changes. The subject length limit and
 * the date rules are fixed once in init from integrationSource and subtype. save sets Loading,
 * rejects a start later than the end, then runs the use case on params built by the subclass and
 * turns the Resource into a State. Subclasses read the dates as ZonedDateTime through the
 * protected getters.
 */
package com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.common.base.BaseViewModel
import com.cynerix.presentation.common.model.State
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.Mode
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.launch

abstract class ActivityViewModel<TUseCaseParams>(
    tag: String,
    private val useCase: CoroutineUseCase<TUseCaseParams, *>,
    protected val integrationSource: IntegrationSource,
    protected val subtype: ActivitySubtype
) : BaseViewModel(tag) {

    /**
     * Starts false, so the form counts as invalid until a subject has been entered.
     */
    private val _isValidData = MutableLiveData(false)
    val isValidData: LiveData<Boolean> = _isValidData

    private val _state = MutableLiveData<State<Unit>>()
    val state: LiveData<State<Unit>> = _state

    private val _startDate = MutableLiveData<Long>()
    val startDate: LiveData<Long> = _startDate

    private val _endDate = MutableLiveData<Long>()
    val endDate: LiveData<Long> = _endDate

    val commentText = MutableLiveData<String>()
    val subjectText = MutableLiveData<String>()

    /**
     * The lambda reads subjectLengthLimit only when it emits, which is after init has assigned it.
     */
    val subjectError: LiveData<SubjectInputFieldState> = Transformations.map(subjectText) { value ->
        when {
            value.isNullOrEmpty() -> SubjectInputFieldState.EmptySubjectException
            value.length > subjectLengthLimit -> SubjectInputFieldState.SubjectLengthOutOfBoundsException(subjectLengthLimit)
            else -> SubjectInputFieldState.Default
        }
    }

    val subjectLengthLimit: Int
    private val isDateRequired: Boolean

    protected val isStartEndDateAvailable: Boolean

    init {
        // Each subject or comment edit recomputes validity; the base rules ignore the comment, but
        // an override of isDataValid may use it.
        subjectText.observeForever {
            validateData()
        }

        commentText.observeForever {
            validateData()
        }

        // For example, Salesforce allows 255 characters and Dynamics 200, while other sources get
        // 100_000, which in practice means no limit.
        subjectLengthLimit = when (integrationSource) {
            IntegrationSource.SUGAR_CRM, IntegrationSource.SALESFORCE -> 255
            IntegrationSource.MICROSOFT_DYNAMICS -> 200
            else -> 100_000
        }

        // Dates are mandatory only for Salesforce events and Dynamics appointments.
        isDateRequired = when (integrationSource) {
            IntegrationSource.SALESFORCE -> subtype == ActivitySubtype.EVENT
            IntegrationSource.MICROSOFT_DYNAMICS -> subtype == ActivitySubtype.APPOINTMENT
            else -> false
        }

        // Sugar CRM offers dates on calls and tasks; every other source offers them on
        // appointments and events.
        isStartEndDateAvailable = when (integrationSource) {
            IntegrationSource.SUGAR_CRM -> subtype == ActivitySubtype.CALL || subtype == ActivitySubtype.TASK
            else -> subtype == ActivitySubtype.APPOINTMENT || subtype == ActivitySubtype.EVENT
        }
    }

    fun setStartDate(time: Long) {
        log.d("startDateSet: time = $time")
        _startDate.value = time
        validateData()
    }

    fun setEndDate(time: Long) {
        log.d("endDateSet: time = $time")
        _endDate.value = time
        validateData()
    }

    fun save() {
        log.d("save")

        viewModelScope.launch {
            _state.value = State.Loading

            // On a bad range, state keeps the Error set by validateStartEndDates and the use case
            // is not called.
            if (!validateStartEndDates()) return@launch

            val result = useCase(createUseCaseParams())

            if (result is Resource.Success) {
                _state.value = State.Success(Unit)
            } else if (result is Resource.Error) {
                _state.value = State.Error(result.error)
            }
        }
    }

    private fun validateStartEndDates(): Boolean {
        val start = _startDate.value
        val end = _endDate.value
        // For example, start 2000 and end 1000 fail, while a missing start or end passes, because
        // only an ordered pair is checked.
        if (isStartEndDateAvailable && start != null && end != null && start > end) {
            _state.value = State.Error(InvalidDateException())
            return false
        }
        return true
    }

    fun validateData() {
        _isValidData.value = isDataValid()
    }

    /**
     * Open so that subclasses can add their own field checks.
     */
    protected open fun isDataValid() = isSubjectValid() && isDateValid()

    private fun isSubjectValid(): Boolean {
        // A subject that was never set is invalid; with a limit of 200, a 201-character subject
        // fails.
        val text = subjectText.value ?: return false
        return text.isNotEmpty() && text.length <= subjectLengthLimit
    }

    private fun isDateValid(): Boolean {
        return if (!isDateRequired) {
            true
        } else {
            // Only checks that both dates are present; their order is checked at save.
            _startDate.value != null && _endDate.value != null
        }
    }

    protected abstract fun createUseCaseParams(): TUseCaseParams

    protected fun currentZonedDateTime(zoneId: ZoneId) = ZonedDateTime.now().withZoneSameInstant(zoneId)

    /**
     * Salesforce tasks and calls, or a false flag, give the device zone; every other case converts
     * the start to UTC.
     */
    protected fun getStartZonedDateTime(withDateTimeEmptyCheck: Boolean): ZonedDateTime? {
        val startDateValue = _startDate.value ?: return null
        return if (
            (integrationSource == IntegrationSource.SALESFORCE &&
            (subtype == ActivitySubtype.TASK || subtype == ActivitySubtype.CALL)) || !withDateTimeEmptyCheck
       ) {
            getZonedDateTime(startDateValue)
        } else {
            getZonedDateTime(startDateValue, ZoneId.of("UTC"))
        }
    }
    /**
     * Unlike the start, the end uses UTC whenever the flag is true, with no Salesforce exception.
     */
    protected fun getEndZonedDateTime(withDateTimeEmptyCheck: Boolean): ZonedDateTime? {
        val endDateValue = _endDate.value ?: return null

        return if (withDateTimeEmptyCheck) {
            getZonedDateTime(endDateValue, ZoneId.of("UTC"))
        } else {
            getZonedDateTime(endDateValue)
        }
    }
    /**
     * The same millis only change the zone shown: 0 is 1970-01-01T00:00Z in UTC.
     */
    fun getZonedDateTime(dateTimeMillis: Long, zoneId: ZoneId = ZoneId.systemDefault()): ZonedDateTime {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(dateTimeMillis), zoneId)
    }

    data class CreationParams(
        val mode: Mode,
        val contactId: String?,
        val integrationSource: IntegrationSource,
        val initialActivity: CrmActivity?,
        val parentType: ActivityParentType?,
        val subtype: ActivitySubtype,
        val crmObjectId: String?,
    )
}
