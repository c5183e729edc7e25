/*
 * Room entity for one call_history row: call type name, raw and comparable numbers, time, optional
 * contact link and flags.
 */
package com.cynerix.local.callhistory

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.ZonedDateTime

@Entity(
    tableName = "call_history",
)
data class LocalCall(

    @ColumnInfo(name = "call_type")
    val callType: String,

    @ColumnInfo(name = "mdn")
    val mdn: String,

    @ColumnInfo(name = "comparable_mdn")
    val comparableMdn: String,

    @ColumnInfo(name = "date")
    val dateTime: ZonedDateTime,

    @ColumnInfo(name = "contact_id")
    val contactId: String? = null,

    @ColumnInfo(name = "has_multiple_matches")
    val hasMultipleMatches: Boolean = false,

    @ColumnInfo(name = "is_hidden")
    val isHidden: Boolean = false,
) {
    /**
     * Declared outside the constructor, so equals and copy ignore it; 0 lets Room generate the
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
