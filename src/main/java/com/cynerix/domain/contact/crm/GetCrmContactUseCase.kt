/*
 * Resolves a contact to its matching contact in the PREMIUM integration group. A contact whose
 * service is already in that group is returned as-is. Otherwise the repository's full contact list
 * is narrowed to PREMIUM-group candidates that share a phone number or an email with the given
 * contact. Candidates are then tried in priority order: both phone and email match, then phone
 * only, then email only.
 */
package com.cynerix.domain.contact.crm

import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.exceptions.NotFoundException
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.contact.EmailAddress
import com.cynerix.domain.contact.contact.PhoneNumber
import com.cynerix.domain.integration.model.IntegrationGroup
import com.cynerix.presentation.contactdetails.hasElementOf

/**
 * Takes the contact to resolve and returns either that same contact or a repository contact.
 */
class GetCrmContactUseCase(
  dispatcher: AppDispatchers,
  private val contactRepository: ContactRepository,
) : CoroutineUseCase<Contact, Contact>(dispatcher) {

  private val logger = Logger("GetCrmContactUseCase")

  override suspend fun invokeLogic(param: Contact): Contact {
    // Returns early without calling the repository, so an input that is already PREMIUM is never
    // replaced.
    if (IntegrationGroup.PREMIUM.belongsToGroup(param.service)) return param
    val allServiceContacts = contactRepository.getAllContacts()

    // Null lists become empty sets, and toSet drops duplicates before the comparisons.
    val phoneNumbers = param.phoneNumbers?.toSet().orEmpty()
    val emails = param.emailAddresses?.toSet().orEmpty()

    // Every later pass searches only this list, so a contact outside the PREMIUM group can never
    // be returned.
    val sameContacts = allServiceContacts.filter { contact ->
      logger.debug { "> belongsToGroup()" }
      IntegrationGroup.PREMIUM.belongsToGroup(contact.service) && (
        samePhoneNumbers(phoneNumbers, contact.phoneNumbers.orEmpty())
          || sameEmails(emails, contact.emailAddresses.orEmpty())
        )
    }
    logger.debug { "Check candidates for same phone numbers and emails" }
    // Strongest match first. find picks the earliest candidate in repository order when several
    // qualify.
    sameContacts
      .find { contact ->
        samePhoneNumbers(phoneNumbers, contact.phoneNumbers.orEmpty())
          && sameEmails(emails, contact.emailAddresses.orEmpty())
      }
      ?.also { sameContact ->
        logger.debug { "Return contact name : ${sameContact.displayName}" }
        sameContact.phoneNumbers?.forEach { phoneNumber ->
          logger.debug { "Comparable number : ${phoneNumber.comparableNumber}" }
          logger.debug { "Number for request : ${phoneNumber.phoneNumberForRequest}" }
          logger.debug { "Number : ${phoneNumber.number}" }
        }
        // Because also is inline, this return exits invokeLogic itself, not just the lambda, which
        // skips the weaker passes.
        return sameContact
      }

    logger.debug { "Check candidates for same phone numbers" }
    // Fallback when no candidate matches on both phone and email.
    sameContacts
      .find { contact ->
        samePhoneNumbers(phoneNumbers, contact.phoneNumbers.orEmpty())
      }
      ?.also { sameContact ->
        logger.debug { "Return contact name : ${sameContact.displayName}" }
        sameContact.phoneNumbers?.forEach { phoneNumber ->
          logger.debug { "Comparable number : ${phoneNumber.comparableNumber}" }
          logger.debug { "Number for request : ${phoneNumber.phoneNumberForRequest}" }
          logger.debug { "Number : ${phoneNumber.number}" }
        }
        return sameContact
      }

    logger.debug { "Check candidates for same emails" }
    // Last fallback. Each candidate passed the filter on phone or email, so if the phone pass
    // finds nothing, this pass finds one whenever the list is non-empty.
    sameContacts
      .find { contact ->
        sameEmails(emails, contact.emailAddresses.orEmpty())
      }?.also { sameContact ->
        logger.debug { "Return contact name : ${sameContact.displayName}" }
        sameContact.phoneNumbers?.forEach { phoneNumber ->
          logger.debug { "Comparable number : ${phoneNumber.comparableNumber}" }
          logger.debug { "Number for request : ${phoneNumber.phoneNumberForRequest}" }
          logger.debug { "Number : ${phoneNumber.number}" }
        }
        return sameContact
      }

    // Reached only when the candidate list is empty.
    throw NotFoundException("Can't find crmContact")
  }

  /**
   * Matching is decided by hasElementOf on the two collections, and sameEmails does the same for
   * emails.
   */
  private fun samePhoneNumbers(phoneNumbers1: Collection<PhoneNumber>, phoneNumbers2: Collection<PhoneNumber>): Boolean {
    return phoneNumbers1.hasElementOf(phoneNumbers2)
  }

  private fun sameEmails(emails1: Collection<EmailAddress>, emails2: Collection<EmailAddress>): Boolean {
    return emails1.hasElementOf(emails2)
  }
}
