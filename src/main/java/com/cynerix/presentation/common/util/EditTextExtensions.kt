/*
 * EditText and TextView helpers: one drops focus when the keyboard's Done action is pressed, the
 * other keeps a MutableLiveData<String> and a TextView's text in sync in both directions.
 */
package com.cynerix.presentation.common.util

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun EditText.loseFocusOnDone() {
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard()
            clearFocus()
        }
        // Returning false leaves the action unconsumed, so the system's default handling for Done
        // still runs.
        false
    }
}

fun MutableLiveData<String>.observeTextTwoWay(lifecycleOwner: LifecycleOwner, textView: TextView) {
    observe(lifecycleOwner, Observer {
        // Each direction writes only when the text differs. Setting the view's text fires
        // onTextChanged, which updates the LiveData, which notifies this observer again; the
        // equality checks stop that loop after one round.
        if (textView.text.toString() != it) {
            textView.text = it
        }
    })
    textView.addTextChangedListener(
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                value.let {
                    if (s.toString() != it) {
                        // This runs on every keystroke and sets the value directly, so it must be
                        // called on the main thread.
                        value = s.toString()
                    }
                }
            }
        }
    )
}
