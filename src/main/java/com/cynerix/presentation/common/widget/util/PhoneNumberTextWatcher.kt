/*
 * Reformats a TextView's whole content through PhoneNumberFormatter after every edit.
 */
package com.cynerix.presentation.common.widget.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.cynerix.domain.common.utils.PhoneNumberFormatter

class PhoneNumberTextWatcher(private val editText: TextView, private val phoneNumberFormatter: PhoneNumberFormatter): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(s: Editable?) {
        // Removing this watcher while the text is replaced stops the replace from calling
        // afterTextChanged again in a loop.
        editText.removeTextChangedListener(this)
        // Replaces the entire Editable in place; a null Editable is skipped, but the watcher is
        // still re-added.
        s?.replace(0, s.length, phoneNumberFormatter.formatPhoneNumber(s.toString()))
        editText.addTextChangedListener(this)
    }
}
