// Stand-in for the Groupie list library: only the members this app calls.
package com.xwray.groupie

/**
 * A header row of an [ExpandableGroup]; the group hands itself over when it is built, so the row
 * can read whether it is expanded.
 */
interface ExpandableItem {
    fun setExpandableGroup(onToggleListener: ExpandableGroup)
}
