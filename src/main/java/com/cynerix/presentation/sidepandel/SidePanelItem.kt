/*
 * Provides one side-panel entry view. It inflates its text and underline children into itself and
 * takes its label from the SidePanelItem styleable in XML. The isUnderlined property shows or
 * hides the underline.
 */
package com.cynerix.presentation.sidepandel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cynerix.R
import com.cynerix.databinding.ItemSidePanelBinding

class SidePanelItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate attaches the item layout's views directly to this ConstraintLayout
     * as their parent.
     */
    private val binding: ItemSidePanelBinding =
        ItemSidePanelBinding.inflate(LayoutInflater.from(context), this)

    var isUnderlined: Boolean = false
        set(value) {
            // Setting false hides the underline without collapsing its space.
            field = value
            // Keeps the underline's space in the layout when hidden
            binding.sidePanelItemUnderline.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    init {
        context.theme
            .obtainStyledAttributes(attrs, R.styleable.SidePanelItem, defStyleAttr, 0)
            .apply {
                // Index 0 is the first attribute of R.styleable.SidePanelItem. If that attribute
                // is absent, the text is null.
                binding.sidePanelItemText.text = getString(0)
            }
    }
}
