// Stand-in for the Groupie list library: only the members this app calls.
package com.xwray.groupie

/**
 * A group made of child groups, shown one after another. It observes its children and passes
 * their changes, and its own, on to its observers.
 */
abstract class NestedGroup : Group, GroupDataObserver {

    private val observers = mutableListOf<GroupDataObserver>()

    /** The children currently shown, in order. */
    protected abstract fun visibleGroups(): List<Group>

    override fun getItemCount(): Int = visibleGroups().sumOf { it.getItemCount() }

    override fun getItem(position: Int): Item<*> {
        var offset = position
        for (group in visibleGroups()) {
            val count = group.getItemCount()
            if (offset < count) return group.getItem(offset)
            offset -= count
        }
        throw IndexOutOfBoundsException("Position $position is beyond the ${getItemCount()} items")
    }

    override fun registerGroupDataObserver(observer: GroupDataObserver) {
        if (observer !in observers) observers += observer
    }

    override fun unregisterGroupDataObserver(observer: GroupDataObserver) {
        observers -= observer
    }

    override fun onChanged(group: Group) = notifyChanged()

    protected fun notifyChanged() {
        observers.toList().forEach { it.onChanged(this) }
    }
}
