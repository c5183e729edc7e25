/*
 * Room converters save a RecipientType as its value string and map it back, yielding null when
 * nothing matches.
 */
package com.cynerix.local.common

import androidx.room.TypeConverter
import com.cynerix.local.emaildetails.RecipientType

class RecipientTypeConverter {
    @TypeConverter
    fun fromType(type: RecipientType?): String? = type?.value

    @TypeConverter
    fun toType(value: String?): RecipientType? = RecipientType.values().firstOrNull { it.value == value }
}
