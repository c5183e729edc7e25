/*
 * Holds a loading flag for button-like frames and sends each change to the subclass's showLoading
 * or hideLoading, which draw the two looks.
 */
package com.cynerix.presentation.common.widget.button

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BaseLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Protected so a subclass can seed the flag during construction without triggering show or
     * hide, and then call invalidateState itself.
     */
    protected var _isLoading: Boolean = false
    val isLoading: Boolean
        get() = _isLoading

    fun setLoading(value: Boolean) {
        // Repeating the current value returns early, so this path never runs showLoading or
        // hideLoading twice in a row.
        if (value == _isLoading) {
            return
        }

        _isLoading = value
        invalidateState()
    }

    protected fun invalidateState() {
        if (_isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    protected abstract fun showLoading()

    protected abstract fun hideLoading()
}
