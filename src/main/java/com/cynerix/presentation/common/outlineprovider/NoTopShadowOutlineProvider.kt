package com.cynerix.presentation.common.outlineprovider

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class NoTopShadowOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        view ?: return
        // The outline starts one elevation below the top edge, so the shadow above it falls under
        // the view itself and only the bottom shadow shows.
        outline?.setRect(0, view.elevation.toInt(), view.width, view.height)
    }
}
