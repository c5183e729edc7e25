/*
 * Merges two, three or four LiveData sources into one MediatorLiveData whose value is recomputed
 * by a caller-supplied function whenever any source emits. Each overload registers every source
 * with the same lambda, and that lambda reads the current value of all sources, not only the one
 * that fired. The mediator observes its sources only while it is itself active, so nothing is
 * computed until the result is observed.
 */
package com.cynerix.presentation.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

object Transform {

    fun <A, B, R> combine(
        source1: LiveData<out A>,
        source2: LiveData<out B>,
        combineFunction: (A, B) -> R): MutableLiveData<R> {
        return MediatorLiveData<R>().apply {
            // A source that has never been set has a null value, and the unchecked cast lets that
            // null through, so early calls to combineFunction can see null for some arguments.
            this.addSource(source1) { value = combineFunction(source1.value as A, source2.value as B) }
            this.addSource(source2) { value = combineFunction(source1.value as A, source2.value as B) }
        }
    }

    /**
     * Works the same as the two-source version: any of the three emitting triggers a full
     * recompute.
     */
    fun <A, B, C, R> combine(
        source1: LiveData<out A>,
        source2: LiveData<out B>,
        source3: LiveData<out C>,
        combineFunction: (A, B, C) -> R): MutableLiveData<R> {
        return MediatorLiveData<R>().apply {
            this.addSource(source1) {
                value = combineFunction(source1.value as A, source2.value as B, source3.value as C)
            }
            this.addSource(source2) {
                value = combineFunction(source1.value as A, source2.value as B, source3.value as C)
            }
            this.addSource(source3) {
                value = combineFunction(source1.value as A, source2.value as B, source3.value as C)
            }
        }
    }

    /**
     * With four sources, a burst of updates to several of them fires combineFunction once per
     * update.
     */
    fun <A, B, C, D, R> combine(
        source1: LiveData<out A>,
        source2: LiveData<out B>,
        source3: LiveData<out C>,
        source4: LiveData<out D>,
        combineFunction: (A, B, C, D) -> R): MutableLiveData<R> {
        return MediatorLiveData<R>().apply {
            this.addSource(source1) {
                value = combineFunction(source1.value as A, source2.value as B, source3.value as C, source4.value as D)
            }
            this.addSource(source2) {
                value = combineFunction(source1.value as A, source2.value as B, source3.value as C, source4.value as D)
            }
            this.addSource(source3) {
                value = combineFunction(source1.value as A, source2.value as B, source3.value as C, source4.value as D)
            }
            this.addSource(source4) {
                value = combineFunction(source1.value as A, source2.value as B, source3.value as C, source4.value as D)
            }
        }
    }
}
