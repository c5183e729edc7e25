// Stand-in for the Groupie list library: only the members this app calls.
package com.xwray.groupie

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter showing a list of groups one after another. Each row's view type is its
 * item's layout id; the view holder comes from the item, around a view inflated from that layout.
 */
open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>(), GroupDataObserver {

    private val groups = mutableListOf<Group>()
    private var onItemClickListener: OnItemClickListener? = null

    /** The item whose view type was asked for last, which is usually the one to create a view for. */
    private var lastItemForViewType: Item<*>? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun add(group: Group) {
        val start = itemCount
        group.registerGroupDataObserver(this)
        groups += group
        notifyItemRangeInserted(start, group.getItemCount())
    }

    fun addAll(groups: Collection<Group>) {
        val start = itemCount
        groups.forEach { it.registerGroupDataObserver(this) }
        this.groups += groups
        notifyItemRangeInserted(start, groups.sumOf { it.getItemCount() })
    }

    fun clear() {
        val count = itemCount
        groups.forEach { it.unregisterGroupDataObserver(this) }
        groups.clear()
        notifyItemRangeRemoved(0, count)
    }

    /**
     * Replaces the groups with [newGroups], telling the list only what differs: rows are matched
     * with [Item.isSameAs], rebound unless [Item.hasSameContentAs], partly when
     * [Item.getChangePayload] gives a payload.
     */
    fun update(newGroups: Collection<Group>) {
        val oldItems = flatten(groups)
        val newItems = flatten(newGroups)
        val diff = DiffUtil.calculateDiff(ItemDiff(oldItems, newItems))
        groups.forEach { it.unregisterGroupDataObserver(this) }
        groups.clear()
        groups += newGroups
        groups.forEach { it.registerGroupDataObserver(this) }
        diff.dispatchUpdatesTo(this)
    }

    /**
     * Does what [update] does, then calls [onAsyncUpdateListener]. The diff is worked out on the
     * calling thread, so the list shows the new rows once the listener runs.
     */
    fun updateAsync(newGroups: Collection<Group>, onAsyncUpdateListener: OnAsyncUpdateListener? = null) {
        update(newGroups)
        onAsyncUpdateListener?.onUpdateComplete()
    }

    fun getItem(position: Int): Item<*> {
        var offset = position
        for (group in groups) {
            val count = group.getItemCount()
            if (offset < count) return group.getItem(offset)
            offset -= count
        }
        throw IndexOutOfBoundsException("Position $position is beyond the $itemCount items")
    }

    override fun getItemCount(): Int = groups.sumOf { it.getItemCount() }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        lastItemForViewType = item
        return item.getLayout()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = lastItemForViewType?.takeIf { it.getLayout() == viewType }
            ?: (0 until itemCount).map(::getItem).firstOrNull { it.getLayout() == viewType }
            ?: throw IllegalStateException("No item has the layout $viewType")
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return item.createViewHolder(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position) as Item<GroupieViewHolder>
        holder.bind(item, onItemClickListener)
        item.bind(holder, position, payloads)
    }

    /** A group changed its rows by itself (a section grew, a group expanded): show them again. */
    @SuppressLint("NotifyDataSetChanged")
    override fun onChanged(group: Group) {
        notifyDataSetChanged()
    }

    private fun flatten(groups: Collection<Group>): List<Item<*>> =
        groups.flatMap { group -> (0 until group.getItemCount()).map(group::getItem) }

    private class ItemDiff(
        private val oldItems: List<Item<*>>,
        private val newItems: List<Item<*>>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            newItems[newItemPosition].isSameAs(oldItems[oldItemPosition])

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            newItems[newItemPosition].hasSameContentAs(oldItems[oldItemPosition])

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
            oldItems[oldItemPosition].getChangePayload(newItems[newItemPosition])
    }
}
