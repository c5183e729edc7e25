/*
 * Room converters store an IntegrationSource as its value string and read it back, giving null for
 * null or unmatched strings.
 */
package com.cynerix.local.common

import androidx.room.TypeConverter
import com.cynerix.domain.common.model.IntegrationSource

class IntegrationSourceConverter {
    @TypeConverter
    fun fromSource(source: IntegrationSource?): String? = source?.value

    @TypeConverter
    fun toSource(value: String?): IntegrationSource? = IntegrationSource.values().firstOrNull { it.value == value }
}
