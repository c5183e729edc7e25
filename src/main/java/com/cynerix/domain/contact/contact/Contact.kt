/*
 * Holds one contact record in which every field except id is optional and defaults to null, so
 * partial data can still build it.
 */
package com.cynerix.domain.contact.contact

import android.os.Parcelable
import com.cynerix.domain.common.model.IntegrationSource
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads each constructor property, and Moshi codegen generates the JSON
 * adapter, so all property types, including the list element types, must support both.
 */
@Parcelize
@JsonClass(generateAdapter = true)
public data class Contact(
    val id: String,
    val addressCity: String? = null,
    val addressRegion: String? = null,
    val addressStreetAddress: String? = null,
    val birthdayDate: String? = null,
    val displayName: String? = null,
    val emailAddresses: List<EmailAddress>? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val middleName: String? = null,
    val organizationName: String? = null,
    val organizationTitle: String? = null,
    val phoneNumbers: List<PhoneNumber>? = null,
    val photo: String? = null,
    val service: IntegrationSource? = null,
    val contactPage: String? = null,
) : Parcelable
