// Stand-in for the Groupie list library: only the members this app calls.
package com.xwray.groupie

/**
 * A header group that is always shown, followed by the added groups while expanded.
 */
open class ExpandableGroup(
    private val expandableItem: Group,
    isExpanded: Boolean = false
) : NestedGroup() {

    private val children = mutableListOf<Group>()

    var isExpanded: Boolean = isExpanded
        set(value) {
            if (field == value) return
            field = value
            notifyChanged()
        }

    init {
        (expandableItem as? ExpandableItem)?.setExpandableGroup(this)
        expandableItem.registerGroupDataObserver(this)
    }

    override fun visibleGroups(): List<Group> =
        if (isExpanded) listOf(expandableItem) + children else listOf(expandableItem)

    fun add(group: Group) {
        group.registerGroupDataObserver(this)
        children += group
        if (isExpanded) notifyChanged()
    }

    fun addAll(groups: Collection<Group>) {
        groups.forEach { it.registerGroupDataObserver(this) }
        children += groups
        if (isExpanded) notifyChanged()
    }
}
