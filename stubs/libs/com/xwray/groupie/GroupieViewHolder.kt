// Stand-in for the Groupie list library: only the members this app calls.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds one row view and the item last bound to it.
 */
open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    var item: Item<*>? = null
        private set

    /**
     * Remembers [item] and, when the adapter has a click listener, routes taps on the row to it.
     */
    internal fun bind(item: Item<*>, onItemClickListener: OnItemClickListener?) {
        this.item = item
        if (onItemClickListener != null) {
            itemView.setOnClickListener { view ->
                this.item?.let { onItemClickListener.onItemClick(it, view) }
            }
        }
    }
}
