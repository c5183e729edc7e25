package com.cynerix.local.crm

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.cynerix.domain.common.model.IntegrationSource

import java.time.ZonedDateTime

/**
 * The composite index serves the per-contact read ordered by updatedDate. The updatedDate index
 * serves both deletes across all contacts.
 */
@Entity(
    tableName = "local_crm",
    indices = [Index(value = ["contactId", "updatedDate"]), Index("updatedDate")]
)
// Make sure that you delete Local crms before a timestamp.
// Otherwise, they will keep building up.
class LocalCrmObject(
    @PrimaryKey val id: String,
    val createdDate: String,
    val crmType: String,
    val lastModifiedDate: ZonedDateTime,
    val name: String?,
    val source: IntegrationSource,
    val status: String?,
    val subject: String?,
    val contactId: String,
    val updatedDate: ZonedDateTime
)
