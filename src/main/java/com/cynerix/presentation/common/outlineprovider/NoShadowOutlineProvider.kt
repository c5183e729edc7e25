/*
 * Gives a view an empty zero-size outline, so it casts no elevation shadow.
 */
package com.cynerix.presentation.common.outlineprovider

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class NoShadowOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        outline?.setRect(0, 0, 0, 0)
    }
}
