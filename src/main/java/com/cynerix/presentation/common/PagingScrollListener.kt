/*
 * Calls loadMore on every scroll while the last completely visible item is within threshold
 * positions of the end. Otherwise it calls onStartThresholdReached near the top of a non-empty
 * list.
 */
package com.cynerix.presentation.common

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PagingScrollListener @JvmOverloads constructor(
    private val linearLayoutManager: LinearLayoutManager,
    private val threshold: Int = DEFAULT_THRESHOLD
): RecyclerView.OnScrollListener() {
    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val totalItemCount = linearLayoutManager.itemCount
        val lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
        val firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition()

        // For example, with 20 items and threshold 3, last position 17 gives 20 ≥ 20 and loads
        // more. An empty list gives -1 + 3 ≥ 0, which also loads.
        when {
            (lastVisibleItem + threshold >= totalItemCount) -> {
                loadMore()
            }
            (totalItemCount > 0 && firstVisibleItem - threshold <= 0) -> {
                onStartThresholdReached()
            }
        }
    }

    abstract fun loadMore()

    open fun onStartThresholdReached() {
        // Noop by default
    }

    companion object {
        private const val DEFAULT_THRESHOLD = 3
    }
}
