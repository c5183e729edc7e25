/*
 * Strips leading spaces from a TextView's text after each edit and leaves the rest of the text as
 * it is.
 */
package com.cynerix.presentation.common.widget.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class IgnoreStartSpacesTextWatcher(private val textView: TextView): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(s: Editable?) {
        if (s?.startsWith(' ') == true) {
            // Detaching first keeps the text assignment below from re-entering this watcher; it is
            // re-attached once the new text is set.
            textView.removeTextChangedListener(this)
            var index = 0
            // Counts the leading spaces; for example "  ab" stops at index 2 and leaves "ab".
            while (index < s.length && s[index] == ' ') {
                index++
            }
            textView.text = s.subSequence(index, s.length)
            textView.addTextChangedListener(this)
        }
    }
}
