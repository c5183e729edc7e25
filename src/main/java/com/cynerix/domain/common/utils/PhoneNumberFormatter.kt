package com.cynerix.domain.common.utils

class PhoneNumberFormatter {

    companion object {
        private const val FORMATTED_PHONE_NUMBER_PATTERN: String = "###.###.####"
        private const val SEPARATION_SYMBOL = SeparationSymbol.DOT

        private val NOT_DIGIT_PATTERN = """[^\d]""".toRegex()

        private const val US_PHONE_CODE = "1"
        private const val US_NUMBER_WITH_CODE_LENGTH = 11
    }

    /**
     * Notes: This is probably the best approach for comparing mdns/phones even tho it might have countires
     * with codes longer than 1 digit (like +455)
     */
    fun getComparablePhoneNumber(phoneNumber: String): String =
        buildString {
            phoneNumber.forEach {
                if (it.isDigit()) {
                    // If only digits should be used
                    append(it)
                }
            }
        }.removeUSPhoneCode() // Might want to ignore 1st digit if this is US number

    /**
     * Drops the US country code from an 11-digit number, so "15551234567" compares as
     * "5551234567"; other numbers are returned unchanged.
     */
    private fun String.removeUSPhoneCode(): String =
        if (length == US_NUMBER_WITH_CODE_LENGTH && startsWith(US_PHONE_CODE)) substring(1) else this

    /**
     * Keeps digits only, so "+1 (555) 123-4567" becomes "15551234567".
     */
    fun getNormalizedPhoneNumber(phoneNumber: String) =
        phoneNumber.replace(NOT_DIGIT_PATTERN, "")

    fun getSeparationSymbolPositions(number: String): Array<Int> {
        val shiftIfItHasCountryCode = if (number.startsWith("+")) 1 else 0

        return when (number.length) {
            0, 1, 2, 3, 4 -> { // ### or #### ==> need shift
                emptyArray()
            }

            // For example, "1234567" gives [3].
            5, 6, 7 -> { // ####### ==> need shift
                arrayOf(number.length - 4 - shiftIfItHasCountryCode)
            }

            else -> { // (+)1-###-###-#### - apply 2 separation symbols mask as this can be US/CA phone number
                // +1-###-###-#### (this format has shiftIfItHasCountryCode = true and length = 12)
                // 1-###-###-#### (this format has shiftIfItHasCountryCode = false and length = 11)
                arrayOf(
                    number.length - 7 - shiftIfItHasCountryCode,
                    number.length - 3 - shiftIfItHasCountryCode
                )
            }
        }
    }

    /**
     * Walks the digits from the end against the pattern from the end, so extra leading digits fall
     * outside it. Example: "15551234567" gives "1.555.123.4567", "1234567" gives "123.4567", and
     * empty input gives "".
     */
    fun formatPhoneNumber(p: String): String =
        with(getNormalizedPhoneNumber(p)) {
            val phoneNumberIterator = reversed().iterator()

            var lastFormatSymbolPos: Int =
                FORMATTED_PHONE_NUMBER_PATTERN.length - 1

            // Built from the last digit backwards, then reversed into reading order
            buildString {
                while (phoneNumberIterator.hasNext()) {
                    val phoneNumberDigitOfReversedSequence = phoneNumberIterator.nextChar()

                    // -1 + 1 = 0 - remaining or 1st char (e.g. (1) for US phone number pattern where ###)
                    when (lastFormatSymbolPos) {
                        in 0..FORMATTED_PHONE_NUMBER_PATTERN.length - 1 -> {
                            if (
                                FORMATTED_PHONE_NUMBER_PATTERN[lastFormatSymbolPos] == '#' ||
                                FORMATTED_PHONE_NUMBER_PATTERN[lastFormatSymbolPos] == '+' // + is always represented by +
                            ) {
                                append(phoneNumberDigitOfReversedSequence)
                            } else {
                                // separation symbol (e.g. .)
                                if (
                                    FORMATTED_PHONE_NUMBER_PATTERN[lastFormatSymbolPos] == SEPARATION_SYMBOL
                                ) {
                                    append(SEPARATION_SYMBOL)
                                    append(phoneNumberDigitOfReversedSequence)
                                    // A separator and the digit after it use up two pattern
                                    // positions, so the position drops once here and again at the
                                    // bottom of the loop.
                                    --lastFormatSymbolPos
                                }
                            }
                        }

                        else -> { // Digits beyond the pattern (e.g. country code) - the first of them gets a separation symbol before the pattern part
                            // Only the first digit past the pattern gets a separator, because the
                            // position keeps falling below -1 after it.
                            if (lastFormatSymbolPos == -1) {
                                append(SEPARATION_SYMBOL)
                            }
                            // + is not shown as there is no need... US phone nums always 1-...
                            append(phoneNumberDigitOfReversedSequence)
                        }
                    }

                    --lastFormatSymbolPos
                }
            }.reversed()
        }
}
