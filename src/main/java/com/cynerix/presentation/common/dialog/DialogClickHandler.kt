/*
 * Contract SimpleAlertDialog uses to report button clicks to its parent fragment or activity.
 */
package com.cynerix.presentation.common.dialog

import android.os.Bundle

interface DialogClickHandler {
    fun onDialogButtonClick(buttonType: ButtonType, dialogTag: String, extras: Bundle)
}
