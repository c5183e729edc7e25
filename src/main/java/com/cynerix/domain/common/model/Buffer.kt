/*
 * Holds a list of at most capacity items and drops the overflow from the side opposite to where
 * new items arrive. addToEnd keeps the newest trailing items and discards old ones from the front,
 * while addToStart puts the new items first and discards old ones from the back. Both reuse the
 * existing list slots and only append while the list is still shorter than the target. getItems
 * returns a copy, so callers cannot change the stored list.
 */
package com.cynerix.domain.common.model

/**
 * Wrapper for data,that have fixed maximum capacity.
 */
class Buffer<T>(
    private val capacity: Int
) {

    private val data: MutableList<T> = mutableListOf()
    val size get() = data.size

    fun getItems() = data.toList()

    fun addToEnd(items: List<T>) {
        val dataSize = data.size
        val newTotalSize = data.size + items.size

        when {
            newTotalSize <= capacity -> data.addAll(items)
            // Only the last capacity new items survive; they overwrite or append from index 0, and
            // every old item is lost.
            items.size >= capacity ->
                copyRangeOfItemsToStartOfData(items.size - capacity, items.size, items)
            else -> {
                // Example: capacity 5, data [a,b,c,d], items [x,y] gives oldStartingIndex 1 and
                // keptFromOldSize 3; shifting makes [b,c,d,d], then x and y fill indices 3 and 4,
                // giving [b,c,d,x,y].
                val oldStartingIndex = newTotalSize - capacity
                val keptFromOldSize = dataSize - oldStartingIndex
                repeat(keptFromOldSize) {
                    data[it] = data[oldStartingIndex + it]
                }
                copyItemsFromStartToDataRange(keptFromOldSize, capacity, items)
            }
        }
    }

    fun addToStart(items: List<T>) {
        val newTotalSize = items.size + data.size

        when {
            newTotalSize <= capacity -> data.addAll(0, items)
            // The comparison is strictly greater, so items that exactly fill capacity go to the
            // else branch, which keeps no old items.
            items.size > capacity ->
                copyRangeOfItemsToStartOfData(0, capacity, items)
            else -> {
                // keep as many of the old leading items as still fit after the new ones
                val keptFromOld = data.take(capacity - items.size)
                data.clear()
                data.addAll(items)
                data.addAll(keptFromOld)
            }
        }
    }

    fun hasSpaceFor(items: List<T>) = size + items.size <= capacity

    fun clear() {
        data.clear()
    }

    private fun copyRangeOfItemsToStartOfData(
        itemsStartIndex: Int,
        itemsEndIndex: Int,
        items: List<T>
    ) {
        val dataSize = data.size
        var writeIndex = 0
        for (copyIndex in itemsStartIndex until itemsEndIndex) {
            if (writeIndex < dataSize) {
                data[writeIndex] = items[copyIndex]
            } else {
                data.add(items[copyIndex])
            }
            writeIndex++
        }
    }

    private fun copyItemsFromStartToDataRange(
        dataStartIndex: Int,
        dataEndIndex: Int,
        items: List<T>
    ) {
        val dataSize = data.size
        var itemsIndex = 0
        for (dataIndex in dataStartIndex until dataEndIndex) {
            if (dataIndex < dataSize) {
                data[dataIndex] = items[itemsIndex]
            } else {
                data.add(items[itemsIndex])
            }
            itemsIndex++
        }
    }
}
