/*
 * Adds a fixed gap between RecyclerView items along one axis. Only the edge facing the previous
 * item gets the offset, so adapter position 0 gets no offset and the gap never appears before the
 * list.
 */
package com.cynerix.presentation.common.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cynerix.presentation.common.util.isRtl

class LinearSpacingItemDecoration @JvmOverloads constructor(
    private val spacing: Int,
    private val orientation: Orientation = Orientation.VERTICAL
) : RecyclerView.ItemDecoration() {

    enum class Orientation { VERTICAL, HORIZONTAL }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (orientation) {
            Orientation.VERTICAL -> addOffsetsVertical(outRect, view, parent)
            Orientation.HORIZONTAL -> addOffsetsHorizontal(outRect, view, parent)
        }
    }

    private fun addOffsetsHorizontal(
        outRect: Rect,
        view: View,
        parent: RecyclerView
    ) {
        // Checked on each call, so it follows the current layout direction of the parent's
        // context.
        val isRtl = parent.context.isRtl()

        // Returning leaves the outRect unchanged, so the first item starts flush with the list
        // edge.
        if (parent.getChildAdapterPosition(view) == 0) {
            return
        }

        // The gap goes on the side facing the previous item: the left in LTR and the right in RTL.
        outRect.left = if (!isRtl) spacing else 0
        outRect.right = if (isRtl) spacing else 0
    }

    private fun addOffsetsVertical(
        outRect: Rect,
        view: View,
        parent: RecyclerView
    ) {
        // Each later item gets spacing above it, so there is a single gap between each pair of
        // items.
        if (parent.getChildAdapterPosition(view) == 0) {
            return
        }

        outRect.top = spacing
    }

}
