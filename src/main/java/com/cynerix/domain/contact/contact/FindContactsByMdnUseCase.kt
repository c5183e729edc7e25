/*
 * Looks up the contacts for a phone number. When the lookup returns exactly two contacts from
 * different integration groups that share an email address, it keeps only the one from the source
 * the settings prefer. Any other result, including an empty list, a single contact or three or
 * more, is returned unchanged. Both contacts are also returned when the preferred source matches
 * neither group.
 */
package com.cynerix.domain.contact.contact

import com.cynerix.common.secure.SecureString
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.integration.model.IntegrationGroup
import com.cynerix.domain.settings.SettingsRepository
import com.cynerix.presentation.contactdetails.hasElementOf

/**
 * A use case that retrieves the contacts records associated with a specific MDN number.
 */
class FindContactsByMdnUseCase(
    dispatchers: AppDispatchers,
    private val repository: ContactRepository,
    private val settingsRepository: SettingsRepository
) : CoroutineUseCase<SecureString, List<Contact>>(dispatchers) {

    /**
     * Executes the use case and retrieves a list of contacts associated with a given MDN number.
     */
    override suspend fun invokeLogic(param: SecureString): List<Contact> {
        val results = repository.findContactsByMdn(param)

        if (results.size != 2) {
            return results
        }

        val sourceA = results[0]
        val sourceB = results[1]

        val integrationA = IntegrationGroup.fromIntegrationSource(sourceA.service)
        val integrationB = IntegrationGroup.fromIntegrationSource(sourceB.service)

        if (integrationA == integrationB) {
            return results
        }

        val emailsA = sourceA.emailAddresses
        val emailsB = sourceB.emailAddresses

        // Narrowing happens only when both lists are non-empty and hasElementOf reports a shared
        // entry.
        if ((emailsA.isNullOrEmpty() || emailsB.isNullOrEmpty()) ||
            !emailsA.hasElementOf(emailsB)) {
            return results
        }

        // Example: contact A comes from group X, contact B from group Y, and the preference is Y,
        // so the result is listOf(B).
        return when (settingsRepository.getPreferableSource()) {
            integrationA -> listOf(sourceA)
            integrationB -> listOf(sourceB)
            else -> results
        }
    }
}
