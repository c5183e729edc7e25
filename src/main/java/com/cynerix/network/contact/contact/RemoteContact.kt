/*
 * Describes one contact as it arrives in JSON. Only id is required; every other field is nullable
 * and is null when its key is absent. Each @Json name matches its property name, and email
 * addresses and phone numbers are nested lists of their own types.
 */
package com.cynerix.network.contact.contact

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi's code generator builds an adapter for this class at compile
 * time.
 */
@JsonClass(generateAdapter = true)
data class RemoteContact(
    @Json(name = "addressCity")
    val addressCity: String? = null,
    @Json(name = "addressRegion")
    val addressRegion: String? = null,
    @Json(name = "addressStreetAddress")
    val addressStreetAddress: String? = null,
    @Json(name = "birthdayDate")
    val birthdayDate: String? = null,
    @Json(name = "displayName")
    val displayName: String? = null,
    @Json(name = "emailAddresses")
    val emailAddresses: List<RemoteEmailAddress>? = null,
    @Json(name = "firstName")
    val firstName: String? = null,
    @Json(name = "id")
    val id: String,
    @Json(name = "lastName")
    val lastName: String? = null,
    @Json(name = "middleName")
    val middleName: String? = null,
    @Json(name = "organizationName")
    val organizationName: String? = null,
    @Json(name = "organizationTitle")
    val organizationTitle: String? = null,
    @Json(name = "phoneNumbers")
    val phoneNumbers: List<RemotePhoneNumber>? = null,
    @Json(name = "photo")
    val photo: String? = null,
    @Json(name = "service")
    val service: String? = null,
    @Json(name = "contactPage")
    val contactPage: String? = null,
)
