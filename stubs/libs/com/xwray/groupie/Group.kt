// Stand-in for the Groupie list library: only the members this app calls.
package com.xwray.groupie

/**
 * A run of list rows: a single [Item] or a group nesting other groups. A group tells the
 * observers registered on it when its rows change, so the adapter showing it refreshes.
 */
interface Group {
    fun getItemCount(): Int

    fun getItem(position: Int): Item<*>

    fun registerGroupDataObserver(observer: GroupDataObserver)

    fun unregisterGroupDataObserver(observer: GroupDataObserver)
}

/**
 * Told by a group when its rows were added, removed or changed.
 */
interface GroupDataObserver {
    fun onChanged(group: Group)
}
