/*
 * Pairs a call with the contact whose id equals its contact_id; contact is null when none matches.
 */
package com.cynerix.local.callhistory

import androidx.room.Embedded
import androidx.room.Relation
import com.cynerix.local.contact.model.LocalContact

data class LocalCallAndContact(

    @Embedded
    val call: LocalCall,

    @Relation(
        parentColumn = "contact_id",
        entityColumn = "id",
    )
    val contact: LocalContact?
)
