/*
 * Draws a divider at the bottom edge of each qualifying RecyclerView child, filtered by view type
 * and by first and last position. Every item reserves room for it through getItemOffsets. The
 * drawable is read once from the theme in the constructor and reused for every draw.
 */
package com.cynerix.presentation.common.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.cynerix.presentation.common.util.isRtl
import kotlin.math.roundToInt

/**
 * Draws a divider below items, optionally only for given view types and inset by margins.
 * Uses default divider drawable from the theme.
 */
class DividerItemDecoration(
    context: Context,
    private val drawOnlyForViewTypes: Set<Int> = setOf(),
    private val drawForFirstItem: Boolean = true,
    private val drawForLastItem: Boolean = true,
    private val marginStart: Int = 0,
    private val marginEnd: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * Reused on every draw to avoid allocating a Rect per child.
     */
    private val bounds = Rect()
    private val isRtl: Boolean = context.isRtl()

    /**
     * Throws if the theme defines no listDivider drawable. The typed array is recycled right after
     * the read.
     */
    private val divider = context.obtainStyledAttributes(ATTRS)
        .run {
            getDrawable(0)!!.also { recycle() }
        }

    /**
     * Applies the same dimension resource to both the start and end margins.
     */
    constructor(
        context: Context,
        drawAfterItemTypes: Set<Int> = emptySet(),
        drawForFirstItem: Boolean = true,
        drawForLastItem: Boolean = true,
        @DimenRes marginRes: Int
    ) : this(
        context,
        drawAfterItemTypes,
        drawForFirstItem,
        drawForLastItem,
        context.resources.getDimensionPixelSize(marginRes),
        context.resources.getDimensionPixelSize(marginRes)
    )

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int

        // With clipToPadding set, dividers stay inside the padding and are clipped to it;
        // otherwise they span the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val adapterPosition = parent.getChildAdapterPosition(child)
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // An empty set means every view type gets a divider.
                val isItemViewTypeFit = drawOnlyForViewTypes.isEmpty() ||
                        parent.adapter?.getItemViewType(adapterPosition) in drawOnlyForViewTypes

                // The last-item check uses the child index among attached children, not the
                // adapter position.
                if (isItemViewTypeFit &&
                    (drawForFirstItem || parent.getChildAdapterPosition(child) != 0) &&
                    (drawForLastItem || i != parent.childCount - 1)
                ) {
                    parent.getDecoratedBoundsWithMargins(child, bounds)
                    // Adding translationY makes the divider follow items during move or swipe
                    // animations.
                    val bottom = bounds.bottom + child.translationY.roundToInt()
                    val top = bottom - divider.intrinsicHeight
                    // Start and end are swapped in RTL. With marginStart 16 and marginEnd 0, an
                    // RTL layout insets the right edge by 16 and the left edge by 0.
                    val rightPadding = if (isRtl) marginStart else marginEnd
                    val leftPadding = if (isRtl) marginEnd else marginStart
                    divider.setBounds(left + leftPadding, top, right - rightPadding, bottom)
                    divider.draw(canvas)
                }
            }
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Bottom space equals the divider height for every item, whether or not a divider is drawn
        // there.
        outRect.set(0, 0, 0, divider.intrinsicHeight)
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
