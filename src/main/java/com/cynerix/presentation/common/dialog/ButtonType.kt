/*
 * Tells a DialogClickHandler which dialog button the user pressed.
 */
package com.cynerix.presentation.common.dialog

enum class ButtonType {
    POSITIVE,
    NEGATIVE,
}
