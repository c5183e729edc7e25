/*
 * Abstract activity that makes subclasses supply a refresh and an unauthorized-integration
 * handler, and receive dialog button clicks as a DialogClickHandler.
 */
package com.cynerix.presentation.common.base

import androidx.appcompat.app.AppCompatActivity

import com.cynerix.presentation.common.dialog.DialogClickHandler

abstract class BaseActivity: AppCompatActivity(), DialogClickHandler {

    abstract fun refresh()

    abstract fun handleIntegrationUnauthorized(
        integrationIds: List<String>,
        skipRemote: Boolean,
        errorCode: String? = null
    )
}
