/*
 * Converts a RemoteContact into the domain Contact, copying text fields unchanged and handing list
 * elements to the email and phone mappers. Photo and service are the only single-value fields that
 * get reshaped.
 */
package com.cynerix.network.contact.contact

import com.cynerix.common.Mapper
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.network.common.httpUrlStart
import com.cynerix.network.common.url.AppUrlProvider

class RemoteContactMapper(
  private val remotePhoneNumberMapper: RemotePhoneNumberMapper,
  private val remoteEmailAddressMapper: RemoteEmailAddressMapper,
  private val appUrlProvider: AppUrlProvider,
) : Mapper<RemoteContact, Contact> {
  override fun mapFrom(input: RemoteContact) = with(input) {
    // service becomes the first IntegrationSource whose value equals the string, so an unknown
    // string maps to null; null lists stay null rather than becoming empty.
    Contact(
      id = id,
      addressCity = addressCity,
      addressRegion = addressRegion,
      addressStreetAddress = addressStreetAddress,
      birthdayDate = birthdayDate,
      displayName = displayName,
      emailAddresses = emailAddresses?.map { remoteEmailAddressMapper.mapFrom(it) },
      firstName = firstName,
      lastName = lastName,
      middleName = middleName,
      organizationName = organizationName,
      organizationTitle = organizationTitle,
      phoneNumbers = phoneNumbers?.map { remotePhoneNumberMapper.mapFrom(it) },
      photo = photo?.let { formatPhotoUrl(it) },
      service = IntegrationSource.values().firstOrNull { it.value == service },
      contactPage = contactPage,
    )
  }

  private fun formatPhotoUrl(url: String): String {
    // Prefixes from httpUrlStart are matched case-insensitively, so an absolute URL passes through
    // unchanged.
    val isHttpUrl = httpUrlStart.any { url.startsWith(it, ignoreCase = true) }
    if (isHttpUrl) return url

    // Other paths are joined to the app host with no separator added: baseUrl() B and "/p/1.jpg"
    // give B + "/cemanager/p/1.jpg".
    return appUrlProvider.baseUrl() + "/cemanager" + url
  }
}
