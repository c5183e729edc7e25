/*
 * Adds a paging scroll listener that runs a callback when a linear list nears its end.
 */
package com.cynerix.presentation.common.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynerix.presentation.common.PagingScrollListener

/**
 * Calls [onLoadMore] when [RecyclerView] has scrolled to the bottom of current items
 */
inline fun RecyclerView.doOnLoadMore(crossinline onLoadMore: () -> Unit) {
    // The local copy lets the is-check smart-cast the value, which the mutable property would not
    // allow.
    val layoutManager = layoutManager
    // Fails fast because PagingScrollListener is constructed with a LinearLayoutManager.
    if (layoutManager !is LinearLayoutManager)
        throw IllegalArgumentException("This works only for LinearLayoutManager")

    addOnScrollListener(object : PagingScrollListener(layoutManager) {
        override fun loadMore() {
            onLoadMore()
        }
    })
}
