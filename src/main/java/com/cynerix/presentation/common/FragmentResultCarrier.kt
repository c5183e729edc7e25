/*
 * Keeps one pending result per destination id, and a later set overwrites it. doIfResult casts it
 * to T, hands it over once, then removes it.
 */
package com.cynerix.presentation.common

import androidx.lifecycle.ViewModel

class FragmentResultCarrier: ViewModel() {
    var resultsMap: HashMap<Int, Any> = HashMap()
    fun setResult(destinationId: Int, result: Any) {
        resultsMap[destinationId] = result
    }
    inline fun <reified T> doIfResult(destinationId: Int, block: (T) -> Unit) {
        resultsMap[destinationId]?.let { block(it as T) }
        resultsMap.remove(destinationId)
    }
}
