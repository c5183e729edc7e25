/*
 * Room entity for the shared_data row holding the session flag.
 */
package com.cynerix.local.onetalk.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shared_data")
data class SharedData(
    val isSessionActive: Boolean
) {
    @PrimaryKey
    var id: Int = 0
}
