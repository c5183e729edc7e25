// Stand-in for the Groupie list library: only the members this app calls.
package com.xwray.groupie

import android.view.View

/**
 * One list row. Its layout id is also its view type; [createViewHolder] wraps a view inflated
 * from that layout, and [bind] fills it.
 */
abstract class Item<VH : GroupieViewHolder> : Group {

    abstract fun getLayout(): Int

    abstract fun createViewHolder(itemView: View): VH

    abstract fun bind(viewHolder: VH, position: Int)

    /**
     * Payloads are the change payloads of a partial rebind; an empty list asks for a full bind.
     */
    open fun bind(viewHolder: VH, position: Int, payloads: MutableList<Any>) {
        bind(viewHolder, position)
    }

    /**
     * Whether [other] stands for the same row, so an update keeps the row and only rebinds it.
     */
    open fun isSameAs(other: Item<*>): Boolean = this === other

    /**
     * Whether a row kept by [isSameAs] shows the same content, so no rebind is needed.
     */
    open fun hasSameContentAs(other: Item<*>): Boolean = this == other

    /**
     * What changed between this row and [newItem]; non-null asks for a partial rebind with it.
     */
    open fun getChangePayload(newItem: Item<*>): Any? = null

    override fun getItemCount(): Int = 1

    override fun getItem(position: Int): Item<*> {
        if (position != 0) throw IndexOutOfBoundsException("Item has no position $position")
        return this
    }

    // A lone item never changes its row count; its parent is told of changes through the adapter.
    override fun registerGroupDataObserver(observer: GroupDataObserver) {}

    override fun unregisterGroupDataObserver(observer: GroupDataObserver) {}
}
