// Stand-in for the Groupie list library: only the members this app calls.
package com.xwray.groupie

/**
 * A header, when one is set, followed by the groups added to the section.
 */
open class Section : NestedGroup() {

    private var header: Group? = null
    private val children = mutableListOf<Group>()

    override fun visibleGroups(): List<Group> = listOfNotNull(header) + children

    fun setHeader(header: Group) {
        this.header?.unregisterGroupDataObserver(this)
        this.header = header
        header.registerGroupDataObserver(this)
        notifyChanged()
    }

    fun add(group: Group) {
        group.registerGroupDataObserver(this)
        children += group
        notifyChanged()
    }

    fun addAll(groups: Collection<Group>) {
        groups.forEach { it.registerGroupDataObserver(this) }
        children += groups
        notifyChanged()
    }
}
