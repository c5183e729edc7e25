/*
 * Builds the CRM section of a contact's details screen. It looks up the contact's CRM record once,
 * then starts two use cases with parameters taken from that record. It merges their CRM-object and
 * activity streams into expandable Past/Upcoming groups. `init(contact)` must run first, and the
 * use cases are only set up after the lookup succeeds. Event-bus events trigger a refresh or an
 * invalidation, and expand/collapse state carries over between emissions.
 */
package com.cynerix.presentation.contactdetails.crm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cynerix.common.secure.secure
import com.cynerix.domain.common.eventbus.AppEventBus
import com.cynerix.domain.common.eventbus.events.ActivityUpdatedEvent
import com.cynerix.domain.common.eventbus.events.ContactActivityAddedEvent
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.Resource
import com.cynerix.domain.common.usecase.data.ResourceData
import com.cynerix.domain.contact.ContextualInfoGroup
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.crm.GetContactActivitiesUseCase
import com.cynerix.domain.contact.crm.GetCrmContactUseCase
import com.cynerix.domain.contact.crm.GetCrmsUseCase
import com.cynerix.presentation.common.Expandable
import com.cynerix.presentation.common.util.requireValue
import com.cynerix.presentation.common.util.toExpandableContextualInfoGroups
import com.cynerix.presentation.common.viewmodel.DataViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CrmViewModel constructor(
  private val getCrmsUseCase: GetCrmsUseCase,
  private val getCrmContactUseCase: GetCrmContactUseCase,
  private val getActivitiesUseCase: GetContactActivitiesUseCase,
  appEventBus: AppEventBus
) : DataViewModel<List<Expandable<ContextualInfoGroup<CrmListItemData>>>>("CrmViewModel") {

  private val _crmContact = MutableLiveData<Contact>()
  val crmContact: LiveData<Contact> get() = _crmContact
  /**
   * Makes `init` run its work only once per view model, so repeated calls don't launch a second
   * CRM lookup.
   */
  private var isInitialized = false

  init {
    // Adding an activity refreshes both sources, while an updated activity only invalidates the
    // activities use case.
    appEventBus.events.filterIsInstance<ContactActivityAddedEvent>()
      .onEach { refresh() }
      .launchIn(viewModelScope)
    appEventBus.events.filterIsInstance<ActivityUpdatedEvent>()
      .onEach { getActivitiesUseCase.invalidate() }
      .launchIn(viewModelScope)
  }

  fun init(contact: Contact) {
    if (isInitialized) return
    isInitialized = true
    getCrmContact(contact)
    init()
  }

  /**
   * Only usable once the CRM lookup in `getCrmContact` has succeeded and set `_crmContact`.
   */
  fun requireContactId(): String = _crmContact.requireValue().id

  override fun observe(): Flow<ResourceData<List<Expandable<ContextualInfoGroup<CrmListItemData>>>>> {
    val crmsFlow = getCrmsUseCase.observe().map { resource ->
      ResourceData<List<CrmListItemData>>(
        resource.data?.map(CrmListItemData::CrmObjectItemData),
        resource.error,
        resource.isRefreshing
      )
    }
    val activitiesFlow = getActivitiesUseCase.observe().map { resource ->
      ResourceData<List<CrmListItemData>>(
        resource.data?.map(CrmListItemData::CrmActivityItemData),
        resource.error,
        resource.isRefreshing
      )
    }
    // `combine` emits only after both flows have produced a value, then re-runs whenever either
    // one emits.
    return combine(crmsFlow, activitiesFlow) { crms, activities ->
      val lists = listOf(crms.data.orEmpty(), activities.data.orEmpty())
      // Reads the groups already published so a new emission keeps the user's expand/collapse
      // choice; with no prior data, groups start expanded. Every group that isn't Upcoming shares
      // the Past state.
      val wasPastExpanded = data.value?.find { it.data is ContextualInfoGroup.Past }?.isExpanded ?: true
      val wasUpcomingExpanded = data.value?.find { it.data is ContextualInfoGroup.Upcoming }?.isExpanded ?: true
      val expandables = lists.flatten().toExpandableContextualInfoGroups {
        when (it) {
          is CrmListItemData.CrmObjectItemData -> it.crm.date
          is CrmListItemData.CrmActivityItemData -> it.activity.date
        }
      }.map { itInner ->
        Expandable(
          isExpanded = when (itInner) {
            is ContextualInfoGroup.Upcoming -> wasUpcomingExpanded
            else -> wasPastExpanded
          },
          data = itInner
        )
      }
      // When both sources fail, only the CRM error is reported. The result counts as refreshing
      // while either source is.
      val error = crms.error ?: activities.error
      ResourceData(expandables, error, crms.isRefreshing || activities.isRefreshing)
    }
  }

  fun refresh() {
    log.d(message = "refresh")
    getActivitiesUseCase.refresh()
    getCrmsUseCase.refresh()
  }

  override fun onCleared() {
    super.onCleared()
    getCrmsUseCase.cancel()
    getActivitiesUseCase.cancel()
  }

  fun toggleExpand(expandableToToggle: Expandable<ContextualInfoGroup<CrmListItemData>>) {
    val newData = data.value?.map { itOuter ->
      if (itOuter.data.id == expandableToToggle.data.id) {
        itOuter.copy(isExpanded = !itOuter.isExpanded)
      } else {
        itOuter
      }
    }
    setData(newData)
  }

  private fun getCrmContact(contact: Contact) {
    viewModelScope.launch {
      // On error the failure is only logged: `_crmContact` stays unset and the use cases are never
      // initialised, so `observe` never gets data.
      when (val resource = getCrmContactUseCase(contact)) {
        is Resource.Success -> {
          val crmContact = resource.data
          _crmContact.value = crmContact
          initUseCases(crmContact)
        }
        is Resource.Error -> log.e(resource.error, message = "GetCrmContactUseCase: Failed")
      }
    }
  }

  private fun initUseCases(contact: Contact) {
    val phoneNumbers = contact.phoneNumbers.orEmpty()
      .mapNotNull { it.phoneNumberForRequest }
      .map { if (it.length > 10 && it[0] != '+') "+$it" else it }
    // Unlike the list above, this uses the raw `number` of only the first entry, and an empty
    // string when there are no numbers.
    val phoneNumberForRequest = contact.phoneNumbers?.firstOrNull()?.number.orEmpty().secure
    val emails = contact.emailAddresses?.map { it.displayName }.orEmpty().secure
    val phoneNumbersForRequest = phoneNumbers.secure
    // Contacts with no `service` are queried as G_SUITE.
    val integrationSource = contact.service ?: IntegrationSource.G_SUITE
    getCrmsUseCase.init(
      GetCrmsUseCase.Params(
        phoneNumberForRequest,
        emails,
        phoneNumbersForRequest,
        integrationSource,
        contactId = contact.id
      )
    )
    // Activities are requested by contact id, e-mail display names and the normalised phone
    // numbers.
    getActivitiesUseCase.init(
      GetContactActivitiesUseCase.Params(
        contact.id.secure,
        contact.emailAddresses?.map { it.displayName }.orEmpty().secure,
        phoneNumbers.secure
      )
    )
  }
}
