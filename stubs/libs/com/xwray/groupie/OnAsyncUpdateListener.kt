// Stand-in for the Groupie list library: only the members this app calls.
package com.xwray.groupie

/**
 * Called once an update has been applied to the adapter.
 */
fun interface OnAsyncUpdateListener {
    fun onUpdateComplete()
}
