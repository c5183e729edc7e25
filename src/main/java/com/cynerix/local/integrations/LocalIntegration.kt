/*
 * Room row for one integration in local_integrations, keyed by its string id.
 */
package com.cynerix.local.integrations

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "local_integrations",
)
class LocalIntegration(
    @PrimaryKey val id: String,
    val active: Boolean,
    val used: Boolean,
    val ceInstanceId: Long?,
)
