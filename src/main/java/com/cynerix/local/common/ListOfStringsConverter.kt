package com.cynerix.local.common

import androidx.room.TypeConverter

class ListOfStringsConverter {

    companion object {
        // TODO: change separator to be more unique and to properly handle list of string being saved
        private const val SEPARATOR = ","
    }

    @TypeConverter
    fun fromList(source: List<String>?) = source?.joinToString(SEPARATOR)

    /**
     * Null stays null; an empty string becomes a list holding one empty string.
     */
    @TypeConverter
    fun toList(value: String?): List<String>? = value?.split(SEPARATOR)
}
