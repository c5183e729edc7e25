/*
 * Shows a vertically stacked, centered empty-state block of icon, message and description,
 * configured from EmptyView XML attributes at construction; emptyIcon lets code swap the icon
 * afterwards.
 */
package com.cynerix.presentation.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.cynerix.R
import com.cynerix.databinding.ViewEmptyBinding

class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var binding: ViewEmptyBinding

    var emptyIcon: Drawable?
        get() = binding.emptyIcon.drawable
        set(value) {
            binding.emptyIcon.setImageDrawable(value)
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        binding = ViewEmptyBinding.inflate(LayoutInflater.from(context), this)
        context.theme.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, 0)
            .run {
                try {
                    emptyIcon = getDrawable(1)
                    // When no size attribute is set, the fallback WRAP_CONTENT is used for both
                    // width and height, so the icon takes its drawable's own size.
                    val imageSize = getDimensionPixelSize(2, ViewGroup.LayoutParams.WRAP_CONTENT)
                    binding.emptyIcon.layoutParams = LayoutParams(imageSize, imageSize)
                    // getString returns null for an absent attribute, which leaves the text empty.
                    binding.emptyMessage.text = getString(3)
                    binding.emptyDescription.text = getString(0)
                } finally {
                    recycle()
                }
            }
    }
}
